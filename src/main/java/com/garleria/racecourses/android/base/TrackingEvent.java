/*
 * Collects the page-path strings passed to analytics calls such as track() in BasicActivity, along
 * with a shared TRACKING_ID.
 */
package com.garleria.racecourses.android.base;

public class TrackingEvent {

    /**
     * TRACKING_ID is static and not final, so it starts out empty and afterwards holds whatever
     * value is assigned to it, shared by the whole process.
     */
    public static String TRACKING_ID = "";

	public static final String EVENT_APP_STARTUP = "/StartupScreen";
	public static final String EVENT_DISPLAY_INTRO_VIDEO = "/IntroVideo";
	
	public static final String EVENT_VIEW_HOMEPAGE = "/Homepage";
	public static final String EVENT_VIEW_MENU = "/Menu";
	public static final String EVENT_VIEW_COURSES = "/Courses";
    public static final String EVENT_VIEW_COURSE_DETAIL = "/CourseDetail";
	public static final String EVENT_VIEW_RACECARD = "/Racecard";
	public static final String EVENT_VIEW_RACECARD_MEETING = "/RacecardMeeting";
	public static final String EVENT_VIEW_RACECARD_RACE = "/RacecardRace";
    /**
     * Derived from EVENT_VIEW_RACECARD_RACE: "/RacecardRace" + "Entry" gives "/RacecardRaceEntry".
     */
    public static final String EVENT_VIEW_RACE_ENTRY_RACECARD = EVENT_VIEW_RACECARD_RACE + "Entry";
	public static final String EVENT_VIEW_RESULTS = "/Results";
	public static final String EVENT_VIEW_RESULTS_MEETING = "/ResultsMeeting";
	public static final String EVENT_VIEW_RESULTS_RACE = "/ResultsRace";
    public static final String EVENT_VIEW_RACE_ENTRY_RESULT = "/ResultRaceEntry";
    public static final String EVENT_VIEW_RADIO = "/Radio";
	public static final String EVENT_VIEW_NEWS = "/News";
	public static final String EVENT_VIEW_NEWS_ITEM = "/NewsItem";
	public static final String EVENT_VIEW_VIDEOS = "/Videos";
	/**
	 * EVENT_VIEW_VIDEO_ITEM, EVENT_VIEW_CONTENT and EVENT_VIEW_CONTENT_ITEM end in "/", so a name
	 * or id can be appended to form a sub-path, for example "/VideoItem/" + id.
	 */
	public static final String EVENT_VIEW_VIDEO_ITEM = "/VideoItem/";
	public static final String EVENT_VIEW_FACEBOOK_GALLERY = "/FacebookGallery";
    public static final String EVENT_VIEW_TIPSTERS_BLOG = "/TipstersBlog";
	public static final String EVENT_VIEW_BET_ITEMS = "/BetItems";
	public static final String EVENT_VIEW_ACCOUNT = "/Account";
    public static final String EVENT_VIEW_CONTENT = "/Content/";
    public static final String EVENT_VIEW_CONTENT_ITEM = "/ContentItem/";
	public static final String EVENT_VIEW_WEB_ACTIVITY = "/Web";
	public static final String EVENT_VIEW_MAP = "/Map";
	public static final String EVENT_VIEW_WEATHER = "/Weather";
	public static final String EVENT_VIEW_SOCIAL = "/Social";
	public static final String EVENT_VIEW_COMPETITION = "/Competition";
    public static final String EVENT_VIEW_BASIC = "/Basic";
    public static final String EVENT_VIEW_PADDY_POWER_WEB_ACTIVITY = "/PaddyPowerWeb";
}
