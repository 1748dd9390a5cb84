/*
 * Checks the food and info menu, the food venue list and pages, the inside track screen and the
 * bet items screen. Each test either opens a menu item to set BaseActivity's selection statics or
 * sets them directly. It then starts the screen and waits for rows or the error frame. Finally it
 * checks what a row click started and what the shared statics now hold.
 */
package com.garleria.racecourses.android.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garleria.racecourses.android.ScreenTest;
import com.garleria.racecourses.android.base.R;
import com.garleria.racecourses.android.base.object.Banner;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Food and info, food venues, the inside track and the bet items.
 */
public class FoodTrackBetTest extends ScreenTest {

	/**
	 * Returns the text of the TextView with that id under the given view.
	 */
	static String text(View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void foodAndInfoOpensTheFoodAndTheInfoLists() throws Exception {
		MenuActivityTest.launch().openMenuItem("Food and Info");
		FoodInfoActivity food = start(FoodInfoActivity.class);
		// Read right after start() with no wait, because this list is filled while the screen sets
		// up.
		assertEquals(2, rows(food));
		// Position 1 of the header wrapper is the first item.
		View first = list(food).getAdapter().getView(1, null, list(food));
		assertEquals("Food and Drinks", text(first, R.id.content_title));
		assertEquals(R.drawable.food_and_drink, shadowOf(((ImageView) first.findViewById(R.id.content_image)).getDrawable()).getCreatedFromResId());
		list(food).performItemClick(null, 1, 0);
		// The row opens the content list, with the tag set for food.
		assertEquals(ContentItemActivity.class.getName(), started(food).getComponent().getClassName());
		assertEquals("Food", BaseActivity.SELECTED_CONTENT_TAG);
		list(food).performItemClick(null, 2, 0);
		assertEquals("Info", BaseActivity.SELECTED_CONTENT_TAG);
		// The second row also switches the selected feed to CONTENT_URL_INFOS.
		assertEquals(BaseActivity.CONTENT_URL_INFOS, BaseActivity.SELECTED_CONTENT_URL);
	}

	@Test
	public void aBannerOnFoodAndInfoLoadsItsListAndOpensTheItem() throws Exception {
		MenuActivityTest.launch();
		Banner event = new Banner();
		event.setUrl("chester://banner?event=202");
		BaseActivity._bannersList.clear();
		// Puts a single banner whose link names an event in place before the screen starts, so it
		// is the one shown.
		BaseActivity._bannersList.add(event);
		final FoodInfoActivity food = start(FoodInfoActivity.class);
		waitFor("the banner", () -> food.findViewById(R.id.banner_frame).getVisibility() == View.VISIBLE);
		food.findViewById(R.id.banner_frame).performClick();
		// The banner's task loads the events feed and picks out the event it names.
		waitFor("the event", () -> BaseActivity._contentItem != null);
		assertEquals("Summer Saturday", BaseActivity._contentItem.getTitle());
		assertEquals(DisplayContentItemActivity.class.getName(), started(food).getComponent().getClassName());
		// The progress view is hidden once the banner's load ends.
		assertEquals(View.INVISIBLE, food.findViewById(R.id.web_progress).getVisibility());
	}

	@Test
	public void theVenuesAreListedReloadedAndOpened() throws Exception {
		MenuActivityTest.launch().openMenuItem("FoodVenues");
		final FoodVenueItemActivity venues = start(FoodVenueItemActivity.class);
		waitFor("the venues", () -> rows(venues) == 2);
		// Emptying the venue cache lets each wait below see a reload, first from the pull and then
		// from the button.
		BaseActivity._foodVenueMap.clear();
		pull((PullToRefreshListView) venues.findViewById(R.id.pull_refresh_list));
		waitFor("the reload", () -> !BaseActivity._foodVenueMap.isEmpty());
		BaseActivity._foodVenueMap.clear();
		venues.findViewById(R.id.refresh_button).performClick();
		waitFor("the reload", () -> !BaseActivity._foodVenueMap.isEmpty());

		// Position 2 is the second venue; its page is started, then built here so its HTML can be
		// read.
		list(venues).performItemClick(null, 2, 0);
		assertEquals(DisplayFoodVenueItemActivity.class.getName(), started(venues).getComponent().getClassName());
		DisplayFoodVenueItemActivity venue = start(DisplayFoodVenueItemActivity.class);
		String html = shadowOf((WebView) venue.findViewById(R.id.content_view)).getLastLoadData().data;
		assertTrue(html.contains("<h1>Champagne Bar</h1>"));
		assertTrue(html.contains("Champagne and seafood by the parade ring."));
	}

	@Test
	public void theInsideTrackShowsItsInfoAndOpensAnIssuesPdf() throws Exception {
		MenuActivityTest.launch().openMenuItem("Track");
		final InsideTrackItemActivity track = start(InsideTrackItemActivity.class);
		waitFor("the issues", () -> rows(track) == 2);
		assertEquals("The Inside Track", text(track.getWindow().getDecorView(), R.id.textViewInfoTitle));
		assertEquals("The raceday magazine", text(track.getWindow().getDecorView(), R.id.textViewInfo));
		// The info row swaps the content frame for the info frame, and the back image swaps them
		// back.
		track.findViewById(R.id.layoutInfo).performClick();
		assertEquals(View.VISIBLE, track.findViewById(R.id.info_frame).getVisibility());
		assertTrue(shadowOf((WebView) track.findViewById(R.id.infoWebView)).getLastLoadData().data.contains("Each issue has the racecard"));
		track.findViewById(R.id.imageViewInfoDetailsBack).performClick();
		assertEquals(View.VISIBLE, track.findViewById(R.id.content_frame).getVisibility());

		list(track).performItemClick(null, 1, 0);
		// An issue opens its PDF in another app through ACTION_VIEW, not in a screen of this app.
		Intent pdf = started(track);
		assertEquals(Intent.ACTION_VIEW, pdf.getAction());
		assertEquals("http://content.example/chester/pdf/may.pdf", pdf.getDataString());
	}

	@Test
	public void anEmptyInsideTrackAnswerIsAnEmptyScreenAndAFailureAnError() throws Exception {
		MenuActivityTest.launch();
		// The selection statics are set by hand here instead of through the menu.
		BaseActivity.SELECTED_CONTENT_URL = "http://content.example/chester/empty.xml";
		BaseActivity.SELECTED_CONTENT_TAG = "Track";
		final InsideTrackItemActivity empty = start(InsideTrackItemActivity.class);
		// The count is 0, not -1: an empty answer still gives the list an adapter.
		waitFor("the empty answer", () -> rows(empty) == 0);
		// With no feed data, the info title is blank.
		assertEquals("", text(empty.getWindow().getDecorView(), R.id.textViewInfoTitle));

		// A request to this address fails.
		BaseActivity.SELECTED_CONTENT_URL = "http://localhost:1/insidetrack.xml";
		final InsideTrackItemActivity failed = start(InsideTrackItemActivity.class);
		waitFor("the error", () -> failed.findViewById(R.id.error_frame).getVisibility() == View.VISIBLE);
		assertEquals("Error getting content", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void betItemsShowTodaysTipAndTheItems() throws Exception {
		MenuActivityTest.launch().openMenuItem("Bet");
		// Opening Bet sets the header tag for today's tip.
		assertEquals("TodaysTip", BaseActivity.SELECTED_HEADER_TAG);
		final BetItemsActivity bets = start(BetItemsActivity.class);
		waitFor("the bets", () -> rows(bets) == 2);
		// Today's tip shows as text in the info view and as HTML in the info frame.
		assertEquals("Back Roodee Flyer in the 1.45, drawn low on the tight turns.", text(bets.getWindow().getDecorView(), R.id.infoView));
		bets.findViewById(R.id.layoutInfo).performClick();
		assertEquals(View.VISIBLE, bets.findViewById(R.id.info_frame).getVisibility());
		assertTrue(shadowOf((WebView) bets.findViewById(R.id.infoWebView)).getLastLoadData().data.contains("<p>Back Roodee Flyer"));
		list(bets).performItemClick(null, 2, 0);
		assertEquals(DisplayContentItemActivity.class.getName(), started(bets).getComponent().getClassName());
		assertEquals("Each way", BaseActivity._contentItem.getTitle());
	}

	@Test
	public void betItemsWithoutItemsOrAFailedLoadShowTheError() throws Exception {
		MenuActivityTest.launch().openMenuItem("Bet");
		// A feed that loads but has no bet items also ends in the error frame.
		BaseActivity.SELECTED_CONTENT_URL = "http://content.example/chester/events.xml";
		final BetItemsActivity none = start(BetItemsActivity.class);
		waitFor("the error", () -> none.findViewById(R.id.error_frame).getVisibility() == View.VISIBLE);

		BaseActivity.SELECTED_CONTENT_URL = "http://localhost:1/bet.xml";
		final BetItemsActivity failed = start(BetItemsActivity.class);
		waitFor("the error", () -> failed.findViewById(R.id.error_frame).getVisibility() == View.VISIBLE);
		assertEquals("Error getting content", ShadowToast.getTextOfLatestToast());

		// The venue screen shows the error frame for a failed load too.
		BaseActivity.SELECTED_CONTENT_URL = "http://localhost:1/food.xml";
		final FoodVenueItemActivity venues = start(FoodVenueItemActivity.class);
		waitFor("the venues' error", () -> venues.findViewById(R.id.error_frame).getVisibility() == View.VISIBLE);
	}
}
