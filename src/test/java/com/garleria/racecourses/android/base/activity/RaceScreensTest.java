/*
 * Tests the racecard, the results days, and the meeting, race and runner screens reached from
 * them. Each screen reads the item chosen on the screen before from BaseActivity's static fields,
 * which a row click sets: _displayMeeting, _displayRace, _currentRacePosition and similar. Loaded
 * details are cached in static maps keyed by race id, runner id or date, so a test knows a load
 * has finished when the key appears. The arrow buttons step a 1-based position and are disabled at
 * either end. The row helpers add one to skip the pull-to-refresh header.
 */
package com.garleria.racecourses.android.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import com.garleria.racecourses.android.ScreenTest;
import com.garleria.racecourses.android.base.R;
import com.garleria.racecourses.android.base.object.Betting;
import com.garleria.racecourses.android.base.object.Meeting;
import com.garleria.racecourses.android.base.object.Race;
import com.garleria.racecourses.android.util.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Calendar;
import java.util.LinkedList;

import org.junit.Before;
import org.junit.Test;

/**
 * Racecard, results and the race screens, with the stand-in's race data.
 */
public class RaceScreensTest extends ScreenTest {

	/**
	 * ResultsActivity keeps its day offset and requested date in static fields, so they are reset
	 * to today before each test.
	 */
	@Before
	public void today() {
		MenuActivityTest.launch();
		ResultsActivity.relativeDay = 0;
		ResultsActivity.dateRequested = null;
	}

	/**
	 * The view with this id must be a TextView. A missing id fails with a NullPointerException and
	 * another view type with a ClassCastException.
	 */
	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Position 0 is the list header, so data row i is adapter position i + 1. A null convertView
	 * means a new row is built from the adapter's data rather than the one on screen.
	 */
	static View row(BaseActivity screen, int index) {
		return list(screen).getAdapter().getView(index + 1, null, list(screen));
	}

	/**
	 * Today's racecard, loaded.
	 */
	static RacecardActivity racecard() throws Exception {
		// The wait ends at exactly three rows, the number of meetings in today's feed.
		final RacecardActivity racecard = start(RacecardActivity.class);
		waitFor("today's meetings", () -> rows(racecard) == 3);
		return racecard;
	}

	@Test
	public void theRacecardListsTodaysMeetingsAndAnAbandonedOneDoesNotOpen() throws Exception {
		RacecardActivity racecard = racecard();
		assertEquals("Chester", text(row(racecard, 0), R.id.course_name_text));
		assertEquals("Abandoned", text(row(racecard, 2), R.id.race_details_text));
		// Position 3 is the third meeting, the abandoned one, and tapping it starts nothing.
		list(racecard).performItemClick(null, 3, 0);
		assertNull(started(racecard));
		list(racecard).performItemClick(null, 2, 0);
		assertEquals(DisplayMeetingForecastActivity.class.getName(), started(racecard).getComponent().getClassName());
		assertEquals("Haydock Park", BaseActivity._displayMeeting.getCourse().getName());
		// A click on a meeting stores the course id and date that the meeting screen later uses to
		// fetch it again.
		assertEquals("22", BaseActivity._meetingCourseId);
		// Both dates go through Utils.getDate, so only the calendar day is compared and the time
		// of day is ignored.
		assertEquals(Utils.getDate(), Utils.getDate(BaseActivity._meetingResultDate));

		// Clearing the static list means only a new load can make it non-null again. The refresh
		// button and the pull are each checked this way.
		BaseActivity._meetingList = null;
		racecard.findViewById(R.id.refresh_button).performClick();
		waitFor("the reload", () -> BaseActivity._meetingList != null);
		BaseActivity._meetingList = null;
		pull((PullToRefreshListView) racecard.findViewById(R.id.pull_refresh_list));
		waitFor("the pulled reload", () -> BaseActivity._meetingList != null);
	}

