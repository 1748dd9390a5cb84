/*
 * Calls each static ServiceRequest fetch against feeds served by StubServer and checks the parsed
 * objects field by field. startServer brings the server up once, before any test runs. Race data
 * is asked for by date, so day(offset) builds dates relative to the day the tests run. One test
 * uses the id that an earlier call in it returned, so the order of calls inside a test matters.
 * The last test fixes how failures reach callers: a parse failure gives MalformedXMLException and
 * a failed connection gives GeneralIOException. An empty or missing answer gives each call's
 * starting value, which differs from call to call.
 */
package com.garleria.racecourses.android.base.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garleria.racecourses.android.StubServer;
import com.garleria.racecourses.android.base.exception.GeneralIOException;
import com.garleria.racecourses.android.base.exception.MalformedXMLException;
import com.garleria.racecourses.android.base.object.Article;
import com.garleria.racecourses.android.base.object.BetTypes;
import com.garleria.racecourses.android.base.object.CategoriesAndPoints;
import com.garleria.racecourses.android.base.object.ContentItem;
import com.garleria.racecourses.android.base.object.FacebookAlbum;
import com.garleria.racecourses.android.base.object.FacebookImage;
import com.garleria.racecourses.android.base.object.FoodVenueItem;
import com.garleria.racecourses.android.base.object.HomePageContent;
import com.garleria.racecourses.android.base.object.InsideTracks;
import com.garleria.racecourses.android.base.object.Meeting;
import com.garleria.racecourses.android.base.object.Race;
import com.garleria.racecourses.android.base.object.RaceEntry;
import com.garleria.racecourses.android.base.object.Wallpaper;
import com.garleria.racecourses.android.base.object.WeatherGoingDataSet;
import com.garleria.racecourses.android.base.object.YouTubeVideo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each ServiceRequest call against the stand-in feed server, and the error paths its callers rely on.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceRequestTest {

	/**
	 * Base URL of the feed files; each test adds a file name to it.
	 */
	static final String FEEDS = "http://content.example/chester/";

	/**
	 * Runs once per class, since every test fetches from this server.
	 */
	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	/**
	 * Shifts today by offset days and formats the result as yyyy-MM-dd. Adding to DAY_OF_YEAR
	 * rolls the month and the year as well, so an offset of -1 on the first of a month gives the
	 * last day of the month before.
	 */
	static String day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_YEAR, offset);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	@Test
	public void contentFeedsGiveOneItemPerBaseTag() throws Exception {
		// The second argument names the tag that each item is built from.
		List<ContentItem> events = ServiceRequest.getContentItemRequest(FEEDS + "events.xml", "Event");
		assertEquals(2, events.size());
		assertEquals("201", events.get(0).getCmsId());
		assertEquals("May Festival", events.get(0).getTitle());
		assertEquals("http://images.example/uploads/thumb_festival.png", events.get(0).getThumbnail());
		// A feed with content but no Offer tags gives an empty list, while empty.xml gives null
		// (see the last test).
		assertEquals(0, ServiceRequest.getContentItemRequest(FEEDS + "events.xml", "Offer").size());

		HomePageContent home = ServiceRequest.getHomePageContentRequest(FEEDS + "homepage.xml");
		assertEquals("Racing at the Roodee", home.getHeadertext());
		assertEquals(3, home.getBoxes().size());
	}

	@Test
	public void raceDataIsLookedUpByDateCourseRaceAndEntry() throws Exception {
		// Today's feed has three meetings; the third is abandoned, and a race that has not been
		// run has no winner yet.
		List<Meeting> today = ServiceRequest.getMeetingsRequest(day(0));
		assertEquals(3, today.size());
		assertEquals("Chester", today.get(0).getCourse().getName());
		assertEquals("Yes", today.get(2).getAbandoned());
		Race race = today.get(0).getRaceList().get(0);
		assertEquals("Chester", race.getCourse().getName());
		assertNull(race.getWinner());

		List<Meeting> results = ServiceRequest.getResultsRequest(day(-3));
		assertEquals(1, results.size());
		assertNotNull(results.get(0).getRaceList().get(0).getWinner().getHorse().getName());
		// The two-argument form also filters by course id, and the same id 22 names Haydock Park
		// further down.
		assertEquals(1, ServiceRequest.getMeetingsRequest(day(-2), "22").size());
		// A day with no meetings gives an empty list, not null.
		assertEquals(0, ServiceRequest.getMeetingsRequest(day(1)).size());

		// Race details are fetched by the id taken from the results list, so this step depends on
		// the getResultsRequest call above.
		Race details = ServiceRequest.getRaceDetailsRequest(results.get(0).getRaceList().get(0).getId());
		assertEquals(3, details.getRaceEntryList().size());
		assertEquals("Water Tower", details.getNonRunnerList().get(0).getHorseName());
		assertEquals(2, details.getBetting().getTotePlaceList().size());
		RaceEntry runner = details.getRaceEntryList().get(0);
		assertEquals("1", runner.getResult().getFinishPosition());
		assertNotNull(runner.getHorse().getName());
		assertNotNull(runner.getJockey().getName());

		// Fetching the first finisher by its id must give the same horse as in the race details,
		// along with its form and breeding; the odds selection id equals the entry id.
		RaceEntry entry = ServiceRequest.getRaceEntryRequest(runner.getId());
		assertEquals(runner.getHorse().getName(), entry.getHorse().getName());
		assertEquals(2, entry.getHorse().getFormSummaryList().size());
		assertEquals("Poly", entry.getHorse().getRecentForm().getFormList().get(1).getTrackType());
		assertNotNull(entry.getHorse().getBreeding().getDamName());
		assertEquals(runner.getId(), entry.getPaddyPowerOdds().getSelID());

		assertEquals("Haydock Park", ServiceRequest.getCourseRequest("22").getName());
		// An unknown course id gives null rather than an exception.
		assertNull(ServiceRequest.getCourseRequest("99"));
	}

	@Test
	public void newsPicksItsParserByType() throws Exception {
		List<Article> ruk = ServiceRequest.getNewsRequest("http://news.example/racing.xml", 0);
		assertEquals(2, ruk.size());
		Calendar published = Calendar.getInstance();
		// The publish date comes back as a Date, and only its year is checked.
		published.setTime(ruk.get(0).getDatePublished());
		assertEquals(2026, published.get(Calendar.YEAR));
		// the Chroma feed keeps its text in Description, which only the type 1 parser reads
		List<Article> chroma = ServiceRequest.getNewsRequest("http://news.example/chroma.xml", 1);
		assertEquals("County Stand reopens", chroma.get(0).getSubTitle());
		assertTrue(chroma.get(0).getPageContent().contains("rebuilt"));
		// The same feed read with type 0 leaves the page content null.
		assertNull(ServiceRequest.getNewsRequest("http://news.example/chroma.xml", 0).get(0).getPageContent());
		// getC4NewsRequest wraps its list, and callers read it through the _articles field.
		assertEquals(1, ServiceRequest.getC4NewsRequest("http://news.example/chroma.xml", 1)._articles.size());
	}

	@Test
	public void mediaFeedsAndGraphAnswers() throws Exception {
		List<YouTubeVideo> videos = ServiceRequest.getVideoRequest("http://video.example/highlights.xml");
		assertEquals(3, videos.size());
		assertEquals("vid001", videos.get(0).getId());
		// Duration is parsed to an int and rating to a float (compared within 0.01), while the
		// view count stays a String.
		assertEquals(185, videos.get(0).getDuration());
		assertEquals("12034", videos.get(0).getViewCount());
		assertEquals(4.6f, videos.get(0).getRating(), 0.01);
		assertEquals("http://images.example/uploads/video_vid001.png", videos.get(0).getThumbnail());
		// The last argument names the tag that is read as each keyword.
		assertEquals("betting", ServiceRequest.getKeywordsRequest(FEEDS + "keywords.xml", "keyword").get(0).getKeyword());

		// The albums URL ends with an empty access_token value; the Graph answer is parsed as
		// JSON, and each album carries its image count.
		List<FacebookAlbum> albums = ServiceRequest.getFacebookAlbums("https://graph.facebook.com/chesterracecourse/albums?access_token=");
		assertEquals(3, albums.size());
		assertEquals("May Festival 2026", albums.get(0).getName());
		assertEquals(2, albums.get(0).getImageCount());
		List<FacebookImage> photos = ServiceRequest.getFacebookGallery("https://graph.facebook.com/1001/photos");
		assertEquals("http://images.example/photos/1001_1_s.png", photos.get(0).getThumbnailSource());
		assertEquals("http://images.example/photos/1001_1.png", photos.get(0).getSource());
		// An album id the server does not know gives null rather than an empty list.
		assertNull(ServiceRequest.getFacebookGallery("https://graph.facebook.com/9999/photos"));

		// The two tag names pick the wallpaper element and its image elements; each wallpaper
		// keeps its path apart from the bare image names.
		List<Wallpaper> wallpapers = ServiceRequest.getWallpaperItemRequest(FEEDS + "wallpapers.xml", "Wallpaper", "WallpaperImage");
		assertEquals(2, wallpapers.get(0).getWallpaperImages().size());
		assertEquals("roodee_480x800.png", wallpapers.get(0).getWallpaperImages().get(0).getImageName());
		assertEquals("http://images.example/wallpapers/", wallpapers.get(0).getWallpaperPath());
	}

	@Test
	public void courseFeeds() throws Exception {
		CategoriesAndPoints map = ServiceRequest.getMapPoints(FEEDS + "mappoints.xml");
		assertEquals(2, map.getCategories().size());
		assertEquals(3, map.getPoints().size());
		// Map point posX is an int, while the food venue locations below hold posX as a String.
		assertEquals(1200, map.getPoints().get(0).posX);
		// Points name their category by key, and getCategory resolves the first point's key to
		// that category's colour.
		assertEquals("#C62828", map.getCategory(map.getPoints().get(0).category).color);

		assertEquals("chester://banner?event=201", ServiceRequest.getBanners(FEEDS + "banners.xml").get(0).getUrl());

		// The feed gives two days, and the first day holds two hourly entries.
		WeatherGoingDataSet weather = ServiceRequest.getWeatherItems(FEEDS + "weather.xml", 0);
		assertEquals(2, weather.getItems().size());
		assertEquals(2, weather.getItems().get(0).getWeatherHourlyForecastItem().size());

		BetTypes bets = ServiceRequest.getBetItemRequest(FEEDS + "bet.xml", "TodaysTip", "Bet");
		assertEquals(2, bets.getBetitems().size());
		assertTrue(bets.getTodaysTip().contains("Roodee Flyer"));
		// The events feed has no TodaysTip or Bet tags, which leaves bet items null but the tip an
		// empty string, so a caller must null-check one and not the other.
		BetTypes noTip = ServiceRequest.getBetItemRequest(FEEDS + "events.xml", "TodaysTip", "Bet");
		assertNull(noTip.getBetitems());
		assertEquals("", noTip.getTodaysTip());

		// The info block and the track list come from the same feed, and each track's PDF link is
		// a full URL.
		InsideTracks track = ServiceRequest.getInsideTrackItemRequest(FEEDS + "insidetrack.xml", "Track");
		assertEquals("The Inside Track", track.getInfo().getTitle());
		assertEquals("http://content.example/chester/pdf/may.pdf", track.getInsideTrackItems().get(0).getPDF());

		List<FoodVenueItem> venues = ServiceRequest.getFoodVenueItemRequest(FEEDS + "food.xml", "Food");
		assertEquals(2, venues.size());
		assertEquals("820", venues.get(0).getLocations().get(0).posX);

		// The tag argument picks out each traffic entry, and an entry's image is a bare file name.
		assertEquals("roadworks_35.jpg", ServiceRequest.getLiveTrafficNewsRequest("http://traffic.example/chester.xml", "item").get(1).getImage());
	}

	@Test
	public void errorsReachTheCallerAsTheProjectsExceptions() throws Exception {
		// A body that is not valid XML and a body that is not JSON where JSON is expected both
		// come back as MalformedXMLException, so callers catch one type for either parse failure.
		try {
			ServiceRequest.getContentItemRequest(FEEDS + "broken.xml", "Event");
			throw new AssertionError("a malformed body parsed");
		} catch (MalformedXMLException expected) { }
		try {
			ServiceRequest.getFacebookAlbums(FEEDS + "events.xml");
			throw new AssertionError("a body that is not JSON parsed");
		} catch (MalformedXMLException expected) { }
		try {
			// nothing listens on port 1; loopback goes round the proxy
			ServiceRequest.getContentItemRequest("http://localhost:1/events.xml", "Event");
			throw new AssertionError("a failed fetch returned");
		} catch (GeneralIOException expected) { }

		// an empty answer, or none, gives each call's starting value
		assertNull(ServiceRequest.getContentItemRequest(FEEDS + "empty.xml", "Event"));
		// The ternary turns an empty list into null, so the assertion passes only when an unknown
		// day gives no meetings; it would fail with a NullPointerException if the call gave null.
		assertNull(ServiceRequest.getMeetingsRequest("no-such-day").isEmpty() ? null : "meetings");
		// A missing feed file gives null banners, not an exception.
		assertNull(ServiceRequest.getBanners(FEEDS + "missing.xml"));
		// Even with nothing parsed, the result has an empty track list and an info object that is
		// not null.
		InsideTracks none = ServiceRequest.getInsideTrackItemRequest(FEEDS + "empty.xml", "Track");
		assertTrue(none.getInsideTrackItems().isEmpty());
		assertNotNull(none.getInfo());
		assertNull(ServiceRequest.getBetItemRequest(FEEDS + "empty.xml", "TodaysTip", "Bet").getBetitems());
		// getC4NewsRequest gives an object even for an empty feed.
		assertFalse(ServiceRequest.getC4NewsRequest(FEEDS + "empty.xml", 1) == null);
	}
}
