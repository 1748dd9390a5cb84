/*
 * Shows a fixed two-row menu (food and drinks, information) in a pull-to-refresh list, under a
 * promotional banner picked at random that slides in and slides out again on scroll. Tapping a row
 * writes the shared SELECTED_CONTENT_TAG and SELECTED_CONTENT_URL fields inherited from
 * BaseActivity and then opens ContentItemActivity. Pull-to-refresh and the refresh button start a
 * ContentItemsTask for the current selection, and loaded items come back through
 * onContentItemsLoaded. Tapping the banner either opens its url in another app or shows a content
 * item, taken from _contentMap or fetched with ContentItemsBannerTask and handled in
 * onBannerItemsLoaded. setViews resets the progress bar and banner on every resume and after each
 * successful load.
 */
package com.garleria.racecourses.android.base.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.garleria.racecourses.android.base.BaseConstants;
import com.garleria.racecourses.android.base.R;
import com.garleria.racecourses.android.base.adapter.ContentAdapter;
import com.garleria.racecourses.android.base.adapter.SimpleListAdapter;
import com.garleria.racecourses.android.base.object.Banner;
import com.garleria.racecourses.android.base.object.ContentItem;
import com.garleria.racecourses.android.base.task.ContentItemsBannerTask;
import com.garleria.racecourses.android.base.task.ContentItemsTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class FoodInfoActivity extends BaseActivity {
	public static String TAG = "FoodInfoActivity";
	
	/**
	 * Becomes true only when the enter animation ends, so the scroll listener starts the leave
	 * animation at most once per display.
	 */
	private boolean bannerShowing;

	private PullToRefreshListView mPullRefreshListView;
	ListView actualListView;
	List<ContentItem> contentItems;
	ContentAdapter contentAdapter;
	
	ImageView bannerImage;
	LinearLayout bannerFrame;
	LinearLayout errorFrame;
	
	ImageButton back;
	ImageButton refresh;
	
	/**
	 * Parallel to listImageResources, index by index, and the order must match the click switch
	 * below: case 0 is the first entry, case 1 the second.
	 */
	private final String[] listItems = new String[] { "Food and Drinks", "Information" };

    private final Integer[] listImageResources = new Integer[] { R.drawable.food_and_drink, R.drawable.information };

    private Banner selectedBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    setContentView(R.layout.activity_content_list);
	    mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
	    
	    //Navigation bar setup
	    homeButton = (ImageButton) findViewById(R.id.nav_home_button);
	    setHomeButtonListener(homeButton, this);
	    // The string resource acts as a flag, and only the exact text "true" hides the home
	    // button.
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
	    
	    mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Do work to refresh the list here.
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// The reload uses whatever SELECTED_CONTENT_URL and SELECTED_CONTENT_TAG hold now,
				// which the row clicks overwrite, so it reloads the section chosen last.
				progressBar.setVisibility(View.VISIBLE);
			    ContentItemsTask task = new ContentItemsTask(FoodInfoActivity.this, SELECTED_CONTENT_URL, SELECTED_CONTENT_TAG);
			    task.setContentList();
			}

		});
	    
	    mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
			}
		});
	    
	    actualListView = mPullRefreshListView.getRefreshableView();
	    registerForContextMenu(actualListView);
	    
	    // progressBar is an inherited field, and it must be assigned here because the refresh
	    // handlers, onResume and setViews all use it.
	    this.progressBar = (ProgressBar) findViewById(R.id.web_progress);		
	    progressBar.setVisibility(View.VISIBLE);
	    
	    bannerFrame = (LinearLayout) findViewById(R.id.banner_frame);
	    bannerImage = (ImageView) findViewById(R.id.banner_image);
	    
	    // The constructor takes (width, height), so the banner spans the screen width and uses
	    // getBannerOptimumWidth as its height.
	    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(SCREEN_WIDTH, getBannerOptimumWidth());
	    bannerImage.setLayoutParams(lp);
	    bannerFrame.setVisibility(View.INVISIBLE);
	    
	    errorFrame = (LinearLayout) findViewById(R.id.error_frame);
	    errorFrame.setVisibility(View.INVISIBLE);
	    
	    AdapterView.OnItemClickListener listListener = new AdapterView.OnItemClickListener() {
	        @Override
	        public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
	        	
	    		// Positions are offset by one: a tap reported as position 1 becomes case 0 (food
	    		// and drinks) and position 2 becomes case 1. Any other position matches no case
	    		// and does nothing.
	    		switch(position-1) {
	    			case 0:
	    				Intent contentActivity = new Intent(getBaseContext(), ContentItemActivity.class);
	    				// The shared fields are written before the activity starts, and the
	    				// refresh handlers and tracking in this class read them later.
	    				SELECTED_CONTENT_TAG = CONTENT_TAG_FOODS;
	    				SELECTED_CONTENT_URL = CONTENT_URL_FOODS;
	    				contentActivity.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
	    				// REORDER_TO_FRONT brings an existing ContentItemActivity in the task to
	    				// the front instead of stacking a new one.
	    				contentActivity.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	    				startActivity(contentActivity);	
	    				break;
	    			case 1:
	    				Intent informationActivity = new Intent(getBaseContext(), ContentItemActivity.class);
	    				SELECTED_CONTENT_TAG = CONTENT_TAG_INFOS;
	    				SELECTED_CONTENT_URL = CONTENT_URL_INFOS;
	    				informationActivity.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
	    				informationActivity.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	    				startActivity(informationActivity);	
	    				break;
	    		} 	
	        }
	    };
	    
	    actualListView.setOnItemClickListener(listListener);
	    
	    actualListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
				// Clearing the flag before animating keeps the many onScroll callbacks from
				// restarting the leave animation while it runs.
				if (bannerShowing) {
		            bannerShowing = false;
		            Animation animLeave = AnimationUtils.loadAnimation(FoodInfoActivity.this, R.anim.animation_leave);
		            animLeave.setAnimationListener(new Animation.AnimationListener()
		       	     {
		       	         public void onAnimationEnd(Animation animation)
		       	         {
		       	        	 // Visibility changes only at the end, so the frame stays drawn while
		       	        	 // it animates out.
		       	        	 bannerFrame.setVisibility(View.INVISIBLE);
		       	         }
		       	         public void onAnimationRepeat(Animation animation) {}
		       	         public void onAnimationStart(Animation animation) {}
		       	     });
		            bannerFrame.startAnimation(animLeave);
		        } 
			}
	    });
	    
	    back = (ImageButton) findViewById(R.id.back_button);
	    back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
	    });
	    
	    refresh = (ImageButton) findViewById(R.id.refresh_button);
	    refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				progressBar.setVisibility(View.VISIBLE);
			    ContentItemsTask task = new ContentItemsTask(FoodInfoActivity.this, SELECTED_CONTENT_URL, SELECTED_CONTENT_TAG);
			    task.setContentList();
			}
	    });
	    
	    bannerFrame.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(selectedBanner != null) {
					
					String action = selectedBanner.getUrl();
					// _bannersActionUrl and _bannersActionTag are read below, right after this
					// call.
					setBannerActionType(action);
					if(action.contains(_bannersActionPrefix)) {				
					  
						try {
						   // A url of the form "...event=42" splits into "...event" and "42". A
						   // missing "=" (index error) or a non-numeric id (parseInt) throws into
						   // the catch below, which hides the banner. When there are several "=",
						   // only the second piece is used as the id.
						   String[] actionArr = selectedBanner.getUrl().split("=");
						   Integer.parseInt(actionArr[1]); // Try and parse the actionId
						   
						   // Only an action part containing "event" or "offer" does anything. Any
						   // other prefixed url is ignored silently.
						   if(actionArr[0].contains("event") || actionArr[0].contains("offer")) {
							   
							   // A list cached under _bannersActionUrl avoids a fetch. Otherwise
							   // the task loads it and onBannerItemsLoaded stores it in the cache.
							   if(_contentMap.get(_bannersActionUrl) != null) {
								   ContentItem contentItem = getContentItem(_contentMap.get(_bannersActionUrl), actionArr[1]);
								   if(contentItem != null) {
									   _contentItem = contentItem;
										Intent contentActivity = new Intent(FoodInfoActivity.this, DisplayContentItemActivity.class);
										startActivity(contentActivity);
								   } else {
									   Log.e(TAG, "Banner content item does not exist");
									   bannerFrame.setVisibility(View.GONE);
									   progressBar.setVisibility(View.INVISIBLE);
								   }
							   } else {
								   ContentItemsBannerTask task = new ContentItemsBannerTask(FoodInfoActivity.this, _bannersActionUrl, _bannersActionTag, actionArr[1]);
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
					   // A url without the prefix goes to whichever app handles ACTION_VIEW for
					   // it.
					   Intent i = new Intent(Intent.ACTION_VIEW);
	                   i.setData(Uri.parse(action));
	                   startActivity(i);
					}
				}
			}
	    });
	   
    }
    
    private void setViews() {
    	displayListItems();
		progressBar.setVisibility(View.INVISIBLE);
		
		bannerShowing = false;
		bannerFrame.setVisibility(View.INVISIBLE);
		
		if(_bannersList.size() > 0) {
			
			Banner selected;
			// The single-banner branch gives the same result as the random pick with size 1.
			if(_bannersList.size() > 1) {
				int min = 0;
				int max = _bannersList.size()-1;

				// Math.random() is in [0,1), so this yields 0..size-1. For example, size 3 and 0.7
				// give (int)2.1 = 2.
				int r = min + (int)(Math.random() * ((max - min) + 1));
				selected = _bannersList.get(r);
			} else {
				selected = _bannersList.get(0);
			}
			
			selectedBanner = selected;
			
	        imageLoader.DisplayImage(selected.getImage(), bannerImage, BaseConstants.IMAGE_SIZE_MEDIUM);
			
	        Animation animEnter = AnimationUtils.loadAnimation(this, R.anim.animation_enter);
	   	    // Coming from the splash screen, the entry waits 1200 ms. _fromSplash is cleared at
	   	    // the end, so only the first display is delayed.
	   	    if(_fromSplash) {
	   	    	animEnter.setStartOffset(1200);
	   	    }
	   	    
	   	    animEnter.setAnimationListener(new Animation.AnimationListener()
	   	     {
	   	         public void onAnimationEnd(Animation animation) {
	   	        	bannerFrame.setVisibility(View.VISIBLE);
	   	        	// The flag is set only after the entry finishes, so scrolling during it does
	   	        	// not trigger the leave animation.
	   	        	bannerShowing = true;
	   	         }
	   	         public void onAnimationRepeat(Animation animation) {}
	   	         public void onAnimationStart(Animation animation) {}
	   	     });
	   	    
			bannerFrame.startAnimation(animEnter);	    
			
		} else {
			// GONE rather than INVISIBLE frees the banner's layout space when there are no
			// banners.
			bannerFrame.setVisibility(View.GONE);
		}
		_fromSplash = false;
    }
    
    protected void displayListItems() {
    	// The list itself always gets the fixed two-row SimpleListAdapter. contentAdapter wraps
    	// the loaded items, and onResume later calls notifyDataSetChanged on it.
    	contentAdapter = new ContentAdapter(this, R.layout.list_row_content, contentItems);
    	ArrayAdapter<String> adapter = new SimpleListAdapter(this, listItems, listImageResources);
        actualListView.setAdapter(adapter);	
    }
	
	@Override
	protected void onResume() {
		super.onResume();		
		progressBar.setVisibility(View.VISIBLE);   
	    // contentItems becomes non-null only in onContentItemsLoaded, which then runs setViews and
	    // so creates contentAdapter. This guard therefore keeps the notify call off a null
	    // adapter.
	    if(contentItems != null) { 
	    	actualListView.setAdapter(null);
	    	contentAdapter.notifyDataSetChanged();
	    }
	    errorFrame.setVisibility(View.INVISIBLE);
	    bannerFrame.setVisibility(View.INVISIBLE);
	    // setViews reinstates the list and picks a fresh random banner on every resume.
	    setViews();
	    track("/Content/" + SELECTED_CONTENT_TAG);	
	}
	
	@Override
	public void onContentItemsLoaded(List<ContentItem> response) {
		// A null response counts as failure and shows a toast and the error frame.
		// onRefreshComplete below runs in both cases so the pull indicator always stops.
		if(response != null) {
		    contentItems = response;
		    setViews();
		} else {
			progressBar.setVisibility(View.INVISIBLE); 
			Toast.makeText(getBaseContext(), "Error getting content", Toast.LENGTH_SHORT).show();
			errorFrame.setVisibility(View.VISIBLE);
		}
		mPullRefreshListView.onRefreshComplete();	
	}
	
	@Override
	public void onBannerItemsLoaded(List<ContentItem> items, String id) {
		if (items != null) {
			// Caches the list under the banner action url so the next banner tap can skip the
			// fetch.
			_contentMap.put(_bannersActionUrl, items);
			ContentItem item = getContentItem(items, id);
			if (item != null) {
				_contentItem = item;
				startActivity(new Intent(FoodInfoActivity.this, DisplayContentItemActivity.class));
			} else {
				Log.e(TAG, "Banner content item does not exist");
				bannerFrame.setVisibility(View.GONE);
			}
			// The progress bar is hidden whether or not the item was found.
			progressBar.setVisibility(View.INVISIBLE);
		} else {
			Log.e(TAG, "Banner content items null");
			progressBar.setVisibility(View.INVISIBLE);
			bannerFrame.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The banner is hidden on pause, and onResume replays its entry with a new pick.
		bannerFrame.setVisibility(View.INVISIBLE);
	}

}
