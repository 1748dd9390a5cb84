/*
 * Holds XML element and attribute names as string constants, plus static helpers that turn raw
 * text into dates, numbers, trimmed strings and booleans. Constructing a BaseParser fills the
 * eight static TAGS_GET_* lists, and each list groups the names for one kind of content. Those
 * lists are null until the first construction, and every later construction replaces them with new
 * lists of the same contents. The helpers catch every exception. The date, number and string
 * helpers log under TAG and return a fallback: the current time, 0 or an empty string.
 * getParsedBoolean returns false without logging.
 */
package com.garleria.racecourses.android.base.parse;

import android.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class BaseParser {
	/**
	 * Log tag used by the conversion helpers below when a conversion fails.
	 */
	public static final String TAG = "BaseParser";

	public static final String RACE_COURSE_SA = "SA";
	
	/**
	 * The constructor gathers exactly these eleven names, in this order, into TAGS_GET_COURSES.
	 */
	public final static String COURSE_TAG = "Course";
	public final static String COURSE_IMAGE_TAG = "CourseImage";
	public final static String NAME_TAG  = "Name";
	public final static String COUNTRY_CODE_TAG  = "CountryCode";
	public final static String COUNTRY_NAME_TAG  = "CountryName";
	public final static String INFORMATION_TAG  = "Information";
	public final static String RACE_TYPE_TAG  = "RaceType";
	public final static String SIZE_TAG  = "Size";
	public final static String FILENAME_TAG  = "Filename";
	public final static String WIDTH_TAG  = "Width";
	public final static String HEIGHT_TAG  = "Height";
	
	public final static String MEETING_TAG = "Meeting";
	public final static String RACE_TAG = "Race";
	public final static String WINNER_TAG = "Winner";
	public final static String JOCKEY_TAG = "Jockey";
	public final static String HORSE_TAG = "Horse";
	public final static String TRAINER_TAG = "Trainer";
	public final static String REVISION_TAG = "Revision";
	public final static String STATUS_TAG = "Status";
	public final static String TYPE_TAG = "Type";
	public final static String TITLE_TAG = "Title";
	/**
	 * Differs from TITLE_TAG only by case, and String comparison in Java is case-sensitive, so the
	 * two never match each other.
	 */
	public final static String TITLE_ATT_TAG = "title";
	public final static String TRACK_TYPE_TAG = "TrackType";
	public final static String RUNNERS_TAG = "Runners";
	public final static String CLASS_TAG = "Class";
	public final static String PRIZE_MONEY_TAG = "PrizeMoney";
	public final static String ELIGIBILITY_TAG = "Eligibility";
	public final static String GOING_BRIEF_TAG = "GoingBrief";
	public final static String GOING_TAG = "Going";
	public final static String DISTANCE_TAG = "DistanceText";
	public final static String DRAW_ADVANTAGE_TAG="DrawAdvantage";
	public final static String YEAR_TAG = "Year";
	public final static String ICON_TAG = "Icon";
	public final static String NON_RUNNER_TAG = "NonRunner";
	public final static String ABANDONED_TAG = "Abandoned";
	public final static String DATE_TAG = "Date";
	public final static String OWNER_TAG = "Owner";
	public final static String HORSE_NAME_TAG = "HorseName";
	public final static String HORSE_DETAILS_TAG = "HorseDetails";
	public final static String EXPECTATION_TAG = "Expectation";
	public final static String PREDICTOR_TAG = "Predictor";
	public final static String BETTING_TAG = "Betting";
	public final static String BREEDING_TAG = "Breeding";
	public final static String FORM_SUMMARY_TAG = "FormSummary";	
	public final static String OFFICIAL_RATING_TAG = "OfficialRating";
	public final static String AGE_TAG = "Age";
	public final static String WEIGHT_TAG = "Weight";
	public final static String SEX_TAG = "Sex";
	public final static String EARNINGS_TAG = "Earnings";
	public final static String WIN_TIME_TAG = "WinTime";
	public final static String THIRDS_TAG = "Thirds";
	public final static String SECONDS_TAG = "Seconds";
	public final static String WINS_TAG = "Wins";
	public final static String STARTS_TAG = "Starts";
	public final static String TOTE_WIN_TAG = "ToteWin";
	public final static String TOTE_PLACE_TAG = "TotePlace";
	public final static String CASUALTY_REASON_TAG  = "CasualtyReason";
	public final static String FINISH_POSITION_TAG = "FinishPosition";
	
	public final static String TOTE_EXACTA_TAG = "ToteExacta";
	public final static String STRAIGHT_FORECAST_TAG = "StraightForecast";
	public final static String TRICAST_TAG = "Tricast";
	public final static String CLOTH_TAG  = "Cloth";
	public final static String SILK_DESCRPTION_TAG = "SilkDescription";
	public final static String SILK_IMAGE_TAG = "SilkImage";
	public final static String WINNING_DISTANCES_TAG = "WinningDistances";
	public final static String RUNNER_STATUS_TAG = "RunnerStatus";
	public final static String LATEST_PRICE_NUMERATOR_TAG = "LatestPriceNumerator";
	public final static String LATEST_PRICE_DENOMINATOR_TAG = "LatestPriceDenominator";
	public final static String STARTING_PRICE_NUMERATOR_TAG = "StartingPriceNumerator";
	public final static String STARTING_PRICE_DENOMINATOR_TAG = "StartingPriceDenominator";
	public final static String IS_FAVOURITE_TAG = "IsFavourite";
	public final static String WAS_FAVOURITE_TAG = "WasFavourite";
	public final static String BLOG_ENTRY_TAG = "BlogEntry";
	public final static String BLOG_ID_TAG = "ID";
	
	public final static String BRED_TAG = "Bred";
	public final static String SHORT_FORM_TAG = "ShortForm";
	public final static String SHORT_NAME_TAG = "ShortName";
	public final static String SP_TAG = "SP";
	public final static String POSITION_TAG = "Position";
	
	public final static String DAMNAME_TAG = "DamName";
	public final static String DAMBRED_TAG = "DamBred";
	public final static String SIRENAME_TAG = "SireName";
	public final static String SIREBRED_TAG = "SireBred";
	public final static String DAMSIRENAME_TAG = "DamSireName";
	public final static String DAMSIREBRED_TAG = "DamSireBred";
	
	public final static String GOING_SUMMARY_TAG = "GoingSummary";
	/**
	 * Holds the same text as RESULT_TAG. TAGS_GET_RACE_ENTRY uses this constant and
	 * TAGS_GET_RACE_DETAILS uses RESULT_TAG, so both lists contain the same string.
	 */
	public final static String RACE_STATUS_RESULT = "Result";
	public final static String RACE_ENTRY_TAG = "RaceEntry";
	
	public final static String POSITION_GOING_TAG = "PositionGoing";
	public final static String POSITION_JOCKEY_TAG = "PositionJockey";
	public final static String POSITION_PLACE_TAG = "PositionPlace";
	public final static String POSITION_WIN_TAG = "PositionWin";
	
	public final static String DATE_PUBLISHED_TAG = "DatePublished";
	public final static String PAGE_CONTENT_TAG = "PageContent";
	
	public final static String DRAW_NUMBER_TAG = "DrawNumber";
	
	public final static String IMAGE_TAG = "Image";
	public static final String RECENT_FORM_TAG = "RecentForm";
	public static final String ISCORE_TAG = "iScore";
	
	//TODAY'S TIPS
	public final static String VERDICT_TAG = "Verdict";
	public static final String PADDY_POWER_ODDS_TAG = "PaddyPowerOdds";
	public static final String PADDY_POWER_EVENT_ID_TAG = "PaddyPowerEventID";
	public static final String PADDY_POWER_SEL_ID_TAG = "PaddyPowerSelID";
	public static final String PADDY_POWER_PRICE_TAG = "PaddyPowerPrice";
	public static final String PADDY_POWER_BETLINK_TAG = "BetLink";
	
	public static final String RUK_RACE_TAG = "IsRUKRace";
	
	public static final String SNAPSHOT_TAG = "Snapshot";
	
	// ____ RESULT ____ //
	public static final String RESULT_TAG = "Result";
	public static final String RACE_DATE_TAG = "RaceDate";
	
	// ____ NEWS ____ //
	public static final String AUTHOR_TAG = "Author";
	
	// ____ BANNERS ____ //
	public static final String BANNER_TAG = "Banner";
	/**
	 * The banner, video and map names reuse strings defined above ("Title", "Image", "Content").
	 * Any string comparison treats them the same as the earlier constants with the same value.
	 */
	public static final String BANNER_TITLE_TAG = "Title";
	public static final String BANNER_URL_TAG = "Url";
	public static final String BANNER_CONTENT_TAG = "Content";
	public static final String BANNER_IMAGE_TAG = "Image";
	
    // ____ VIDEO ____ //
	public static final String VIDEO_CONTENT_TAG = "Content";
	public static final String VIDEO_ENTRY_TAG = "Entry";
	
	
	public static final String MAP_POINT_TAG = "Mappoint";
	public static final String MAP_TITLE_TAG = "Title";
	public static final String MAP_POSX_TAG = "PosX";
	public static final String MAP_POSY_TAG = "PosY";
	public static final String MAP_CATEGORY_TAG = "Category";
	public static final String MAP_IMAGE_TAG = "Image";
	public static final String MAP_CAT_NAME_TAG = "CatName";
	public static final String MAP_CAT_COLOR_TAG = "CatColor";
	
	
	/**
	 * These patterns are meant for getParsedDate and getFormattedDate. SimpleDateFormat is lenient
	 * by default, so an out-of-range field such as month 13 rolls over instead of failing. Each
	 * formatter uses the device's default time zone and locale.
	 */
	public static DateFormat dateFormatStandard = new SimpleDateFormat("yyyy-MM-dd");
	public static DateFormat dateFormatFull = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	/**
	 * With the two-digit yy pattern, parsing places the year in a century window around the
	 * current time. Formatting always writes two digits.
	 */
	public static DateFormat dateFormatNews = new SimpleDateFormat("dd/MM/yy");
	
	
	/**
	 * The TAG_* names with a _1 suffix below spell the same fields differently, for example "body"
	 * for page content and "articledate" for the published date.
	 */
	public static final String TAG_RESPONSE = "Response";
	public static final String TAG_INFO = "Info";
	public static final String TAG_TITLE = "Title";
	public static final String TAG_SUBTITLE = "Subtitle";
	public static final String TAG_PAGE_CONTENT = "PageContent";
	public static final String TAG_IMAGE = "Image";
	public static final String TAG_DATE_PUBLISHED = "DatePublished";
	public static final String TAG_SAMPLE_IMAGE = "SampleImage";
	public static final String TAG_PDF = "PDF";
	
	public static final String TAG_IMAGE_1 = "image";
	public static final String TAG_TITLE_1 = "title";
	public static final String TAG_SUBTITLE_1 = "subtitle";
	public static final String TAG_PAGE_CONTENT_1 = "body";
	public static final String TAG_DATE_PUBLISHED_1 = "articledate";
	public static final String TAG_CMS_ID = "cmsID";
	public static final String TAG_KEYWORD = "keyword";
	public static final String TAG_DESCRIPTION = "Description";
	
	public static final String TAG_FOOD_VENUE_LOCATIONS = "Locations";
	public static final String TAG_FOOD_VENUE_LOCATION = "Location";
	public static final String TAG_FOOD_VENUE_LOCATION_MAP_NAME = "Mapname";
	public static final String TAG_FOOD_VENUE_LOCATION_MAP_ID = "MapID";
	public static final String TAG_FOOD_VENUE_LOCATION_POSX = "PosX";
	public static final String TAG_FOOD_VENUE_LOCATION_POSY = "PosY";
	
	/**
	 * The wallpaper height and width names are lowercase, unlike WIDTH_TAG and HEIGHT_TAG
	 * ("Width", "Height"), so the two sets never compare equal.
	 */
	public static final String TAG_WALLPAPER_IMAGE = "WallpaperImage";
	public static final String TAG_WALLPAPER_IMAGE_NAME = "imagename";
	public static final String TAG_WALLPAPER_IMAGE_COUNT = "imagecount";
	public static final String TAG_WALLPAPER_IMAGE_HEIGHT = "height";
	public static final String TAG_WALLPAPER_IMAGE_WIDTH = "width";
	
	public static final String TAG_WALLPAPER_PATH = "WallpaperPath";
	
	/**
	 * Every traffic name is lowercase. TAG_TRAFFIC_NEWS_ITEM is "item" while ITEM_TAG is "Item",
	 * so they differ by case alone.
	 */
	public static final String TAG_TRAFFIC_NEWS_ITEM = "item";
	public static final String TAG_TRAFFIC_NEWS_ITEMS = "items";
	public static final String TAG_TRAFFIC_NEWS_REGION = "region";
	public static final String TAG_TRAFFIC_NEWS_COUNTY = "county";
	public static final String TAG_TRAFFIC_NEWS_ROAD = "road";
	public static final String TAG_TRAFFIC_NEWS_OVERALLSTART = "overallStart";
	public static final String TAG_TRAFFIC_NEWS_DESCRIPTION = "description";
	public static final String TAG_TRAFFIC_NEWS_TITLE = "title";
	public static final String TAG_TRAFFIC_NEWS_LONGITUDE = "longitude";
	public static final String TAG_TRAFFIC_NEWS_LATITUDE = "latitude";
	public static final String TAG_TRAFFIC_NEWS_CATEGORY = "category";
	public static final String TAG_TRAFFIC_NEWS_LINK = "link";

	/**
	 * Builds each TAGS_GET_* list from a local array. Because the static fields are written from
	 * this instance constructor, they stay null until the first BaseParser is created, and each
	 * new instance reassigns all eight.
	 */
	public BaseParser()
	{
		TAGS_GET_COURSES = new ArrayList<String>();
		String[] tagsGetCourses = {
			    COURSE_TAG, 
			    COURSE_IMAGE_TAG, 
			    NAME_TAG, 
			    COUNTRY_CODE_TAG, 
			    COUNTRY_NAME_TAG, 
			    INFORMATION_TAG, 
			    RACE_TYPE_TAG, 
			    SIZE_TAG, 
			    FILENAME_TAG, 
			    WIDTH_TAG, 
			    HEIGHT_TAG
			};
		// Arrays.asList returns a fixed-size view over the array in the same order. Calling add or
		// remove on TAGS_GET_COURSES throws UnsupportedOperationException, while set writes
		// through to the array. Every list below is built the same way.
		TAGS_GET_COURSES = Arrays.asList(tagsGetCourses);
		
		TAGS_GET_MEETINGS = new ArrayList<String>();
		// The trailing comma after the last name is legal in a Java array initializer and adds no
		// element.
		String[] tagsGetMeetings = {
			    MEETING_TAG, 
			    RACE_TAG, 
			    COURSE_TAG,
			    COURSE_IMAGE_TAG, 
			    WINNER_TAG, 
			    JOCKEY_TAG, 
			    HORSE_TAG, 
			    TRAINER_TAG, 
			    REVISION_TAG, 
			    ABANDONED_TAG, 
			    DATE_TAG,
			    STATUS_TAG, 
			    TITLE_TAG, 
			    TRACK_TYPE_TAG,
			    RUNNERS_TAG, 
			    CLASS_TAG, 
			    PRIZE_MONEY_TAG, 
			    ELIGIBILITY_TAG, 
			    GOING_BRIEF_TAG, 
			    DISTANCE_TAG, 
			    NAME_TAG, 
			    COUNTRY_CODE_TAG, 
			    COUNTRY_NAME_TAG, 
			    INFORMATION_TAG, 
			    RACE_TYPE_TAG, 
			    SIZE_TAG, 
			    FILENAME_TAG, 
			    WIDTH_TAG, 
			    HEIGHT_TAG, 
			    CLOTH_TAG,
			    SILK_DESCRPTION_TAG,
			    SILK_IMAGE_TAG,				    
			    WINNING_DISTANCES_TAG,
			};
		TAGS_GET_MEETINGS = Arrays.asList(tagsGetMeetings);
		
		TAGS_GET_RACE_DETAILS = new ArrayList<String>();
		// The list holds bare names, not paths, so a name such as "Name" appears once however many
		// parent elements carry it.
		String[] tagsGetRaces = {
			    RACE_TAG,
			    COURSE_TAG, 
			    COURSE_IMAGE_TAG, 
			    RACE_ENTRY_TAG,
			    EXPECTATION_TAG,
			    PREDICTOR_TAG,
			    HORSE_TAG,
			    BETTING_TAG,
			    NON_RUNNER_TAG,
			    WINNER_TAG, 
			    CASUALTY_REASON_TAG,
			    RESULT_TAG,
			    JOCKEY_TAG, 
			    TRAINER_TAG, 
			    REVISION_TAG, 
			    DATE_TAG, 
			    STATUS_TAG, 
			    TITLE_TAG, 
			    TRACK_TYPE_TAG,
			    RUNNERS_TAG, 
			    CLASS_TAG, 
			    PRIZE_MONEY_TAG, 
			    ELIGIBILITY_TAG, 
			    GOING_BRIEF_TAG, 
			    DISTANCE_TAG,
			    DRAW_ADVANTAGE_TAG,
			    NAME_TAG, 
			    COUNTRY_CODE_TAG, 
			    COUNTRY_NAME_TAG, 
			    INFORMATION_TAG, 
			    RACE_TYPE_TAG, 
			    SIZE_TAG, 
			    FILENAME_TAG, 
			    WIDTH_TAG, 
			    HEIGHT_TAG,
			    CLOTH_TAG,
			    SILK_DESCRPTION_TAG,
			    SILK_IMAGE_TAG,
			    RUNNER_STATUS_TAG,
			    LATEST_PRICE_NUMERATOR_TAG,
			    LATEST_PRICE_DENOMINATOR_TAG,
			    IS_FAVOURITE_TAG,
			    POSITION_GOING_TAG,
			    POSITION_JOCKEY_TAG,
			    POSITION_PLACE_TAG,
			    POSITION_WIN_TAG,
			    WIN_TIME_TAG,
			    TOTE_WIN_TAG,
			    TOTE_PLACE_TAG,
			    TOTE_EXACTA_TAG,
			    STRAIGHT_FORECAST_TAG,
			    TRICAST_TAG,
			    FINISH_POSITION_TAG,
			    STARTING_PRICE_DENOMINATOR_TAG,
			    STARTING_PRICE_NUMERATOR_TAG,
			    WAS_FAVOURITE_TAG,
			    HORSE_NAME_TAG,
			    HORSE_DETAILS_TAG,
			    SHORT_FORM_TAG,
			    OFFICIAL_RATING_TAG,
			    AGE_TAG,
			    WEIGHT_TAG,
			    SEX_TAG,
			    ISCORE_TAG,
			    DRAW_NUMBER_TAG,
			    RUK_RACE_TAG,
			    VERDICT_TAG,
			    PADDY_POWER_ODDS_TAG ,
			    PADDY_POWER_EVENT_ID_TAG,
			    PADDY_POWER_SEL_ID_TAG,
			    PADDY_POWER_PRICE_TAG,
			    PADDY_POWER_BETLINK_TAG,
			};
		TAGS_GET_RACE_DETAILS = Arrays.asList(tagsGetRaces);
		
		TAGS_GET_RACE_ENTRY = new ArrayList<String>();
		// Uses RACE_STATUS_RESULT and also contains breeding, form-record and odds names that the
		// race-details list lacks, such as DAMNAME_TAG, STARTS_TAG and SNAPSHOT_TAG.
		String[] tagsGetRaceEntries = {
				RACE_ENTRY_TAG,
				RACE_STATUS_RESULT,
				HORSE_TAG,
				JOCKEY_TAG,
				TRAINER_TAG,
				OWNER_TAG,
				HORSE_DETAILS_TAG,
				EXPECTATION_TAG,
				PREDICTOR_TAG,
				BREEDING_TAG,
				FORM_SUMMARY_TAG,
				CLOTH_TAG,
			    SILK_DESCRPTION_TAG,
			    SILK_IMAGE_TAG,
			    RUNNER_STATUS_TAG,
			    FINISH_POSITION_TAG,
			    STARTING_PRICE_DENOMINATOR_TAG,
			    STARTING_PRICE_NUMERATOR_TAG,
			    WAS_FAVOURITE_TAG,
			    NAME_TAG,
			    BRED_TAG,
			    SHORT_FORM_TAG,
			    DISTANCE_TAG,
			    OFFICIAL_RATING_TAG,
			    AGE_TAG,
			    WEIGHT_TAG,
			    SEX_TAG,
			    DAMNAME_TAG,
			    DAMBRED_TAG,
			    SIRENAME_TAG,
			    SIREBRED_TAG,
			    DAMSIRENAME_TAG,
			    DAMSIREBRED_TAG,
			    TYPE_TAG,
			    GOING_TAG,
			    GOING_SUMMARY_TAG,
			    STARTS_TAG,
			    WINS_TAG,
			    SECONDS_TAG,
			    THIRDS_TAG,
			    EARNINGS_TAG,
			    COUNTRY_CODE_TAG,
			    YEAR_TAG,
			    LATEST_PRICE_DENOMINATOR_TAG,
			    LATEST_PRICE_NUMERATOR_TAG,
			    IS_FAVOURITE_TAG,
			    POSITION_GOING_TAG,
			    POSITION_JOCKEY_TAG,
			    POSITION_PLACE_TAG,
			    POSITION_WIN_TAG,
			    ISCORE_TAG,
			    DRAW_NUMBER_TAG,
			    RACE_TAG,
			    RECENT_FORM_TAG,
			    DATE_TAG,
			    TRACK_TYPE_TAG,
			    RACE_TYPE_TAG,
			    GOING_TAG,
			    CLASS_TAG,
			    SHORT_NAME_TAG,
			    SP_TAG,
			    POSITION_TAG,
			    SNAPSHOT_TAG,
			    PADDY_POWER_ODDS_TAG,
			    PADDY_POWER_EVENT_ID_TAG,
			    PADDY_POWER_SEL_ID_TAG,
			    PADDY_POWER_PRICE_TAG,
			    PADDY_POWER_BETLINK_TAG
			    
		};
		TAGS_GET_RACE_ENTRY = Arrays.asList(tagsGetRaceEntries);
		
		TAGS_GET_NEWS = new ArrayList<String>();
		// Uses the capitalised TAG_* names, not the _1 variants, so lowercase spellings such as
		// "title" or "body" are not in this list.
		String[] tagsGetNews = {
			TAG_TITLE,
			TAG_SUBTITLE,
			TAG_PAGE_CONTENT,
			TAG_IMAGE,
			TAG_DATE_PUBLISHED
		};
		TAGS_GET_NEWS = Arrays.asList(tagsGetNews);
		
		TAGS_GET_TIPSTERS = new ArrayList<String>();
		// BLOG_ID_TAG is "ID" in upper case, whereas the home-page list uses ID_TAG, which is
		// "id".
		String[] tagsGetTipsters = {
				AUTHOR_TAG,
				ICON_TAG,
				BLOG_ID_TAG,
				DATE_TAG,
				TAG_PAGE_CONTENT
		};
		TAGS_GET_TIPSTERS = Arrays.asList(tagsGetTipsters);
		
		TAGS_GET_RACE_DATES = new ArrayList<String>();
		String[] tagsGetRacesDates = {
			    COURSE_TAG, 
			    NAME_TAG, 
			    COUNTRY_CODE_TAG, 
			    COUNTRY_NAME_TAG,  
			    RACE_DATE_TAG, 
			};
		TAGS_GET_RACE_DATES = Arrays.asList(tagsGetRacesDates);
		
		TAGS_GET_HOME_PAGE = new ArrayList<String>();
		// ITEM_TAG, ARTICLE_TAG and ID_TAG are declared further down. They resolve here because
		// static fields are initialised before any constructor runs.
		String[] tagsGetHomePage = {
			    ITEM_TAG,
			    MEETING_TAG,
			    VIDEO_ENTRY_TAG,
			    ARTICLE_TAG,
			    COURSE_TAG, 
			    COURSE_IMAGE_TAG, 
			    RACE_TAG,
			    RACE_ENTRY_TAG,
			    EXPECTATION_TAG,
			    HORSE_TAG,
			    BLOG_ENTRY_TAG,
			    REVISION_TAG,
			    DATE_TAG, 
			    NAME_TAG, 
			    COUNTRY_CODE_TAG, 
			    RACE_TYPE_TAG, 
			    SIZE_TAG, 
			    FILENAME_TAG, 
			    WIDTH_TAG, 
			    HEIGHT_TAG,
			    STATUS_TAG,
			    DISTANCE_TAG,
			    LATEST_PRICE_DENOMINATOR_TAG,
			    LATEST_PRICE_NUMERATOR_TAG,
			    SILK_IMAGE_TAG,
			    TITLE_TAG,
			    VIDEO_CONTENT_TAG,
			    TAG_PAGE_CONTENT,
			    TAG_IMAGE,
			    TAG_DATE_PUBLISHED,
			    AUTHOR_TAG,
			    ICON_TAG,
			    ID_TAG,
			};
		TAGS_GET_HOME_PAGE = Arrays.asList(tagsGetHomePage);
	}
	
	/**
	 * These are static, so every instance and caller shares one set of lists. Reading one before
	 * any BaseParser has been constructed yields null.
	 */
	public static List<String> TAGS_GET_COURSES;
	
	public static List<String> TAGS_GET_MEETINGS;
	
	public static List<String> TAGS_GET_RACE_DETAILS;
	
	public static List<String> TAGS_GET_RACE_ENTRY;
	
	public static List<String> TAGS_GET_NEWS;
	
	public static List<String> TAGS_GET_TIPSTERS;
	
    public static List<String> TAGS_GET_RACE_DATES;
    
    public static List<String> TAGS_GET_HOME_PAGE;
	
	

	public static final String RESPONSE_TAG = "Response";
	
	public static final String ITEM_TAG = "Item";
	
	public static final String ARTICLE_TAG = "Article";
	
	/**
	 * getIdTag compares attribute names to this value with case-sensitive equals, so an attribute
	 * spelled "ID" or "Id" is not matched.
	 */
	public static final String ID_TAG = "id";
	
	public static final String HOME_NEWS_TAG = "news";
	
	public static final String HOME_RACES_TAG = "races";
	
	public static final String HOME_VIDEOS_TAG = "video";
	
	public static final String HOME_BLOGS_TAG = "blog";
	
	public static final String HOME_RESULTS_TAG = "results";
	
	/**
	 * These names line up with the headertext, boxes and article fields of HomePageContent.
	 * Nothing in this class links them.
	 */
	public static final String HOME_PAGE = "Homepage";
	
	public static final String HOME_PAGE_HEADER_TEXT = "headertext";
	
	public static final String HOME_PAGE_BOXES = "boxes";
	
	public static final String HOME_PAGE_BOX = "box";
	
	public static final String HOME_PAGE_ARTICLE = "ArticleData";
	
	/**
	 * Several of these lowercase names equal other constants. YOU_TUBE_TITLE_TAG equals
	 * TAG_TITLE_1 and YOU_TUBE_ID_TAG equals ID_TAG.
	 */
	public static final String YOU_TUBE_ENTRY_TAG = "entry";
	public static final String YOU_TUBE_TITLE_TAG = "title";
	public static final String YOU_TUBE_THUMBNAIL_TAG = "thumbnail";
	public static final String YOU_TUBE_MEDIA_TAG = "media";
	public static final String YOU_TUBE_ID_TAG = "id";
	
	
	public static final String YOU_TUBE_URL_TAG = "url";
	public static final String YOU_TUBE_DURATION_TAG = "duration";
	public static final String YOU_TUBE_SECONDS_TAG = "seconds";
	public static final String YOU_TUBE_RATING_TAG = "rating";
	public static final String YOU_TUBE_AVERAGE_TAG = "average";
	
	public static final String YOU_TUBE_VIEW_COUNT_TAG = "viewCount";
	public static final String YOU_TUBE_STASTICS_TAG = "statistics";
	
	/**
	 * Unlike its neighbours, this holds a URL prefix rather than an element name.
	 */
	public static final String YOU_TUBE_PLAY_PREFIX_TAG = "http://gdata.youtube.com/feeds/api/videos/";
	
	
	
	/**
	 * Scans every attribute of the parser's current start tag and returns the value of the one
	 * named exactly ID_TAG. If several match, the last one wins, and if none match the result is
	 * "". For example, attributes type="a" and id="7" give "7". XmlPullParser reports -1
	 * attributes when the current event is not a start tag, so the loop then runs zero times.
	 */
	static String getIdTag(XmlPullParser xpp) 
	{
		String ret = "";
		
		for (int i=0; i<xpp.getAttributeCount(); i++) 
		{
		   // Guards the equals call below against a null attribute name.
		   if (xpp.getAttributeName(i) != null) 
		   {
				if (xpp.getAttributeName(i).equals(ID_TAG) )
				{
					ret = xpp.getAttributeValue(i);
				}
		   }
		}
		
		return ret;
	}
	
	/**
	 * Parses dateString with the given format. On any failure, including a null string, a null
	 * format or text the pattern cannot read, it logs and returns the current time, so a bad value
	 * looks like "now". DateFormat.parse reads from the start and ignores trailing text, so
	 * dateFormatStandard accepts a value that also carries a time and drops the time part.
	 */
	public static Date getParsedDate(String dateString, DateFormat dateFormat)
	{
		Date parsedDate;
		
		try
		{
			parsedDate = dateFormat.parse(dateString);
		}
		catch (Exception e)
		{
			 Log.e(TAG, "Cannot parse Date: " + e.toString());
			 // The fallback is the moment of the call, not a fixed marker, so two failures return
			 // different values.
			 parsedDate = new Date();
		}
		
		return parsedDate;
	}
	
	/**
	 * Renders date with dateFormat. Any exception, such as from a null format, is logged and
	 * becomes an empty string.
	 */
	public static String getFormattedDate(Date date, DateFormat dateFormat)
	{
		String formattedDate;
		
		try
		{
			formattedDate = dateFormat.format(date);
		}
		catch (Exception e)
		{
			 Log.e(TAG, "Cannot format Date to String: " + e.toString());
			 formattedDate = "";
		}
		
		return formattedDate;
	}
	
	/**
	 * Decimal parse with no trimming. " 12", "12 ", "", null and values outside the int range such
	 * as 3000000000 all fail, and each of them returns 0, the same as a real "0". Signed text
	 * parses normally, so "+7" gives 7 and "-3" gives -3.
	 */
	public static Integer getParsedInteger(String stringInteger)
	{
		Integer parsedInteger;
		
		try
		{
			parsedInteger = Integer.parseInt(stringInteger);
		}
		catch (Exception e)
		{
			Log.e(TAG, "Cannot parse Integer: " + e.toString());
			parsedInteger = 0;
		}
		
		return parsedInteger;
	}
	
	/**
	 * Returns the input with leading and trailing whitespace and control characters removed, so "
	 * abc \n" becomes "abc". A null input throws inside the try, is logged, and yields "".
	 */
	public static String getParseString(String stringInput)
	{
		String formattedString;
		
		try
		{
			formattedString = stringInput.trim();
		}
		catch (Exception e)
		{
			 Log.e(TAG, "Cannot parse String: " + e.toString());
			 formattedString = "";
		}
		
		return formattedString;
	}
	
	/**
	 * Float.parseFloat ignores surrounding whitespace, unlike getParsedInteger, so " 1.5 " gives
	 * 1.5. Null, empty or non-numeric text is logged and returns 0.0.
	 */
	public static Float getParsedFloat(String metresString)
	{
		Float metresFloat;
		
		try
		{
			metresFloat = Float.parseFloat(metresString);
		}
		catch (Exception e)
		{
			 Log.e(TAG, "Cannot parse Float: " + e.toString());
			 metresFloat = Float.valueOf(0);
		}
		
		return metresFloat;
	}

	/**
	 * Returns true only for text that parses as the integer 1, or that trims to "y" in either
	 * case. "1" and " Y " give true, while "0", "2", "yes", " 1" and null give false. Nothing is
	 * logged.
	 */
	public static boolean getParsedBoolean(final String booleanStringValue)
	{
		try
		{
			// Any other integer, such as 0 or 2, falls through to the "y" test, which digits never
			// pass.
			int booleanInt = Integer.parseInt(booleanStringValue);
			if(booleanInt == 1) return true;
		}
		catch (Exception ex)
		{
			// not numeric, fall through to the "y" check
		}
		try
		{	
			// For null input, the parseInt above throws and is caught, and trim throws here, so
			// the method ends at false.
			if (booleanStringValue.trim().equalsIgnoreCase("y")) return true;
		}
		catch (Exception e)
		{
			// null input counts as false
		}
		
		return false;
	}

}
