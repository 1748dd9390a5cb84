/*
 * Exercises the content list screen, item pages, banners, the rating dialog and the live traffic
 * screens against the feed server. open() goes through the menu, starts the list screen and waits
 * for rows. Tests then clear the shared caches in BaseActivity and trigger a reload, by pull or by
 * the refresh button, to see them filled again. They also click rows and check which intent
 * started and which item is left in BaseActivity.
 */
package com.garleria.racecourses.android.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.garleria.racecourses.android.ScreenTest;
import com.garleria.racecourses.android.base.R;
import com.garleria.racecourses.android.base.object.Banner;
import com.garleria.racecourses.android.base.object.ContentItem;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Content lists and items, banners, the rating prompt and live traffic.
 */
public class ContentItemActivityTest extends ScreenTest {


	/**
	 * The content list of a menu item, loaded.
	 */
	static ContentItemActivity open(String menuItem) throws Exception {
		MenuActivity menu = MenuActivityTest.launch();
		menu.openMenuItem(menuItem);
		final ContentItemActivity screen = start(ContentItemActivity.class);
		// rows() is -1 before there is an adapter and 0 for an empty one, so this waits for a
		// loaded, non-empty list.
		waitFor("the list", () -> rows(screen) > 0);
		return screen;
	}

	static void rate(ContentItemActivity screen, int choice) {
		// The dialog's choices by index: 0 opens the store page and turns rating off, 1 postpones
		// the prompt, and 2 turns rating off.
		shadowOf(screen.ratingDialog).clickOnItem(choice);
	}

	@Test
	public void aContentListShowsItsFeedAndReloads() throws Exception {
		ContentItemActivity events = open("Event");
		// the pull-to-refresh header is the list's first row
		assertEquals(2, rows(events));
		assertEquals(View.VISIBLE, events.findViewById(R.id.back_button).getVisibility());
		// Empties the cached list for the selected feed, so the wait below sees a real reload
		// bring back its two items.
		BaseActivity._contentMap.get(BaseActivity.SELECTED_CONTENT_URL).clear();
		pull((PullToRefreshListView) events.findViewById(R.id.pull_refresh_list));
		waitFor("the reload", () -> BaseActivity._contentMap.get(BaseActivity.SELECTED_CONTENT_URL).size() == 2);
		BaseActivity._contentMap.get(BaseActivity.SELECTED_CONTENT_URL).clear();
		// The refresh button takes the same path as the pull.
		events.findViewById(R.id.refresh_button).performClick();
		waitFor("the reload", () -> BaseActivity._contentMap.get(BaseActivity.SELECTED_CONTENT_URL).size() == 2);

		// Position 2 is the second item after the header; the click leaves that item in
		// _contentItem and starts the page.
		list(events).performItemClick(null, 2, 0);
		assertEquals(DisplayContentItemActivity.class.getName(), started(events).getComponent().getClassName());
		assertEquals("Summer Saturday", BaseActivity._contentItem.getTitle());
	}

	@Test
	public void theHomePageHasNoBackAndAFailedLoadShowsTheError() throws Exception {
		ContentItemActivity home = open("Homepage");
		assertEquals(View.GONE, home.findViewById(R.id.back_button).getVisibility());

		// The server doesn't have this feed, so the load fails.
		BaseActivity.SELECTED_CONTENT_URL = "http://content.example/chester/missing.xml";
		ContentItemActivity failed = start(ContentItemActivity.class);
		waitFor("the error", () -> failed.findViewById(R.id.error_frame).getVisibility() == View.VISIBLE);
		assertEquals("Error getting content", ShadowToast.getTextOfLatestToast());
		// The progress view is hidden again after the failure.
		assertEquals(View.INVISIBLE, failed.findViewById(R.id.web_progress).getVisibility());
	}

