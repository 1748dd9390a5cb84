/*
 * Shows the app's shared Facebook album list in a pull-to-refresh list and opens a tapped album's
 * photos in GalleryActivity. A pull builds an albums request URL from string resources and runs
 * FacebookAlbumsTask, whose result comes back through onFacebookAlbumsLoaded. That callback, like
 * onResume, redraws the list through loadGallery. Tapping a row fills the shared gallery name and
 * URL fields before GalleryActivity starts. The arrows move a static index over the same album
 * list, changing only the title and the arrow states.
 */
package com.garleria.racecourses.android.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garleria.racecourses.android.base.R;
import com.garleria.racecourses.android.base.adapter.FacebookAlbumsAdapter;
import com.garleria.racecourses.android.base.adapter.VideoListAdapter;
import com.garleria.racecourses.android.base.object.FacebookAlbum;
import com.garleria.racecourses.android.base.task.FacebookAlbumsTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class VideoGalleryActivity extends BaseActivity {
	
	public static String TAG = "C4VideoGalleryActivity";
	
	ImageButton back;
	
	private PullToRefreshListView mPullRefreshListView;
	
	/* Interface variables */
	ListView actualListView;
	
	VideoListAdapter videoAdapter;

	/**
	 * Static, so the index keeps its value when the activity is created again; showAlbumName and
	 * updateButtonStatus both read it.
	 */
	static int relativeItem = 0;		// What position we are at in the album list
	
	TextView videoInfo;
	
	static boolean galleryDisplayed = true;

	ImageButton prevButton;
	ImageButton nextButton;
	
	FacebookAlbumsAdapter galleryAdapter;
	
	/**
	 * Called when the activity is first created. 
	 */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video);
	   
	    mPullRefreshListView = (PullToRefreshListView)this.findViewById(R.id.pull_refresh_list);
		
		homeButton = (ImageButton)findViewById(R.id.nav_home_button);
		setHomeButtonListener(homeButton, this);
		if(getString(R.string.REMOVE_MENU_BUTTON).equals("true")) { // Remove the Home button if instructed to
			homeButton.setVisibility(View.GONE);
		}
		
		menuButton = (ImageButton)findViewById(R.id.nav_menu_button);
		setMenuButtonListener(menuButton, this);
		
		racecardButton = (ImageButton)findViewById(R.id.nav_racecard_button);
		setRacecardButtonListener(racecardButton, this);
		
		resultsButton = (ImageButton)findViewById(R.id.nav_results_button);
		setResultsButtonListener(resultsButton, this);
		
		newsButton = (ImageButton)findViewById(R.id.nav_news_button);
		setNewsButtonListener(newsButton, this);
		
		progressBar = (ProgressBar)findViewById(R.id.web_progress);
		progressBar.setVisibility(View.VISIBLE);
		
		mainFrame = (FrameLayout)findViewById(R.id.main_frame);
		
		contentFrame = (LinearLayout)findViewById(R.id.content_frame);
		
		// Set a listener to be invoked when the list should be refreshed.
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The label records when this pull began and is shown in the pull header.
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				
				progressBar.setVisibility(View.VISIBLE);
				
				// If the user had set these in the strings, use them in the query 
				_facebookAlbumId = getString(R.string.FACEBOOK_ALBUMS_ID);
				_facebookAuthId = getString(R.string.FACEBOOK_ALBUMS_AUTH);
				// Only a non-empty album id leads to a fetch; otherwise the callback runs at once
				// with null so the indicator still stops.
				if(_facebookAlbumId != null && !_facebookAlbumId.equals("")) {
					// Check if albums are enabled
					String fb_url = "https://graph.facebook.com/#ID#/albums#AUTH#";
					
					// #ID# takes the configured page id and #AUTH# becomes an access_token query
					// parameter.
					fb_url = fb_url.replace("#ID#", _facebookAlbumId);
					if(_facebookAuthId!=null) {
						fb_url = fb_url.replace("#AUTH#", "?access_token="+_facebookAuthId);
					}
					// setAlbumsList starts the fetch, and the result arrives later through
					// onFacebookAlbumsLoaded.
					FacebookAlbumsTask fbTask = new FacebookAlbumsTask(VideoGalleryActivity.this, fb_url);
			    	// The list is rebuilt and the pull indicator stopped in
			    	// onFacebookAlbumsLoaded.
			    	fbTask.setAlbumsList();
				} else {
					// Nothing to fetch: the list stays, as after a failed fetch
					onFacebookAlbumsLoaded(null);
				}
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
	    
	    AdapterView.OnItemClickListener listListener = new AdapterView.OnItemClickListener() {
	    	 
	    	  @Override
	    	  public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
	    		  try {
    				  Log.e(TAG,"getting fb album from url: "+position);
    				  // Positions count one leading row before the albums, so position 1 is album
    				  // 0.
    				  FacebookAlbum album = _facebookAlbumsList.get(position-1); 
    				  // The name and photos URL travel in shared fields rather than in the intent,
    				  // so both must be set before startActivity below.
    				  _facebookGalleryName = album.getName();
	    	 		  String fb_url = "https://graph.facebook.com/#ID#/photos#AUTH#";
	    	 		  fb_url = fb_url.replace("#ID#", album.getId());
	    	 		  _facebookAuthId = getString(R.string.FACEBOOK_ALBUMS_AUTH);
	    	 		  if(_facebookAuthId!=null) {
	    	 			  fb_url = fb_url.replace("#AUTH#", "?access_token="+_facebookAuthId);
	    	 		  }
	    	 		  _facebookGalleryUrl = fb_url;
	    	 		  Intent intent =  new Intent(VideoGalleryActivity.this, GalleryActivity.class);
	    	    	  startActivity(intent);
	    	    	  // Tracking runs only if startActivity returned normally; any exception in
	    	    	  // this block is logged and the tap is dropped.
	    	    	  track("/FacebookGallery/" + album.getId());
    			  } catch (Exception e) {
	    			  Log.e(TAG, "Error getting album content: " + e.toString());
    			  }
	    	  }
	    	};
	    	
	    actualListView.setOnItemClickListener(listListener);
	    
	    videoInfo = (TextView)findViewById(R.id.video_info);
	    // The title names the album that the arrows have reached.
	    showAlbumName();
	    
	    prevButton = (ImageButton)findViewById(R.id.prev_item);
	    nextButton = (ImageButton)findViewById(R.id.next_item);
	    
	    prevButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Decrement the counter, wrapping around at the start
				relativeItem--;
				// Wraps to the last album. With 4 albums, prev at index 0 goes to 3. The title
				// and the arrows follow the index; the list itself stays.
				if(relativeItem<0) { relativeItem = _facebookAlbumsList.size()-1; }
				// With an empty album list the index ends at -1, and showAlbumName then leaves the
				// title as it was.
				showAlbumName();
				updateButtonStatus();
			}
	    });
	    
	    nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Increment the counter, wrapping around at the end
				relativeItem++;
				// With 4 albums, next at index 3 goes back to 0.
				if(relativeItem>=_facebookAlbumsList.size()) { relativeItem=0; }
				showAlbumName();
				updateButtonStatus();
			}
	    });
	    
	    back = (ImageButton) findViewById(R.id.back_button);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        track("/Videos");
	}
    
    /**
     * Shows the name of the album at the arrows' index, when the album list has one there.
     */
    void showAlbumName() {
    	// Guards the empty list and the -1 index that prev leaves on it.
    	if(relativeItem >= 0 && relativeItem < _facebookAlbumsList.size()) {
    		videoInfo.setText(_facebookAlbumsList.get(relativeItem).getName());
    	}
    }
    
    void disableButtons() { 
		prevButton.setEnabled(false);
		nextButton.setEnabled(false);
	}
    
    void updateButtonStatus() { 
		
		// Although both arrows wrap, the states follow the ends of the list. At index 0 prev is
		// disabled, and at the last index next is. With 4 albums, index 2 enables both and index 3
		// disables next. A single album or an empty list takes the first branch, leaving next
		// enabled.
		if(relativeItem<=0) {
			prevButton.setEnabled(false);
			nextButton.setEnabled(true);
		} else if(relativeItem>=(_facebookAlbumsList.size()-1)) {
			prevButton.setEnabled(true);
			nextButton.setEnabled(false);
		} else {
			prevButton.setEnabled(true);
			nextButton.setEnabled(true);
		}
	}
	
	private void loadGallery() {
		// The adapter is rebuilt over the current shared list on each call, so a refreshed or
		// resumed list is shown in full.
		galleryAdapter = new FacebookAlbumsAdapter(VideoGalleryActivity.this, R.layout.list_row_facebook_album, _facebookAlbumsList);
		actualListView.setAdapter(galleryAdapter);
		// Hides the bar that onResume and a pull make visible.
		progressBar.setVisibility(View.INVISIBLE);
		updateButtonStatus();

		clearUp();
	}
	
	@Override
	public void onFacebookAlbumsLoaded(List<FacebookAlbum> items) {

		// A null result keeps the previous list, which is then shown again.
		if(items != null) {
			_facebookAlbumsList = items;
		}
		loadGallery();

    	// Stops the pull indicator on each path, including the no-id path that calls this
    	// directly.
    	mPullRefreshListView.onRefreshComplete();
	}
	
	@Override 
	protected void onResume() {
		super.onResume();
		// Visible only briefly, since loadGallery hides it again at once without waiting for any
		// fetch.
		progressBar.setVisibility(View.VISIBLE);
		loadGallery();
	}
   
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
            return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
            return super.onKeyUp(keyCode, event);
    }
    
}