	@Test
	public void aMeetingShowsItsRacesAndOpensTheRaceCard() throws Exception {
		RacecardActivity racecard = racecard();
		list(racecard).performItemClick(null, 1, 0);
		final DisplayMeetingForecastActivity meeting = start(DisplayMeetingForecastActivity.class);
		assertEquals("Chester", ((TextView) meeting.findViewById(R.id.meeting_course_text)).getText().toString());
		assertEquals(2, rows(meeting));
		assertEquals("Roodee Maiden Stakes", text(row(meeting, 0), R.id.race_name_text));
		// a pull asks for the meeting again, by its date and course
		final Meeting shown = BaseActivity._displayMeeting;
		pull((PullToRefreshListView) meeting.findViewById(R.id.pull_refresh_list));
		// The reload replaces the meeting with a new object, so comparing by identity tells when
		// it has arrived. Its id shows the same meeting was fetched.
		waitFor("the meeting again", () -> BaseActivity._displayMeeting != shown);
		assertEquals("M100", BaseActivity._displayMeeting.getId());

		list(meeting).performItemClick(null, 2, 0);
		assertEquals(DisplayRaceForecastActivity.class.getName(), started(meeting).getComponent().getClassName());
		// Positions are 1-based. Tapping the second of two races stores position 2 out of a total
		// of 2.
		assertEquals(2, BaseActivity._currentRacePosition);
		assertEquals(2, BaseActivity._totalRaces);
	}

	@Test
	public void theRaceCardShowsTheRunnersAndStepsThroughTheMeeting() throws Exception {
		RacecardActivity racecard = racecard();
		list(racecard).performItemClick(null, 1, 0);
		start(DisplayMeetingForecastActivity.class);
		// The first race of the first meeting is tapped on a freshly started meeting screen.
		list(start(DisplayMeetingForecastActivity.class)).performItemClick(null, 1, 0);
		final DisplayRaceForecastActivity card = start(DisplayRaceForecastActivity.class);
		waitFor("the runners", () -> rows(card) == 3);
		Race first = BaseActivity._displayRace;
		// The race details are cached under the race id once loaded.
		assertTrue(BaseActivity._displayeRaceDetails.containsKey(first.getId()));
		assertFalse(card.findViewById(R.id.prev_item).isEnabled());
		card.findViewById(R.id.prev_item).performClick();
		// Pressing the disabled previous arrow on the first race leaves the position at 1.
		assertEquals(1, BaseActivity._currentRacePosition);

		card.findViewById(R.id.next_item).performClick();
		// the first race's runners leave the screen while the next race loads
		assertEquals(-1, rows(card));
		// The wait needs the new race cached by its id and its three runners on screen.
		waitFor("the next race", () -> BaseActivity._displayeRaceDetails.containsKey(BaseActivity._displayRace.getId()) && rows(card) == 3);
		assertEquals(2, BaseActivity._currentRacePosition);
		assertEquals("Cheshire Handicap", BaseActivity._displayRace.getTitle());
		assertFalse(card.findViewById(R.id.next_item).isEnabled());
		card.findViewById(R.id.next_item).performClick();
		// Race 2 of 2 is the last, so pressing next again leaves the position unchanged.
		assertEquals(2, BaseActivity._currentRacePosition);
		card.findViewById(R.id.prev_item).performClick();
		assertEquals(first.getId(), BaseActivity._displayRace.getId());

		list(card).performItemClick(null, 1, 0);
		assertEquals(DisplayFutureRaceEntryActivity.class.getName(), started(card).getComponent().getClassName());
		// Tapping the first runner stores runner position 1 for the runner page.
		assertEquals(1, BaseActivity._currentRunnersPosition);
	}

