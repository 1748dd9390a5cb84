/*
 * Serves as the shared base for the app's screens. It holds process-wide static state (content
 * URLs and tags, cached lists and maps, the current selection) that screens read and write to pass
 * data to each other. It loads that configuration from string resources, wires the bottom
 * navigation buttons and reports lifecycle events to the analytics tracker. On creation and on
 * resume it checks _menuLayout: a value of 0 means the statics have not been filled in this
 * process, so initProjectValues rebuilds them. A main-looper Handler turns a retry message into a
 * dialog whose OK button calls doRequest, which subclasses override along with the empty
 * on...Loaded hooks.
 */
package com.garleria.racecourses.android.base.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.garleria.racecourses.android.base.BaseConstants;
import com.garleria.racecourses.android.base.R;
import com.garleria.racecourses.android.base.TrackingEvent;
import com.garleria.racecourses.android.base.imagecache.ImageLoader;
import com.garleria.racecourses.android.base.object.Article;
import com.garleria.racecourses.android.base.object.Banner;
import com.garleria.racecourses.android.base.object.BetTypes;
import com.garleria.racecourses.android.base.object.CategoriesAndPoints;
import com.garleria.racecourses.android.base.object.ContentItem;
import com.garleria.racecourses.android.base.object.Course;
import com.garleria.racecourses.android.base.object.FacebookAlbum;
import com.garleria.racecourses.android.base.object.FacebookImage;
import com.garleria.racecourses.android.base.object.FoodVenueItem;
import com.garleria.racecourses.android.base.object.InsideTrackItem;
import com.garleria.racecourses.android.base.object.InsideTracks;
import com.garleria.racecourses.android.base.object.KeywordItem;
import com.garleria.racecourses.android.base.object.LiveTrafficNewsContentItem;
import com.garleria.racecourses.android.base.object.Meeting;
import com.garleria.racecourses.android.base.object.Race;
import com.garleria.racecourses.android.base.object.RaceEntry;
import com.garleria.racecourses.android.base.object.Wallpaper;
import com.garleria.racecourses.android.base.object.WeatherDailyForecastItem;
import com.garleria.racecourses.android.base.object.WeatherHourlyForecastItem;
import com.garleria.racecourses.android.base.object.YouTubeVideo;
import com.garleria.racecourses.android.base.task.BannersTask;
import com.garleria.racecourses.android.base.task.FacebookAlbumsTask;
import com.garleria.racecourses.android.util.Alerts;
import com.garleria.racecourses.android.util.GoogleAnalyticsSessionManager;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.wayin.android.connector.WayInServiceObject;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every static field below is shared by all subclasses and lives as long as the process, so one
 * screen can set a value (for example the selected content URL) that the next screen reads. A new
 * process starts them all again from their initial values.
 */
@SuppressWarnings("deprecation")
public class BaseActivity extends Activity {

	public static String TAG = "BaseActivity";

	/**
	 * Stays null until the first onCreate in a process fills it, and that null check is what
	 * limits the device and screen lookups to one pass per process.
	 */
	public static String DEVICE_TYPE = null;
	
	public static int VERSION_ID = 0;
	/**
	 * Pixel sizes cached in onCreate; until then they are 0, which makes getBannerOptimumWidth
	 * return 0.
	 */
	public static int SCREEN_WIDTH = 0;
	public static int SCREEN_HEIGHT = 0;

	/**
	 * Filled by initProjectValues from MENU_COUNT; the actions array is created with exactly this
	 * many entries.
	 */
	public static int _menuItemCount;
	public static String[] _menuButtonActions;
	
	/**
	 * Message code handled by _handler; sending it shows the retry dialog.
	 */
	public final static int RETRY_NETWORK_MESSAGE = 0x5b;
	
	/**
	 * Those assigned in initProjectValues get BASE_URL plus a per-section path, except live
	 * traffic news, which takes a whole resource value; any not assigned there stay empty.
	 */
	public static String CONTENT_URL_HOMEPAGE = "";
	public static String CONTENT_URL_OFFERS = "";
	public static String CONTENT_URL_HISTORY = "";
	public static String CONTENT_URL_EVENTS = "";
	public static String CONTENT_URL_FOODS = "";
	public static String CONTENT_URL_INFOS = "";
	public static String CONTENT_URL_FOOD_INFO = "";
	public static String CONTENT_URL_TRAVELS = "";
	public static String CONTENT_URL_COMPETITION = "";
	public static String CONTENT_URL_FESTIVAL = "";
	public static String CONTENT_URL_MEMBERSHIP = "";
	public static String CONTENT_URL_LIVE_TRAFFIC_NEWS = "";
	public static String CONTENT_URL_WEATHER = "";
	public static String CONTENT_URL_BET = "";
	public static String CONTENT_URL_WALLPAPERS = "";
	public static String CONTENT_URL_INSIDE_TRACK = "";

