/*
 * Shows a pull-to-refresh list of content items for the section in SELECTED_CONTENT_URL and
 * SELECTED_CONTENT_TAG, with one banner that slides in after the list loads and slides out on
 * scroll. onResume reuses a list cached in _contentMap under that URL, or starts a
 * ContentItemsTask. onContentItemsLoaded caches a fetched list and calls setViews, which binds the
 * adapter and picks the banner. Tapping a row or an in-app banner sets the shared _contentItem
 * before opening DisplayContentItemActivity, which renders it. On create it may also offer an
 * app-rating dialog, driven by launch and day counters kept in the "MY_SHARED_PREF" preferences.
 */
package com.garleria.racecourses.android.base.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.garleria.racecourses.android.base.BaseConstants;
import com.garleria.racecourses.android.base.R;
import com.garleria.racecourses.android.base.adapter.ContentAdapter;
import com.garleria.racecourses.android.base.object.Banner;
import com.garleria.racecourses.android.base.object.ContentItem;
import com.garleria.racecourses.android.base.task.ContentItemsBannerTask;
import com.garleria.racecourses.android.base.task.ContentItemsTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Days;

public class ContentItemActivity extends BaseActivity {

	public static String TAG = "ContentItemActivity";

	List<ContentItem> contentItems;
	ContentAdapter contentAdapter;

	private PullToRefreshListView mPullRefreshListView;
	ListView actualListView;

	LinearLayout errorFrame;
	
	/**
	 * True only between the end of the enter animation in setViews and the next scroll callback,
	 * so the leave animation starts at most once per showing.
	 */
	private boolean bannerShowing;
	
	LinearLayout bannerFrame;
	ImageView bannerImage;
	private Banner selectedBanner;
	
	ImageButton refresh;
	ImageButton back;

	public AlertDialog ratingDialog;

	/**
	 * The dialog reports the tapped row's index, so this order must match RATE_NOW,
	 * RATE_REMIND_LATER and RATE_NEVER below.
	 */
	private final CharSequence[] rateOptionsList = { "Rate Now", "Remind me later", "Never" };
	private final int RATE_NOW = 0;
	private final int RATE_REMIND_LATER = 1;
	private final int RATE_NEVER = 2;
	
