/*
 * Shows the runners of one race and steps through the races of _displayMeeting by one-based
 * position. show updates the header, then draws the race from _displayeRaceDetails or fetches it
 * with GetRaceDetailTask, which caches it and draws it only if that race is still shown; pulling
 * the list down refetches the shown race. Tapping a runner stores the race, its runners and the
 * runner's position in the shared fields, then opens the runner screen, which reads them.
 */
package com.garleria.racecourses.android.base.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garleria.racecourses.android.base.R;
import com.garleria.racecourses.android.base.adapter.RaceSummaryListAdapter;
import com.garleria.racecourses.android.base.object.Race;
import com.garleria.racecourses.android.base.object.RaceEntry;
import com.garleria.racecourses.android.base.service.ServiceRequest;
import com.garleria.racecourses.android.util.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * The race card of a race of today's meetings: its runners, from the race details (cached in
 * _displayeRaceDetails), with the previous and next race of the meeting a tap away.
 * _currentRacePosition is the race's list position, one past its index in the meeting's races.
 */
public class DisplayRaceForecastActivity extends StepActivity {

	public static String TAG = "DisplayRaceForecastActivity";

	DateFormat timeFormat = new SimpleDateFormat("HH:mm");
	DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

	TextView raceInfoMain;
	TextView raceInfoSub;
	private PullToRefreshListView mPullRefreshListView;
	ListView actualListView;
	Race race;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_display_race_forecast);
		setNavigationButtons();

		progressBar = (ProgressBar) findViewById(R.id.web_progress);
		raceInfoMain = (TextView) findViewById(R.id.race_main_text);
		raceInfoSub = (TextView) findViewById(R.id.race_sub_text);
		setStepButtons();

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				doRequest();
			}
		});
		actualListView = mPullRefreshListView.getRefreshableView();
		actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position is offset by one for the pull-to-refresh header
				RaceEntry entry = race.getRaceEntryList().get(position - 1);
				_displayRace = race;
				_displayRaceEntry = entry;
				_displayRaceEntryList = race.getRaceEntryList();
				_totalRunners = race.getRaceEntryList().size();
				// The row position already counts the header, so it equals the one-based runner
				// position the runner screen expects; the third runner is row 3, entry index 2.
				_currentRunnersPosition = position;
				startActivity(new Intent(DisplayRaceForecastActivity.this, DisplayFutureRaceEntryActivity.class));
			}
		});
		track("/RacecardRace");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Without a race the screen stays empty and no request is made.
		if (_displayRace == null) {
			Log.e(TAG, "Error no race to get details on");
			progressBar.setVisibility(View.INVISIBLE);
			return;
		}
		show(_currentRacePosition);
	}

	/**
	 * Shows the race at list position (1 to _totalRaces) of the displayed meeting.
	 */
	@Override
	int position() {
		return _currentRacePosition;
	}

	@Override
	void show(int position) {
		// Positions outside 1.._totalRaces are ignored, so the step buttons may pass position ± 1.
		if (position < 1 || position > _totalRaces) return;
		_currentRacePosition = position;
		// Without a meeting, or with fewer races in it than position, _displayRace keeps the race
		// already set, and the header and request use that race.
		if (_displayMeeting != null && _displayMeeting.getRaceList().size() >= position) {
			_displayRace = _displayMeeting.getRaceList().get(position - 1);
		}
		enableSteps(position > 1, position < _totalRaces);
		// A race at 14:05 titled "Maiden Stakes" heads the screen as "14:05 Maiden Stakes".
		raceInfoMain.setText(timeFormat.format(_displayRace.getDate()) + " " + _displayRace.getTitle());
		raceInfoSub.setText(_displayRace.getDistanceText() + ", " + dateFormat.format(_displayRace.getDate()));
		race = _displayeRaceDetails.get(_displayRace.getId());
		// the rows on screen are always those of race
		actualListView.setAdapter(null);
		if (race != null) {
			loadRace();
		} else if (Utils.isNetworkAvailable(this)) {
			doRequest();
		} else {
			displayNetworkErrorDialog();
		}
	}

	private void loadRace() {
		actualListView.setAdapter(new RaceSummaryListAdapter(this, R.layout.list_row_race_forecast, race.getRaceEntryList()));
		progressBar.setVisibility(View.INVISIBLE);
	}

	@Override
	public void doRequest() {
		progressBar.setVisibility(View.VISIBLE);
		// The id is read now, so the fetch is for the race shown at request time, even if the user
		// steps on before it returns.
		new GetRaceDetailTask().execute(_displayRace.getId());
	}

	/**
	 * Fetches a race's details in the background; a failure reaches processException.
	 */
	private class GetRaceDetailTask extends AsyncTask<String, Integer, Race> {
		@Override
		protected Race doInBackground(String... raceId) {
			// Cleared first so an error left by an earlier fetch isn't reported for this one.
			returnedException = null;
			try {
				return ServiceRequest.getRaceDetailsRequest(raceId[0]);
			} catch (Exception e) {
				returnedException = e;
				return null;
			}
		}

		@Override
		protected void onPostExecute(Race result) {
			if (result == null) {
				processException(returnedException);
				progressBar.setVisibility(View.INVISIBLE);
			} else {
				// Cached whether or not still shown, so stepping back to the race draws it without
				// a new request.
				_displayeRaceDetails.put(result.getId(), result);
				// a later race may be on screen by now
				if (result.getId().equals(_displayRace.getId())) {
					race = result;
					loadRace();
				}
			}
			// Runs after success and failure alike, ending the pull-to-refresh indicator whether
			// the fetch came from a pull or from show.
			mPullRefreshListView.onRefreshComplete();
		}
	}
}