	@Test
	public void resultsGoBackAWeekAndShowAnEmptyDay() throws Exception {
		final ResultsActivity results = start(ResultsActivity.class);
		waitFor("today's results", () -> rows(results) == 3);
		// The date label uses the same formatting helper with offset 0. Today is the latest day,
		// so next is disabled.
		assertEquals(Utils.getResultsDisplayDate(0), ((TextView) results.findViewById(R.id.meeting_date)).getText().toString());
		assertFalse(results.findViewById(R.id.next_day).isEnabled());
		// a day left before its results arrive keeps them under its own date
		results.findViewById(R.id.prev_day).performClick();
		results.findViewById(R.id.next_day).performClick();
		// The previous and next clicks come before either load finishes. Once finishRequests runs,
		// each result set is filed under the date it was requested for.
		finishRequests();
		assertEquals(3, rows(results));
		assertEquals(3, BaseActivity._resultsMap.get(Utils.getDate(0)).size());
		assertEquals(1, BaseActivity._resultsMap.get(Utils.getDate(-1)).size());
		// Each step back waits until that day's key exists in the results map. The loop ends at
		// seven days back, where the previous arrow turns off and relativeDay is -7.
		for (int day = 1; day <= 7; day++) {
			final int shown = day;
			results.findViewById(R.id.prev_day).performClick();
			waitFor("day -" + day, () -> BaseActivity._resultsMap.containsKey(Utils.getDate(-shown)) && rows(results) >= 1);
		}
		assertFalse(results.findViewById(R.id.prev_day).isEnabled());
		assertEquals(-7, ResultsActivity.relativeDay);

		// An empty list is stored for six days back, so going forward shows that day from the
		// cache with no rows.
		BaseActivity._resultsMap.put(Utils.getDate(-6), new LinkedList<Meeting>());
		results.findViewById(R.id.next_day).performClick();
		waitFor("the empty day", () -> rows(results) == 0);
		// With no meetings the screen shows its no-results text, and the previous arrow stays
		// enabled because day -7 is still within reach.
		assertEquals(View.VISIBLE, results.findViewById(R.id.no_results_text).getVisibility());
		assertTrue(results.findViewById(R.id.prev_day).isEnabled());

		results.findViewById(R.id.prev_day).performClick();
		waitFor("day -7 again", () -> rows(results) == 1);
		list(results).performItemClick(null, 1, 0);
		assertEquals(DisplayMeetingResultsActivity.class.getName(), started(results).getComponent().getClassName());
		final DisplayMeetingResultsActivity meeting = start(DisplayMeetingResultsActivity.class);
		assertTrue(text(row(meeting, 0), R.id.winner_text).startsWith("Winner: "));
		pull((PullToRefreshListView) meeting.findViewById(R.id.pull_refresh_list));
		// The hidden progress spinner marks the end of the pulled refresh. The winner label is
		// then checked again to show the rows were rebuilt.
		waitFor("the refreshed meeting", () -> meeting.findViewById(R.id.web_progress).getVisibility() == View.INVISIBLE);
		assertTrue(text(row(meeting, 0), R.id.winner_text).startsWith("Winner: "));
		list(meeting).performItemClick(null, 1, 0);
		assertEquals(DisplayRaceActivity.class.getName(), started(meeting).getComponent().getClassName());
	}

	@Test
	public void aRaceResultJoinsRunnersAndTheResultBlock() throws Exception {
		ResultsActivity.relativeDay = -1;
		final ResultsActivity results = start(ResultsActivity.class);
		waitFor("yesterday's results", () -> rows(results) == 1);
		list(results).performItemClick(null, 1, 0);
		list(start(DisplayMeetingResultsActivity.class)).performItemClick(null, 1, 0);
		final DisplayRaceActivity race = start(DisplayRaceActivity.class);
		// three runners, the divider and the result block
		waitFor("the result", () -> list(race).getAdapter() != null && list(race).getAdapter().getCount() == 5 + 2);
		// Index 4 is adapter position 5, the result block after three runners and the divider.
		View info = row(race, 4);
		assertEquals("Roodee Maiden Stakes", text(info, R.id.race_detail_name));
		// Every character except digits, dots, commas and spaces is removed, so the check ignores
		// currency symbols and labels.
		assertEquals("1.40, 2.10", text(info, R.id.race_detail_toteplace).replaceAll("[^0-9., ]", ""));
		assertEquals("Water Tower", text(info, R.id.race_detail_nonrunners));
		assertEquals("1", text(row(race, 0), R.id.position_text));
		// Position 5, the result block, is disabled, so tapping it starts nothing.
		assertFalse(list(race).getAdapter().isEnabled(5));
		list(race).performItemClick(null, 1, 0);
		assertEquals(DisplayFutureRaceEntryActivity.class.getName(), started(race).getComponent().getClassName());
		// after a failed refresh the rows on screen still open their runners
		Race shown = BaseActivity._displayRace;
		// A race with id 0 makes the pull fetch a race that fails to load. The shown race is put
		// back afterwards so the runner tap below reads the race on screen.
		BaseActivity._displayRace = new Race();
		BaseActivity._displayRace.setId("0");
		pull((PullToRefreshListView) race.findViewById(R.id.pull_refresh_list));
		finishRequests();
		BaseActivity._displayRace = shown;
		list(race).performItemClick(null, 2, 0);
		assertEquals(DisplayFutureRaceEntryActivity.class.getName(), started(race).getComponent().getClassName());

		// a result without returns leaves those fields empty
		Race details = BaseActivity._displayeRaceDetails.get(BaseActivity._displayRace.getId());
		// An empty Betting and a null non-runner list are stored in the cached details, and a new
		// screen built from the cache shows both fields as empty strings.
		details.setBetting(new Betting());
		details.setNonRunnerList(null);
		final DisplayRaceActivity again = start(DisplayRaceActivity.class);
		View block = row(again, 4);
		assertEquals("", text(block, R.id.race_detail_toteplace));
		assertEquals("", text(block, R.id.race_detail_nonrunners));
		assertEquals("Roodee Maiden Stakes", text(block, R.id.race_detail_name));
	}