	/**
	 * Tags set next to the URLs in initProjectValues; CONTENT_TAG_HEADER and
	 * CONTENT_TAG_SECONDARY_WALLPAPERS are set without a URL of their own.
	 */
	public static String CONTENT_TAG_HOMEPAGE = "";
	public static String CONTENT_TAG_OFFERS = "";	
	public static String CONTENT_TAG_HISTORY = "";
	public static String CONTENT_TAG_EVENTS = "";
	public static String CONTENT_TAG_FOODS = "";
	public static String CONTENT_TAG_INFOS = "";
	public static String CONTENT_TAG_FOOD_INFO = "";
	public static String CONTENT_TAG_TRAVELS = "";
	public static String CONTENT_TAG_COMPETITION = "";
	public static String CONTENT_TAG_FESTIVAL = "";
	public static String CONTENT_TAG_MEMBERSHIP = "";
	public static String CONTENT_TAG_BET_ITEMS = "";
	public static String CONTENT_TAG_HEADER = "";
	public static String CONTENT_TAG_LIVE_TRAFFIC_NEWS = "";
	public static String CONTENT_TAG_WEATHER = "";
	public static String CONTENT_TAG_BET = "";
	public static String CONTENT_TAG_WALLPAPERS = "";
	public static String CONTENT_TAG_SECONDARY_WALLPAPERS = "";
	public static String CONTENT_TAG_COMPASS = "";
	public static String CONTENT_URL_COMPASS = "";
	public static String CONTENT_TAG_INSIDE_TRACK = "";

	// current selected item details
	public static String SELECTED_CONTENT_URL = "";
	public static String SELECTED_CONTENT_TAG = "";
	public static String SELECTED_SECONDARY_TAG = "";
	public static String SELECTED_HEADER_TAG = "";
	
	/**
	 * Keyed caches that this class only creates empty; being static, their contents survive moving
	 * between screens.
	 */
	public static Map<String, List<ContentItem>> _contentMap = new HashMap<String, List<ContentItem>>();
	public static Map<String, List<Wallpaper>> _wallpapersMap = new HashMap<String, List<Wallpaper>>();
	public static Map<String, List<InsideTrackItem>> _insideTrackContentMap = new HashMap<String, List<InsideTrackItem>>();
	public static Map<String, List<FoodVenueItem>> _foodVenueMap = new HashMap<String, List<FoodVenueItem>>();
	public static Map<String, List<LiveTrafficNewsContentItem>> _liveTrafficNewsMap = new HashMap<String, List<LiveTrafficNewsContentItem>>();
	public static InsideTracks _insideTracks = new InsideTracks();

	/**
	 * Static toggle flipped by the secondary menu listener, so its state carries over from one
	 * screen to the next.
	 */
	public static boolean _isSecondaryMenuShown = false;

	public static Map<String, List<Meeting>> _resultsMap = new HashMap<String, List<Meeting>>();
	
	/**
	 * Parallel lists rebuilt by initProjectValues: the same index gives a channel's URL, title and
	 * type.
	 */
	public static List<String> _newsChannelUrls;
	public static List<String> _newsChannelTitles;
	public static List<Integer> _newsChannelTypes;
	public static int _newsChannelCount;
	
	/**
	 * Parallel lists rebuilt by initProjectValues; _videoChannelFiltered holds true only for
	 * channels whose filter resource is exactly True.
	 */
	public static List<String> _videoChannelUrls;
	public static List<String> _videoChannelTitles;
	public static List<Boolean> _videoChannelFiltered;
	public static int _videoChannelCount;
	
	public static List<Course> _courseList;
	public static List<Meeting> _meetingList;
	public static Course _displayCourse;
	public static Course _displayCourseForRace;
	public static Meeting _displayMeeting;
	public static Date _meetingResultDate;
	public static String _meetingCourseId;
	public static List<RaceEntry> _displayRaceEntryList;
	public static List<Article> _newsList;
	public static Article _displayArticle;
	public static ContentItem _contentItem;
	public static Wallpaper _WallpaperItem;
	public static InsideTrackItem _InsideTrackItem;
	public static FoodVenueItem _foodVenueItem;
	public static LiveTrafficNewsContentItem _liveTrafficNewsItem;
	public static List<WeatherDailyForecastItem> _weatherList;
	public static List<WeatherHourlyForecastItem> _weatherHourList; 
	public static WeatherDailyForecastItem _displayWeatherDailyForecastItem;
	public static WeatherHourlyForecastItem _displayWeatherHourlyForecastItem;
	
	
	public static int _currentRacePosition;
	public static int _currentRunnersPosition;
	public static int _totalRunners;
	public static int _totalRaces;
	public static Race _displayRace;
	public static RaceEntry _displayRaceEntry;
	public static RaceEntry _raceEntry;
	public static boolean _displayRaceFromHomePage = false;
	public static Map<String, Course> _displayCourseForRaces = new HashMap<String, Course>();
	public static Map<String, Course> _displayCourseDates = new HashMap<String, Course>();
	public static Map<String, Race> _displayeRaceDetails = new HashMap<String, Race>();
	public static Map<String, RaceEntry> _displayeRaceEntryDetails = new HashMap<String, RaceEntry>();
	public static Map<String, List<YouTubeVideo>> _videoChannelUrlMap = new HashMap<String, List<YouTubeVideo>>();
	
	
	public static String _keywordsListUrl;
	public static List<KeywordItem> _keywordsList;
	public ImageLoader imageLoader; 
	public LayoutInflater inflater;
	
	public static String _paddyPowerUrl;
	public static String _facebookUrl;
	public static String _twitterUrl;
	
