/*
 * Shows the current day's race meetings in a pull-to-refresh list and opens the forecast for a
 * tapped meeting. A load starts from onResume when nothing is cached, from a pull or from the
 * refresh button, and goes through loadMeetingList and doRequest, which start GetRaceCardTask with
 * a timeout timer. The task fetches meetings for the date from Utils.getDate off the UI thread. A
 * non-empty result is cached in _meetingList and bound to the list by loadMeetings.
 */
package com.garleria.racecourses.android.base.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.garleria.racecourses.android.base.BaseConstants;
import com.garleria.racecourses.android.base.R;
import com.garleria.racecourses.android.base.adapter.MeetingListAdapter;
import com.garleria.racecourses.android.base.object.Meeting;
import com.garleria.racecourses.android.base.service.ServiceRequest;
import com.garleria.racecourses.android.util.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RacecardActivity extends BaseActivity {

    public static String TAG = "RacecardActivity";

    /**
     * Meetings bound to the adapter; null until the first load completes.
     */
    List<Meeting> meetings;
    MeetingListAdapter meetingAdapter;
    ImageButton refreshButton;
    ListView actualListView;

    private PullToRefreshListView mPullRefreshListView;


    /**
     * Most recent request; the timeout task cancels whichever task this field holds when it fires.
     */
    GetRaceCardTask raceCardTask;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_race_card);

        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);

        homeButton = (ImageButton) findViewById(R.id.nav_home_button);
        setHomeButtonListener(homeButton, this);
        if (getString(R.string.REMOVE_MENU_BUTTON).equals("true")) {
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

        progressBar = (ProgressBar) findViewById(R.id.web_progress);
        progressBar.setVisibility(View.VISIBLE);

        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Do work to refresh the list here.
                String label = DateUtils.formatDateTime(getApplicationContext(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);

                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                loadMeetingList();
            }
        });

        // Add an end-of-list listener
        mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {

            }
        });


        actualListView = mPullRefreshListView.getRefreshableView();

        registerForContextMenu(actualListView);

        // meetings is still null at this point; loadMeetings replaces this adapter once data has
        // arrived.
        meetingAdapter = new MeetingListAdapter(this, R.layout.list_row_meetings, meetings);
        actualListView.setAdapter(meetingAdapter);

        // Set onclick listener to list items
        AdapterView.OnItemClickListener listListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Rows are read from _meetingList with the position offset by one, so position 1
                // is the first meeting; a meeting whose getAbandoned() is "Yes" ignores taps.
                Meeting meeting = _meetingList.get(position-1);
                if (!meeting.getAbandoned().equals("Yes")) {

                    // The meeting, its date and its course id reach DisplayMeetingForecastActivity
                    // through shared fields rather than intent extras.
                    _displayMeeting = meeting;
                    _meetingResultDate = meeting.getDate();
                    _meetingCourseId = meeting.getCourse().getId();

                    Intent i = new Intent(RacecardActivity.this, DisplayMeetingForecastActivity.class);
                    startActivity(i);
                }


            }

        };

        actualListView.setOnItemClickListener(listListener);

        mainFrame = (FrameLayout) findViewById(R.id.main_frame);
        contentFrame = (LinearLayout) findViewById(R.id.content_frame);

        refreshButton = (ImageButton) findViewById(R.id.refresh_button);
        refreshButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadMeetingList();
            }

        });


        track("/Racecard");

    }

    /**
     * Every reload passes through here; without a network the error dialog is shown and no task is
     * started.
     */
    private void loadMeetingList() {
        // call AsycTask to perform network operation on
        // separate thread
        if (Utils.isNetworkAvailable(this)) {

            doRequest();
        } else {
            displayNetworkErrorDialog();
        }
    }

    /**
     * Resets the views, arms the timeout, then starts a new GetRaceCardTask, since an AsyncTask
     * instance can be executed only once.
     */
    @Override
    public void doRequest() {
        // reset views
        resetViews();

        // Start countdown timer; an earlier request's timer goes first, so it can't cancel this one
        if (networkTimer != null) {
            networkTimer.cancel();
        }
        networkTimer = new Timer();
        // After the timeout, cancel(true) returns true only if the task has not finished, and only
        // then is the retry message posted through _handler from the timer thread.
        networkTimer.schedule(new TimerTask() {
                                  public void run() {
                                      try {
                                          if (raceCardTask.cancel(true)) {
                                              Log.i(TAG, "Cancelled Task and Getting Dialog");
                                              _handler.sendMessage(_handler.obtainMessage(RETRY_NETWORK_MESSAGE));
                                          }
                                      } catch (Exception e) {
                                          Log.e(TAG, "Could not kill Task or ProgressDialog: " + e.toString());
                                      }
                                  }
                              },
                BaseConstants.NETWORK_TIMEOUT_MILLIS);

        raceCardTask = new GetRaceCardTask();
        raceCardTask.execute();
    }

    /**
     * Builds a new adapter on the current meetings list, hides the progress bar and calls clearUp
     * once the list is bound.
     */
    private void loadMeetings() {
        meetingAdapter = new MeetingListAdapter(this, R.layout.list_row_meetings, meetings);
        actualListView.setAdapter(meetingAdapter);

        progressBar.setVisibility(View.INVISIBLE);


        // Processing completed so clear up
        clearUp();

    }

    /**
     * A cached _meetingList is shown without a request; only when it is null does the screen
     * fetch.
     */
    @Override
    protected void onResume() {
        super.onResume();

        progressBar.setVisibility(View.VISIBLE);

        // If meeting list already exist set adapter
        // otherwise go to server and get meeting list
        if (_meetingList != null) {
            meetings = _meetingList;
            loadMeetings();
        } else {
            loadMeetingList();
        }
    }

    private class GetRaceCardTask extends AsyncTask<String, Integer, List<Meeting>> {


        protected List<Meeting> doInBackground(String... params) {


            // A local list, so a failure cannot leave the earlier list in place and a load running
            // meanwhile can't change what this one reports. The exception is kept for the UI thread.
            List<Meeting> meetings = null;
            returnedException = null;
            try {
                // The date is taken from Utils.getDate when the task runs, so each fetch asks for
                // the meetings of that date.
                String date = Utils.getDate();
                meetings = ServiceRequest.getMeetingsRequest(date);


            } catch (Exception e) {
                returnedException = e;
            }

            return meetings;
        }


        protected void onPostExecute(List<Meeting> mList) {
            meetings = mList;
            try {
                networkTimer.cancel();
            } catch (Exception e) {
                Log.e(TAG, "Could not cancel network timer: " + e.toString());
            }

            // A null or empty result counts as a failure: the cached _meetingList stays as it was,
            // and processException gets the kept exception, which is null for an empty but
            // successful reply.
            if (meetings == null || meetings.size() == 0) {

                // Show data not available message
                progressBar.setVisibility(View.INVISIBLE);
                processException(returnedException);

            } else {
                // Adapter to list meeting information to screen
                _meetingList = meetings;
                loadMeetings();
            }
            // Called on success and failure alike, so the pull-to-refresh header always stops its
            // loading state.
            mPullRefreshListView.onRefreshComplete();
        }

        @Override
        protected void onCancelled() {
            // A request that timed out never reaches onPostExecute; its timer ends here.
            networkTimer.cancel();
        }

    }


}
