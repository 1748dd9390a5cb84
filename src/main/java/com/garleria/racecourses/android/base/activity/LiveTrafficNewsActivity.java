/*
 * Shows a pull-to-refresh list of live traffic news items, with a randomly picked banner that
 * slides in above it and slides out when the list scrolls. onLiveTrafficNewsItemsLoaded receives
 * the lists that LiveTrafficNewsTask loads and stores them in _liveTrafficNewsMap under
 * SELECTED_CONTENT_URL, so a later onResume can reuse them without a new task. setViews binds the
 * adapter and chooses the banner. A banner tap either opens its URL or resolves a content item
 * through _contentMap, starting ContentItemsBannerTask when that list is absent, and
 * onBannerItemsLoaded finishes that path. onPause resets SELECTED_CONTENT_URL, so each resume
 * loads whatever URL is set by then.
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
import com.garleria.racecourses.android.base.adapter.LiveTrafficNewsContentAdapter;
import com.garleria.racecourses.android.base.object.Banner;
import com.garleria.racecourses.android.base.object.ContentItem;
import com.garleria.racecourses.android.base.object.LiveTrafficNewsContentItem;
import com.garleria.racecourses.android.base.task.ContentItemsBannerTask;
import com.garleria.racecourses.android.base.task.LiveTrafficNewsTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class LiveTrafficNewsActivity extends BaseActivity {
	
	/**
	 * Used as the tag for every Log.e call in this activity.
	 */
	public static String TAG = "LiveTrafficNewsActivity";
	private PullToRefreshListView mPullRefreshListView;
	
	/**
	 * Null until the first load; onResume checks it before touching the adapter, and the click
	 * listener indexes it with an offset of one.
	 */
	List<LiveTrafficNewsContentItem> contentItems;
	List<ContentItem> bannerItems;
	LiveTrafficNewsContentAdapter contentAdapter;
	ListView actualListView;
	/**
	 * Becomes true only when the enter animation ends, so the scroll listener never starts the
	 * leave animation for a banner that is not fully shown.
	 */
	private boolean bannerShowing;
	LinearLayout bannerFrame;
	LinearLayout errorFrame;
	ImageView bannerImage;
	/**
	 * Set in setViews; while it is null, banner taps do nothing.
	 */
	private Banner selectedBanner;
	ImageButton back;
	ImageButton refresh;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_list);
        

        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        
		homeButton = (ImageButton) findViewById(R.id.nav_home_button);
		setHomeButtonListener(homeButton, this);
		// The resource is compared with the literal "true"; any other value leaves the home button
		// visible.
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
        
        // Set a listener to be invoked when the list should be refreshed.
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				// Do work to refresh the list here.
				progressBar.setVisibility(View.VISIBLE);
				// Same load as the refresh button; onLiveTrafficNewsItemsLoaded calls
				// onRefreshComplete in both of its branches, which ends the pull indicator.
				LiveTrafficNewsTask task = new LiveTrafficNewsTask(LiveTrafficNewsActivity.this, SELECTED_CONTENT_URL, "item");
				task.setContentList();
			}
		});
		
		
		// Add an end-of-list listener
		mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
			}
		});
		
		actualListView = mPullRefreshListView.getRefreshableView();
        registerForContextMenu(actualListView);
		
		progressBar = (ProgressBar) findViewById(R.id.web_progress);
		progressBar.setVisibility(View.VISIBLE);

        bannerFrame = (LinearLayout) findViewById(R.id.banner_frame);
    	bannerImage = (ImageView) findViewById(R.id.banner_image);
    	// The banner spans SCREEN_WIDTH, and getBannerOptimumWidth() supplies the height.
    	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(SCREEN_WIDTH, getBannerOptimumWidth());
    	bannerImage.setLayoutParams(lp);
    	// INVISIBLE keeps the frame's space in the layout until setViews animates it in or sets it
    	// to GONE.
    	bannerFrame.setVisibility(View.INVISIBLE);
    	
    	errorFrame = (LinearLayout) findViewById(R.id.error_frame);
    	errorFrame.setVisibility(View.INVISIBLE);
    	
		AdapterView.OnItemClickListener listListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The item goes to DisplayLiveTrafficItemActivity through _liveTrafficNewsItem,
				// not through intent extras.
				LiveTrafficNewsContentItem item = contentItems.get(position-1);//subtract one for the header row at position 0
				_liveTrafficNewsItem = item;
		    	Intent i = new Intent(LiveTrafficNewsActivity.this, DisplayLiveTrafficItemActivity.class);
		    	startActivity(i);
			}
		}; 
		actualListView.setOnItemClickListener(listListener);
		actualListView.setOnScrollListener(new ListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		        // Any onScroll call can hide a shown banner; the flag is cleared first, so
		        // repeated calls during the animation do not restart it.
		        if (bannerShowing) {
		        	bannerShowing = false;
			    	Animation animShow = AnimationUtils.loadAnimation(LiveTrafficNewsActivity.this, R.anim.animation_leave);
			    	animShow.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}
						@Override
						public void onAnimationRepeat(Animation animation) {
						}
						@Override
						public void onAnimationEnd(Animation animation) {
							// Without this, the frame would reappear once the leave animation
							// ends.
							bannerFrame.setVisibility(View.INVISIBLE);					
						}
			    	});
			    	bannerFrame.startAnimation(animShow);
		        }
			}
		}); 
		back = (ImageButton) findViewById(R.id.back_button);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
  		});
		
		refresh = (ImageButton) findViewById(R.id.refresh_button);
		refresh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Reloads the current URL without clearing the list, which stays on screen until
				// the new items arrive.
				progressBar.setVisibility(View.VISIBLE);
				LiveTrafficNewsTask task = new LiveTrafficNewsTask(LiveTrafficNewsActivity.this, SELECTED_CONTENT_URL, "item");
				task.setContentList();
			}
  		});
		
    	bannerFrame.setOnClickListener(new View.OnClickListener() {
    	    public void onClick(View v) {
    	    	if (selectedBanner != null) {
    	    		String action = selectedBanner.getUrl();
    				// This runs before _bannersActionPrefix, _bannersActionUrl and
    				// _bannersActionTag are read below.
    				setBannerActionType(action);
    	    		if (action.contains(_bannersActionPrefix)) {
    	    			try {
    	    				// For example, "event=42" splits into "event" and "42". A non-numeric
    	    				// id makes parseInt throw, and a missing "=" makes actionParts[1]
    	    				// throw; both land in the catch. If the first part holds neither
    	    				// "event" nor "offer", the tap does nothing.
    	    				String [] actionParts = selectedBanner.getUrl().split("=");
    	    				Integer.parseInt(actionParts[1]);
    	    				if (actionParts[0].contains("event") || actionParts[0].contains("offer")) {
    	    					// If the list is already cached, the item is looked up directly;
    	    					// otherwise it is fetched first.
    	    					if (_contentMap.get(_bannersActionUrl) != null) {
	    	    					ContentItem contentItem = getContentItem(_contentMap.get(_bannersActionUrl), actionParts[1]);
	    	    					if (contentItem != null) {
	    	    						_contentItem = contentItem;
	    	    				    	Intent i = new Intent(LiveTrafficNewsActivity.this, DisplayContentItemActivity.class);
	    	    				    	startActivity(i);
	    	    					}
	    	    					else {
	    	    						Log.e(TAG, "Banner content item does not exist");
	    	    				    	bannerFrame.setVisibility(View.GONE);
	    	    				    	progressBar.setVisibility(View.INVISIBLE);
	    	    					}
    	    					}
    	    					else {
		    						// The id travels with the task, and onBannerItemsLoaded
		    						// receives it back to pick the item.
		    						ContentItemsBannerTask task = new ContentItemsBannerTask(LiveTrafficNewsActivity.this, _bannersActionUrl, _bannersActionTag, actionParts[1]);
		    						task.setContentList();
		    						progressBar.setVisibility(View.VISIBLE);
    	    					}
    	    				}
    	    			}
    			    	catch (Exception e) {
    			    		Log.e(TAG, "Error getting banner info: " + e.toString());
    			    		bannerFrame.setVisibility(View.GONE);
			    	    	progressBar.setVisibility(View.INVISIBLE);
    			    	}
    	    		}
    	    		else {
    	    			// Any URL without the prefix is handed to whichever app handles
    	    			// ACTION_VIEW for it.
    	    			Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(action));
						startActivity(intent);
    	    		}
    	    	}

    	    }
  		});
		
	}
	
	/**
	 * Runs after contentItems is set, whether from the cache or from a fresh load; it also picks
	 * the banner each time.
	 */
	private void setViews() {
		contentAdapter = new LiveTrafficNewsContentAdapter(LiveTrafficNewsActivity.this, R.layout.list_row_content, contentItems);
	    actualListView.setAdapter(this.contentAdapter);
	    
	    progressBar.setVisibility(View.INVISIBLE);
	    bannerShowing = false;
    	bannerFrame.setVisibility(View.INVISIBLE);
    	// With an empty _bannersList, the else branch hides the frame with GONE so it takes no
    	// space.
    	if (_bannersList.size() > 0) {
    		Banner banner = null;
    	    if (_bannersList.size() > 1) {
    	    	int min = 0;
    			int max = _bannersList.size() - 1;
    			// With three banners, max is 2, and Math.random() * 3 lies in [0, 3), so the cast
    			// gives 0, 1 or 2 with equal chance.
    			int index = min + (int)(Math.random() * ((max - min) + 1));
	    		banner = _bannersList.get(index);
    	    }
    	    else {
    	    	banner = _bannersList.get(0);
    	    }
    	    
    	    selectedBanner = banner;
    		imageLoader.DisplayImage(banner.getImage(), bannerImage, BaseConstants.IMAGE_SIZE_MEDIUM);
    	    
    		Animation animShow = AnimationUtils.loadAnimation(LiveTrafficNewsActivity.this, R.anim.animation_enter);
    		if (_fromSplash) {
        		// The delay is 1200 ms.
        		animShow.setStartOffset(1200);//first load after the splash screen - delay the banner
    		}
    		animShow.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				@Override
				public void onAnimationEnd(Animation animation) {
					bannerFrame.setVisibility(View.VISIBLE);
					bannerShowing = true;      					
				}
    		});
    		bannerFrame.startAnimation(animShow);
    	}
	    else {
	    	bannerFrame.setVisibility(View.GONE);//hide banner as there is none to display
	    }
	    // Cleared here, so only the first setViews after the splash delays the banner.
	    _fromSplash = false;
	}
	
	protected void onResume() {
		super.onResume();
		// The spinner is hidden again by setViews, or by onLiveTrafficNewsItemsLoaded when loading
		// fails.
		progressBar.setVisibility(View.VISIBLE);
		if (contentItems != null) {
			// Detaching the adapter blanks the old rows while the list reloads; setViews attaches
			// a new adapter.
			actualListView.setAdapter(null);
			contentAdapter.notifyDataSetChanged();
		}
		errorFrame.setVisibility(View.INVISIBLE);
		bannerFrame.setVisibility(View.INVISIBLE);
		// A cached list for this URL skips the network task entirely.
		if (_liveTrafficNewsMap.get(SELECTED_CONTENT_URL) != null) {
			contentItems = _liveTrafficNewsMap.get(SELECTED_CONTENT_URL);
			setViews();
		}
		else {
		LiveTrafficNewsTask task = new LiveTrafficNewsTask(LiveTrafficNewsActivity.this, SELECTED_CONTENT_URL, "item");
		task.setContentList();
		}
		
		// hide or display back button when on homepage or not
		if ("Homepage".equals(SELECTED_CONTENT_TAG)) {
			back.setVisibility(View.GONE);
		}
		else {
			back.setVisibility(View.VISIBLE);
		}
		// For example, a SELECTED_CONTENT_TAG of "Homepage" is tracked as "/Content/Homepage".
		track("/Content/"+SELECTED_CONTENT_TAG);
	}
	

	
	/**
	 * A null list means the load failed: the spinner hides, a toast shows and the error frame
	 * appears, while the last shown list, if any, stays bound.
	 */
	@Override
	public void onLiveTrafficNewsItemsLoaded(List<LiveTrafficNewsContentItem> items) {
		if (items != null) {
			contentItems = items;
			// Caching here lets the next onResume for the same URL skip the task.
			_liveTrafficNewsMap.put(SELECTED_CONTENT_URL, items);
			setViews();
		}
		else {
			progressBar.setVisibility(View.INVISIBLE);
			Toast.makeText(getBaseContext(), "Error getting content", Toast.LENGTH_SHORT).show();
			errorFrame.setVisibility(View.VISIBLE);
		}
		mPullRefreshListView.onRefreshComplete();
	}
	
	/**
	 * id is the value that the banner click handler passed to ContentItemsBannerTask.
	 */
	@Override
	public void onBannerItemsLoaded(List<ContentItem> items, String id) {
		if (items != null) {
			bannerItems = items;
			// Once stored under _bannersActionUrl, a later banner tap finds this list in
			// _contentMap and needs no task.
			_contentMap.put(_bannersActionUrl, bannerItems);
			ContentItem contentItem = getContentItem(_contentMap.get(_bannersActionUrl), id);
			if (contentItem != null) {
				_contentItem = contentItem;
		    	Intent i = new Intent(LiveTrafficNewsActivity.this, DisplayContentItemActivity.class);
		    	startActivity(i);
			}
			else {
				Log.e(TAG, "Banner content item does not exist");
			    bannerFrame.setVisibility(View.GONE);
			}
	    	progressBar.setVisibility(View.INVISIBLE);
		}
		else {
			Log.e(TAG, "Banner content items null");
			progressBar.setVisibility(View.INVISIBLE);
		    bannerFrame.setVisibility(View.GONE);
		}
	}
	
	protected void onPause() {		
		super.onPause();
    	// Hides the banner so it does not show in its old state before the next onResume runs
    	// setViews.
    	bannerFrame.setVisibility(View.INVISIBLE);
		// Lists cached for other URLs stay in _liveTrafficNewsMap; only the key used on the next
		// resume changes.
		SELECTED_CONTENT_URL = CONTENT_URL_TRAVELS; // needs to be reset to look at travels list by default
	}
	

}
