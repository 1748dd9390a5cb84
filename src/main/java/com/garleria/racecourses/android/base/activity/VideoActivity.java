package com.garleria.racecourses.android.base.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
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

import com.garleria.racecourses.android.base.BaseConstants;
import com.garleria.racecourses.android.base.R;
import com.garleria.racecourses.android.base.adapter.FacebookAlbumsAdapter;
import com.garleria.racecourses.android.base.adapter.VideoListAdapter;
import com.garleria.racecourses.android.base.object.FacebookAlbum;
import com.garleria.racecourses.android.base.object.KeywordItem;
import com.garleria.racecourses.android.base.object.YouTubeVideo;
import com.garleria.racecourses.android.base.service.ServiceRequest;
import com.garleria.racecourses.android.util.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class VideoActivity extends BaseActivity {
	
	public static String TAG = "VideoActivity";
	
	ImageButton back;
	
	private PullToRefreshListView mPullRefreshListView;
	
	/* Interface variables */
	ListView actualListView;
	
	/* List of Video Objects for the ListView */
	List<YouTubeVideo> videoList;
	
	VideoListAdapter videoAdapter;

	static int relativeItem = 0;		// What position we are at in the channel array
	
	TextView videoInfo;
	
	static boolean galleryDisplayed = false;

	ImageButton prevButton;
	ImageButton nextButton;
	
	FacebookAlbumsAdapter galleryAdapter;

	GetKeywordsListTask keywordListTask;
	GetVideoListTask videoListTask;
	
	List<KeywordItem> keywordsList;
	
    /**
     * Everything is wired here and only loaded in onResume, which calls loadContent, so content is
     * refetched or pulled from cache on every return to the screen.
     */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video);
	   
	    mPullRefreshListView = (PullToRefreshListView)this.findViewById(R.id.pull_refresh_list);
		
		homeButton = (ImageButton)findViewById(R.id.nav_home_button);
		setHomeButtonListener(homeButton, this);
		// The string resource must be exactly "true"; any other value, including "True", keeps the
		// button visible.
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
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				
				// Do work to refresh the list here.
				progressBar.setVisibility(View.VISIBLE);
				// A pull always starts a fresh fetch for the current channel, even if it is
				// already cached, and replaces the cache entry when it succeeds. The gallery
				// channel has no video feed: its albums are shown again.
				if (galleryDisplayed) {
					loadGallery();
					mPullRefreshListView.onRefreshComplete();
				} else {
					new GetVideoListTask().execute();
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
	    		  // galleryDisplayed is static and doRequest sets it, so rows are read as albums
	    		  // or as videos depending on how the current channel was last loaded.
	    		  if(!galleryDisplayed) {
		    		  try {
			    			// The pull-to-refresh list counts its header row as position 0, so
			    			// data row n arrives as position n+1.
			    			YouTubeVideo item = videoList.get(position-1); 
			    			Uri uri = Uri.parse("http://www.youtube.com/watch?v="+item.getId());
			    			
			    			Intent ytIntent = new Intent(Intent.ACTION_VIEW, uri);
			    			ytIntent.addCategory(Intent.CATEGORY_BROWSABLE);
			    			boolean isUri=false;
			    			try
			    			{
			    				// Request code -1 asks for no result. A false return means nothing
			    				// new was launched, so the view is not tracked.
			    				isUri=startActivityIfNeeded(ytIntent, -1);
			    				if(isUri)
			    				{
			    					Log.i(TAG, "Video Intent started successfully");
			    					try {
			    						track("/VideoItem/" + item.getId());
			    					} catch(Exception e) {
			    						Log.e(TAG, e.getMessage());
			    					}
			    				}
			    			}
			    			catch(ActivityNotFoundException ex)
			    			{
			    				Log.i(TAG, "Video Intent failed: "+ex.toString());
			    			}
				    		  
		    		  } catch (Exception e) {
			    			Log.e(TAG, "Error getting video content: "+e.toString());
			    		}
	    		  } else {
	    			  try {
	    				  Log.e(TAG,"getting fb album from url: "+position);
	    				  // Same header offset as the video branch: position 1 is the first album.
	    				  FacebookAlbum album = _facebookAlbumsList.get(position-1); 
	    				  // Set the Globals so it appears if needed
	    				  _facebookGalleryName = album.getName();
		    	 		  // The album id fills #ID#. The auth resource, when non-null, fills
		    	 		  // #AUTH# as an access_token query.
		    	 		  String fb_url = "https://graph.facebook.com/#ID#/photos#AUTH#";
		    	 		  fb_url = fb_url.replace("#ID#", album.getId());
		    	 		  _facebookAuthId = getString(R.string.FACEBOOK_ALBUMS_AUTH);
		    	 		  if(_facebookAuthId!=null) {
		    	 			  fb_url = fb_url.replace("#AUTH#", "?access_token="+_facebookAuthId);
		    	 		  }
		    	 		  _facebookGalleryUrl = fb_url;
		    	 		  // The intent carries no extras, so the gallery name and URL reach the
		    	 		  // next screen only through the fields set above.
		    	 		  Intent intent =  new Intent(VideoActivity.this, GalleryActivity.class);
		    	    	  startActivity(intent);
		    	    	  track("/FacebookGallery/" + album.getId());
	    			  } catch (Exception e) {
		    			  Log.e(TAG, "Error getting album content: " + e.toString());
	    			  }
	    		  }
	    	  }
	    	};
	    	
	    actualListView.setOnItemClickListener(listListener);
	    
	    videoInfo = (TextView)findViewById(R.id.video_info);
	    // relativeItem is static, so the channel chosen last time is shown again when the activity
	    // is recreated in the same process.
	    videoInfo.setText(_videoChannelTitles.get(relativeItem));
	    
	    prevButton = (ImageButton)findViewById(R.id.prev_item);
	    nextButton = (ImageButton)findViewById(R.id.next_item);
	    
	    prevButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Decrement the counter and repopulate the listview
				relativeItem--;
				if(relativeItem==0) { prevButton.setEnabled(false); }	// Can't go past beginning
				if(relativeItem<0) {
					if(!nextButton.isEnabled())  { nextButton.setEnabled(true); }
				}
				videoInfo.setText(_videoChannelTitles.get(relativeItem));
				// loadContent disables both arrows, and a successful load reapplies
				// updateButtonStatus, so the enabled states set above do not last.
				loadContent();
			}
	    });
	    
	    nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Increment the counter and repopulate the listview
				relativeItem++;
				if(relativeItem>_videoChannelCount) { 
					if(!prevButton.isEnabled()) { prevButton.setEnabled(true); }
				}
				if(relativeItem==0) { nextButton.setEnabled(false); }
				videoInfo.setText(_videoChannelTitles.get(relativeItem));
				loadContent();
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
    
    void disableButtons() { 
		prevButton.setEnabled(false);
		nextButton.setEnabled(false);
	}
    
    /**
     * Example with 3 channels: at index 0 only next is enabled, at 2 only prev, and at 1 both.
     */
    void updateButtonStatus() { 
		
		if(relativeItem<=0) {
			prevButton.setEnabled(false);
			nextButton.setEnabled(true);
		} else if(relativeItem>=(_videoChannelCount-1)) {
			prevButton.setEnabled(true);
			nextButton.setEnabled(false);
		} else {
			prevButton.setEnabled(true);
			nextButton.setEnabled(true);
		}
	}
	
	private void loadVideoList() {
		// If we have a network connection, execute the HTTP request
		// otherwise show the network error dialog
		if (Utils.isNetworkAvailable(this)) {
			// Make the Webservice request
			doRequest();
		} else {
			displayNetworkErrorDialog();
		}
	}
	
	private void loadKeywordsList() {
		// If we have a network connection, execute the HTTP request
		// otherwise show the network error dialog
		if (Utils.isNetworkAvailable(this)) {
			// Make the Webservice request
			doRequestLoadkeywords();
		} else {
			displayNetworkErrorDialog();
		}
	}
    
	@Override
	public void doRequest() {
		// Timeout / Cancel implementation
		resetViews();
		// The timer fires after the network timeout unless onPostExecute cancels it first. cancel(true) returns
		// true only if the task had not yet finished, so the timeout alert is posted only for a
		// task that was still running. An earlier request's timer goes first.
		if(networkTimer != null) { networkTimer.cancel(); }
		networkTimer = new Timer();
		networkTimer.schedule(new TimerTask() { 
			@Override
			public void run() {
				try {
					if(videoListTask.cancel(true)) {
						Log.i(TAG,"Cancelled Task and Getting Dialog");
						_handler.sendMessage(_handler.obtainMessage(RETRY_NETWORK_MESSAGE));	// Timeout alert
					}
				} catch (Exception e) {
					Log.e(TAG, "Could not kill Task or ProgressDialog: "+e.toString());
				}
			}
        }
        , BaseConstants.NETWORK_TIMEOUT_MILLIS);
        
        // The "GALLERY" marker in the channel URL list selects the album list instead of a video
        // fetch. A null URL takes the video path.
        if(_videoChannelUrls.get(relativeItem)!=null && _videoChannelUrls.get(relativeItem).equals("GALLERY")) {
        	loadGallery();
        	galleryDisplayed = true;
        } else {
        	videoListTask = new GetVideoListTask();
    		videoListTask.execute();
    		galleryDisplayed = false;
        }
	}
	
	/**
	 * Request Keywords list
	 */
	@Override
	public void doRequestLoadkeywords() {
		// Timeout / Cancel implementation
		resetViews();
		if(networkTimer != null) { networkTimer.cancel(); }
		networkTimer = new Timer();
		networkTimer.schedule(new TimerTask() { 
			@Override
			public void run() {
				try {
					if(keywordListTask.cancel(true)) {
						Log.i(TAG,"Cancelled Task and Getting Dialog");
						_handler.sendMessage(_handler.obtainMessage(RETRY_NETWORK_MESSAGE));	// Timeout alert
					}
				} catch (Exception e) {
					Log.e(TAG, "Could not kill Task or ProgressDialog: "+e.toString());
				}
			}
        }
        , BaseConstants.NETWORK_TIMEOUT_MILLIS);
        
        keywordListTask = new GetKeywordsListTask();
		keywordListTask.execute();
	}
	
	private class GetKeywordsListTask extends AsyncTask<String, Integer, List<KeywordItem>> {
		 
		@Override
		protected List<KeywordItem> doInBackground(String... params) {
			
			// The result is kept in the keywordsList field, and onPostExecute reads the field
			// rather than its argument.
			keywordsList = null;
			returnedException = null;
			try {
				keywordsList = ServiceRequest.getKeywordsRequest(_keywordsListUrl, "keyword");
				
			} catch (Exception e) {
				returnedException = e;
			}
			return keywordsList;
		}
		
		@Override
		protected void  onPostExecute(List<KeywordItem> result) {
			
			try {
				networkTimer.cancel();
			} catch (Exception e) {
				Log.e(TAG, "Could not cancel network timer: "+e.toString());
			}
			
			// An empty keyword list is handled like a failed request, and videos are then not
			// displayed. returnedException may be null here when the request itself succeeded.
			if(keywordsList == null || keywordsList.size() == 0) {
				progressBar.setVisibility(View.INVISIBLE);
				processException(returnedException);
			} else {
				_keywordsList = keywordsList;
				loadVideos();
			}
		}
		
		@Override
		protected void onCancelled() {
			// A request that timed out never reaches onPostExecute; its timer ends here.
			networkTimer.cancel();
		}
	}
	
	private class GetVideoListTask extends AsyncTask<String, Integer, List<YouTubeVideo>> {
		
		/**
		 * The channel this fetch is for, taken when it is made: the arrows may move to another
		 * channel while it runs.
		 */
		final String url = _videoChannelUrls.get(relativeItem);
	 
		@Override
		protected List<YouTubeVideo> doInBackground(String... params) {
			
			// This runs off the UI thread, so the list is local and onPostExecute reads its
			// argument; the field keeps the videos on screen, which a tapped row reads.
			List<YouTubeVideo> videoList = null;
			returnedException = null;
			
			try {
				videoList = ServiceRequest.getVideoRequest(url);
							
			} catch (Exception e) {
				returnedException = e;
			}
			return videoList;
		}
		
		@Override
		protected void  onPostExecute(List<YouTubeVideo> result) {
			
			try {
				networkTimer.cancel();
			} catch (Exception e) {
				Log.e(TAG, "Could not cancel network timer: "+e.toString());
			}
			
			// Zero videos count as a failure, so nothing is cached and the keywords are not
			// fetched.
			if(result == null || result.size() == 0) {
				progressBar.setVisibility(View.INVISIBLE);
				processException(returnedException);
			} else {
				// Cached by URL before the keywords arrive. The order is video fetch, then keyword
				// fetch, then loadVideos, which filters the cached list.
				_videoChannelUrlMap.put(url, result);
				// Next is to load the Keywords list, if this is still the channel shown; the
				// channel shown now has its own fetch.
				if(url.equals(_videoChannelUrls.get(relativeItem))) {
					loadKeywordsList();
				}
			}
			// Runs on both branches so the pull indicator always stops.
			mPullRefreshListView.onRefreshComplete();
		}
		
		@Override
		protected void onCancelled() {
			// A request that timed out never reaches onPostExecute; its timer ends here.
			networkTimer.cancel();
		}
	}
	
	private void loadVideos() {
		
		// This is the cached list object itself, so the removals below also change the cache
		// entry. Filtering again removes nothing further.
		videoList = _videoChannelUrlMap.get(_videoChannelUrls.get(relativeItem));
		
		// Apply filter if present; a list that filtering has emptied has nothing left to filter
		if(_videoChannelFiltered.get(relativeItem) && videoList.size() > 0) {
			Iterator<YouTubeVideo> i = videoList.iterator();
			while (i.hasNext()) {
				YouTubeVideo video = i.next(); 
				// A video is dropped if its title contains any keyword as a case-sensitive
				// substring. The keyword "Trailer" removes "Race Trailer" but keeps "race
				// trailer". Iterator.remove is needed to delete while iterating.
				for (int z = 0; z < _keywordsList.size(); z++) {
					if(video.getTitle().contains(_keywordsList.get(z).getKeyword())) { i.remove(); break; }
				} 
			} 
		}
		
		videoAdapter = new VideoListAdapter(VideoActivity.this, R.layout.list_row_video, videoList);
		actualListView.setAdapter(videoAdapter);
		progressBar.setVisibility(View.INVISIBLE);
		updateButtonStatus();

		clearUp();
	}
	
	private void loadGallery() {
		
		// Apply filter if present; an empty album list has nothing to filter
		if(_videoChannelFiltered.get(relativeItem) && _facebookAlbumsList.size() > 0) {
			Iterator<FacebookAlbum> i = _facebookAlbumsList.iterator();
			while (i.hasNext()) {
				FacebookAlbum album = i.next(); 
				for (int z = 0; z < _keywordsList.size(); z++) {
					// Same filtering as loadVideos, applied in place to the shared album list.
					if(album.getName().contains(_keywordsList.get(z).getKeyword())) { i.remove(); break; }
				} 
			} 
		}
		
		galleryAdapter = new FacebookAlbumsAdapter(VideoActivity.this, R.layout.list_row_facebook_album, _facebookAlbumsList);
		actualListView.setAdapter(galleryAdapter);
		progressBar.setVisibility(View.INVISIBLE);
		updateButtonStatus();

		clearUp();
	}
	
	@Override 
	protected void onResume() {
		super.onResume();
		progressBar.setVisibility(View.VISIBLE);
		// Before loadContent, which keeps the arrows disabled while a request runs
		updateButtonStatus();
		loadContent();
	}
	
	/**
	 * Only the success paths, loadVideos and loadGallery, re-enable the arrows via
	 * updateButtonStatus.
	 */
	private void loadContent() {
		
		disableButtons();
		progressBar.setVisibility(View.VISIBLE);
		galleryDisplayed = false;
		// A cached list skips the network and the timeout timer entirely.
		if(_videoChannelUrlMap.get(_videoChannelUrls.get(relativeItem)) != null) {
			videoList = _videoChannelUrlMap.get(_videoChannelUrls.get(relativeItem));
			// Apply the filter as this is cached content
			loadVideos();
		} else {
			loadVideoList();
		}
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
