/*
 * Shows one race: a header with time, course, distance and date, then the runners, then a block of
 * prize money, betting returns and non-runners. Each resume takes the race chosen in the inherited
 * _displayRace field. If the _displayeRaceDetails map already holds that race id, its details are
 * reused; otherwise GetRaceDetailTask fetches them. The task's onPostExecute stores the result in
 * the race field and the map, then loadRace builds the list. Tapping a runner passes the race and
 * entry through inherited fields and opens DisplayFutureRaceEntryActivity.
 */
package com.garleria.racecourses.android.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garleria.racecourses.android.base.R;
import com.garleria.racecourses.android.base.adapter.RaceSummaryListAdapter;
import com.garleria.racecourses.android.base.object.Race;
import com.garleria.racecourses.android.base.object.RaceEntry;
import com.garleria.racecourses.android.base.service.ServiceRequest;
import com.garleria.racecourses.android.util.Utils;
import com.commonsware.cwac.merge.MergeAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;

public class DisplayRaceActivity extends BaseActivity{
	public static String		TAG		= "DisplayRaceActivity";
	DateFormat df = new SimpleDateFormat("dd MMM yyyy");
	DateFormat timeFormat = new SimpleDateFormat("HH:mm");
	DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
	/**
	 * Currency format of the device's default locale, used for the prize money and every betting
	 * amount shown by loadRace.
	 */
	NumberFormat nf = NumberFormat.getCurrencyInstance();
	TextView raceInfoMain;
	TextView raceInfoSub;
	RaceSummaryListAdapter raceSummaryAdapter;
	private PullToRefreshListView mPullRefreshListView;
	ImageButton refreshButton;
	private MergeAdapter adapter = null;
	ImageButton back;
	
	ListView actualListView;
	GetRaceDetailTask raceDetailTask;
	