	@Test
	public void anItemPageIsTheTemplateFilledIn() {
		ContentItem item = new ContentItem();
		item.setTitle("Ladies Day");
		item.setSubTitle("Style awards");
		item.setImage("http://images.example/uploads/ladies.png");
		item.setPageContent("<p>Win 50% off</p>");
		Calendar day = Calendar.getInstance();
		day.set(2026, Calendar.MAY, 7);
		item.setDatePublished(day.getTime());
		// The page reads its item from the static _contentItem, so it is set before start().
		BaseActivity._contentItem = item;
		DisplayContentItemActivity page = start(DisplayContentItemActivity.class);
		String html = shadowOf((WebView) page.findViewById(R.id.content_view)).getLastLoadData().data;
		assertTrue(html.contains("<h1>Ladies Day</h1>"));
		assertTrue(html.contains("<h2>Style awards</h2>"));
		assertTrue(html.contains("src=\"http://images.example/uploads/ladies.png\""));
		// The percent sign arrives as the entity &#37;, because WebView.loadData reads a bare % as
		// the start of an escape.
		assertTrue(html.contains("Win 50&#37; off"));
		// The publication date appears in day/month/year order.
		assertTrue(html.contains("07/05/2026"));
		// No #NAME# placeholder from the template is left; (?s) lets the pattern span lines.
		assertFalse(html.matches("(?s).*#[A-Z_]+#.*"));
	}

	@Test
	public void aBannerOpensItsItemOrItsLink() throws Exception {
		ContentItemActivity events = open("Event");
		waitFor("the banners", () -> BaseActivity._bannersList.size() == 3);
		// Keeps only the second of the three banners, so the home screen can show just that one.
		Banner offer = BaseActivity._bannersList.get(1);
		BaseActivity._bannersList.clear();
		BaseActivity._bannersList.add(offer);
		// a first visit loads the page's pictures, so that none arrives later to lay the list out
		// again (which hides the banner) while the banner comes in
		final ContentItemActivity first = open("Homepage");
		waitFor("the pictures", () -> ((ImageView) first.findViewById(R.id.banner_image)).getDrawable() != null
				&& ((ImageView) list(first).getChildAt(1).findViewById(R.id.content_image)).getDrawable() != null
				&& ((ImageView) list(first).getChildAt(2).findViewById(R.id.content_image)).getDrawable() != null);
		final ContentItemActivity home = open("Homepage");
		waitFor("the banner", () -> home.findViewById(R.id.banner_frame).getVisibility() == View.VISIBLE);
		// the offers aren't loaded yet: the banner's task fetches them
		home.findViewById(R.id.banner_frame).performClick();
		// The banner's item is identified by its CMS id.
		waitFor("the offer", () -> BaseActivity._contentItem != null && "301".equals(BaseActivity._contentItem.getCmsId()));
		assertEquals(DisplayContentItemActivity.class.getName(), started(home).getComponent().getClassName());
		// the list on screen keeps its own items
		list(home).performItemClick(null, 1, 0);
		assertEquals("Welcome to the Roodee", BaseActivity._contentItem.getTitle());
		// Clears the started intents, so the next check sees only new ones.
		started(home);

		offer.setUrl("chester://banner?offer=x1");
		home.findViewById(R.id.banner_frame).performClick();
		// This banner link hides the banner and starts nothing.
		assertEquals(View.GONE, home.findViewById(R.id.banner_frame).getVisibility());
		assertNull(started(home));

		offer.setUrl("http://tickets.example/chester");
		home.findViewById(R.id.banner_frame).performClick();
		Intent browser = started(home);
		// A web link opens in a browser through ACTION_VIEW.
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://tickets.example/chester", browser.getDataString());
		assertNotNull(((ImageView) events.findViewById(R.id.banner_image)));
	}

