/*
 * Holds the shared constants the app uses to build server and Graph API request URLs, format and
 * parse dates, match XML tag names, size images and colour runner and meeting rows. Each request
 * URL contains hash-delimited placeholders such as #DATE#, #COURSE_ID# or #RACE_ID# that have to
 * be replaced with real values before the string is a usable address. Every server URL is built
 * from BASE_URL, so changing it moves all of those requests at once. The colour values are parsed
 * once, when the class is first loaded.
 */
package com.garleria.racecourses.android.base;

import android.graphics.Color;

/**
 * Application wide constants.
 */
public class BaseConstants {
	public static final String BASE_URL = "http://icardxml.example/v3/x/";
	
    // urls
    public static final String REQUEST_URL_COURSES = BASE_URL + "get_courses";
    /**
     * Built on REQUEST_URL_COURSES rather than BASE_URL, giving "get_courses/#COURSE_ID#", so
     * editing the courses path changes this one too.
     */
    public static final String REQUEST_URL_COURSE = REQUEST_URL_COURSES + "/#COURSE_ID#";
    /**
     * Meeting URLs end in 0/0/1/0/1 and result URLs in 0/0/0/1/0. The per-course variants put
     * #COURSE_ID# in the third segment and end in 0/0/0.
     */
    public static final String REQUEST_URL_MEETINGS = BASE_URL + "get_meetings/#DATE#/0/0/1/0/1";
    public static final String REQUEST_URL_MEETINGS_FOR_COURSE = BASE_URL + "get_meetings/#DATE#/0/#COURSE_ID#/0/0/0";
    /**
     * The "_ukie" variants keep the same segment layout as their plain counterparts and differ
     * only in the get_meetings_ukie path.
     */
    public static final String REQUEST_URL_MEETINGS_UKIE = BASE_URL + "get_meetings_ukie" + "/#DATE#/0/0/1/0/1";
    public static final String REQUEST_URL_MEETINGS_FOR_COURSE_UKIE = BASE_URL + "get_meetings_ukie" + "/#DATE#/0/#COURSE_ID#/0/0/0";
    public static final String REQUEST_URL_RESULTS = BASE_URL + "get_meetings/#DATE#/0/0/0/1/0";
    public static final String REQUEST_URL_RESULTS_UKIE = BASE_URL + "get_meetings_ukie" + "/#DATE#/0/0/0/1/0";
    public static final String REQUEST_URL_RACE_DETAILS = BASE_URL + "get_race_details/#RACE_ID#";
    public static final String REQUEST_URL_RACE_ENTRY = BASE_URL + "get_race_entry/#RACE_ENTRY_ID#";
    public static final String REQUEST_URL_RACE_DATES = BASE_URL + "get_race_dates/#COURSE_ID#";
    // facebook
    public static final String FACEBOOK_ALBUM_JSON_URL = "https://graph.facebook.com/#ID#/albums#AUTH#";
    public static final String FACEBOOK_PHOTO_JSON_URL = "https://graph.facebook.com/#ID#/photos#AUTH#";
    // webview
    public static final String CONTENT_TYPE = "utf-8";
    public static final String MIME_TYPE = "text/html";
    /**
     * Race and meeting abandonment are flagged by different strings: a race status of "Abandoned"
     * against a meeting status of "Yes".
     */
    public static final String RACE_STATUS_ABANDONED = "Abandoned";
    public static final String MEETING_STATUS_ABANDONED = "Yes";
    // keys
    public static final String KEY_PLAYED_INTRO = "playedIntro";
    // network
    public static final int NETWORK_TIMEOUT_MILLIS = 40 * 1000;
    // image sizes
    public static final int IMAGE_SIZE_LARGE = 240;
    public static final int IMAGE_SIZE_MEDIUM = 100;
    public static final int IMAGE_SIZE_SMALL = 70;
    // xml
    public static final String TAG_RADIO = "Radio";
    public static final String TAG_TRAVELS = "Travel";
    public static final String TAG_EVENT = "Event";
    public static final String TAG_WEATHER = "Weather";
    public static final String TAG_MAP = "Map";
    public static final String TAG_HISTORY = "History";
    public static final String TAG_SOCIAL = "Social";
    public static final String TAG_FOOD = "Food";
    public static final String TAG_INSIDE_TRACK = "Track";
    public static final String TAG_MEMBERSHIP = "Membership";
    public static final String TAG_COMPETITION = "Competition";
    public static final String TAG_OFFER = "Offer";
    public static final String TAG_INFOS = "Info";
    public static final String TAG_VIDEOS = "Video";
    public static final String TAG_VIDEO_GALLERY = "VideoGallery";
    public static final String TAG_WALLPAPERS = "Wallpaper";
    public static final String TAG_SECONDARY_WALLPAPERS = "WallpaperImage";
    public static final String TAG_LIVE_TRAFFIC_NEWS_TITLE = "Live Traffic News";
    public static final String TAG_LIVE_TRAFFIC_NEWS = "item";
    public static final String TAG_COMPASS = "Compass";
    public static final String TAG_FESTIVAL = "Festival";
    public static final String TAG_BET = "Bet";
    public static final String TAG_HOMEPAGE = "Homepage";
    public static final String TAG_TODAYS_TIP = "TodaysTip";
    public static final String TAG_KEYWORD = "keyword";
    public static final String TAG_FOOD_INFO = "Food and Info";
    public static final String TAG_FOOOD_VENUES = "FoodVenues";

