/*
 * Shows a pull-to-refresh list of food venues for SELECTED_CONTENT_URL, with a randomly chosen
 * banner that slides in above it. onResume reuses the list cached in _foodVenueMap under that URL
 * or starts a FoodVenueItemsTask; the result is handled in onFoodVenueItemsLoaded, which caches it
 * and calls setViews to bind the adapter and pick a banner. Tapping a row puts the item in
 * _foodVenueItem and opens DisplayFoodVenueItemActivity. Tapping the banner opens a cached content
 * item, loads it through ContentItemsBannerTask (answered in onBannerItemsLoaded), or opens the
 * banner URL in a browser. bannerShowing becomes true only when the enter animation ends and is
 * cleared on scroll, so the leave animation runs at most once per display.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.garleria.racecourses.android.base.BaseConstants;
import com.garleria.racecourses.android.base.R;
import com.garleria.racecourses.android.base.adapter.FoodVenueAdapter;
import com.garleria.racecourses.android.base.object.Banner;
import com.garleria.racecourses.android.base.object.ContentItem;
import com.garleria.racecourses.android.base.object.FoodVenueItem;
import com.garleria.racecourses.android.base.task.ContentItemsBannerTask;
import com.garleria.racecourses.android.base.task.FoodVenueItemsTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class FoodVenueItemActivity extends BaseActivity {

	public static String TAG = "FoodVenueItemActivity";
	
	private PullToRefreshListView mPullRefreshListView;
	ListView actualListView;
	ImageButton back, refresh;
	LinearLayout bannerFrame, errorFrame;
	ImageView bannerImage;
	
	FoodVenueAdapter contentAdapter;
	List<FoodVenueItem> foodVenues;
	List<ContentItem> contentItems;
	
	private Banner selectedBanner;
	private boolean bannerShowing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_content_list);
		
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		
		//buttons and listeners
		homeButton = (ImageButton) findViewById(R.id.nav_home_button);
		setHomeButtonListener(homeButton, this);
		
		//remove menu button
		if(getString(R.string.REMOVE_MENU_BUTTON).equals("true"))
			homeButton.setVisibility(View.GONE);
		
		menuButton = (ImageButton) findViewById(R.id.nav_menu_button);
		setMenuButtonListener(menuButton, this);
		racecardButton = (ImageButton) findViewById(R.id.nav_racecard_button);
		setRacecardButtonListener(racecardButton, this);
		resultsButton = (ImageButton) findViewById(R.id.nav_results_button);
		setResultsButtonListener(resultsButton, this);
		newsButton = (ImageButton) findViewById(R.id.nav_news_button);
		setNewsButtonListener(newsButton, this);
		
		// set a listener to be invoked when the list should be refreshed.
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Update the LastUpdatedLabel
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				// Do work to refresh the list here.
				FoodVenueItemsTask task = new FoodVenueItemsTask(FoodVenueItemActivity.this, SELECTED_CONTENT_URL, SELECTED_CONTENT_TAG);
				task.setContentList();
			}
		});
		
		//Add an end-of-list listener
		mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			// Left empty, so reaching the end of the list loads nothing more.
			@Override
			public void onLastItemVisible() {
			}
		});
	        
		// The adapter and the click and scroll listeners go on this inner ListView, not on the
		// pull-to-refresh wrapper.
		actualListView = mPullRefreshListView.getRefreshableView();
		
		// Need to use the Actual ListView when registering for Context Menu
		registerForContextMenu(actualListView);

		progressBar = (ProgressBar) findViewById(R.id.web_progress);
		progressBar.setVisibility(View.VISIBLE);
		
		bannerFrame = (LinearLayout) findViewById(R.id.banner_frame);
		bannerImage = (ImageView) findViewById(R.id.banner_image);
		
		// The second argument, getBannerOptimumWidth(), is used as the banner image's height,
		// while its width is the full screen width.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(SCREEN_WIDTH, getBannerOptimumWidth());
		bannerImage.setLayoutParams(lp);
		// The banner stays invisible until setViews animates it in.
		bannerFrame.setVisibility(View.INVISIBLE);
		
		errorFrame = (LinearLayout) findViewById(R.id.error_frame);
		errorFrame.setVisibility(View.INVISIBLE);
		
		
		//Setup new list
AdapterView.OnItemClickListener listListener = new AdapterView.OnItemClickListener() {

	  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			_foodVenueItem = new FoodVenueItem();
			// Positions are offset by one from foodVenues: position 1 reads element 0, so the
			// ListView's first row is treated as a header.
			FoodVenueItem item = foodVenues.get(position-1);
			// The chosen venue reaches DisplayFoodVenueItemActivity through the shared
			// _foodVenueItem field, not through intent extras.
			_foodVenueItem = item;
			
			Intent i = new Intent(FoodVenueItemActivity.this, DisplayFoodVenueItemActivity.class);
			startActivity(i);
	    }
	  };
	  
	  actualListView.setOnItemClickListener(listListener);
		
	  actualListView.setOnScrollListener(new AbsListView.OnScrollListener() {
		  	@Override
		  	public void onScrollStateChanged(AbsListView view, int scrollState) { }

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The flag is cleared before the animation starts, so later scroll callbacks skip
				// this block until setViews shows a banner again.
				if(bannerShowing) {
					bannerShowing = false;
					Animation animShow = AnimationUtils.loadAnimation(FoodVenueItemActivity.this, R.anim.animation_leave);
					animShow.setAnimationListener(new Animation.AnimationListener(){
						@Override
						public void onAnimationStart(Animation animation) {}
						@Override
						public void onAnimationRepeat(Animation animation) {}
						@Override
						public void onAnimationEnd(Animation animation) {
							// INVISIBLE rather than GONE, so the frame keeps its space in the
							// layout.
							bannerFrame.setVisibility(View.INVISIBLE);
						}
					});
					bannerFrame.startAnimation(animShow);	
				}
			}
	  });
	  
		//back button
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
				// Unlike a pull, which has its own indicator, the button shows the progress bar;
				// setViews or the error branch hides it again.
				progressBar.setVisibility(View.VISIBLE);
				FoodVenueItemsTask task = new FoodVenueItemsTask(FoodVenueItemActivity.this, SELECTED_CONTENT_URL, SELECTED_CONTENT_TAG);
				task.setContentList();
			}
		});
		
		bannerFrame.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// selectedBanner stays null until setViews picks one, so taps before that do
				// nothing.
				if(selectedBanner!=null) {
					String action = selectedBanner.getUrl();
					// Runs before _bannersActionPrefix, _bannersActionUrl and _bannersActionTag
					// are read below.
					setBannerActionType(action);
					// A matching action is split on "=": for example, a URL ending in "event=42"
					// gives parts[0] ending in "event" and parts[1] "42". A URL with no "=" or a
					// non-numeric id throws and falls into the catch, which hides the banner.
					if(action.contains(_bannersActionPrefix)) {
						try {
							//process content-type action
							String[] parts = selectedBanner.getUrl().split("=");
							//id must be numeric
							Integer.parseInt(parts[1]);
							// Only event and offer links act; any other kind with a numeric id
							// does nothing on tap.
							if(parts[0].contains("event") || parts[0].contains("offer")) {
								// Content lists are cached under _bannersActionUrl, so the item
								// can be opened without a load.
								if(_contentMap.get(_bannersActionUrl) != null) {
									ContentItem item = getContentItem(_contentMap.get(_bannersActionUrl), parts[1]);
									if (item != null) {
										_contentItem = item;
										Intent i = new Intent(FoodVenueItemActivity.this, DisplayContentItemActivity.class);
										startActivity(i);
									} else {
										Log.e(TAG, "Banner content item does not exist");
										bannerFrame.setVisibility(View.GONE);
										progressBar.setVisibility(View.INVISIBLE);
									}
								} else {
									//content not cached yet, load it for the banner
									ContentItemsBannerTask task = new ContentItemsBannerTask(FoodVenueItemActivity.this, _bannersActionUrl, _bannersActionTag, parts[1]);
									task.setContentList();
									progressBar.setVisibility(View.VISIBLE);
								}
							}
						} catch (Exception e) {
							Log.e(TAG,"Error getting banner info: " + e.toString());
							bannerFrame.setVisibility(View.GONE);
							progressBar.setVisibility(View.INVISIBLE);
						}
						
					} else {
						//open as browser link
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(action));
						startActivity(i);
					}
				}
			}
		});
	}
	
	//set list adapter
	private void setViews() {	
		
		// Called only after foodVenues is set, either from the cache in onResume or in
		// onFoodVenueItemsLoaded.
		contentAdapter = new FoodVenueAdapter(FoodVenueItemActivity.this, R.layout.list_row_content, foodVenues);
		actualListView.setAdapter(contentAdapter);
		
		progressBar.setVisibility(View.INVISIBLE);
		
		// Resets the banner state on each bind, so the scroll listener does not run the leave
		// animation for a banner that has not appeared yet.
		bannerShowing = false;
		bannerFrame.setVisibility(View.INVISIBLE);
		if(_bannersList.size() > 0) {
			//choose randomly from all banners
			Banner banner;
			if(_bannersList.size() > 1) {
				int min = 0;
				int max = _bannersList.size()-1;
				// Math.random() is in [0,1), so this yields 0..max. With 3 banners, max is 2 and a
				// random value of 0.7 gives (int)(0.7*3) = 2.
				int index = min + (int)(Math.random() * ((max - min) + 1));
				banner = _bannersList.get(index);
			} else {
				banner = _bannersList.get(0);
			}
			
			selectedBanner = banner;
			imageLoader.DisplayImage(banner.getImage(), bannerImage, BaseConstants.IMAGE_SIZE_MEDIUM);
			Animation animShow = AnimationUtils.loadAnimation(this, R.anim.animation_enter);
			
			// After the splash screen the entrance waits 1200 ms.
			if(_fromSplash == true) {
				animShow.setStartOffset(1200);
			}
			
			animShow.setAnimationListener(new Animation.AnimationListener(){
				@Override
				public void onAnimationStart(Animation animation) { }
				@Override
				public void onAnimationRepeat(Animation animation) { }
				@Override
				public void onAnimationEnd(Animation animation) {
					// Visible and marked showing only once the enter animation ends, so scrolling
					// during it does not trigger the leave animation.
					bannerFrame.setVisibility(View.VISIBLE);
					bannerShowing = true;
				}
			});
			bannerFrame.startAnimation(animShow);	
		} else {
			bannerFrame.setVisibility(View.GONE);
		}
		// Cleared so the splash delay applies only to the first banner shown.
		_fromSplash = false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		progressBar.setVisibility(View.VISIBLE);
		
		if(foodVenues != null) {
			// Clears the old rows while reloading. contentAdapter is non-null here because
			// foodVenues is only set right before setViews creates the adapter.
			actualListView.setAdapter(null); //clear list
			contentAdapter.notifyDataSetChanged();
		}

		errorFrame.setVisibility(View.INVISIBLE);
		bannerFrame.setVisibility(View.INVISIBLE);
		
		// A cached list skips the task, so pull or the refresh button are the only ways to
		// refetch.
		if(_foodVenueMap.get(SELECTED_CONTENT_URL) != null) {
			foodVenues = _foodVenueMap.get(SELECTED_CONTENT_URL);
			setViews();
		} else {
			FoodVenueItemsTask task = new FoodVenueItemsTask(FoodVenueItemActivity.this, SELECTED_CONTENT_URL, SELECTED_CONTENT_TAG);
			task.setContentList();
		}
		
		//hide the back button on the homepage
		if("Homepage".equals(SELECTED_CONTENT_TAG)) {
			// SELECTED_CONTENT_TAG "Homepage" hides back; any other tag shows it.
			back.setVisibility(View.GONE);
		} else {
			back.setVisibility(View.VISIBLE);
		}
		
		// For example, the tag "Dining" is tracked as "/Content/Dining".
		track("/Content/" + SELECTED_CONTENT_TAG);
	}
	
	@Override
	public void onFoodVenueItemsLoaded(List<FoodVenueItem> items) {
		// A null list means the load failed; the error frame is shown instead of the list.
		if(items!=null) {
			foodVenues = items;
			// Caching under the URL lets the next onResume skip the task.
			_foodVenueMap.put(SELECTED_CONTENT_URL, items);
			setViews();
		} else {
			progressBar.setVisibility(View.INVISIBLE);
			Toast.makeText(getBaseContext(), "Error getting content", Toast.LENGTH_SHORT).show();
			errorFrame.setVisibility(View.VISIBLE);
		}
		
		// And finally call onRefreshComplete on the Ptr listener
		mPullRefreshListView.onRefreshComplete();
	}
	
	@Override
	public void onBannerItemsLoaded(List<ContentItem> items, String id) {
		// id is the one passed to ContentItemsBannerTask in the banner click handler.
		if(items!=null) {
			contentItems = items;
			// Cached under the same key the banner click handler checks, so later taps on the
			// banner open the item directly.
			_contentMap.put(_bannersActionUrl, items);
			ContentItem item = getContentItem(_contentMap.get(_bannersActionUrl), id);
			if (item != null) {
				_contentItem = item;
				Intent i = new Intent(FoodVenueItemActivity.this, DisplayContentItemActivity.class);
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
		
		// And finally call onRefreshComplete on the Ptr listener
		mPullRefreshListView.onRefreshComplete();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Hidden on pause; onResume rebuilds the list and setViews animates a banner in again.
		bannerFrame.setVisibility(View.INVISIBLE);
	}
}
