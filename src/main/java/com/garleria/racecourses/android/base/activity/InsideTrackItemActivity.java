/*
 * Shows the list of inside-track items for the content picked by SELECTED_CONTENT_URL and
 * SELECTED_CONTENT_TAG, together with an info panel drawn as HTML and an optional banner. onResume
 * either reuses the item list cached in _insideTrackContentMap under that URL or starts an
 * InsideTrackItemsTask, and the overridden onInsideTrackItemsLoaded callback caches a result and
 * calls setViews. setViews binds the adapter, fills the info views and animates in a randomly
 * chosen banner. Pull-to-refresh and the refresh button start the same task. Tapping a row opens
 * the item's PDF link in another app, and tapping the banner either opens its URL or looks up a
 * content item in _contentMap, starting ContentItemsBannerTask when that list is not cached,
 * before starting DisplayContentItemActivity.
 */
package com.garleria.racecourses.android.base.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garleria.racecourses.android.base.BaseConstants;
import com.garleria.racecourses.android.base.R;
import com.garleria.racecourses.android.base.adapter.InsideTrackContentAdapter;
import com.garleria.racecourses.android.base.object.Banner;
import com.garleria.racecourses.android.base.object.ContentItem;
import com.garleria.racecourses.android.base.object.InsideTrackItem;
import com.garleria.racecourses.android.base.object.InsideTracks;
import com.garleria.racecourses.android.base.task.ContentItemsBannerTask;
import com.garleria.racecourses.android.base.task.InsideTrackItemsTask;
import com.garleria.racecourses.android.util.CustomWebView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class InsideTrackItemActivity extends BaseActivity{

	
	public static String TAG = "InsideTrackItemActivity";
	
	/**
	 * Rows of the list, handed to the adapter built in setViews; they come from the cache or from
	 * the most recent load.
	 */
	List<InsideTrackItem> insideTrackContentItems;
	List<ContentItem> contentItems;
	
	InsideTrackContentAdapter contentAdapter;
	
	ListView actualListView;
	private PullToRefreshListView mPullRefreshListView;	
	/**
	 * Formats the published date for the #DATE# placeholder as two-digit day, two-digit month and
	 * four-digit year, separated by slashes.
	 */
	DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
	
	ImageView imageViewInfoDetails, imageViewInfoDetails_back;
	ImageView imageViewInfoIcon;
	TextView textViewInfoTitle, textViewInfo, textViewDetailsTitle;
	CustomWebView infoWebView;
	LinearLayout infoFrame, infoFrame_small, errorFrame;	
	ImageButton refresh, back;	
	ImageView bannerImage;
	LinearLayout bannerFrame;
	/**
	 * True only from the end of the banner's enter animation until the next scroll event, so
	 * scrolling slides the banner out once rather than on every onScroll call.
	 */
	private boolean bannerShowing;

	/**
	 * The banner picked in setViews; the banner click handler does nothing while this is null.
	 */
	private Banner selectedBanner;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_insidetrack_content_list);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);		
		
		homeButton = (ImageButton)findViewById(R.id.nav_home_button);
		setHomeButtonListener(homeButton, this);
		
		//remove the home button...
		if(getString(R.string.REMOVE_MENU_BUTTON).equals("true")){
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
		
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				
                // Shows the time of this pull in the header's last-updated label before reloading.
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                
                // A pull always starts a new InsideTrackItemsTask, even when onResume could have
                // used a cached list.
                progressBar.setVisibility(View.VISIBLE);
                InsideTrackItemsTask itemTask = new InsideTrackItemsTask(InsideTrackItemActivity.this, SELECTED_CONTENT_URL, SELECTED_CONTENT_TAG);
				itemTask.setContentList();				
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
		
		contentFrame = (LinearLayout)findViewById(R.id.content_frame);
		
		progressBar = (ProgressBar)findViewById(R.id.web_progress);
		progressBar.setVisibility(View.VISIBLE);		
		
		bannerFrame = (LinearLayout)findViewById(R.id.banner_frame);
		bannerImage = (ImageView)findViewById(R.id.banner_image);
		// The banner image spans SCREEN_WIDTH and takes its height from getBannerOptimumWidth();
		// the frame stays invisible until setViews animates a banner in.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(SCREEN_WIDTH, getBannerOptimumWidth());
		bannerImage.setLayoutParams(lp);
		bannerFrame.setVisibility(View.INVISIBLE);
		
		textViewInfo = (TextView)findViewById(R.id.textViewInfo);
		textViewInfoTitle = (TextView)findViewById(R.id.textViewInfoTitle);
		imageViewInfoIcon = (ImageView)findViewById(R.id.imageViewInfoIcon);
		
		infoWebView = (CustomWebView)findViewById(R.id.infoWebView);
		
		
		textViewDetailsTitle = (TextView)findViewById(R.id.textViewDetailsTitle);
		infoFrame = (LinearLayout)findViewById(R.id.info_frame);
		
		infoFrame.setVisibility(View.INVISIBLE);
		
		infoFrame_small = (LinearLayout)findViewById(R.id.layoutInfo);
		
		errorFrame = (LinearLayout)findViewById(R.id.error_frame);
		errorFrame.setVisibility(View.INVISIBLE);
		
		AdapterView.OnItemClickListener listListener = new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// position 0 is taken by the pull-to-refresh header
				InsideTrackItem item = insideTrackContentItems.get(position - 1);
				// _InsideTrackItem keeps the last tapped item in shared state, and the PDF link
				// goes to whichever app handles ACTION_VIEW for that URI.
				_InsideTrackItem = item;
				
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getPDF())); 
				startActivity(browserIntent); 

			}
		};
		
		actualListView.setOnItemClickListener(listListener);

		actualListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// Any scroll while the banner is fully shown plays the leave animation and hides
				// the frame when it ends; clearing the flag first stops the many onScroll calls of
				// one gesture from restarting it.
				if (bannerShowing) {
					bannerShowing = false;

					Animation animShow = AnimationUtils.loadAnimation(
							InsideTrackItemActivity.this, R.anim.animation_leave);
					animShow.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							bannerFrame.setVisibility(View.INVISIBLE);
						}
					});
					bannerFrame.startAnimation(animShow);
				}
			}
		});

		imageViewInfoDetails = (ImageView)findViewById(R.id.imageViewInfoDetails);
		
		// The small info strip and the back image swap infoFrame and contentFrame, so after either
		// tap exactly one of the two is visible.
		infoFrame_small.setOnClickListener(new View.OnClickListener() {
				
			@Override
			public void onClick(View v) {
				infoFrame.setVisibility(View.VISIBLE);
				contentFrame.setVisibility(View.INVISIBLE);
			}
		});
		
		imageViewInfoDetails_back = (ImageView)findViewById(R.id.imageViewInfoDetailsBack);
		imageViewInfoDetails_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				infoFrame.setVisibility(View.INVISIBLE);
				contentFrame.setVisibility(View.VISIBLE);
			}
		});
		
		back = (ImageButton)findViewById(R.id.back_button);
		back.setOnClickListener(new View.OnClickListener() {		
			
			@Override
			public void onClick(View v) {
				finish();		
			}
		});
		
		refresh = (ImageButton)findViewById(R.id.refresh_button);
		refresh.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				
				progressBar.setVisibility(View.VISIBLE);
				
				InsideTrackItemsTask itemsTask = new InsideTrackItemsTask(InsideTrackItemActivity.this, SELECTED_CONTENT_URL, SELECTED_CONTENT_TAG);
				itemsTask.setContentList();
			}
		});	
		
		bannerFrame.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if (selectedBanner != null) {
										
					String _bannerUrl = selectedBanner.getUrl();
					
					// setBannerActionType is called with this URL before _bannersActionPrefix,
					// _bannersActionUrl and _bannersActionTag are read below.
					setBannerActionType(_bannerUrl);
					
					if (_bannerUrl.contains(_bannersActionPrefix)) {
						
						try {
							// A URL such as event=42 splits into event and 42; a missing = or a
							// non-numeric id such as event=abc throws into the catch, which hides
							// the banner.
							String[] parts = selectedBanner.getUrl().split("=");
							// throws if the id is not numeric
							Integer.parseInt(parts[1]);
							
							// Only ids tagged event or offer lead anywhere; any other numeric id
							// leaves the tap with no effect.
							if (parts[0].contains("event") || parts[0].contains("offer")) {
								
								// When the list for the banner's action URL is already cached, the
								// item is looked up and opened at once; otherwise a
								// ContentItemsBannerTask starts with the same id, and the progress
								// bar shows until onBannerItemsLoaded hides it.
								List<ContentItem> _contentItems = _contentMap.get(_bannersActionUrl);
								
								if (_contentItems != null) {
									
									ContentItem item = getContentItem(_contentMap.get(_bannersActionUrl), parts[1]);
									
									if (item != null) {
										
										// The intent carries no extras, so the chosen item reaches
										// the next screen only through _contentItem, which has to
										// be set before startActivity.
										_contentItem = item;
										
										Intent i = new Intent(InsideTrackItemActivity.this, DisplayContentItemActivity.class);
										startActivity(i);
										
									}
									else {
										Log.e(TAG, "Banner content item does not exist");
										bannerFrame.setVisibility(View.GONE);
										progressBar.setVisibility(View.INVISIBLE);
									}									
								}
								else {
																		
									ContentItemsBannerTask task = new ContentItemsBannerTask(InsideTrackItemActivity.this, _bannersActionUrl, _bannersActionTag, parts[1]);
									task.setContentList();
									progressBar.setVisibility(View.VISIBLE);
								}								
							}							
						}
						catch (Exception ex) {
							Log.e(TAG, "Error getting banner info: " + ex.toString());
							bannerFrame.setVisibility(View.GONE);
							progressBar.setVisibility(View.INVISIBLE);
						}
						
					}
					else {
						// A URL without the action prefix opens in whatever app handles
						// ACTION_VIEW for it.
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(_bannerUrl));
						startActivity(i);
					}				
				}
			}
		});	
	}
	
	private void setViews() {
		
		// The adapter wraps the current insideTrackContentItems, so setViews has to run after that
		// field is set, as it does in both onResume and onInsideTrackItemsLoaded.
		contentAdapter = new InsideTrackContentAdapter(this, R.layout.list_row_content, insideTrackContentItems);
		actualListView.setAdapter(contentAdapter);
		
		
		// All info fields come from _insideTracks, which must be non-null here; on the cached path
		// in onResume it still holds the value last assigned.
		String infoTitle = _insideTracks.getInfo().getTitle();
		String info = _insideTracks.getInfo().getSubTitle();		
		String html = getHTMLString();	
		String imageURL = _insideTracks.getInfo().getThumbnail();
				
		textViewInfoTitle.setText(infoTitle);
		textViewInfo.setText(info);
		imageLoader.DisplayImage(imageURL, imageViewInfoIcon, BaseConstants.IMAGE_SIZE_SMALL);
		infoWebView.getSettings().setBuiltInZoomControls(false);
		// getHTMLString writes every % as &#37; because loadData treats a % in its data as the
		// start of a URL escape.
		infoWebView.loadData(html, "text/html", "utf-8");
		
		textViewDetailsTitle.setText("Inside tracks:");
		
		progressBar.setVisibility(View.INVISIBLE);
		
		// Reset before any banner logic so an earlier banner's state never carries into this pass;
		// with an empty list the frame ends up GONE rather than INVISIBLE.
		bannerShowing = false;
		
		bannerFrame.setVisibility(View.INVISIBLE);
		
		if (_bannersList.size() > 0) {			
			
			
			Banner _banner;
			
			if(_bannersList.size() > 1) {
				
				int _start = 0;
				int _end = _bannersList.size() - 1;
				
				// Picks a uniform index from 0 to size-1: with three banners, a Math.random() of
				// 0.7 gives (int)(0.7 * 3) = 2, the last banner.
				int _position =  _start + (int) (Math.random() * (_end - _start + 1));
				
				_banner = _bannersList.get(_position);
			}
			else {
				_banner = _bannersList.get(0);
			}
			
			selectedBanner = _banner;			
						
			imageLoader.DisplayImage(_banner.getImage(), bannerImage, BaseConstants.IMAGE_SIZE_MEDIUM);
			Animation animShow = AnimationUtils.loadAnimation(InsideTrackItemActivity.this, R.anim.animation_enter);
			
			// When _fromSplash is set the entrance waits 1200 ms; the flag is cleared at the end
			// of setViews, so only the first call gets the delay.
			if (_fromSplash) {
				animShow.setStartOffset(1200);		
			}
			
			animShow.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					// The frame becomes visible, and can be scrolled away, only once the enter
					// animation finishes.
					bannerFrame.setVisibility(View.VISIBLE);
					bannerShowing = true;	
				}
			});			
			
			bannerFrame.startAnimation(animShow);
			
		}
		else {
			bannerFrame.setVisibility(View.GONE);
		}
		
		_fromSplash = false;
	}
	
	/**
	 * Builds the info HTML from the contentItem.txt asset template, putting values from
	 * _insideTracks.getInfo() in place of #TITLE#, #SUBTITLE#, #IMAGE#, #PAGE_CONTENT# and #DATE#.
	 */
	private String getHTMLString() {
		
	    String content = "";

	    String line;
	    InputStream inputStream = null;
	    StringBuffer buff = new StringBuffer();

	    try {
	    	
	        DataInputStream in;
	        inputStream = getAssets().open("contentItem.txt");
	        in = new DataInputStream(inputStream);
	        BufferedReader br = new BufferedReader( new InputStreamReader(in));

	        // readLine drops line breaks, so the template's lines are joined with nothing between
	        // them.
	        while ((line = br.readLine()) != null) 
	        {
	            buff.append(line);
	        }

	        in.close(); 

	    } catch (IOException e) {
	    	// If the asset cannot be read, the error is logged and the substitutions run on an
	    	// empty buffer, which gives an empty string.
	    	Log.e(TAG, e.getMessage());      
	    }

	    if(buff != null)
	    {
	        content = buff.toString();

	        // The % escaping runs on the template first and then on each inserted value
	        // separately, so no inserted text is escaped twice; the #IMAGE# value is inserted as
	        // it is.
	        content = content.replaceAll("%", "&#37;");
	        
	        String _contentTitle = _insideTracks.getInfo().getTitle();
	        _contentTitle = _contentTitle.replaceAll("%", "&#37;");
			
	        content = content.replace("#TITLE#", _contentTitle);
	        
	        String subTitle = _insideTracks.getInfo().getSubTitle();
	        subTitle = subTitle.replaceAll("%", "&#37;");
			
	        content = content.replace("#SUBTITLE#", subTitle);
	        content = content.replace("#IMAGE#", _insideTracks.getInfo().getImage());
	        
	        String _contentExtract = _insideTracks.getInfo().getPageContent();
	        
	        _contentExtract = _contentExtract.replaceAll("%", "&#37;");
	        
	        content = content.replace("#PAGE_CONTENT#", _contentExtract);
	        
	        
	        String publishedDate = "";
	        
	        // A date that cannot be formatted is logged, and the placeholder becomes empty.
	        try {
	        	publishedDate = df.format(_insideTracks.getInfo().getDatePublished());
	        }
	    	catch (Exception ex) {
	    		Log.e(TAG, "Error formatting content item date: " + ex.toString());
	    	}
	        
	        content = content.replace("#DATE#", publishedDate);
	    }        
	    return content;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// The spinner shows on every resume; it is hidden again by setViews or by the error branch
		// of onInsideTrackItemsLoaded.
		progressBar.setVisibility(View.VISIBLE);

		if (insideTrackContentItems != null) {
			// Detaching the adapter clears the old rows before setViews attaches a new one.
			actualListView.setAdapter(null);
			contentAdapter.notifyDataSetChanged();
		}
		
		errorFrame.setVisibility(View.INVISIBLE);
		bannerFrame.setVisibility(View.INVISIBLE);
		
		// A list cached by an earlier load under the same URL is shown straight away; otherwise a
		// task starts, and the list appears once onInsideTrackItemsLoaded runs.
		List<InsideTrackItem> _contentItems = _insideTrackContentMap.get(SELECTED_CONTENT_URL);
		
		if (_contentItems != null) {			
			insideTrackContentItems = _contentItems;
			setViews();
		}
		else {			
			InsideTrackItemsTask itemsTask = new InsideTrackItemsTask(this, SELECTED_CONTENT_URL, SELECTED_CONTENT_TAG);
			itemsTask.setContentList();
		}
		
		if (SELECTED_CONTENT_TAG == "Homepage") {
			back.setVisibility(View.GONE);
		}
		else {
			back.setVisibility(View.VISIBLE);
		}
		
		// Passes a path built from the tag, such as /Content/Homepage, to track on every resume.
		this.track("/Content/" + SELECTED_CONTENT_TAG);
	}
	
	@Override
	public void onInsideTrackItemsLoaded(InsideTracks _insideTracks) {
		
		// The parameter hides the field, hence this._insideTracks on assignment; a null result
		// shows a toast and the error frame and leaves the previous list in place.
		if (_insideTracks != null) {
			this._insideTracks = _insideTracks;

			List<InsideTrackItem> _listItems = this._insideTracks.getInsideTrackItems();			
			insideTrackContentItems = _listItems;

			// Caching under SELECTED_CONTENT_URL lets the next onResume skip the task.
			_insideTrackContentMap.put(SELECTED_CONTENT_URL, _listItems);
			setViews();
		}
		else {
			progressBar.setVisibility(View.INVISIBLE);	
			Toast.makeText(getBaseContext(), "Error getting content", Toast.LENGTH_SHORT).show();	
			
			errorFrame.setVisibility(View.VISIBLE);
		}
		
		// Runs for both outcomes, so the pull-to-refresh header never stays in its refreshing
		// state.
		mPullRefreshListView.onRefreshComplete();	
	}
	
	@Override
	public void onBannerItemsLoaded(List<ContentItem> _contentItems, String id) {
		
		if (_contentItems != null) {

			contentItems = _contentItems;
			_contentMap.put(_bannersActionUrl, _contentItems);			
			ContentItem item = getContentItem(_contentMap.get(_bannersActionUrl), id);			
						
			if (item != null) {
				
				_contentItem = item; 
				
				Intent i = new Intent(this, DisplayContentItemActivity.class);
				startActivity(i);
				
			}
			else {
				Log.e(TAG, "Banner content item does not exist");
				bannerFrame.setVisibility(View.GONE);
			}
			
			progressBar.setVisibility(View.INVISIBLE);
		}
		else {	
			Log.e(TAG, "Banner content items null");	
			progressBar.setVisibility(View.INVISIBLE);
			bannerFrame.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Hiding the banner here means it comes back only after setViews animates it in again.
		bannerFrame.setVisibility(View.INVISIBLE);
	}		
}
