/*
 * Checks app start-up, the main menu and the behaviour every screen shares: the bottom navigation
 * bar, the network dialogs and analytics tracking. The launch helper starts MenuActivity with a
 * launcher intent, which loads the settings, banners and albums into BaseActivity's static fields
 * and counts the launch in shared preferences. Menu buttons and openMenuItem set the static
 * SELECTED_* fields and start the next screen, and the tests read that intent back with started.
 * Tracker assertions look at the shared GoogleAnalyticsTracker instance, whose session follows the
 * activity's lifecycle.
 */
package com.garleria.racecourses.android.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.garleria.racecourses.android.ScreenTest;
import com.garleria.racecourses.android.base.R;
import com.garleria.racecourses.android.base.TrackingEvent;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start, the main menu and what every screen shares.
 */
public class MenuActivityTest extends ScreenTest {

	/**
	 * The MAIN/LAUNCHER intent marks a real launch; a screen started without it does not count as
	 * one. setup() takes the activity through create, start and resume, so the loads that start-up
	 * begins are already under way when this returns.
	 */
	static MenuActivity launch() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		return Robolectric.buildActivity(MenuActivity.class, launcher).setup().get();
	}

	@Test
	public void theStartReadsTheSettingsLoadsBannersAndAlbumsAndCountsTheLaunch() throws Exception {
		MenuActivity menu = launch();
		assertEquals("http://content.example/chester/events.xml", BaseActivity.CONTENT_URL_EVENTS);
		assertEquals("Compass", BaseActivity.CONTENT_TAG_COMPASS);
		// The settings define two news channels, which the news tests depend on.
		assertEquals(2, BaseActivity._newsChannelCount);
		waitFor("the banners", () -> BaseActivity._bannersList.size() == 3);
		waitFor("the albums", () -> BaseActivity._facebookAlbumsList.size() == 3);
		// The launch counter lives in the app's private preferences, so any activity can read it.
		// It is 1 after the first launch and 2 after the second.
		assertEquals(1, menu.getSharedPreferences("MY_SHARED_PREF", Context.MODE_PRIVATE).getInt("APP_LAUNCH_COUNTER", 0));
		launch();
		assertEquals(2, menu.getSharedPreferences("MY_SHARED_PREF", Context.MODE_PRIVATE).getInt("APP_LAUNCH_COUNTER", 0));
		// a screen reopened from the nav bar is no launch
		start(MenuActivity.class);
		assertEquals(2, menu.getSharedPreferences("MY_SHARED_PREF", Context.MODE_PRIVATE).getInt("APP_LAUNCH_COUNTER", 0));
	}

	@Test
	public void theMenuHasAButtonPerItemAndEachSetsTheSelectionItsScreenReads() {
		MenuActivity menu = launch();
		ViewGroup frame = (ViewGroup) menu.findViewById(R.id.content_frame);
		// The content frame holds one button per menu item, 15 in all, in the order the settings
		// give them.
		assertEquals(15, frame.getChildCount());
		assertEquals("Event", ((Button) frame.getChildAt(0)).getText().toString());
		assertEquals("Travel", ((Button) frame.getChildAt(5)).getText().toString());

		frame.getChildAt(0).performClick();
		Intent next = started(menu);
		assertEquals(ContentItemActivity.class.getName(), next.getComponent().getClassName());
		// The flag brings a content screen that is already open to the front instead of stacking a
		// second copy.
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
		assertEquals("Event", BaseActivity.SELECTED_CONTENT_TAG);
		assertEquals(BaseActivity.CONTENT_URL_EVENTS, BaseActivity.SELECTED_CONTENT_URL);

		// Each pair is a menu item and the feed file name its list loads. The expected URL is the
		// content base followed by that file.
		String[][] lists = { { "Offer", "offers.xml" }, { "History", "history.xml" }, { "Info", "info.xml" },
				{ "Travel", "travel.xml" }, { "Homepage", "homepage.xml" }, { "Festival", "festival.xml" },
				{ "Membership", "membership.xml" }, { "Food", "food.xml" } };
		for (String[] list : lists) {
			menu.openMenuItem(list[0]);
			assertEquals(ContentItemActivity.class.getName(), started(menu).getComponent().getClassName());
			assertEquals(list[0], BaseActivity.SELECTED_CONTENT_TAG);
			assertEquals("http://content.example/chester/" + list[1], BaseActivity.SELECTED_CONTENT_URL);
		}
		// Each entry is the item name, its activity class, the content tag it sets and its feed
		// file. Food appears twice because it opens a plain list and, as FoodVenues, a screen of
		// its own.
		String[][] screens = { { "FoodVenues", "FoodVenueItemActivity", "Food", "food.xml" },
				{ "Bet", "BetItemsActivity", "Bet", "bet.xml" }, { "Track", "InsideTrackItemActivity", "Track", "insidetrack.xml" },
				{ "Wallpaper", "DisplayWallpaperItemActivity", "Wallpaper", "wallpapers.xml" } };
		for (String[] screen : screens) {
			menu.openMenuItem(screen[0]);
			assertEquals(BaseActivity.class.getPackage().getName() + "." + screen[1], started(menu).getComponent().getClassName());
			assertEquals(screen[2], BaseActivity.SELECTED_CONTENT_TAG);
			assertEquals("http://content.example/chester/" + screen[3], BaseActivity.SELECTED_CONTENT_URL);
		}
		// After the loop, the header tag these screens share is left in the static field.
		assertEquals("TodaysTip", BaseActivity.SELECTED_HEADER_TAG);
		String[][] others = { { "Food and Info", "FoodInfoActivity" }, { "Weather", "WeatherActivity" }, { "Compass", "CompassActivity" },
				{ "Map", "MapActivity" }, { "Video", "VideoActivity" }, { "VideoGallery", "VideoGalleryActivity" } };
		for (String[] other : others) {
			menu.openMenuItem(other[0]);
			assertEquals(BaseActivity.class.getPackage().getName() + "." + other[1], started(menu).getComponent().getClassName());
		}
		menu.openMenuItem("Social");
		// Social starts no activity at all, so started returns null.
		assertNull(started(menu));
	}

	@Test
	public void theMenuButtonTogglesTheSecondaryMenu() throws Exception {
		MenuActivity menu = launch();
		View more = menu.findViewById(R.id.secondary_buttom_menu);
		// The secondary menu starts out hidden but still takes up its space.
		assertEquals(View.INVISIBLE, more.getVisibility());
		menu.findViewById(R.id.nav_menu_button).performClick();
		// The toggle is polled with waitFor rather than asserted right after the click.
		waitFor("the secondary menu", () -> more.getVisibility() == View.VISIBLE);
		menu.findViewById(R.id.nav_info_button).performClick();
		assertEquals(ContentItemActivity.class.getName(), started(menu).getComponent().getClassName());
		assertEquals("Info", BaseActivity.SELECTED_CONTENT_TAG);
		menu.findViewById(R.id.nav_gallery_button).performClick();
		assertEquals(VideoGalleryActivity.class.getName(), started(menu).getComponent().getClassName());
		menu.findViewById(R.id.nav_videos_button).performClick();
		assertEquals(VideoActivity.class.getName(), started(menu).getComponent().getClassName());
		menu.findViewById(R.id.nav_menu_button).performClick();
		// A second press of the same button hides the menu again.
		waitFor("the secondary menu to hide", () -> more.getVisibility() == View.INVISIBLE);
	}

	@Test
	public void theBottomNavigationOpensItsScreens() {
		// BasicActivity carries the shared navigation bar without loading content of its own, so
		// each button can be checked on it.
		BasicActivity basic = start(BasicActivity.class);
		basic.findViewById(R.id.nav_home_button).performClick();
		assertEquals(ContentItemActivity.class.getName(), started(basic).getComponent().getClassName());
		assertEquals("Homepage", BaseActivity.SELECTED_CONTENT_TAG);
		assertEquals(BaseActivity.CONTENT_URL_HOMEPAGE, BaseActivity.SELECTED_CONTENT_URL);
		basic.findViewById(R.id.nav_menu_button).performClick();
		assertEquals(MenuActivity.class.getName(), started(basic).getComponent().getClassName());
		basic.findViewById(R.id.nav_racecard_button).performClick();
		assertEquals(RacecardActivity.class.getName(), started(basic).getComponent().getClassName());
		basic.findViewById(R.id.nav_results_button).performClick();
		assertEquals(ResultsActivity.class.getName(), started(basic).getComponent().getClassName());
		basic.findViewById(R.id.nav_news_button).performClick();
		assertEquals(NewsActivity.class.getName(), started(basic).getComponent().getClassName());
		// the menu screen does not open itself again
		MenuActivity menu = launch();
		menu.findViewById(R.id.nav_menu_button).performClick();
		// From the menu screen the menu button starts nothing.
		assertNull(started(menu));

		basic.findViewById(R.id.back_button).performClick();
		// The back button finishes the current screen instead of starting another one.
		assertTrue(basic.isFinishing());
	}

	@Test
	public void withoutANetworkTheScreensSayso() {
		ConnectivityManager connectivity = (ConnectivityManager) launch().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Setting the active network to null makes the connectivity check fail for every screen
		// started after this.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		RacecardActivity racecard = start(RacecardActivity.class);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertNotNull(dialog);
		assertEquals(racecard.getString(R.string.dialog_no_network_title), shadowOf(dialog).getTitle().toString());
	}

	@Test
	public void aTimedOutRequestIsOfferedAgain() throws Exception {
		RacecardActivity racecard = start(RacecardActivity.class);
		// The meeting list is loaded once before it is cleared. A non-null list after the retry
		// then proves the retry loaded it again.
		waitFor("today's meetings", () -> BaseActivity._meetingList != null);
		BaseActivity._meetingList = null;
		// The handler message is the same one a timed-out request would post, and the screen
		// answers it with the retry dialog.
		racecard._handler.sendMessage(racecard._handler.obtainMessage(BaseActivity.RETRY_NETWORK_MESSAGE));
		waitFor("the retry dialog", () -> ShadowAlertDialog.getLatestDialog() != null);
		AlertDialog retry = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(racecard.getString(R.string.dialog_retry_request_title), shadowOf(retry).getTitle().toString());
		// The positive button of the retry dialog sends the request again.
		retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor("the meetings again", () -> BaseActivity._meetingList != null);
		// a load that brings nothing is logged, not a crash
		racecard.processException(null);
	}

	@Test
	public void screensReachTheTrackerAndShareOneSession() {
		ActivityController<MenuActivity> controller = Robolectric.buildActivity(MenuActivity.class).setup();
		// Building the menu screen opens the tracker session under the app's tracking id.
		assertEquals(TrackingEvent.TRACKING_ID, GoogleAnalyticsTracker.getInstance().getSessionAccountId());
		assertEquals("UA-0000000-0", TrackingEvent.TRACKING_ID);
		assertTrue(GoogleAnalyticsTracker.getInstance().getPending().contains(TrackingEvent.EVENT_VIEW_MENU));
		// The event is queued as category, action, label and value joined with slashes.
		controller.get().trackEvent("Banner", "tap", "May Festival", 1);
		assertTrue(GoogleAnalyticsTracker.getInstance().getPending().contains("Banner/tap/May Festival/1"));
		// Pausing and stopping the screen ends the session, clears the account id and drops the
		// queued hits.
		controller.pause().stop();
		assertNull(GoogleAnalyticsTracker.getInstance().getSessionAccountId());
		assertTrue(GoogleAnalyticsTracker.getInstance().getPending().isEmpty());
	}
}