    /**
     * A video id is appended to this prefix to form a watch page address.
     */
    public static final String YOU_TUBE_PLAY_URL = "http://www.youtube.com/watch?v=";
    public static final String STATUS_RUNNER = "Runner";
    public static final String STATUS_NON_RUNNER = "NonRunner";
    // dateTime
    public static final String DATE_FORMAT = "yyyy-MM-dd"; // 2013-06-20
    public static final String DATE_FORMAT_CONTENT = "dd/MM/yyyy"; // 20/06/2013
    public static final String DATE_FORMAT_HEADING = "dd MMM yyyy"; // 20 Jun 2013
    public static final String DATE_FORMAT_MEETING_LIST = "EEEE dd MMM yyyy"; // Wednesday 07 Aug 2013
    public static final String DATE_FORMAT_NEWS_ARTICLE = "dd MMMM yyyy"; // 07 August 2013
    public static final String DATE_FORMAT_COURSE_LIST = "EEEE, dd MMMM yyyy"; // Wednesday, 07 August 2013
    public static final String DATE_FORMAT_RACE_TIME = "HH:mm"; // 16:20
    public static final String DATE_FORMAT_RACE_DATE = "dd/MM/yyyy"; // dd/MM/yyyy
    public static final String DATE_FORMAT_RESULTS = "EEEE MMM dd"; // Wednesday Aug 07
    public static final String DATE_FORMAT_NEWS = "dd/MM/yy"; // 05/08/13
    /**
     * HH is the 24-hour field, so an afternoon time prints as 16 rather than 04.
     */
    public static final String DATE_FORMAT_FULL = "yyyy-MM-dd HH:mm:ss";
    // colours
    public static final int COLOR_RUNNER = Color.parseColor("#000000");
    public static final int COLOR_RUNNER_C4 = Color.parseColor("#FFFFFF");
    public static final int COLOR_NON_RUNNER = Color.parseColor("#999999");
    public static final int COLOR_CELL_GREY = Color.parseColor("#cccccc");
    public static final int COLOR_CELL_LT_GREY = Color.parseColor("#eeeeee");

    /**
     * Unlike every other constant here, this field is not final, so any code can reassign it at
     * runtime and change the normal meeting colour for all readers.
     */
    public static int COLOR_MEETING_NORMAL = Color.parseColor("#000000");
    public static final int COLOR_MEETING_ABANDONED = Color.parseColor("#999999");

}
