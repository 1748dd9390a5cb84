/*
 * Shows the race list of one racecard meeting, with pull-to-refresh, using meeting state shared
 * through BaseActivity. onResume shows `_displayMeeting` straight away when it is set. Otherwise
 * it checks the network and runs GetMeetingDetailTask, which fetches the meetings for
 * `_meetingResultDate` and `_meetingCourseId` in the background; onPostExecute adopts the result
 * only when exactly one meeting comes back. loadMeetings fills the header and the list. Tapping a
 * row stores the race, the race count and the position in shared fields, then starts
 * DisplayRaceForecastActivity.
 */
package com.garleria.racecourses.android.base.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.garleria.racecourses.android.base.R;
import com.garleria.racecourses.android.base.adapter.ResultForecastListAdapter;
import com.garleria.racecourses.android.base.object.Meeting;
import com.garleria.racecourses.android.base.object.Race;
import com.garleria.racecourses.android.base.service.ServiceRequest;
import com.garleria.racecourses.android.util.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Meeting activity
 * 
 */
public class DisplayMeetingForecastActivity extends BaseActivity
{
	public static String		TAG					= "DisplayMeetingForecastActivity";

	// List view
	private PullToRefreshListView	mPullRefreshListView;
	ListView						actualListView;
	ResultForecastListAdapter		meetingAdapter;

	// Views
	TextView					meetingName;
	TextView					meetingDate;

	// Misc
	ImageButton					back;

	// Services
	GetMeetingDetailTask		meetingDetailTask;
	List<Meeting>				meetings;

	/**
	 * Header date: two-digit day, abbreviated month name and four-digit year.
	 */
	DateFormat					df					= new SimpleDateFormat("dd MMM yyyy");

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_display_meeting);

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);

		homeButton = (ImageButton) findViewById(R.id.nav_home_button);
		setHomeButtonListener(homeButton, this);

		if (getString(R.string.REMOVE_MENU_BUTTON).equals("true"))
		{
			homeButton.setVisibility(View.GONE);
		}

		menuButton = (ImageButton) findViewById(R.id.nav_menu_button);
		setMenuButtonListener(menuButton, this);

		racecardButton = (ImageButton) findViewById(R.id.nav_racecard_button);
		setRacecardButtonListener(racecardButton, this);

		resultsButton = (ImageButton) findViewById(R.id.nav_results_button);
		setResultsButtonListener(resultsButton, this);

		newsButton = (ImageButton) findViewById(R.id.nav_news_button);
		setNewsButtonListener(newsButton, this);

		meetingName = (TextView) findViewById(R.id.meeting_course_text);
		meetingDate = (TextView) findViewById(R.id.meeting_date_text);

		back = (ImageButton) findViewById(R.id.back_button);
		back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		// Set a listener to be invoked when the list should be refreshed.
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
		{
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// The label is the current date and time in abbreviated form. A pull always starts
				// a new task directly, without the connectivity check that loadMeetingList makes.
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				// Reload the meeting
				new GetMeetingDetailTask().execute();
			}
		});

		mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener()
		{
			@Override
			public void onLastItemVisible()
			{
			}
		});

		// The adapter and the click listener go on the inner ListView returned here, not on the
		// pull-to-refresh wrapper.
		actualListView = mPullRefreshListView.getRefreshableView();
		registerForContextMenu(actualListView);

		AdapterView.OnItemClickListener listListener = new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Positions count the pull-to-refresh header row, so position p maps to race p -
				// 1; for example, tapping position 1 opens the first race.
				_displayRace = (Race) _displayMeeting.getRaceList().get(position - 1);
				_totalRaces = _displayMeeting.getRaceList().size();
				// The unadjusted position is stored, so it is one more than the race's list index:
				// the first race is stored as 1.
				_currentRacePosition = position;
				_displayRaceFromHomePage = false;
				// Show the race activity
				Intent i = new Intent(DisplayMeetingForecastActivity.this, DisplayRaceForecastActivity.class);
				startActivity(i);
			}
		};

		actualListView.setOnItemClickListener(listListener);

		// Mark tracking
		track("/RacecardMeeting");
	}

	/**
	 * Without a network only the error dialog is shown, and the list keeps whatever it already
	 * displays.
	 */
	private void loadMeetingList()
	{
		// Make sure network connectivity is available, if so do service call
		if (Utils.isNetworkAvailable(DisplayMeetingForecastActivity.this))
		{
			doRequest();
		}
		else
		{
			// No network, tell user
			displayNetworkErrorDialog();
		}
	}

	/**
	 * Get data from web service
	 */
	@Override
	public void doRequest()
	{
		// Each call replaces the stored task reference; no earlier task is cancelled here.
		meetingDetailTask = new GetMeetingDetailTask();
		meetingDetailTask.execute();
	}

	/**
	 * Display the selected meeting and its races
	 */
	private void loadMeetings()
	{
		// Requires a non-null `_displayMeeting` with a course and a date; both callers only call
		// it when `_displayMeeting` is set.
		meetingName.setText(_displayMeeting.getCourse().getName());
		meetingDate.setText(df.format(_displayMeeting.getDate()));

		meetingAdapter = new ResultForecastListAdapter(DisplayMeetingForecastActivity.this, R.layout.list_row_meeting_forecast, _displayMeeting.getRaceList());

		actualListView.setAdapter(meetingAdapter);

		clearUp();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// A meeting already chosen on another screen is shown without any request; only when none
		// is set does this screen fetch one.
		if (_displayMeeting == null)
		{
			loadMeetingList();
		}
		else
		{
			loadMeetings();
		}
	}

	/**
	 * Loads the meeting for the selected date and course
	 * 
	 */
	private class GetMeetingDetailTask extends AsyncTask<String, Integer, List<Meeting>>
	{
		@Override
		protected List<Meeting> doInBackground(String... params)
		{
			// Local, so a second load running meanwhile can't change what this one reports
			List<Meeting> meetings = null;
			// returnedException is shared, so it is cleared first; otherwise an error left over
			// from an earlier load could be reported after a successful one.
			returnedException = null;
			try
			{
				// Any exception, including one from converting `_meetingResultDate`, is caught and
				// stored instead of being thrown, and the method then returns null.
				meetings = ServiceRequest.getMeetingsRequest(Utils.getDate(_meetingResultDate), _meetingCourseId);
			}
			catch (Exception e)
			{
				returnedException = e;
			}

			return meetings;
		}

		@Override
		protected void onPostExecute(List<Meeting> mList)
		{
			// The result is kept in the activity's meetings field; it is null when the request
			// failed.
			meetings = mList;
			if (meetings != null && meetings.size() != 0)
			{
				// Exactly one meeting replaces `_displayMeeting`. With two or more, only an error
				// is logged and any earlier `_displayMeeting` is kept.
				if (meetings != null && meetings.size() == 1)
				{
					_displayMeeting = meetings.get(0);
				}
				else
				{
					Log.e(TAG, "Error getting meeting from Course Info!");
				}

				// With several meetings and none chosen before, there is no meeting to show
				if (_displayMeeting != null)
				{
					loadMeetings();
				}
			}
			else
			{
				// A null or empty result goes to processException with the stored exception, which
				// is null when the service returned an empty list.
				processException(returnedException);
			}
			// The pull animation is ended in every case, including failure, so the header does not
			// stay in its refreshing state.
			mPullRefreshListView.onRefreshComplete();
		}
	}
}