	@Test
	public void theRatingPromptFollowsLaunchesAndDays() throws Exception {
		MenuActivity menu = MenuActivityTest.launch();
		SharedPreferences prefs = menu.getSharedPreferences("MY_SHARED_PREF", Context.MODE_PRIVATE);
		start(ContentItemActivity.class);
		// On the first start no dialog appears.
		assertNull(ShadowAlertDialog.getLatestDialog());

		// A stored launch count of 5 is enough to show the dialog.
		prefs.edit().putInt("APP_LAUNCH_COUNTER", 5).commit();
		ContentItemActivity screen = start(ContentItemActivity.class);
		assertTrue(screen.ratingDialog.isShowing());
		rate(screen, 1);
		// Remind me later moves the launch limit to 10, five past the count of 5, and records
		// today as the last day.
		assertEquals(10, prefs.getInt("APP_LAUNCH_LIMIT", 0));
		assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), prefs.getInt("LAST_DAY", 0));
		// remind me later: not again until five more launches or seven days
		assertNull(start(ContentItemActivity.class).ratingDialog);
		Calendar eightDaysAgo = Calendar.getInstance();
		eightDaysAgo.add(Calendar.DAY_OF_YEAR, -8);
		// The month is stored one-based, because Calendar.MONTH counts from 0.
		prefs.edit().putInt("LAST_YEAR", eightDaysAgo.get(Calendar.YEAR)).putInt("LAST_MONTH", eightDaysAgo.get(Calendar.MONTH) + 1)
				.putInt("LAST_DAY", eightDaysAgo.get(Calendar.DAY_OF_MONTH)).commit();
		screen = start(ContentItemActivity.class);
		assertTrue(screen.ratingDialog.isShowing());

		rate(screen, 0);
		Intent market = started(screen);
		// The store page is for the app's package id.
		assertEquals("market://details?id=com.garleria.racecourses.android.chester", market.getDataString());
		assertFalse(prefs.getBoolean("APP_RATING_ENABLED", true));
		// Once rating is turned off, the dialog is not even built.
		assertNull(start(ContentItemActivity.class).ratingDialog);

		prefs.edit().putBoolean("APP_RATING_ENABLED", true).commit();
		screen = start(ContentItemActivity.class);
		rate(screen, 2);
		assertFalse(prefs.getBoolean("APP_RATING_ENABLED", true));
	}

	@Test
	public void theTravelListLeadsToLiveTraffic() throws Exception {
		ContentItemActivity travel = open("Travel");
		assertEquals(3, rows(travel));
		list(travel).performItemClick(null, 1, 0);
		assertEquals(LiveTrafficNewsActivity.class.getName(), started(travel).getComponent().getClassName());
		// Opening live traffic also points SELECTED_CONTENT_URL at the traffic feed, which the
		// next screen reads.
		assertEquals("http://traffic.example/chester.xml", BaseActivity.SELECTED_CONTENT_URL);

		final LiveTrafficNewsActivity traffic = start(LiveTrafficNewsActivity.class);
		waitFor("the traffic", () -> rows(traffic) == 3);
		// The adapter here is the header wrapper, so position 2 is the second item.
		ImageView icon = (ImageView) list(traffic).getAdapter().getView(2, null, list(traffic)).findViewById(R.id.content_image);
		// The icon is compared by the resource it was created from.
		assertEquals(R.drawable.roadworks_35, shadowOf(icon.getDrawable()).getCreatedFromResId());
		// The traffic cache is emptied so that the wait sees the refresh fill it again for the
		// selected feed.
		BaseActivity._liveTrafficNewsMap.clear();
		traffic.findViewById(R.id.refresh_button).performClick();
		waitFor("the reload", () -> BaseActivity._liveTrafficNewsMap.get(BaseActivity.SELECTED_CONTENT_URL) != null);
		assertEquals(View.INVISIBLE, traffic.findViewById(R.id.web_progress).getVisibility());
		BaseActivity._liveTrafficNewsMap.clear();
		pull((PullToRefreshListView) traffic.findViewById(R.id.pull_refresh_list));
		waitFor("the pulled reload", () -> BaseActivity._liveTrafficNewsMap.get(BaseActivity.SELECTED_CONTENT_URL) != null);

		list(traffic).performItemClick(null, 1, 0);
		assertEquals(DisplayLiveTrafficItemActivity.class.getName(), started(traffic).getComponent().getClassName());
		DisplayLiveTrafficItemActivity incident = start(DisplayLiveTrafficItemActivity.class);
		String html = shadowOf((WebView) incident.findViewById(R.id.content_view)).getLastLoadData().data;
		assertTrue(html.contains("A483 Wrexham Road"));
		// The page refers to the image in the app's assets, and the next line checks that the
		// asset exists.
		assertTrue(html.contains("file:///android_asset/queue_35.jpg"));
		assertNotNull(incident.getAssets().open("queue_35.jpg"));
	}
}