	private final int RATE_BASED_ON_RUNS = 0;
	private final int RATE_BASED_ON_DATE = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_content_list);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		
		// assign navigation buttons and give them function
		homeButton = (ImageButton) findViewById(R.id.nav_home_button);
		setHomeButtonListener(homeButton, this);
		
		// A build-level string switch: only the exact text "true" hides the home button.
		if (getString(R.string.REMOVE_MENU_BUTTON).equals("true")) {
			homeButton.setVisibility(View.GONE);
		}
		
		menuButton = (ImageButton) findViewById(R.id.nav_menu_button);
		setMenuButtonListener(menuButton, this);
		
		racecardButton = (ImageButton) findViewById(R.id.nav_racecard_button);
		setRacecardButtonListener(racecardButton, this);
		
		resultsButton = (ImageButton) findViewById(R.id.nav_results_button);
		setResultsButtonListener(resultsButton, this);
		
		newsButton = (ImageButton) findViewById(R.id.nav_news_button);
		setNewsButtonListener(newsButton, this);

		mPullRefreshListView
		.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The pull header's "last updated" text gets the current time and date in
				// abbreviated form.
				String label = DateUtils.formatDateTime(
						getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);

				refreshView.getLoadingLayoutProxy()
				.setLastUpdatedLabel(label);

				progressBar.setVisibility(View.VISIBLE);

				// A pull always refetches the current section and ignores the cached list, so the
				// result of this task replaces what _contentMap holds for the URL.
				ContentItemsTask task = new ContentItemsTask(
						ContentItemActivity.this,
						SELECTED_CONTENT_URL, SELECTED_CONTENT_TAG);
				task.setContentList();

			}
		});

		mPullRefreshListView
		.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
			}
		});

		// Clicks and scrolls are attached to the inner ListView, not to the pull-to-refresh
		// wrapper.
		actualListView = mPullRefreshListView.getRefreshableView();
		registerForContextMenu(actualListView);
		
		progressBar = (ProgressBar) findViewById(R.id.web_progress);
		progressBar.setVisibility(View.VISIBLE);
		
		bannerFrame = (LinearLayout) findViewById(R.id.banner_frame);
		
		bannerImage = (ImageView) findViewById(R.id.banner_image);
		// The banner spans the full screen width; its height comes from getBannerOptimumWidth.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(SCREEN_WIDTH, getBannerOptimumWidth());
		bannerImage.setLayoutParams(lp);
		
		// INVISIBLE rather than GONE keeps the banner's space while it waits for setViews to
		// animate it in.
		bannerFrame.setVisibility(View.INVISIBLE);
		
		errorFrame = (LinearLayout) findViewById(R.id.error_frame);
		errorFrame.setVisibility(View.INVISIBLE);

		AdapterView.OnItemClickListener listListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// list position is offset by one for the pull-to-refresh header
				ContentItem item = contentItems.get(position-1);
				// _contentItem is the hand-off to DisplayContentItemActivity, which finishes at
				// once if it is null.
				_contentItem = item;

				// A non-numeric TRAFFIC_CHANNEL_COUNT leaves this at 0, which turns off the live
				// traffic branch below.
				int traffic_channels = 0;
				try{
					traffic_channels = Integer.parseInt(getString(R.string.TRAFFIC_CHANNEL_COUNT));
				}catch(NumberFormatException e){
					e.printStackTrace();
				}
				
				// Matches the row that onContentItemsLoaded inserts at the top of the list when
				// traffic channels are configured.
				if (traffic_channels > 0 && _contentItem.getTitle().equals("Live Traffic News")) {
					Intent i = new Intent(getBaseContext(),
							LiveTrafficNewsActivity.class);

					// These section fields are changed before the traffic screen starts, so it and
					// any later reload see the traffic section.
					SELECTED_CONTENT_TAG = CONTENT_TAG_LIVE_TRAFFIC_NEWS;
					SELECTED_CONTENT_URL = CONTENT_URL_LIVE_TRAFFIC_NEWS;
					i.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
					i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(i);            		

				} else {
					Intent i = new Intent(ContentItemActivity.this,
							DisplayContentItemActivity.class);
					startActivity(i);       
				}

			}
		};
		actualListView.setOnItemClickListener(listListener);
		
        actualListView.setOnScrollListener(new AbsListView.OnScrollListener(){

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			
				// The flag is cleared before the animation starts, so further scroll callbacks
				// during the animation do nothing.
				if (bannerShowing) {
					bannerShowing = false;
					
				    final Animation animShow = AnimationUtils.loadAnimation( 
				    		ContentItemActivity.this, R.anim.animation_leave);
				    
				    animShow.setAnimationListener(new Animation.AnimationListener() {
				        @Override public void onAnimationStart(Animation animation) {}
				        @Override public void onAnimationRepeat(Animation animation) {}
				        @Override public void onAnimationEnd(Animation animation) {
				        	// Hidden only when the animation ends, so the banner stays visible
				        	// while it slides out.
				        	bannerFrame.setVisibility(View.INVISIBLE);
				        }});
				    
				    bannerFrame.startAnimation(animShow);
				}  
			}
        });
		

		back = (ImageButton) findViewById(R.id.back_button);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				ContentItemActivity.this.finish();
			}
		});

		refresh = (ImageButton) findViewById(R.id.refresh_button);
		refresh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				progressBar.setVisibility(View.VISIBLE);
				ContentItemsTask task = new ContentItemsTask(
						ContentItemActivity.this,
						SELECTED_CONTENT_URL, SELECTED_CONTENT_TAG);
				task.setContentList();
			}
		});
		
		bannerFrame.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				// Null until setViews has picked a banner, so taps before the first load do
				// nothing.
				if (selectedBanner != null) {

					String action = selectedBanner.getUrl();
					setBannerActionType(action);
					
					// In-app actions hold an id after "=": an action whose part before "="
					// contains "event" and whose part after it is "42" gives parts[1] = "42". An
					// action with no "=" or a non-numeric id throws, and the catch below hides the
					// banner.
					if (action.contains(_bannersActionPrefix)) {
						try {
							String[] parts = selectedBanner.getUrl().split("=");
							// fails into the catch block if the id is not numeric
							Integer.parseInt(parts[1]);
							
							if (parts[0].contains("event") || parts[0].contains("offer")) {
								
								// check if this content was already retrieved:
								if (_contentMap.get(_bannersActionUrl) != null) {
									// A null result means the cached list has no item with that
									// id; the banner is then hidden.
									ContentItem item = getContentItem(_contentMap.get(_bannersActionUrl), parts[1]);
									
									if (item != null) {
										_contentItem = item;
										Intent i = new Intent(ContentItemActivity.this,
											DisplayContentItemActivity.class);
										startActivity(i);
									} else {
										Log.e(TAG, "Banner content item does not exist");
										bannerFrame.setVisibility(View.GONE);
										progressBar.setVisibility(View.INVISIBLE);
									}
								} else {
									// The id is passed along so onBannerItemsLoaded can find the
									// item once the list arrives; the progress bar runs until
									// then.
									ContentItemsBannerTask task = new ContentItemsBannerTask(
											ContentItemActivity.this, _bannersActionUrl, _bannersActionTag, parts[1]);
									task.setContentList();	
									
									progressBar.setVisibility(View.VISIBLE);	
								}
							}
							
						} catch (Exception e) {
							Log.e(TAG, "Error getting banner info: " + e.toString());
							bannerFrame.setVisibility(View.GONE);
							progressBar.setVisibility(View.INVISIBLE);
						}
					} else {
						// Any other action is treated as a URI and handed to whatever app handles
						// ACTION_VIEW.
						Intent i = new Intent(Intent.ACTION_VIEW);
					    i.setData(Uri.parse(action));
					    startActivity(i);					
					}
				}
			}
		});
		
		// check launches for the app rating prompt if it is configured
		if (!getString(R.string.APP_LAUNCH_CHECK).equals("")) {
			SharedPreferences settings = getSharedPreferences("MY_SHARED_PREF", MODE_PRIVATE); 
			
			//Check if app_rating is still enabled
			Boolean app_launch_enable = settings.getBoolean("APP_RATING_ENABLED", true);
			
			// The flag is true until the user picks "Rate Now" or "Never" in suggestRating.
			if(app_launch_enable) {							
				checkAppRating();
			}
		}
		
	}

	/**
	 * Expects contentItems to be set already; called from onResume for a cached list and from
	 * onContentItemsLoaded for a fetched one.
	 */
	private void setViews() {

		contentAdapter = new ContentAdapter(this,
				R.layout.list_row_content, contentItems);
		actualListView.setAdapter(contentAdapter);
		progressBar.setVisibility(View.INVISIBLE);

		bannerShowing = false;
		bannerFrame.setVisibility(View.INVISIBLE);
		
		// grab banner image and animate onto screen:
		if (_bannersList.size() > 0) {
		
			Banner banner;
			
			// Picks a uniform random index in 0..size-1, because Math.random() is in [0,1). With 3
			// banners, 0.7 * 3 = 2.1 truncates to index 2.
			if (_bannersList.size() > 1) {
			    int min = 0;
			    int max = _bannersList.size()-1;
	
				int index = min + (int) (Math.random() * (max - min + 1));
				banner = _bannersList.get(index);
			}
			else {
				banner = _bannersList.get(0);
			}
			
			selectedBanner = banner;
			
			imageLoader.DisplayImage(banner.getImage(), bannerImage, BaseConstants.IMAGE_SIZE_MEDIUM);

			final Animation animShow = AnimationUtils.loadAnimation( 
		    		ContentItemActivity.this, R.anim.animation_enter);

			// A 1200 ms delay is used only for the first display after the splash screen, since
			// the flag is cleared at the end of this method.
			if (_fromSplash)
				animShow.setStartOffset(1200);
			
		    animShow.setAnimationListener(new Animation.AnimationListener() {
		        @Override public void onAnimationStart(Animation animation) {}
		        @Override public void onAnimationRepeat(Animation animation) {}
		        @Override public void onAnimationEnd(Animation animation) {
		        	bannerFrame.setVisibility(View.VISIBLE);
		        	bannerShowing = true;
		        }});
		    
		    bannerFrame.startAnimation(animShow);
		}
		
		else {
			// With no banners the frame is GONE, so the list takes its space.
			bannerFrame.setVisibility(View.GONE);
		}
		
		_fromSplash = false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// Stays visible until setViews or the error path in onContentItemsLoaded hides it.
		progressBar.setVisibility(View.VISIBLE);

		if (contentItems != null) {
			// Detaching the adapter clears the old rows before the list is refilled.
			actualListView.setAdapter(null);
			contentAdapter.notifyDataSetChanged();
		}

		errorFrame.setVisibility(View.INVISIBLE);
		bannerFrame.setVisibility(View.INVISIBLE);

		// check if content is loaded in for the selected url:
		if (_contentMap.get(SELECTED_CONTENT_URL) != null) {
			// A cached list is shown straight away with no network request.
			contentItems = _contentMap.get(SELECTED_CONTENT_URL);
			setViews();
			
		} else {
			ContentItemsTask task = new ContentItemsTask(this, SELECTED_CONTENT_URL, SELECTED_CONTENT_TAG);
			task.setContentList();
		}
		
		// The "Homepage" section is the top level, so it has no back button.
		if ("Homepage".equals(SELECTED_CONTENT_TAG)) {
			back.setVisibility(View.GONE);
		} else {
			back.setVisibility(View.VISIBLE);
		}
		
		// The tracking path is built from the section tag, for example "/Content/Homepage".
		track("/Content/" + SELECTED_CONTENT_TAG);		
	}

	    /**
	     * A null list is the failure case: it shows a toast and the error frame and keeps the old
	     * cache entry. The pull gesture is closed in both cases.
	     */
	    @Override
	    public void onContentItemsLoaded(List<ContentItem> items) {
	    	
	        if (items != null) {
	        	
				int traffic_channels = 0;
				try{
					traffic_channels = Integer.parseInt(getString(R.string.TRAFFIC_CHANNEL_COUNT));
				}catch(NumberFormatException e){
					e.printStackTrace();
				}
	        	
				// Only in the MENU_ITEM_5 section, a "Live Traffic News" row dated now is put at
				// index 0. This needs a list that can be changed, and it is the row the click
				// listener matches by title.
				if (traffic_channels > 0 && SELECTED_CONTENT_TAG.equals(getString(R.string.MENU_ITEM_5))) {
	        	
		    		Calendar c = Calendar.getInstance();
		    		Date datePublished = c.getTime();
		    		
			    	ContentItem liveTrafficNewsItem = new ContentItem();
			    	liveTrafficNewsItem.setImage("");
			    	liveTrafficNewsItem.setTitle("Live Traffic News");
			    	liveTrafficNewsItem.setDatePublished(datePublished);
			    	
			    	items.add(0, liveTrafficNewsItem);
	        	}
	        	
	        	// The list, with any inserted row, is cached under the section URL, so onResume
	        	// reuses it on later visits.
	        	contentItems = items;
	        				        				        	
	        	// store last retrieved content:
	        	_contentMap.put(SELECTED_CONTENT_URL, items);
	        	
	            setViews();
	            	            
	        } else {
	            progressBar.setVisibility(View.INVISIBLE);
	            Toast.makeText(getBaseContext(),
	                    "Error getting content", Toast.LENGTH_SHORT).show();

	            errorFrame.setVisibility(View.VISIBLE);
	        }
	        
			mPullRefreshListView.onRefreshComplete();

	    }
        
        /**
         * Caches the fetched banner list under _bannersActionUrl, so later banner taps skip the
         * fetch, then opens the item whose id the banner named.
         */
        @Override
	    public void onBannerItemsLoaded(List<ContentItem> items, String id) {
	    	
	        if (items != null) {
	        	

	        	// store last retrieved banner related item:
	        	_contentMap.put(_bannersActionUrl, items);
	        	
	        	ContentItem item = getContentItem(_contentMap.get(_bannersActionUrl), id);
	        	
				if (item != null) {
					_contentItem = item;
					Intent i = new Intent(ContentItemActivity.this,
						DisplayContentItemActivity.class);
					startActivity(i);
				} else {
					Log.e(TAG, "Banner content item does not exist");
					bannerFrame.setVisibility(View.GONE);
				}
	        	
	        	progressBar.setVisibility(View.INVISIBLE);
	            
	        } else {
	            Log.e(TAG, "Banner content items null");
	            progressBar.setVisibility(View.INVISIBLE);
	            bannerFrame.setVisibility(View.GONE);
	        }
	    }

    // App Rating/Launch Logic
    private void checkAppRating() {  

    	// Ints stored as 0, or never stored, mean no limit has been saved yet, so the string
    	// resources supply them.
    	SharedPreferences settings = getSharedPreferences("MY_SHARED_PREF", MODE_PRIVATE);
		int app_launch_counter_current = settings.getInt("APP_LAUNCH_COUNTER", 0);
		int app_launch_counter_limit = settings.getInt("APP_LAUNCH_LIMIT", 0);
		
		int app_days_counter_limit = settings.getInt("APP_DAYS_LIMIT", 0);
	
		try { 
	    	//Fall back to the limits configured in the string resources
	    	if (app_launch_counter_limit == 0) {
	    		// If parsing fails, the catch logs and the limit keeps its stored value; a limit
	    		// of 0 makes the launch test below pass at once.
	    		app_launch_counter_limit = Integer.parseInt(getString(R.string.APP_LAUNCH_COUNTER));
	    	}
	    	
	    	if (app_days_counter_limit == 0) {
	    		app_days_counter_limit = Integer.parseInt(getString(R.string.APP_DAYS_COUNTER));
	    	}
	    	
	    	// store values:
	    	SaveIntPreferences("APP_LAUNCH_LIMIT", app_launch_counter_limit);
	    	SaveIntPreferences("APP_DAYS_LIMIT", app_days_counter_limit);
		
		} catch(Exception e) {

			 Log.e(TAG, "Cannot get menu count: " + e.toString());
		}    	
	    	
		// launched app at least as often as the launch limit value:		 
		if (app_launch_counter_current >= app_launch_counter_limit) {
			
			suggestRating(RATE_BASED_ON_RUNS);
			
		} else { // check days counter:

	 		Calendar c = Calendar.getInstance(); 
	 		int today_year = c.get(Calendar.YEAR);
	 		// Calendar months start at 0 while Joda DateTime months start at 1, hence the +1 here
	 		// and in suggestRating.
	 		int today_month = c.get(Calendar.MONTH) + 1;
	 		int today_day = c.get(Calendar.DAY_OF_MONTH);
	 		
	 		// With no saved date the defaults are today, giving 0 days passed, so a positive day
	 		// limit cannot trigger until "Remind me later" has saved a date.
	 		int last_updated_year = settings.getInt("LAST_YEAR", today_year);
			int last_updated_month = settings.getInt("LAST_MONTH", today_month);
			int last_updated_day = settings.getInt("LAST_DAY", today_day);
			
			// Both dates are set to midnight, so daysBetween counts whole calendar days: a saved
			// day 10 and today day 17 of the same month give 7.
			DateTime today_date = new DateTime( today_year, today_month, today_day, 0, 0 );
			DateTime last_updated_date = new DateTime( last_updated_year, last_updated_month, last_updated_day, 0, 0 );
			
			
			
			DateTime startDate = new DateTime(last_updated_date);
			DateTime endDate = new DateTime(today_date);
			
			int days_passed_since_install = Days.daysBetween(startDate, endDate).getDays();

		    if (days_passed_since_install >= app_days_counter_limit) { 
				suggestRating(RATE_BASED_ON_DATE);
			}
	    } 
    }
    

	/**
	 * Shows a dialog whose three rows map to the RATE_ constants. The choice is saved to
	 * preferences, which decides whether onCreate and checkAppRating prompt again.
	 */
	private void suggestRating (int option) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Please rate this app:");
		

			builder.setItems(rateOptionsList, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					
					SharedPreferences settings = getSharedPreferences("MY_SHARED_PREF", MODE_PRIVATE);
					
					switch (item) {
					case RATE_NOW:
						// Rating is turned off before the store is opened, so the prompt does not
						// come back even if the store page fails to open.
						SaveBooleanPreferences("APP_RATING_ENABLED", false);
						
						final String appPackageName = getResources().getString(R.string.app_package_name);
						
						// An empty package name skips the store link, but rating stays turned off.
						if (!appPackageName.equals(""))
						{
					    	Intent marketIntent = new Intent(
					    		      Intent.ACTION_VIEW,
					    		      Uri.parse("market://details?id=" + appPackageName));
					    	marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
					    		      Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

					    	startActivity(marketIntent);
						}
						break;
					case RATE_REMIND_LATER:
						{		
							// Raises the launch limit by one more configured step, for example a
							// stored 5 plus a resource value of 5 gives 10.
							int app_launch_counter_limit = settings.getInt("APP_LAUNCH_LIMIT", 0);
							app_launch_counter_limit += Integer.parseInt(getString(R.string.APP_LAUNCH_COUNTER));
	
							SaveIntPreferences("APP_LAUNCH_LIMIT", app_launch_counter_limit);
			    		
							Calendar c = Calendar.getInstance(); 
							int today_year = c.get(Calendar.YEAR);
							int today_month = c.get(Calendar.MONTH) + 1;
							int today_day = c.get(Calendar.DAY_OF_MONTH);
							
							// Saving today's date restarts the day count used by checkAppRating.
							SaveIntPreferences("LAST_YEAR", today_year);
							SaveIntPreferences("LAST_MONTH", today_month);
							SaveIntPreferences("LAST_DAY", today_day);
						}
						
						break;
					case RATE_NEVER:
						SaveBooleanPreferences("APP_RATING_ENABLED", false);
						break;
					}
					
				}
			});
			ratingDialog = builder.create();
			ratingDialog.show();  
	}  
    
	@Override
	protected void onPause() {
		
		super.onPause();
		// The banner is hidden on pause so it slides in again when setViews runs after resume.
		bannerFrame.setVisibility(View.INVISIBLE);
	}
	
	@Override
	protected void onDestroy() {
		// A rating prompt still open goes with its screen
		if (ratingDialog != null) {
			// Dismissed here so the dialog does not outlive its activity window.
			ratingDialog.dismiss();
		}
		super.onDestroy();
	}
}
