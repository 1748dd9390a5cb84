/*
 * Drives the weather screen from the menu and checks its going panel, its day rows, its reload
 * paths and the step into one day's hours. The tests share static state on BaseActivity:
 * _weatherList, _bannersList, _contentItem and CONTENT_URL_WEATHER. Each test sets or clears that
 * state before the step that reads it. The forecast loads in the background, so waitFor polls
 * until the load has changed what the test watches. Navigation is checked through the intent that
 * started returns, and the next screen runs only when the test starts it itself.
 */
package com.garleria.racecourses.android.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import com.garleria.racecourses.android.ScreenTest;
import com.garleria.racecourses.android.base.R;
import com.garleria.racecourses.android.base.object.Banner;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;

/**
 * The forecast with the going, and a day's hours.
 */
public class WeatherActivityTest extends ScreenTest {

	/**
	 * Runs before every test, so each one begins from the launched menu; the banner test relies on
	 * this and waits for _bannersList to reach three entries.
	 */
	@Before
	public void startTheApp() {
		MenuActivityTest.launch();
	}

	@Test
	public void theForecastShowsTheGoingAndTheDays() throws Exception {
		MenuActivityTest.launch().openMenuItem("Weather");
		final WeatherActivity weather = start(WeatherActivity.class);
		// The list fills only after the background load, so the checks wait for exactly two day
		// rows rather than reading an empty list.
		waitFor("the forecast", () -> rows(weather) == 2);
		assertEquals(View.VISIBLE, weather.findViewById(R.id.LLGoingArea).getVisibility());
		assertEquals("Good to Firm (Good in places)", ((TextView) weather.findViewById(R.id.tvGoingText)).getText().toString());
		// Row 1 is the second day; getView is given no recycled view, so it builds the row afresh
		// and its text can be read.
		View friday = list(weather).getAdapter().getView(1, null, list(weather));
		assertEquals("Friday", ((TextView) friday.findViewById(R.id.weather_date_text)).getText().toString());
		assertEquals("High 19\u00b0C", ((TextView) friday.findViewById(R.id.weather_temp_max_text)).getText().toString());

		// Tapping the going panel hands BaseActivity._contentItem to the content screen, and the
		// next lines check both the intent and that item's title.
		weather.findViewById(R.id.LLGoingArea).performClick();
		assertEquals(DisplayContentItemActivity.class.getName(), started(weather).getComponent().getClassName());
		assertEquals("15/05/2026", BaseActivity._contentItem.getTitle());

		// Clearing the cached list first means the wait ends only when a new load stores a list,
		// so a stale list cannot pass; the pull and the refresh button are each checked this way.
		BaseActivity._weatherList = null;
		pull((PullToRefreshListView) weather.findViewById(R.id.pull_refresh_list));
		waitFor("the reload", () -> BaseActivity._weatherList != null);
		BaseActivity._weatherList = null;
		weather.findViewById(R.id.refresh_button).performClick();
		waitFor("the reload", () -> BaseActivity._weatherList != null);

		// Position 1 opens that day's hours; the test then starts the detail screen itself and
		// expects two hourly rows, the second at noon.
		list(weather).performItemClick(null, 1, 0);
		assertEquals(WeatherDailyDetailsActivity.class.getName(), started(weather).getComponent().getClassName());
		final WeatherDailyDetailsActivity hours = start(WeatherDailyDetailsActivity.class);
		assertEquals(2, rows(hours));
		View noon = list(hours).getAdapter().getView(1, null, list(hours));
		assertEquals("12:00", ((TextView) noon.findViewById(R.id.weather_time_text)).getText().toString());
		assertEquals("Sunny", ((TextView) noon.findViewById(R.id.weather_desc_text)).getText().toString());
	}

	@Test
	public void aBannerOpensItsEventAsContent() throws Exception {
		waitFor("the banners", () -> BaseActivity._bannersList.size() == 3);
		Banner event = new Banner();
		event.setUrl("chester://banner?event=202");
		BaseActivity._bannersList.clear();
		BaseActivity._bannersList.add(event);
		final WeatherActivity weather = start(WeatherActivity.class);
		waitFor("the forecast", () -> rows(weather) == 2);
		weather.findViewById(R.id.banner_frame).performClick();
		// The first tap only loads the event, and the wait holds until _contentItem is set;
		// started then takes what that tap fired, so the check after the second tap reads the
		// second tap's intent.
		waitFor("the event", () -> BaseActivity._contentItem != null);
		started(weather);
		// the second tap finds the events loaded
		weather.findViewById(R.id.banner_frame).performClick();
		assertEquals(DisplayContentItemActivity.class.getName(), started(weather).getComponent().getClassName());
		assertEquals("Summer Saturday", BaseActivity._contentItem.getTitle());
	}

	@Test
	public void aFeedWithoutGoingHidesItAndAFailedLoadKeepsTheSpinner() throws Exception {
		// Points the feed at a one-day file without going, so the going panel must be GONE rather
		// than empty.
		BaseActivity.CONTENT_URL_WEATHER = "http://content.example/chester/weather-nogoing.xml";
		final WeatherActivity weather = start(WeatherActivity.class);
		waitFor("the forecast", () -> rows(weather) == 1);
		assertEquals(View.GONE, weather.findViewById(R.id.LLGoingArea).getVisibility());

		// a pull that fails keeps the forecast on screen, and its days still open
		BaseActivity.CONTENT_URL_WEATHER = "http://content.example/chester/missing.xml";
		pull((PullToRefreshListView) weather.findViewById(R.id.pull_refresh_list));
		// A failed fetch changes nothing the test could wait on, so finishRequests runs the
		// request to its end before the old row is counted.
		finishRequests();
		assertEquals(1, rows(weather));
		list(weather).performItemClick(null, 1, 0);
		assertEquals(WeatherDailyDetailsActivity.class.getName(), started(weather).getComponent().getClassName());

		// With no cached list and a failing URL, the new screen never fills: _weatherList stays
		// null, the progress view stays visible and rows gives -1.
		BaseActivity._weatherList = null;
		final WeatherActivity failed = start(WeatherActivity.class);
		finishRequests();
		assertNull(BaseActivity._weatherList);
		assertEquals(View.VISIBLE, failed.findViewById(R.id.web_progress).getVisibility());
		assertEquals(-1, rows(failed));
	}
}
