/*
 * Shows a pull-to-refresh list of daily weather forecasts, an optional going panel and a randomly
 * picked banner, and opens detail screens when these are tapped. onResume reuses _weatherList when
 * it is already filled. Otherwise loadWeatherList checks the network, and doRequest starts
 * GetWeatherListTask together with a one-shot Timer that cancels the task and posts
 * RETRY_NETWORK_MESSAGE if the request runs too long. A successful result is stored in weatherSet,
 * weatherItems and _weatherList, and loadArticles then binds the adapter, fills the going panel
 * and animates a banner in. Taps pass their data to the next activity through inherited fields
 * such as _displayWeatherDailyForecastItem and _contentItem, not through intent extras.
 */
package com.garleria.racecourses.android.base.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garleria.racecourses.android.base.BaseConstants;
import com.garleria.racecourses.android.base.R;
import com.garleria.racecourses.android.base.adapter.NewsListAdapter;
import com.garleria.racecourses.android.base.adapter.WeatherXmlAdapter;
import com.garleria.racecourses.android.base.object.Banner;
import com.garleria.racecourses.android.base.object.ContentItem;
import com.garleria.racecourses.android.base.object.WeatherDailyForecastItem;
import com.garleria.racecourses.android.base.object.WeatherGoingDataSet;
import com.garleria.racecourses.android.base.service.ServiceRequest;
import com.garleria.racecourses.android.base.task.ContentItemsBannerTask;
import com.garleria.racecourses.android.util.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WeatherActivity extends BaseActivity {
	
	/** logging. */
    public static String TAG = "WeatherActivity";
    
    private PullToRefreshListView mPullRefreshListView;
    ListView actualListView;
    
    NewsListAdapter weatherIcardAdapter;
    
	WeatherXmlAdapter weatherAdapter;
	
	GetWeatherListTask weatherListTask;
	
	/**
	 * Holds the last full result, including going date and going text; loadArticles reads it to
	 * fill the going panel.
	 */
	WeatherGoingDataSet weatherSet;
	/**
	 * The list the adapter shows and row clicks index; it is assigned from _weatherList.
	 */
	List <WeatherDailyForecastItem> weatherItems;
	
    ImageButton back;
    ImageButton refreshButton;
    ImageButton prevButton;
    ImageButton nextButton;
    
    LinearLayout bannerFrame;
    ImageView bannerImage;
    /**
     * True only after the enter animation has ended; the scroll listener clears it before starting
     * the leave animation, so one showing yields at most one leave animation.
     */
    private boolean bannerShowing;
    /**
     * The banner picked by loadArticles; the banner click reads its URL, and a click does nothing
     * while this is null.
     */
    private Banner selectedBanner;
    TextView newsInfo;
    
    View LLGoingArea;
    TextView tvGoingDate;
    TextView tvGoingText;
    
    static int relativeItem = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // Buttons
        homeButton = (ImageButton) findViewById(R.id.nav_home_button);
        setHomeButtonListener(homeButton, this);
        // The REMOVE_MENU_BUTTON string resource must be exactly "true" to hide the home button;
        // any other value leaves it visible.
        if (this.getString(R.string.REMOVE_MENU_BUTTON).equals("true")){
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
        // CONTENT
        progressBar = (ProgressBar) findViewById(R.id.web_progress);
        progressBar.setVisibility(View.VISIBLE);
        mainFrame = (FrameLayout) findViewById(R.id.main_frame);
		contentFrame = (LinearLayout) findViewById(R.id.content_frame);
		bannerFrame = (LinearLayout) findViewById(R.id.banner_frame);
		bannerImage = (ImageView) findViewById(R.id.banner_image);
		// The banner takes the full screen width, and its height comes from
		// getBannerOptimumWidth().
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(SCREEN_WIDTH, getBannerOptimumWidth());
		bannerImage.setLayoutParams(lp);
		// Invisible rather than gone, so the frame keeps its layout space until loadArticles
		// decides whether a banner exists.
		bannerFrame.setVisibility(View.INVISIBLE);
		// Set a listener to be invoked when the list should be refreshed.
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), 
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				progressBar.setVisibility(View.VISIBLE);
				// Starts a task directly, without the network check in loadWeatherList or the
				// timer set in doRequest; onPostExecute then ends the refresh animation.
				new GetWeatherListTask().execute();
			}
		});
		// Add an end-of-list listener
		mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
			}
		});
		actualListView = mPullRefreshListView.getRefreshableView();
		//
		// Register For Context Menu
		registerForContextMenu(actualListView);
		//
		// SET ClickListener for ListItems
		AdapterView.OnItemClickListener listListener = new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id){
				// ListView Clicked item index
				WeatherDailyForecastItem weatherItem = weatherItems.get(position-1);
				// The intent carries no extras; the chosen forecast travels in
				// _displayWeatherDailyForecastItem, which is set just before the activity starts.
				_displayWeatherDailyForecastItem = weatherItem;
				Intent i = new Intent(WeatherActivity.this, WeatherDailyDetailsActivity.class);
				startActivity(i);
			}
		};
		// Setting the ItemClick Listener to the ListView
		actualListView.setOnItemClickListener(listListener);
		actualListView.setOnScrollListener(new AbsListView.OnScrollListener(){

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// onScroll fires on every scroll event; the flag is cleared before the animation
				// starts, so later events don't restart it.
				if (bannerShowing){
					bannerShowing = false;
					Animation animShow = AnimationUtils.loadAnimation(WeatherActivity.this, R.anim.animation_leave);
					animShow.setAnimationListener(new Animation.AnimationListener() {					
						@Override public void onAnimationStart(Animation animation) {}
						@Override public void onAnimationRepeat(Animation animation) {}				
						@Override 
						public void onAnimationEnd(Animation animation) {
							// The frame turns invisible only when the leave animation ends, so the
							// banner stays drawn while the animation plays.
							bannerFrame.setVisibility(View.INVISIBLE);
						}
					});	
					bannerFrame.startAnimation(animShow);
				}
			}
			
		});
		// Buttons
		refreshButton = (ImageButton) findViewById(R.id.refresh_button);
		refreshButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				progressBar.setVisibility(View.VISIBLE);
				loadWeatherList();
			}
		});
		back = (ImageButton) findViewById(R.id.back_button);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// Banner
		bannerFrame.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (selectedBanner != null){
					String action = selectedBanner.getUrl();
					String[] actionParams;
					// setBannerActionType runs before _bannersActionPrefix, _bannersActionUrl and
					// _bannersActionTag are read below.
					setBannerActionType(action);
					if (action.contains(_bannersActionPrefix)){
						try {
							// For example, "event=12" splits into ["event", "12"]. The parse only
							// checks that the part after "=" is a whole number; a missing or
							// non-numeric part throws into the catch, which hides the banner. A
							// prefixed URL whose key contains neither "event" nor "offer" does
							// nothing.
							actionParams = selectedBanner.getUrl().split("=");
							Integer.parseInt(actionParams[1]);// id or tag for content item
							// If this banner is a specific content item
							if (actionParams[0].contains("event") || actionParams[0].contains("offer")){
								// Content items already loaded
								if (_contentMap.get(_bannersActionUrl) != null){
									// Items loaded earlier are cached in _contentMap under the
									// action URL, so the item is found by the id after "=" without
									// another load.
									ContentItem item = getContentItem(_contentMap.get(_bannersActionUrl), actionParams[1]);
									if (item != null){
										_contentItem = item;
										Intent i = new Intent(WeatherActivity.this, DisplayContentItemActivity.class);
										startActivity(i);
									}else{// Shouldn't happen
										Log.e(TAG, "Banner content item does not exist");
										bannerFrame.setVisibility(View.GONE);
										progressBar.setVisibility(View.INVISIBLE);
									}
								}else{
									// Load the content items first
									ContentItemsBannerTask task = new ContentItemsBannerTask(WeatherActivity.this,
											_bannersActionUrl, _bannersActionTag, actionParams[1]);
									// When nothing is cached, ContentItemsBannerTask fetches the
									// list and the spinner stays up; onBannerItemsLoaded is the
									// method that stores such a list and opens the matching item.
									task.setContentList();
									progressBar.setVisibility(View.VISIBLE);
								}
							}
						}catch(Exception e){
							Log.e(TAG, "Error getting banner info: " + e.toString());
							bannerFrame.setVisibility(View.GONE);
							progressBar.setVisibility(View.INVISIBLE);
						}					
					}else{
						// Open the URL
						Intent i = new Intent(Intent.ACTION_VIEW);
						// Any action without the prefix is treated as a full URL and handed to
						// Intent.ACTION_VIEW.
						i.setData(Uri.parse(action));
						startActivity(i);
					}
				}
			}
		});
		
		LLGoingArea  = (View)findViewById(R.id.LLGoingArea);
		// Stays hidden until loadArticles finds a non-empty going date or going text.
		LLGoingArea.setVisibility(View.GONE);
		LLGoingArea.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Create an empty Content Item to hold the going text
				_contentItem = new ContentItem();
				_contentItem.setCmsId("");
				_contentItem.setImage("");
				_contentItem.setPageContent("");
				_contentItem.setThumbnail("");					
				_contentItem.setTitle(weatherSet.getGoingDate());
				_contentItem.setSubTitle(weatherSet.getGoingText());
				Intent i = new Intent(WeatherActivity.this, DisplayContentItemActivity.class);
				startActivity(i);
			}
		});
		tvGoingDate = (TextView)findViewById(R.id.tvGoingDate);
		tvGoingText = (TextView)findViewById(R.id.tvGoingText);
		track("/Weather");
	}
	
	private void loadWeatherList(){
		// Without a network, no request or timer is started; the user sees
		// displayNetworkErrorDialog instead.
		if (Utils.isNetworkAvailable(this)){
				doRequest();
		}else{
			displayNetworkErrorDialog();
		}
	}
	
	@Override
	public void doRequest(){
		resetViews();
		// An earlier request's timer goes first, so it can't cancel this request.
		if (networkTimer != null){
			networkTimer.cancel();
		}
        networkTimer = new Timer();
		// This is a one-shot timeout. The timer fires once, NETWORK_TIMEOUT_MILLIS after the request starts,
		// unless onPostExecute cancels it first.
		networkTimer.schedule(new TimerTask(){	
			@Override
			public void run() {
				try{
					// If wait timer is up
					if (weatherListTask.cancel(true)){
						Log.i(TAG, "Cancelled Task and Getting Dialog");
						// The Timer runs this on its own background thread, so the retry is sent
						// to _handler as RETRY_NETWORK_MESSAGE instead of touching views here.
						_handler.sendMessage(_handler.obtainMessage(RETRY_NETWORK_MESSAGE));
					}
				}catch(Exception e){
					// Task already ended
					Log.e(TAG, "Could not kill Task or ProgressDialog: " + e.toString());
				}
			}								
        }, BaseConstants.NETWORK_TIMEOUT_MILLIS);
		// The timer reads weatherListTask only when it fires, so it acts on the task assigned
		// here.
		weatherListTask = new GetWeatherListTask();
		weatherListTask.execute();
    }
	
	private class GetWeatherListTask extends AsyncTask<String, Integer, WeatherGoingDataSet >{
		
		@SuppressWarnings("null")
		@Override
		protected WeatherGoingDataSet doInBackground(String... params) {
			// A local result: a failed request returns null, and the fields keep the forecast on
			// screen, which a tapped row reads, until onPostExecute replaces it.
			WeatherGoingDataSet result = null;
			// Cleared first so that an exception left over from an earlier run is not reported for
			// this one.
			returnedException = null;
			
			try{
				result = ServiceRequest.getWeatherItems(CONTENT_URL_WEATHER, 1);
			}catch(Exception e){
				// The exception is kept in returnedException and the task returns null, so
				// onPostExecute takes the error branch.
				returnedException = e;
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(WeatherGoingDataSet result) {
			try{
				// Stops the timeout so it can't cancel a task that has already delivered; the
				// catch covers a networkTimer that was never set.
				networkTimer.cancel();
			}catch(Exception e){
				Log.e(TAG, "Could not cancel network timer: " + e.toString());
			}
			// A null result and a list with zero items both count as failure; returnedException is
			// null when the request returned without throwing.
			if (result != null && result.getItems().size() != 0){
				// Set the weather list
				weatherSet = result;
				// _weatherList is inherited and checked by onResume, so the next resume shows this
				// list without a new request.
				_weatherList = result.getItems();
				weatherItems = _weatherList;
				loadArticles();
			}else{
				progressBar.setVisibility(View.VISIBLE);
				processException(returnedException);
			}
			// Call onRefreshComplete when the list has been refreshed.
			mPullRefreshListView.onRefreshComplete();
		}
		
		@Override
		protected void onCancelled() {
			// A request that timed out never reaches onPostExecute; its timer ends here.
			networkTimer.cancel();
		}
	}
	
	private void loadArticles(){	
			// A new adapter is built over weatherItems on every call, so each call rebinds the
			// whole list.
			weatherAdapter = new WeatherXmlAdapter(this, R.layout.list_row_weather, weatherItems);
			actualListView.setAdapter(weatherAdapter);
			
			try{
				// The panel hides only when both going date and going text are empty strings; if
				// either is filled, both views are set. If weatherSet or one of its values is
				// null, the exception is caught and the panel keeps its current visibility.
				if (weatherSet.getGoingDate().equals("") && weatherSet.getGoingText().equals("")){
					LLGoingArea.setVisibility(View.GONE);
				}else{
					LLGoingArea.setVisibility(View.VISIBLE);
					tvGoingDate.setText(weatherSet.getGoingDate());
					tvGoingText.setText(weatherSet.getGoingText());
				}
			}catch(Exception e){
				e.printStackTrace();				
			}
			
			progressBar.setVisibility(View.INVISIBLE);
			// Set banner
			bannerShowing = false;
			bannerFrame.setVisibility(View.INVISIBLE);
			// With zero banners, the frame goes GONE and gives up its space.
			if (_bannersList.size() > 0){
				Banner banner;
				if (_bannersList.size() > 1){
					int min = 0;
					int max = _bannersList.size() -1;
					// Picks a uniform index from 0 to size-1. With 3 banners, a Math.random()
					// value of 0.7 gives 0 + (int)(0.7 * 3) = 2.
					int index =  min + (int)(Math.random() * ((max - min) + 1));
					banner = (Banner) _bannersList.get(index);
				}else{
					banner = (Banner) _bannersList.get(0);
				}
				selectedBanner = banner;
				imageLoader.DisplayImage(banner.getImage(), bannerImage, BaseConstants.IMAGE_SIZE_MEDIUM);
				Animation animShow = AnimationUtils.loadAnimation(WeatherActivity.this, R.anim.animation_enter);
				if (_fromSplash){
					// When _fromSplash is set, the enter animation waits 1200 ms before it starts.
					animShow.setStartOffset(1200);
				}
				animShow.setAnimationListener(new Animation.AnimationListener() {					
					@Override public void onAnimationStart(Animation animation) {}
					@Override public void onAnimationRepeat(Animation animation) {}				
					@Override 
					public void onAnimationEnd(Animation animation) {
						bannerFrame.setVisibility(View.VISIBLE);
						// Only from this point can a scroll trigger the leave animation.
						bannerShowing = true;
					}
				});	
				bannerFrame.startAnimation(animShow);
			}else{
				bannerFrame.setVisibility(View.GONE);
			}
			clearUp();
	}

	@Override
	protected void onResume(){
		super.onResume();
		
		// The spinner is shown and the banner hidden before the cached or newly loaded list
		// appears; loadArticles clears the spinner again.
		progressBar.setVisibility(View.VISIBLE);
		bannerFrame.setVisibility(View.INVISIBLE);
		
		// A non-null _weatherList skips the network entirely. On this path in a new instance
		// weatherSet is still null, so the going panel is not filled.
		if (_weatherList != null){
			weatherItems = _weatherList;
			loadArticles();
		}else{
			loadWeatherList();
		}
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
    	return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event){
        return super.onKeyUp(keyCode, event);
    }
    
    @Override
	public void onBannerItemsLoaded(List<ContentItem> contentItems, String actionTag) {
		// The list is cached under _bannersActionUrl so that later banner clicks find their items
		// in _contentMap without another load.
		if (contentItems != null){
			_contentMap.put(_bannersActionUrl, contentItems);			
				ContentItem item = getContentItem(_contentMap.get(_bannersActionUrl), actionTag);
				if (item != null){
					_contentItem = item;
					Intent i = new Intent(WeatherActivity.this, DisplayContentItemActivity.class);
					startActivity(i);
				}else{// Shouldn't happen
					Log.e(TAG, "Banner content item does not exist");
					bannerFrame.setVisibility(View.GONE);
				}
			progressBar.setVisibility(View.INVISIBLE);
		}else{// Shouldn't happen
			Log.e(TAG, "Banner content items null");
			progressBar.setVisibility(View.INVISIBLE);
			bannerFrame.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Together with the reset in onResume, hiding the banner here keeps it out of view until
		// loadArticles animates it back in.
		bannerFrame.setVisibility(View.INVISIBLE);
	}

}