	public static String _facebookAlbumId;
	public static String _facebookAuthId;
	/**
	 * Replaced whole by onFacebookAlbumsLoaded whenever that hook receives a non-null list.
	 */
	public static List<FacebookAlbum> _facebookAlbumsList = new LinkedList<FacebookAlbum>();
	
	public static Map<String, List<FacebookImage>> _facebookGalleryUrlMap = new HashMap<String, List<FacebookImage>>();
	public static List<FacebookImage>  _facebookImageList = new LinkedList<FacebookImage>();
	public static int _facebookImageIndex;
	public static String _facebookGalleryUrl;
	public static String _facebookGalleryName;
	
	/**
	 * Replaced by onBannersLoaded on a non-null list; _bannersUrl is the value handed to
	 * BannersTask.
	 */
	public static List<Banner> _bannersList = new LinkedList<Banner>();
	public static String _bannersUrl;
	
	public FrameLayout _secondaryBottomMenu;
	public static boolean _fromSplash = false;
	
	/**
	 * Set by setBannerActionType; they keep their previous values when an action matches neither
	 * case there.
	 */
	public static String _bannersActionUrl;
	public static String _bannersActionTag;
	public static String _bannersActionPrefix;
	
	public static MapActivity mapActivity;

	public LinearLayout contentFrame;
	public ImageButton homeButton;
	public ImageButton newsButton;
	public ImageButton resultsButton;
	public ImageButton racecardButton;
	public ImageButton menuButton;
	/**
	 * Is 0 in a fresh process. initProjectValues sets it to the menu layout, so onCreate, onResume
	 * and getMenuLayout all treat 0 as a sign that the static configuration is missing.
	 */
	public static int _menuLayout;
	
	public ProgressBar progressBar;

	public Timer networkTimer;
	
	public Handler _handler;

	public Exception returnedException = null;
	
	/**
	 * Error view that resetViews removes from mainFrame when it is non-null.
	 */
	public View returnedErrorView;
	public FrameLayout mainFrame;
	
	/**
	 * Secondary menu buttons
	 */
	public ImageButton secondary_menu_button;
	public ImageButton gallery_menu_button;
	public ImageButton info_menu_button;
	public ImageButton social_menu_button;
	public ImageButton videos_menu_button;
	
	public final int MAP_0 = 0;
	public final int MAP_1 = 1;
	public final int MAP_2 = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		WayInServiceObject.initializeConnector(this, "www.wayin.com");
	    
		// ARRIVING FROM RESTART
		if (_menuLayout == 0){
			// Statics are zero in a new process, so a 0 layout means the activity was restored
			// after its process ended and the configuration must be reloaded before subclasses use
			// it.
			Log.i(TAG, "Session timed out, calling init from create");
			initProjectValues();
		}
	    