	/**
	 * The race now on screen; set from the cache in onResume or by GetRaceDetailTask, and read by
	 * loadRace and the row click listener.
	 */
	Race race;
	
	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_display_race);
	    
	    mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);

	    progressBar = (ProgressBar) findViewById(R.id.web_progress);
	    progressBar.setVisibility(View.VISIBLE);
	    
	    homeButton = (ImageButton) findViewById(R.id.nav_home_button);
		setHomeButtonListener(homeButton, this);
		
		// Compared as text, so only the exact resource value "true" hides the home button.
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
		
		
		raceInfoMain = (TextView) findViewById(R.id.race_main_text);
    	raceInfoSub = (TextView) findViewById(R.id.race_sub_text);
        
        back = (ImageButton) findViewById(R.id.back_button);
        
        back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	    
        // Race entry list
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Update the LastUpdatedLabel
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				// Pull-to-refresh starts a new task directly, without the network check that
				// loadRaceDetails makes; onPostExecute then ends the refresh animation.
				progressBar.setVisibility(View.VISIBLE);
				new GetRaceDetailTask().execute();
			}
		});
	 
        
        mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
			}
		});
        
		actualListView = mPullRefreshListView.getRefreshableView();
		
		// Need to use the Actual ListView when registering for Context Menu
		registerForContextMenu(actualListView);
        
		// Set up onClick for list elements
		AdapterView.OnItemClickListener listListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	
            	// position is offset by one for the pull-to-refresh header
            	RaceEntry entry = race.getRaceEntryList().get(position-1);
            	
            	// The selection is handed over through inherited fields before the entry screen
            	// starts. _currentRunnersPosition takes the raw list position, so the first runner
            	// gives 1, not 0.
            	_displayRace = race;
            	_displayRaceEntry = entry;
            	_displayRaceEntryList = race.getRaceEntryList();
            	_totalRunners = race.getRaceEntryList().size();
            	_currentRunnersPosition = position;
            	
            	Intent intent = new Intent(DisplayRaceActivity.this, DisplayFutureRaceEntryActivity.class);
            	startActivity(intent);
            }
        };        
        actualListView.setOnItemClickListener(listListener);
        
        refreshButton = (ImageButton) findViewById(R.id.refresh_button);
        refreshButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadRaceDetails();
			}
		});
	    
		track("/ResultsRace");
	}

	
	private void loadRaceDetails() {
		// Checked first so an offline device gets the error dialog instead of a request.
		if (Utils.isNetworkAvailable(this)) {
				// request race details
				doRequest();
		} else {
			displayNetworkErrorDialog();
		}
	}
	
	@Override
	public void doRequest() {
		// A new task on each call, because an AsyncTask instance can be executed only once; the
		// reference is kept in raceDetailTask.
		raceDetailTask = new GetRaceDetailTask();
		raceDetailTask.execute();
	}

	
	private void loadRace() {
		raceInfoMain.setText(timeFormat.format(race.getDate())+" "+race.getCourse().getName());
		// With a distance of "2m 4f" the sub line reads "2m 4f, 14/03/2024"; with an empty
		// distance it shows only the date.
		if(race.getDistanceText().equals("")){
			raceInfoSub.setText(dateFormat.format(race.getDate()));
		}else{
			raceInfoSub.setText(race.getDistanceText()+", "+dateFormat.format(race.getDate()));
		}
        
        // A fresh MergeAdapter on every load, so a refresh replaces the list rather than adding to
        // it. Pieces appear in the order added: runners, divider, info block.
        adapter = new MergeAdapter();
        
        // Create adapter for populating race entries
		raceSummaryAdapter = new RaceSummaryListAdapter(DisplayRaceActivity.this, R.layout.list_row_race_details, race.getRaceEntryList());
		adapter.addAdapter(raceSummaryAdapter);

		// add info 
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View infoView = inflater.inflate(R.layout.list_row_race_details_info, null);
		((TextView)infoView.findViewById(R.id.race_detail_name)).setText(race.getTitle());
		// Each field has its own try, so a missing betting object or an unparseable number only
		// leaves that one field blank and logs a warning. A prize of "1500" shows as £1,500.00
		// under a UK locale, but "1500.50" fails Integer.parseInt and stays blank.
		try{
			((TextView)infoView.findViewById(R.id.race_detail_prize_money)).setText(nf.format(Integer.parseInt(race.getPrizeMoney())));
		}catch(Exception e){
			Log.w(TAG, "Cannot get prize money "+e.toString());
		}
		try{
			((TextView)infoView.findViewById(R.id.race_detail_class)).setText(race.getRaceClass());
		}catch(Exception e){
			Log.w(TAG, "Cannot get race class "+e.toString());
		}
		try{
			((TextView)infoView.findViewById(R.id.race_detail_wintime)).setText(race.getBetting().getWinTime());
		}catch(Exception e){
			Log.w(TAG, "Cannot get win time "+e.toString());
		}
		try{
			((TextView)infoView.findViewById(R.id.race_detail_totewin)).setText(nf.format(Double.parseDouble(race.getBetting().getToteWin())));
		}catch(Exception e){
			Log.w(TAG, "Cannot get tote win "+e.toString());
		}
		
		// Amounts are joined with ", ", and a null betting object or list gives an empty string.
		// An unparseable entry is dropped but its separator stays: "2.10","x","3.40" gives "£2.10,
		// , £3.40" under a UK locale.
		String totePlaceList = "";
		if(race.getBetting() != null && race.getBetting().getTotePlaceList() != null){
			for(int i = 0; i< race.getBetting().getTotePlaceList().size(); i++){
				if(i > 0){
					totePlaceList = totePlaceList + ", ";
				}
				try{
					totePlaceList = totePlaceList + nf.format(Double.parseDouble(race.getBetting().getTotePlaceList().get(i)));
				}catch(Exception e){
					Log.w(TAG, "Cannot get tote place "+e.toString());
				}
			}
		}
		((TextView)infoView.findViewById(R.id.race_detail_toteplace)).setText(totePlaceList);
		
		try{
			((TextView)infoView.findViewById(R.id.race_detail_toteexacta)).setText(nf.format(Double.parseDouble(race.getBetting().getToteExacta())));
		}catch(Exception e){
			Log.w(TAG, "Cannot get tote exacta "+e.toString());
		}
		try{
			((TextView)infoView.findViewById(R.id.race_detail_forecast)).setText(nf.format(Double.parseDouble(race.getBetting().getStraightForecast())));
		}catch(Exception e){
			Log.w(TAG, "Cannot get straight forcast "+e.toString());
		}
		try{
			((TextView)infoView.findViewById(R.id.race_detail_tricast)).setText(nf.format(Double.parseDouble(race.getBetting().getTricast())));
		}catch(Exception e){
			Log.w(TAG, "Cannot get tricast "+e.toString());
		}
		((TextView)infoView.findViewById(R.id.race_detail_runners)).setText(race.getRunners());
		
		// Horse names are joined with ", "; a null list leaves the field empty.
		String nonRunners = "";
		if(race.getNonRunnerList() != null){
			for (int i = 0; i < race.getNonRunnerList().size(); i++) {
				if(i > 0){
					nonRunners = nonRunners + ", ";
				}
				nonRunners = nonRunners + race.getNonRunnerList().get(i).getHorseName();
			}
		}
		((TextView)infoView.findViewById(R.id.race_detail_nonrunners)).setText(nonRunners);
		
		View divider = inflater.inflate(R.layout.list_row_divider, null);
		adapter.addView(divider);
		adapter.addView(infoView);
        
        // The progress bar is hidden only once the adapter is set, so it stays visible for the
        // whole fetch.
        actualListView.setAdapter(adapter);
        progressBar.setVisibility(View.INVISIBLE);
		
		clearUp();
	}
	
	/**
	 * 
	 * This method is triggered on resume and shows the race details, from memory or from a service call
	 * 
	 */
	@Override
	protected void onResume(){
		super.onResume();
		
		progressBar.setVisibility(View.VISIBLE);
		
		// The progress bar shown above is hidden by loadRace, by the task's error path, or by the
		// branch below when no race was chosen.
		if(_displayRace != null){
			
			// Load race details from memory if has been retrieved previously
			if(_displayeRaceDetails.get(_displayRace.getId()) != null){
				// Filled by onPostExecute under the race id, so returning to a race seen before
				// needs no network call.
				race = _displayeRaceDetails.get(_displayRace.getId());
				loadRace();
			}
			// Otherwise, requested from service
			else{
				// The task uses _displayRace's id, which is why this branch requires _displayRace
				// to be set.
				loadRaceDetails();
			}
			
			
		} else{
			progressBar.setVisibility(View.INVISIBLE);
			Log.e(TAG, "Error no race to get details on");
		}
	}
	
	
	/**
	 * 
	 * Fetches the race details in the background
	 *
	 */
	private class GetRaceDetailTask extends AsyncTask<String, Integer, Race> {
		
		@Override
		protected Race doInBackground(String... race) {
			// A local result: the field keeps the race on screen, which a tapped row reads, until
			// onPostExecute replaces it. A failed call returns null and takes the error path.
			Race result = null;
			// Cleared before each call so an exception from an earlier run is not reported for
			// this one.
			returnedException = null;
			try {
				result = ServiceRequest.getRaceDetailsRequest(_displayRace.getId());
			} 
			catch (Exception e) {
				returnedException = e;
			}
			return result;
		}

		@Override
		protected void onPostExecute(Race race) {
			// A null race means the request threw or returned nothing; the stored exception goes
			// to processException, and the list keeps its previous content.
			if (race == null) {
				processException(returnedException);
				progressBar.setVisibility(View.INVISIBLE);
			}else{
				DisplayRaceActivity.this.race = race;
				// Cached by id so later resumes for the same race load from memory.
				_displayeRaceDetails.put(DisplayRaceActivity.this.race.getId(), DisplayRaceActivity.this.race);
				loadRace();
			}
			// Called on both paths so the pull-to-refresh header always retracts, including after
			// a refresh-button request.
			mPullRefreshListView.onRefreshComplete();
		}
	}

}