	@Test
	public void twoMeetingsAtTheCourseOnTheDayOpenNoMeeting() throws Exception {
		// the stand-in has two meetings at Bangor-on-Dee the day after tomorrow
		Calendar day = Calendar.getInstance();
		// The date is computed from today's date when the test runs, two days ahead, so no
		// calendar date is fixed in the test.
		day.add(Calendar.DAY_OF_YEAR, 2);
		BaseActivity._meetingResultDate = day.getTime();
		BaseActivity._meetingCourseId = "31";
		DisplayMeetingForecastActivity card = start(DisplayMeetingForecastActivity.class);
		DisplayMeetingResultsActivity results = start(DisplayMeetingResultsActivity.class);
		// Both screens ask for the same course and day. Once their requests finish, no meeting is
		// chosen, neither list gets an adapter, and the spinner is hidden.
		finishRequests();
		assertNull(BaseActivity._displayMeeting);
		assertEquals(-1, rows(card));
		assertEquals(-1, rows(results));
		assertEquals(View.INVISIBLE, results.findViewById(R.id.web_progress).getVisibility());
	}

	@Test
	public void aRunnersPageShowsItsDetailsAndStepsThroughTheField() throws Exception {
		ResultsActivity.relativeDay = -1;
		final ResultsActivity results = start(ResultsActivity.class);
		waitFor("yesterday's results", () -> rows(results) == 1);
		list(results).performItemClick(null, 1, 0);
		list(start(DisplayMeetingResultsActivity.class)).performItemClick(null, 1, 0);
		final DisplayRaceActivity race = start(DisplayRaceActivity.class);
		waitFor("the runners", () -> list(race).getAdapter() != null && list(race).getAdapter().getCount() == 7);
		// Position 3 is the third runner of three.
		list(race).performItemClick(null, 3, 0);
		final DisplayFutureRaceEntryActivity runner = start(DisplayFutureRaceEntryActivity.class);
		// The runner's details are cached by entry id once loaded, and the screen fills its fields
		// from them.
		waitFor("the runner", () -> BaseActivity._displayeRaceEntryDetails.containsKey(BaseActivity._displayRaceEntry.getId()));
		String horse = BaseActivity._displayRaceEntry.getHorse().getName();
		assertEquals(horse, ((TextView) runner.findViewById(R.id.horse_name_text)).getText().toString());
		assertTrue(((TextView) runner.findViewById(R.id.dam_text)).getText().toString().contains("Dee Queen"));
		assertTrue(((TextView) runner.findViewById(R.id.trainer_text)).getText().toString().contains("Owner: "));
		// Both tables have two child rows each: the summary table and the recent-form table.
		assertEquals(2, ((TableLayout) runner.findViewById(R.id.horse_summary_table)).getChildCount());
		assertEquals(2, ((TableLayout) runner.findViewById(R.id.recent_form_table)).getChildCount());
		// The third runner is the last, so next is disabled and clicking it leaves the position at
		// 3.
		assertFalse(runner.findViewById(R.id.next_item).isEnabled());
		runner.findViewById(R.id.next_item).performClick();
		assertEquals(3, BaseActivity._currentRunnersPosition);

		runner.findViewById(R.id.prev_item).performClick();
		// The wait also compares the name on screen with the selected runner, so it cannot pass
		// while the third runner's name is still shown.
		waitFor("the second runner", () -> BaseActivity._displayeRaceEntryDetails.containsKey(BaseActivity._displayRaceEntry.getId())
				&& ((TextView) runner.findViewById(R.id.horse_name_text)).getText().toString().equals(BaseActivity._displayRaceEntry.getHorse().getName()));
		assertEquals(2, BaseActivity._currentRunnersPosition);
		runner.findViewById(R.id.prev_item).performClick();
		// Clicking previous twice from runner 2 stops at 1, since the second click has no runner
		// before it to move to.
		runner.findViewById(R.id.prev_item).performClick();
		assertEquals(1, BaseActivity._currentRunnersPosition);
		assertFalse(runner.findViewById(R.id.prev_item).isEnabled());
	}
}