		// Bound to the main looper so a message sent from a background thread still shows its
		// dialog on the UI thread; the isFinishing check keeps a dialog from opening over an
		// activity that is closing.
		_handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message message) {
				if (message.what == RETRY_NETWORK_MESSAGE && !isFinishing()) {
					displayRetryDialog();
				}
			}
		};
		imageLoader = new ImageLoader(getBaseContext());
		
		// get inflater
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Cache the screen dimensions and device type
		if (DEVICE_TYPE == null){
			
			// Each value is read in its own try, so a failure in one still lets the others be
			// cached.
			try {
				DEVICE_TYPE = android.os.Build.DEVICE;
			}
			catch (Exception e){

				Log.e(TAG, "Unable to set device type: " + e.toString());
			}			
			try {
				VERSION_ID = android.os.Build.VERSION.SDK_INT;
			}
			catch (Exception e){

				Log.e(TAG, "Unable to set device version id: " + e.toString());
			}	
			try {
				// Width and height reflect the orientation at the time of this one pass and are
				// not read again while DEVICE_TYPE is set, so a later rotation does not change
				// them.
				DisplayMetrics dm = getResources().getDisplayMetrics();
				SCREEN_WIDTH = dm.widthPixels;
				SCREEN_HEIGHT = dm.heightPixels;
			}
			catch (Exception e){
				Log.e(TAG, "Unable to set screen width: " + e.toString());
			}
		}
	}
	
	/**
	 * Re-reads the project values after a restart; onStart and onStop track the number of open
	 * activities through app
	 */
	@Override
	protected void onResume(){

		super.onResume();
		
		// ARRIVING FROM RESTART
		if (_menuLayout == 0){
			// Repeated here because an activity can come back to the foreground without onCreate
			// running again.
			Log.i(TAG, "Session timed out, calling init from resume");
			initProjectValues();
		}
	}
	
	
	@Override
	protected void onStart(){
		
		super.onStart();
		
	    // Paired with the decrement in onStop, so the count reflects activities currently in use;
	    // a pause and resume without a stop leaves it as it is.
	    GoogleAnalyticsSessionManager.getInstance(getApplication()).incrementActivityCount();
	}
	
	
	@Override
	protected void onStop(){
		
	    super.onStop();
		// Sends queued tracking data before the activity count is lowered.
		GoogleAnalyticsTracker.getInstance().dispatch();
		
		// Balances the increment made in onStart.
		GoogleAnalyticsSessionManager.getInstance().decrementActivityCount();
	}
	
	
	/**
	 * Common method to track page views in analytics engine
	 * @param name
	 */
	public void track(String name){
		
		try {
			// Failures are logged as warnings and swallowed, so a tracking error does not reach
			// the caller.
			GoogleAnalyticsTracker.getInstance().trackPageView(name);

		} catch (Exception e){
			
			Log.w(TAG, "Unable to send Google tracking page view: " + e.toString());
		}
	}
	
	
	/**
	 * Common method to track events in analytics engine
	 * @param category
	 * @param action
	 * @param label
	 * @param value
	 */
	public void trackEvent(String category, String action, String label, int value){
		
		try {
			// Same handling as track: any exception from the tracker is only logged.
			GoogleAnalyticsTracker.getInstance().trackEvent(category, action, label, value);

		} catch (Exception e){
			
			Log.w(TAG, "Unable to send Google tracking event: " + e.toString());
		}
	}
	
	
	/**
	 * Process exceptions that occur on background threads
	 * @param e
	 */
	public void processException(Exception e){
		
		// A null exception is logged as null and no stack trace is printed.
		Log.e(TAG, "Error getting content: " + e);
		
		if (e != null) e.printStackTrace();
	}
	
	
	/**
	 * Set the main menu button listener
	 * @param menuButton
	 */
	public void setMainMenuButtonListener(ImageButton menuButton, final Activity activity){
	
		menuButton.setOnClickListener(new View.OnClickListener(){

			public void onClick(View view) { }
		});
	}
	
	/**
	 * Set the secondary menu button listener
	 * @param menuButton
	 */
	public void setSecondaryMenuButtonListener(ImageButton menuButton){
		
		menuButton.setOnClickListener(new View.OnClickListener(){

			public void onClick(View view) {
				
				try {
					
					// The flag is flipped first and the branch below reads the new value: false
					// plays the leave animation, true the enter animation.
					_isSecondaryMenuShown = !_isSecondaryMenuShown;
					_secondaryBottomMenu.invalidate();
					
					// Wrapped on its own so a layout without banner_frame, where findViewById
					// returns null, does not stop the menu toggle.
					try { 
						findViewById(R.id.banner_frame).setVisibility(View.INVISIBLE); 
					}catch (Exception e) { e.printStackTrace(); }
					
					Log.d(TAG, "_isSecondaryMenuShown = " + Boolean.toString(_isSecondaryMenuShown));

					if (!_isSecondaryMenuShown){
						
						// Hides the menu as soon as the leave animation starts; the end callback
						// only forces a redraw.
						final Animation animShow = AnimationUtils.loadAnimation(BaseActivity.this, R.anim.animation_leave);
						
						animShow.setAnimationListener(new Animation.AnimationListener() {
							
							public void onAnimationStart(Animation animation) {
								
								_secondaryBottomMenu.invalidate();
								_secondaryBottomMenu.setVisibility(View.INVISIBLE);
							}
							
							public void onAnimationRepeat(Animation animation) { }
							
							public void onAnimationEnd(Animation animation) {
								_secondaryBottomMenu.invalidate();
							}
						});
						
						_secondaryBottomMenu.startAnimation(animShow);
					}	
					else {

						// Makes the menu visible at the start of the enter animation so the
						// animation itself can be seen.
						final Animation animShow = AnimationUtils.loadAnimation(BaseActivity.this, R.anim.animation_enter);
						
						animShow.setAnimationListener(new Animation.AnimationListener() {
							
							public void onAnimationStart(Animation animation) {
								
								_secondaryBottomMenu.invalidate();
								_secondaryBottomMenu.setVisibility(View.VISIBLE);
							}
							
							public void onAnimationRepeat(Animation animation) { }
							
							public void onAnimationEnd(Animation animation) {
								_secondaryBottomMenu.invalidate();
							}
						});
						
						_secondaryBottomMenu.startAnimation(animShow);
					}
					
				}catch (Exception e){ e.printStackTrace(); }
			}
		});
	}
	
	
	/**
	 * Set the menu button listener
	 * @param menuButton
	 */
	public void setMenuButtonListener(ImageButton menuButton, final Activity activity){
		
		menuButton.setOnClickListener(new View.OnClickListener(){

			public void onClick(View view) {
				
				// No-op when the calling screen is already the menu; otherwise REORDER_TO_FRONT
				// brings an existing instance forward instead of stacking a new one.
				if (!(activity instanceof MenuActivity)){
					
					Intent i = new Intent(activity, MenuActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
					i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					
					startActivity(i);
				}
			}
		});
	}
	
	
	/**
	 * Set home button listener
	 * @param homeButton
	 */
	public void setHomeButtonListener(ImageButton homeButton, final Activity activity){
		
		homeButton.setOnClickListener(new View.OnClickListener(){

			public void onClick(View view) {
				
				// Unlike the other listeners this one has no current-screen check, so it also runs
				// from ContentItemActivity, resetting the shared selection to the homepage tag and
				// URL before the start.
				Intent i = new Intent(activity, ContentItemActivity.class);
				
				SELECTED_CONTENT_TAG = CONTENT_TAG_HOMEPAGE;
				SELECTED_CONTENT_URL = CONTENT_URL_HOMEPAGE;
				
				i.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
				i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				
				startActivity(i);
			}
		});
	}
	
	
	/**
	 * Set the racecard button listener
	 * @param racecardButton
	 */
	public void setRacecardButtonListener(ImageButton racecardButton, final Activity activity){
		
		racecardButton.setOnClickListener(new View.OnClickListener(){

			public void onClick(View view) {

				// Same pattern as the menu listener: nothing happens on RacecardActivity,
				// otherwise an existing instance is reordered to the front.
				if (!(activity instanceof RacecardActivity)){
					
					Intent i = new Intent(activity, RacecardActivity.class);					
					i.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
					i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					
					startActivity(i);
				}
			}
		});
	}
	
	
	/**
	 * Set the RESULTS button listener
	 * @param resultsButton
	 */
	public void setResultsButtonListener(ImageButton resultsButton, final Activity activity){
		
		resultsButton.setOnClickListener(new View.OnClickListener(){

			public void onClick(View view) {

				// Same guard and flags as the racecard listener, keyed on ResultsActivity.
				if (!(activity instanceof ResultsActivity)){
					
					Intent i = new Intent(activity, ResultsActivity.class);					
					i.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
					i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					
					startActivity(i);
				}
			}
		});
	}
	
	
	/**
	 * Set the news button listener
	 * @param newsButton
	 */
	public void setNewsButtonListener(ImageButton newsButton, final Activity activity){
		
		newsButton.setOnClickListener(new View.OnClickListener(){

			public void onClick(View view) {
				
				// Same guard and flags as the racecard listener, keyed on NewsActivity.
				if (!(activity instanceof NewsActivity)){
					
					Intent i = new Intent(activity, NewsActivity.class);				
					i.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
					i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					
					startActivity(i);
				}
			}
		});
	}
	
	
	/**
	 * Add network not available dialog
	 */
	public void displayNetworkErrorDialog(){
	
		// Shows the builder that Alerts returns for this activity.
		AlertDialog.Builder alert = Alerts.getNoNetworkDialog(this);
		alert.show();
	}
	
	
	/**
	 * Offers to send the request that timed out again.
	 */
	public void displayRetryDialog(){
		// The positive button calls doRequest, which does nothing unless a subclass overrides it;
		// cancel only dismisses the dialog.
		new AlertDialog.Builder(this)
			.setTitle(R.string.dialog_retry_request_title)
			.setMessage(R.string.dialog_retry_request_desc)
			.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					doRequest();
				}
			})
			.setNegativeButton(android.R.string.cancel, null)
			.show();
	}
	
	/**
	 * Wires the bottom navigation bar's buttons; home is hidden when REMOVE_MENU_BUTTON is "true".
	 */
	public void setNavigationButtons(){
		// Requires the current layout to contain all five nav_ buttons. Each one is wired with
		// this activity as the caller, so the instanceof checks in the listeners can skip a start
		// of the screen already shown.
		homeButton = (ImageButton) findViewById(R.id.nav_home_button);
		setHomeButtonListener(homeButton, this);
		// Exact, case-sensitive match: only the string true hides the home button.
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
	}
	
	/**
	 * To be overriden in child activities
	 */
	public void doRequest(){ }
	
	public void doRequestLoadkeywords(){ }
	
	/**
	 * Only asks the runtime for a garbage collection, which it is free to skip.
	 */
	public void clearUp(){
		
		System.gc();
	}
	
	
	/**
	 * To be overriden in child activities which have A RESTART Options!!
	 */
	public void resetViews(){
		
	    // Precondition: the subclass must have set mainFrame and contentFrame; a null error view
	    // only skips the removal.
	    if (returnedErrorView != null){
	    	mainFrame.removeView(returnedErrorView);
	    }
	    
	    returnedErrorView = null;
	    contentFrame.setVisibility(View.VISIBLE);
	}
	
	
	/**
	 * Empty hooks that subclasses override to receive loaded data; of these, only the Facebook
	 * albums and banners hooks store anything in this class.
	 */
	public void onContentItemsLoaded(List<ContentItem> contentItems){  }
	public void onBannerItemsLoaded(List<ContentItem> contentItems, String tag){  }
	public void onWallpaperItemsLoaded(List<Wallpaper> wallpaperItems){  }
	/**
	 * A null list leaves the previously stored albums in place.
	 */
	public void onFacebookAlbumsLoaded(List<FacebookAlbum> facebookItems){  
		if (facebookItems != null) _facebookAlbumsList = facebookItems; 
	}
	/**
	 * Same rule for banners: null keeps the current list.
	 */
	public void onBannersLoaded(List<Banner> bannersItems){  
		if (bannersItems != null) _bannersList = bannersItems; 
	}
	
	public void onFacebookGalleryLoaded(List<FacebookImage> images){}
	
	public void onBettItemsLoaded(BetTypes betTypes){  }
	public void onInsideTrackItemsLoaded(InsideTracks insideTracks){  }
	public void onMapPointsLoaded(CategoriesAndPoints categoriesAndPoints){  }
	public void onFoodVenueItemsLoaded(List<FoodVenueItem> foodVenueItems){  }
	public void onKeywordsLoaded(List<KeywordItem> keywordItems){  }
	public void onLiveTrafficNewsItemsLoaded(List<LiveTrafficNewsContentItem> liveTrafficNewsContentItems){  }
	public void onWebViewClicked(){ }
	

	protected int getMenuLayout(){
		
		// Returns the placeholder layout while the configuration is missing, so a screen restored
		// after its process ended still has a layout to inflate.
		if (_menuLayout == 0){
			
			/* 
			 * A small fake main menu layout for session time out
			 * 
			 * NOT DEAD CODE!
			 */
			return R.layout.fake;
		}
		
		return _menuLayout;
	}
	
	/**
	 * Rebuilds every static value read from string resources. onCreate and onResume call it while
	 * _menuLayout is 0, and its own assignment of _menuLayout stops those repeat calls.
	 */
	public void initProjectValues(){
		
		String BASE_URL = getString(R.string.BASE_URL);
		
		CONTENT_URL_OFFERS = BASE_URL + getString(R.string.REQUEST_URL_OFFERS);
		CONTENT_TAG_OFFERS = "Offer";

		CONTENT_URL_HISTORY = BASE_URL + getString(R.string.REQUEST_URL_HISTORY);
		CONTENT_TAG_HISTORY = "History";

		CONTENT_URL_EVENTS = BASE_URL + getString(R.string.REQUEST_URL_EVENTS);
		CONTENT_TAG_EVENTS = "Event";

		CONTENT_URL_FOODS = BASE_URL + getString(R.string.REQUEST_URL_FOODS);
		CONTENT_TAG_FOODS = "Food";

		CONTENT_URL_INFOS = BASE_URL + getString(R.string.REQUEST_URL_INFOS);
		CONTENT_TAG_INFOS = "Info";

		CONTENT_URL_TRAVELS = BASE_URL + getString(R.string.REQUEST_URL_TRAVELS);
		CONTENT_TAG_TRAVELS = "Travel";
					
		// The only URL here not prefixed with BASE_URL; the resource holds the whole value.
		CONTENT_URL_LIVE_TRAFFIC_NEWS = getString(R.string.TRAFFIC_CHANNEL_0);
		CONTENT_TAG_LIVE_TRAFFIC_NEWS = "item";
		
		CONTENT_URL_FESTIVAL = BASE_URL + getString(R.string.REQUEST_URL_FESTIVAL);
		CONTENT_TAG_FESTIVAL = "Festival";
		
		CONTENT_URL_MEMBERSHIP = BASE_URL + getString(R.string.REQUEST_URL_MEMBERSHIP);
		CONTENT_TAG_MEMBERSHIP = "Membership";
			
		CONTENT_URL_WEATHER = BASE_URL + getString(R.string.REQUEST_URL_WEATHER);
		CONTENT_TAG_WEATHER = "Weather";

		CONTENT_URL_BET = BASE_URL + getString(R.string.REQUEST_URL_BET);
		CONTENT_TAG_BET = "Bet";
		CONTENT_TAG_HEADER = "TodaysTip";
		
		CONTENT_URL_WALLPAPERS = BASE_URL + getString(R.string.REQUEST_URL_WALLPAPERS);
		CONTENT_TAG_WALLPAPERS = "Wallpaper";
		CONTENT_TAG_SECONDARY_WALLPAPERS = "WallpaperImage";
		
		CONTENT_URL_COMPASS = BASE_URL + getString(R.string.REQUEST_URL_COMPASS);
		CONTENT_TAG_COMPASS = "Compass";
		
		CONTENT_URL_INSIDE_TRACK = BASE_URL + getString(R.string.REQUEST_URL_INSIDE_TRACK);
		CONTENT_TAG_INSIDE_TRACK = "Track";
		
		CONTENT_URL_HOMEPAGE = BASE_URL + getString(R.string.REQUEST_URL_HOMEPAGE);
		CONTENT_TAG_HOMEPAGE = "Homepage";
		
		// SET DEFAULT LAYOUT IN CASE USER CAME FROM APP RESTART FROM BG
		_menuLayout = R.layout.activity_menu;
		
		// Get the menu count and actions
		int menuCount = 0;
		try {
			
			// A missing or non-numeric count is logged and leaves 0, which gives an empty actions
			// array.
			menuCount= Integer.parseInt(getString(R.string.MENU_COUNT));
				
		} catch (Exception e){
			
			Log.e(TAG, "Cannot get menu count: " + e.toString());
		}
		
		_menuItemCount = menuCount;
		
		// Populate menu button actions array from strings.xml
		_menuButtonActions = new String[_menuItemCount];
		// Each index is turned into its MENU_ITEM_ resource by getMenuId, which covers indices 0
		// to 14.
		for (int i = 0; i < _menuItemCount; i++){
			
			_menuButtonActions[i] = getString(getMenuId(i));
		}
		
		
		// Get news channel info
		_newsChannelCount = 0;
		try {
			
			_newsChannelCount = Integer.parseInt(getString(R.string.NEWS_CHANNEL_COUNT));
				
		} catch (Exception e){
			
			Log.e(TAG, "Cannot get news channel count: " + e.toString());
		}
		
		_newsChannelUrls = new LinkedList<String>();
		_newsChannelTitles = new LinkedList<String>();
		_newsChannelTypes = new LinkedList<Integer>();
		
		for (int i = 0; i < _newsChannelCount; i++){
			
			try {
				// Each channel string is title#url: for example News#feed gives the title News and
				// the URL feed. A string without # throws on infos[1] before either list is added
				// to, and the catch logs it and moves to the next channel.
				String[] infos = getString(getNewsChannelId(i)).split("#");
				_newsChannelUrls.add(infos[1]);
				_newsChannelTitles.add(infos[0]);
				
				int type = Integer.parseInt(getString(getNewsChannelType(i)));
				_newsChannelTypes.add(type);
			
			} catch (Exception e){
				
				Log.e(TAG, "Error formatting news info: " + e.toString());
				
			}
		}
		
		// Get video channel info and filtered mode
		_videoChannelCount = 0;
		try {
			
			_videoChannelCount = Integer.parseInt(getString(R.string.VIDEO_CHANNEL_COUNT));
				
		} catch (Exception e){
			
			Log.e(TAG, "Cannot get video channel count: " + e.toString());
		}
		
		_videoChannelUrls = new LinkedList<String>();
		_videoChannelTitles = new LinkedList<String>();
		_videoChannelFiltered = new LinkedList<Boolean>();
		
		for (int i = 0; i < _videoChannelCount; i++){
			
			try {
				// Uses the same title#url format as the news channels; the filter flag is true
				// only for the exact string True, so true or TRUE leave it false.
				Boolean filter = false;
				String[] infos = getString(getChannelId(i)).split("#");
				_videoChannelUrls.add(infos[1]);
				_videoChannelTitles.add(infos[0]);
				
				if (getString(getFilteredChannelId(i)).equals("True")){
					filter = true;
				}
				
				_videoChannelFiltered.add(filter);
			
			} catch (Exception e){
				
				Log.e(TAG, "Error formatting video info: " + e.toString());
				
			}
		}
		
        _keywordsListUrl = getString(R.string.SUPRESSION_KEYWORDS_URL);
        _paddyPowerUrl = getString(R.string.PADDY_POWER_URL);
        _facebookUrl = getString(R.string.FACEBOOK_URL);
        _twitterUrl = getString(R.string.TWITTER_URL);
        
        // facebook albums string
        _facebookAlbumId = getString(R.string.FACEBOOK_ALBUMS_ID);
        _facebookAuthId = getString(R.string.FACEBOOK_ALBUMS_AUTH);
        
        // The albums request is built only when an album id is configured.
        if(_facebookAlbumId != null && !_facebookAlbumId.equals("")){
        	
	    	String facebookUrl = "https://graph.facebook.com/#ID#/albums#AUTH#";
	    	
	    	// FACEBOOK ID
	    	facebookUrl = facebookUrl.replace("#ID#", _facebookAlbumId);
	    	
	    	// FACEBOOK AUTH ID
	    	if(_facebookAuthId != null)
	    		facebookUrl = facebookUrl.replace("#AUTH#", "?access_token=" + _facebookAuthId);
	    	
	    	FacebookAlbumsTask albumsTask = new FacebookAlbumsTask(this, facebookUrl);
	    	albumsTask.setAlbumsList();	
        }
        
        _bannersUrl = getString(R.string.BANNERS_URL);
        
		// Unlike the albums, banners are requested on every call, with no check on the URL.
		BannersTask bannersTask = new BannersTask(this, _bannersUrl);
		bannersTask.setBannersList();	
		
		_bannersActionPrefix = getString(R.string.BANNERS_ACTION_PREFIX);
		
		// Copies the configured heading colour into a shared constant; Color.parseColor takes
		// forms such as #RRGGBB.
		BaseConstants.COLOR_MEETING_NORMAL = Color.parseColor(getString(R.string.COLOR_HEADINGS));
        
		TrackingEvent.TRACKING_ID = getString(R.string.GOOGLE_TRACKING_ID);
	}
	
	
	/**
	 * Maps a menu index to its MENU_ITEM_ resource id; indices outside 0 to 14 return 0, which
	 * names no resource.
	 */
	private int getMenuId(int val){
		
		switch (val){
				case 0:
					return R.string.MENU_ITEM_0;
				case 1:
					return R.string.MENU_ITEM_1;
				case 2:
					return R.string.MENU_ITEM_2;
				case 3:
					return R.string.MENU_ITEM_3;
				case 4:
					return R.string.MENU_ITEM_4;
				case 5:
					return R.string.MENU_ITEM_5;
				case 6:
					return R.string.MENU_ITEM_6;
				case 7:
					return R.string.MENU_ITEM_7;
				case 8:
					return R.string.MENU_ITEM_8;
				case 9:
					return R.string.MENU_ITEM_9;
				case 10:
					return R.string.MENU_ITEM_10;
				case 11:
					return R.string.MENU_ITEM_11;
				case 12:
					return R.string.MENU_ITEM_12;
				case 13:
					return R.string.MENU_ITEM_13;
				case 14:
					return R.string.MENU_ITEM_14;
		}
		
		return 0;
	}
	
	
	/**
	 * Index-to-resource lookup for news channels 0 to 5. Any other index returns 0, so the
	 * getString call in initProjectValues throws inside its try, and that channel is logged and
	 * skipped.
	 */
	private int getNewsChannelId(int val){
		
		switch (val){
				case 0:
					return R.string.NEWS_CHANNEL_0;
				case 1:
					return R.string.NEWS_CHANNEL_1;
				case 2:
					return R.string.NEWS_CHANNEL_2;	
				case 3:
					return R.string.NEWS_CHANNEL_3;
				case 4:
					return R.string.NEWS_CHANNEL_4;
				case 5:
					return R.string.NEWS_CHANNEL_5;
		}
		return 0;
	}
	
	
	/**
	 * Companion of getNewsChannelId for the type resources, with the same 0 to 5 range.
	 */
	private int getNewsChannelType(int val){
		
		switch (val){
				case 0:
					return R.string.NEWS_CHANNEL_TYPE_0;
				case 1:
					return R.string.NEWS_CHANNEL_TYPE_1;
				case 2:
					return R.string.NEWS_CHANNEL_TYPE_2;	
				case 3:
					return R.string.NEWS_CHANNEL_TYPE_3;
				case 4:
					return R.string.NEWS_CHANNEL_TYPE_4;
				case 5:
					return R.string.NEWS_CHANNEL_TYPE_5;
		}
		return 0;
	}
	
	
	/**
	 * Video channel lookup for indices 0 to 5; other indices return 0 and that channel is skipped
	 * the same way as news.
	 */
	private int getChannelId(int val){
		
		switch (val){
				case 0:
					return R.string.VIDEO_CHANNEL_0;
				case 1:
					return R.string.VIDEO_CHANNEL_1;
				case 2:
					return R.string.VIDEO_CHANNEL_2;	
				case 3:
					return R.string.VIDEO_CHANNEL_3;
				case 4:
					return R.string.VIDEO_CHANNEL_4;
				case 5:
					return R.string.VIDEO_CHANNEL_5;
		}
		
		return 0;
	}
	
	
	/**
	 * Filter resource lookup paired index for index with getChannelId.
	 */
	private int getFilteredChannelId(int val){
		
		switch (val){
				case 0:
					return R.string.VIDEO_CHANNEL_0_FILTER;
				case 1:
					return R.string.VIDEO_CHANNEL_1_FILTER;
				case 2:
					return R.string.VIDEO_CHANNEL_2_FILTER;	
				case 3:
					return R.string.VIDEO_CHANNEL_3_FILTER;
				case 4:
					return R.string.VIDEO_CHANNEL_4_FILTER;
				case 5:
					return R.string.VIDEO_CHANNEL_5_FILTER;
		}
		
		return 0;
	}
	
	
	/**
	 * Puts a dash in place of missing text: null or empty gives -, while a single space is
	 * returned unchanged.
	 */
	public static String getTableCellDisplay(String in){
		
		if (in == null || in.equals("")) {
			
			return "-";
		}
		else{
			
			return in;
		}
	}

	
	/**
	 * Linear scan that returns the first item whose CMS id equals id, or null when none matches or
	 * the list is empty.
	 */
	public ContentItem getContentItem(List<ContentItem> list, String id){
		
		ContentItem item = null;
		for(int i= 0; i<list.size(); i++){
			item = list.get(i);
		    if(item.getCmsId().equals(id)) 
		        return item;
		}
		return null;
	}

	
	public void setBannerActionType(String action){
		
		
		// Substring tests, checked in this order and case-sensitive: an action containing both
		// event and offer goes to events, and Event matches neither.
		if (action.contains("event")){
			
			_bannersActionUrl = CONTENT_URL_EVENTS;
			_bannersActionTag = CONTENT_TAG_EVENTS;
		}
		else if (action.contains("offer")){
			
			_bannersActionUrl = CONTENT_URL_OFFERS;
			_bannersActionTag = CONTENT_TAG_OFFERS;
		}
		
		else{
			Log.e(TAG, "Unhandled banner action type! " + action);
		}
	}
	
	
	public int getBannerOptimumWidth(){
		
		// About 15.6 percent of the cached screen width, rounded up: a width of 480 gives 74.88,
		// returned as 75.
		return (int) Math.ceil(SCREEN_WIDTH * 0.156);
	}
	
	public void SaveStringPreferences(String key,String value) {
		
		// All three save methods write to the same private preferences file; commit writes
		// synchronously on the calling thread, and its success result is ignored.
		SharedPreferences sharedPreferences = getSharedPreferences("MY_SHARED_PREF", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		editor.commit();
		
	}
	
	public void SaveIntPreferences(String key,int value) {
		
		SharedPreferences sharedPreferences = getSharedPreferences("MY_SHARED_PREF", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public void SaveBooleanPreferences(String key,boolean value) {
		SharedPreferences sharedPreferences = getSharedPreferences("MY_SHARED_PREF", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	public boolean checkemail(String email) {
		// Case-insensitive full match: a local part of word characters, dots and hyphens, an @,
		// one or more labels each followed by a dot, then a final label of 2 to 4 letters. A
		// string with no dot after the @ fails.
		String expression="^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$"; 
		Pattern pattern = Pattern.compile(expression,Pattern.CASE_INSENSITIVE); 
		Matcher matcher = pattern.matcher(email); 
		return matcher.matches();
		} 

}
