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
import android.widget.TextView;

import com.garleria.racecourses.android.base.BaseConstants;
import com.garleria.racecourses.android.base.R;
import com.garleria.racecourses.android.base.adapter.ResultsListAdapter;
import com.garleria.racecourses.android.base.object.Meeting;
import com.garleria.racecourses.android.base.service.ServiceRequest;
import com.garleria.racecourses.android.util.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ResultsActivity extends BaseActivity {	
    
	/**
	 * Static, so the chosen day outlives this activity and is restored on the next launch. The
	 * buttons keep it between -7 and 0, where 0 is today.
	 */
	static int relativeDay 	= 0;	
	public static String TAG = "ResultsActivity";
	
	ImageButton prevDayButton, nextDayButton, refreshButton;
	TextView meetingDate;
	
	private PullToRefreshListView mPullRefreshListView;	
	ListView actualListView;
	TextView noResultsText;
	
	GetRaceCardTask raceCardTask;
	ResultsListAdapter resultsListAdapter;	
	List<Meeting> meetings;
	/**
	 * Key into _resultsMap. Set before any cache lookup or request.
	 */
	static String dateRequested;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_results);	   
	    
	    mPullRefreshListView 	= (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
	    
		homeButton   = (ImageButton)findViewById(R.id.nav_home_button);
		setHomeButtonListener(homeButton, this);
		if (getString(R.string.REMOVE_MENU_BUTTON).equals("true")) {
			// hide home button
			homeButton.setVisibility(View.GONE);
		}
		menuButton   = (ImageButton)findViewById(R.id.nav_menu_button);		
		setMenuButtonListener(menuButton, this);
		racecardButton   = (ImageButton)findViewById(R.id.nav_racecard_button);
		setRacecardButtonListener(racecardButton, this);
		resultsButton   = (ImageButton)findViewById(R.id.nav_results_button);			
		setResultsButtonListener(resultsButton, this);
		newsButton   = (ImageButton)findViewById(R.id.nav_news_button);
		setNewsButtonListener(newsButton, this);
	    progressBar = (ProgressBar)findViewById(R.id.web_progress);
	    progressBar.setVisibility(View.VISIBLE);
	    noResultsText = (TextView)findViewById(R.id.no_results_text);
	    
	    mainFrame = (FrameLayout)findViewById(R.id.main_frame);
	    contentFrame = (LinearLayout)findViewById(R.id.content_frame);
	    
	    mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Do work to refresh the list here.
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Pull-to-refresh always fetches again and skips the cache, the network check and
				// the timeout.
				progressBar.setVisibility(View.VISIBLE);
				(new GetRaceCardTask()).execute();
			}
		});
		mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
			}
		});
		actualListView = mPullRefreshListView.getRefreshableView();	
		registerForContextMenu(actualListView);	
				
		AdapterView.OnItemClickListener listListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// The pull-to-refresh list puts its header row at position 0, so a tapped row's
				// position is one more than its index in the cached meeting list for the shown
				// date.
				Meeting meeting = _resultsMap.get(dateRequested).get(position - 1);
					
				// abandoned meetings have no results to show
				if (!meeting.getAbandoned().equals("Yes")) {
				
					_displayMeeting = meeting;
					_meetingResultDate = meeting.getDate();
					_meetingCourseId = meeting.getCourse().getId();
	
					Intent i = new Intent(ResultsActivity.this, DisplayMeetingResultsActivity.class);
			        startActivity(i);  				
				}
			}
		};
		
		actualListView.setOnItemClickListener(listListener);
    	
    	// Previous Day, Next Day buttons etc
    	meetingDate = (TextView)findViewById(R.id.meeting_date);
    	
    	prevDayButton = (ImageButton)findViewById(R.id.prev_day);
    	nextDayButton = (ImageButton)findViewById(R.id.next_day);
    	
    	prevDayButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				relativeDay--;
				
				// only go back a week for results
				if (relativeDay == -7) {
					prevDayButton.setEnabled(false);
				}
				
				if (relativeDay < 0 && !nextDayButton.isEnabled()) {
					nextDayButton.setEnabled(true);
				}
				dateRequested = Utils.getDate(relativeDay);				
				checkMeetingStatusAndLoad();
			}	    		
    	});
    	
    	nextDayButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				relativeDay++;
				
				dateRequested = Utils.getDate(relativeDay);			
				
				if (relativeDay > -7 && !prevDayButton.isEnabled()) {
					prevDayButton.setEnabled(true);
				}
								
				// Future days have no results, so today is the last day reachable.
				if (relativeDay == 0) {
					nextDayButton.setEnabled(false);
				}				
				
				checkMeetingStatusAndLoad();
			}
    	});
    	
    	// relativeDay may carry over from an earlier instance, so the next-day button is only
    	// disabled when today is shown, and the previous-day button when the week's first day is.
    	if (relativeDay == 0) {
    		nextDayButton.setEnabled(false);
    	}
    	if (relativeDay == -7) {
    		prevDayButton.setEnabled(false);
    	}
    	
    	refreshButton = (ImageButton)this.findViewById(R.id.refresh_button);
		refreshButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMeetingList();
			}
		});
		
	    track("/Results");
	}
	
	private void loadMeetingList() {
		
		// display network dialog if there is no connection
		if(Utils.isNetworkAvailable(ResultsActivity.this)) {
			doRequest();
		}
		else {
			displayNetworkErrorDialog();
		}
	}	
	
	@Override
	public void doRequest() {
		resetViews();		
		
		// Timeout guard: if the request has not finished after NETWORK_TIMEOUT_MILLIS, the task is cancelled.
		// The timer thread cannot touch views, so the dialog is raised through _handler. An
		// earlier request's timer goes first, so it can't cancel this request.
		if (networkTimer != null) {
			networkTimer.cancel();
		}
		networkTimer = new Timer();
		networkTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				try {
					// This reads the task assigned below, since the timer fires long after
					// doRequest returns. cancel returns false once the task has finished, so no
					// dialog is sent then.
					if (raceCardTask.cancel(true)) {
						Log.i(TAG, "Cancelled Task and Getting Dialog");
						_handler.sendMessage(_handler.obtainMessage(RETRY_NETWORK_MESSAGE));
					}
				}
				catch (Exception exception) {
					Log.e(TAG, "Could not kill Task or ProgressDialog: " + exception.toString());
				}
				
			}
		}, BaseConstants.NETWORK_TIMEOUT_MILLIS);		
		
		// start new requests
		raceCardTask = new GetRaceCardTask();
        raceCardTask.execute();
	}	
	
	private void loadMeetings() {		
		
		meetingDate.setText(Utils.getResultsDisplayDate(relativeDay));
		
		resultsListAdapter = new ResultsListAdapter(this, R.layout.list_row_results, meetings);
		actualListView.setAdapter(resultsListAdapter);	
		if (meetings.size() == 0) {
			noResultsText.setText(getString(R.string.no_results_text));
			noResultsText.setVisibility(View.VISIBLE);
		}
		else {
			noResultsText.setVisibility(View.GONE);
		}
		progressBar.setVisibility(View.INVISIBLE);		
		clearUp();
	}
	
	private void checkMeetingStatusAndLoad() {
		// The adapter is detached so rows from the previous day are not shown while the next day
		// loads.
		if (meetings != null) {
			actualListView.setAdapter(null);
			resultsListAdapter.notifyDataSetChanged();
		}
		progressBar.setVisibility(View.VISIBLE);
		
		// use cached results for the requested date when available
		if (dateRequested != null && _resultsMap != null && _resultsMap.containsKey(dateRequested)) {
			meetings = _resultsMap.get(dateRequested);
			loadMeetings();
		}
		else {
			loadMeetingList();
		}
	}
	
	@Override
	protected void onResume() {
		// Runs on every resume, including the first one after onCreate, and this is what triggers
		// the first load.
		super.onResume();
		progressBar.setVisibility(View.VISIBLE);
		checkMeetingStatusAndLoad();
	}
			
	private class GetRaceCardTask extends AsyncTask<String, Integer, List<Meeting>>{		
		
		/**
		 * The day this request is for, taken when it is made: the day buttons may move
		 * dateRequested on while it runs, and its results still go under their own day.
		 */
		final String date = dateRequested = Utils.getDate(relativeDay);
		
		@Override
		protected List<Meeting> doInBackground(String... params) {
			List<Meeting> meetings = null;
			returnedException = null;
			
			try{
				meetings = ServiceRequest.getResultsRequest(date);
			} 
			catch (Exception e) {
				returnedException = e;
			}
	    	return meetings;		    		       
		}	
	
		@Override
		protected void onPostExecute(final List<Meeting> mList) {					
						
			try {
				// Stops the timeout from cancelling the task or showing the dialog after a
				// response has arrived.
				networkTimer.cancel();
			}
			catch (Exception exception) {
				Log.e(TAG, "Could not cancel network timer: " + exception.toString());
			}
			
			// Null means the request failed. An empty list is still cached and shows the
			// no-results text, if its day is still the one chosen.
			if (mList != null) {
				
				for (int i = 0; i < mList.size(); i++) {
					Meeting meeting = mList.get(i);
				}
				
				// add meetings to Map
				_resultsMap.put(date, mList);
			
				if (date.equals(dateRequested)) {
					meetings = mList;
					loadMeetings();
				}
			}
			else {				
				processException(returnedException);
				progressBar.setVisibility(View.INVISIBLE);
			}
		
			mPullRefreshListView.onRefreshComplete();					
		}
		
		@Override
		protected void onCancelled() {
			// A request that timed out never reaches onPostExecute; its timer ends here.
			networkTimer.cancel();
		}
	}	
}
