/*
 * Shows the images of one wallpaper entry in a pull-to-refresh list, with a randomly chosen banner
 * above it, and sets a tapped image as the device wallpaper. onResume either reuses the list
 * cached in _wallpapersMap under SELECTED_CONTENT_URL or starts a WallpaperItemsTask, and
 * onWallpaperItemsLoaded is the override that receives a loaded list and caches it; both paths end
 * in setViews, which builds the adapter from the first Wallpaper and animates a banner in. Tapping
 * a row hands the image URL to downloadWallpaper, whose ImageLoad task downloads the bitmap off
 * the main thread, saves it as a PNG and applies it. Banner taps either open a content item,
 * fetching its list through ContentItemsBannerTask and onBannerItemsLoaded when it is not cached,
 * or pass the banner URL to an ACTION_VIEW intent.
 */
package com.garleria.racecourses.android.base.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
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
import android.widget.Toast;

import com.garleria.racecourses.android.base.BaseConstants;
import com.garleria.racecourses.android.base.R;
import com.garleria.racecourses.android.base.adapter.WallpapersAdapter;
import com.garleria.racecourses.android.base.object.Banner;
import com.garleria.racecourses.android.base.object.ContentItem;
import com.garleria.racecourses.android.base.object.Wallpaper;
import com.garleria.racecourses.android.base.object.WallpaperImage;
import com.garleria.racecourses.android.base.task.ContentItemsBannerTask;
import com.garleria.racecourses.android.base.task.WallpaperItemsTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

public class DisplayWallpaperItemActivity extends BaseActivity {

	public static String TAG = "DisplayWallpaperItemActivity";

	/**
	 * Wraps actualListView and adds a header row, which is why adapter positions seen by the click
	 * listener start at 1.
	 */
	private PullToRefreshListView mPullRefreshListView;
	ListView actualListView;
	List<Wallpaper> wallpapers;
	List<ContentItem> contentItems;
	WallpapersAdapter contentAdapter;
	LinearLayout bannerFrame, errorFrame;
	ImageView bannerImage;
	ImageButton refresh, back;
	/**
	 * Set true only when the enter animation has finished, so onScroll starts the leave animation
	 * at most once per banner display.
	 */
	private boolean bannerShowing;
	/**
	 * Chosen in setViews; while it is null the banner click handler does nothing.
	 */
	private Banner selectedBanner;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_content_list);
		
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		
		homeButton = (ImageButton)findViewById(R.id.nav_home_button);		
		setHomeButtonListener(homeButton, this);
		// The resource is compared as text, so only the exact value "true" hides the home button.
		if(getString(R.string.REMOVE_MENU_BUTTON).equals("true"))
		{
			homeButton.setVisibility(View.GONE);						
		}
	
		menuButton = (ImageButton)findViewById(R.id.nav_menu_button);		
		setMenuButtonListener(menuButton, (DisplayWallpaperItemActivity)this);
		
		racecardButton = (ImageButton)findViewById(R.id.nav_racecard_button);		
		setRacecardButtonListener(racecardButton, (DisplayWallpaperItemActivity)this);
		
		resultsButton = (ImageButton)findViewById(R.id.nav_results_button);		
		setResultsButtonListener(resultsButton, (DisplayWallpaperItemActivity)this);
		
		newsButton = (ImageButton)findViewById(R.id.nav_news_button);		
		setNewsButtonListener(newsButton, (DisplayWallpaperItemActivity)this);

		// Set a listener to be invoked when the list should be refreshed.
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Update the LastUpdatedLabel
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				
				progressBar.setVisibility(View.VISIBLE);
				// Same request as the refresh button and onResume; onWallpaperItemsLoaded calls
				// onRefreshComplete so the pull header stops on success or failure.
				WallpaperItemsTask task = new WallpaperItemsTask(DisplayWallpaperItemActivity.this, SELECTED_CONTENT_URL, SELECTED_CONTENT_TAG, CONTENT_TAG_SECONDARY_WALLPAPERS);
				task.setContentList();				
			}
		});
		// Add an end-of-list listener
		mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {}
		});

		actualListView = (ListView) mPullRefreshListView.getRefreshableView();
		registerForContextMenu(actualListView);
		
		progressBar = (ProgressBar)findViewById(R.id.web_progress);
		progressBar.setVisibility(View.VISIBLE);
		
		bannerFrame = (LinearLayout)findViewById(R.id.banner_frame);
		bannerImage = (ImageView)findViewById(R.id.banner_image);		
		// The banner spans the full screen width, and its height comes from getBannerOptimumWidth.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(SCREEN_WIDTH, getBannerOptimumWidth());
		bannerImage.setLayoutParams(lp);
		// INVISIBLE keeps the banner's layout space reserved until setViews decides whether a
		// banner exists.
		bannerFrame.setVisibility(View.INVISIBLE);

		errorFrame = (LinearLayout)findViewById(R.id.error_frame);
		errorFrame.setVisibility(View.INVISIBLE);
		
		AdapterView.OnItemClickListener listListener = new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// position is offset by one for the pull-to-refresh header
				String image_name = ((WallpaperImage) _WallpaperItem.getWallpaperImages().get(position-1)).getImageName();
				// For row position 1 the image at index 0 is used; its URL is the wallpaper path
				// and the file name joined with no separator added.
				String image_url = _WallpaperItem.getWallpaperPath() + image_name;
				downloadWallpaper(image_url,image_name);
			}
		};
		actualListView.setOnItemClickListener(listListener);
		actualListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount){
				// Any scroll hides a showing banner; clearing the flag first stops repeated
				// onScroll calls from restarting the animation.
				if (bannerShowing) {
					bannerShowing = false;
					Animation animShow = AnimationUtils.loadAnimation(DisplayWallpaperItemActivity.this, R.anim.animation_leave);
					animShow.setAnimationListener(new Animation.AnimationListener() {          
						@Override          
						public void onAnimationStart(Animation animation) {}

						@Override          
						public void onAnimationRepeat(Animation animation) {}

						@Override         
						public void onAnimationEnd(Animation animation) {
							// Hiding waits for the animation end so the slide-out stays visible
							// while it plays.
							bannerFrame.setVisibility(View.INVISIBLE);								
						}});
					bannerFrame.startAnimation(animShow);
				}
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
				WallpaperItemsTask task = new WallpaperItemsTask(DisplayWallpaperItemActivity.this, SELECTED_CONTENT_URL, SELECTED_CONTENT_TAG, CONTENT_TAG_SECONDARY_WALLPAPERS);
				task.setContentList();				
			}
		});
		
		bannerFrame.setOnClickListener(new View.OnClickListener() {       
			@Override           
			public void onClick(View v) {
				if(selectedBanner!=null){
					String action = selectedBanner.getUrl();
					setBannerActionType(action);
					// Actions containing _bannersActionPrefix are in-app links of the form key=id;
					// any other action is opened as a URI by another activity.
					if (action.contains(_bannersActionPrefix))	{
						try {
							// For an action ending in "event=42", data[0] contains "event" and
							// data[1] is "42"; the parseInt result is unused, it only throws for a
							// non-numeric id, and a missing "=" throws on data[1], both landing in
							// the catch below.
							String[] data = selectedBanner.getUrl().split("=");
							Integer.parseInt(data[1]);
							if ((data[0].contains("event"))||
									(data[0].contains("offer"))){
								// A list cached under _bannersActionUrl is searched directly;
								// otherwise it is fetched first.
								if (_contentMap.get(_bannersActionUrl)!=null)
								{
									ContentItem item;
									item = getContentItem(_contentMap.get(_bannersActionUrl), data[1]);
									if (item!=null)
									{
										_contentItem = item;									
										Intent i = new Intent(DisplayWallpaperItemActivity.this, DisplayContentItemActivity.class);
										startActivity(i);
									}
									else {
										Log.e(TAG, "Banner content item does not exist");
										bannerFrame.setVisibility(View.GONE);
										progressBar.setVisibility(View.INVISIBLE);
									}
								}
								else {
									// The id travels with the task so onBannerItemsLoaded can look
									// the item up once the list arrives.
									ContentItemsBannerTask task = new ContentItemsBannerTask(DisplayWallpaperItemActivity.this, _bannersActionUrl, _bannersActionTag, data[1]);
									task.setContentList();
									progressBar.setVisibility(View.VISIBLE);
								}
							}
						} catch (Exception e) {
							// Any failure while reading the banner action hides the banner and the
							// spinner.
							Log.e(TAG, "Error getting banner info: "+e.toString());
							bannerFrame.setVisibility(View.GONE);
							progressBar.setVisibility(View.INVISIBLE);
						}
					} else {
						Intent block = new Intent(Intent.ACTION_VIEW);
						block.setData(Uri.parse(action));
						startActivity(block);					
					}
				}
			}						
		});
	}
	
	/**
	 * Expects wallpapers to be set and non-empty; only its first entry is displayed, and it
	 * becomes the shared _WallpaperItem read by the row click listener.
	 */
	private void setViews() {
		_WallpaperItem = wallpapers.get(0);
		contentAdapter = new WallpapersAdapter(this, R.layout.list_row_wallpaper, _WallpaperItem.getWallpaperImages(), _WallpaperItem.getSampleImage());
		actualListView.setAdapter(contentAdapter);
		progressBar.setVisibility(View.INVISIBLE);
		bannerShowing = false;
		bannerFrame.setVisibility(View.INVISIBLE);
		if (_bannersList.size() > 0) {
			Banner banner;
			if (_bannersList.size() > 1)
			{
				int min = 0, max = _bannersList.size()-1, i;
				// Picks an index from min to max inclusive: with three banners max is 2, and a
				// random value of 0.7 gives (int)(2.1) = 2.
				i = min + (int) (Math.random() * ((max - min) + 1));
				banner = _bannersList.get(i);
			}
			else
			{
				banner = _bannersList.get(0);
			}
			selectedBanner=banner;
			imageLoader.DisplayImage(banner.getImage(), bannerImage, BaseConstants.IMAGE_SIZE_MEDIUM);
			Animation animShow = AnimationUtils.loadAnimation(DisplayWallpaperItemActivity.this, R.anim.animation_enter);
			// Coming from the splash screen delays the banner by 1200 ms; the flag is cleared at
			// the end of this method, so later calls animate at once.
			if (_fromSplash) { animShow.setStartOffset(1200); }
			animShow.setAnimationListener(new Animation.AnimationListener() {          
				@Override          
				public void onAnimationStart(Animation animation) {}

				@Override          
				public void onAnimationRepeat(Animation animation) {}

				@Override         
				public void onAnimationEnd(Animation animation) {
					// Visibility and the flag are set only after the slide-in, so onScroll does
					// not hide a banner that is still arriving.
					bannerFrame.setVisibility(View.VISIBLE);
					bannerShowing = true;
				}});
			bannerFrame.startAnimation(animShow);
		}
		else {
			// GONE collapses the banner space when there are no banners.
			bannerFrame.setVisibility(View.GONE);
		}
		_fromSplash=false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		progressBar.setVisibility(View.VISIBLE);
		if (wallpapers!=null)
		{
			// Detaching the adapter clears rows from the previous visit before data is reloaded or
			// reused.
			actualListView.setAdapter(null);
			contentAdapter.notifyDataSetChanged();
		}
		errorFrame.setVisibility(View.INVISIBLE);
		bannerFrame.setVisibility(View.INVISIBLE);
		// The cache is keyed by content URL, so returning to the same content skips the network
		// request.
		if (_wallpapersMap.get(SELECTED_CONTENT_URL)!=null)
		{
			wallpapers=_wallpapersMap.get(SELECTED_CONTENT_URL);
			setViews();
		}
		else {
			WallpaperItemsTask task = new WallpaperItemsTask(DisplayWallpaperItemActivity.this, SELECTED_CONTENT_URL, SELECTED_CONTENT_TAG, CONTENT_TAG_SECONDARY_WALLPAPERS);
			task.setContentList();
		}
		// Content shown as the home page gets no back button.
		if ("Homepage".equals(SELECTED_CONTENT_TAG)){ back.setVisibility(View.GONE); }	else { back.setVisibility(View.VISIBLE); }
		track("/Content/"+SELECTED_CONTENT_TAG);
	}

	@Override
	public void onWallpaperItemsLoaded(List<Wallpaper> wallpapers) {
		// A null list means the load failed; the error frame and a toast are shown instead.
		if (wallpapers!=null) {
			this.wallpapers = wallpapers;
			// Caching here lets the next onResume for this URL use the stored list.
			_wallpapersMap.put(SELECTED_CONTENT_URL, wallpapers);
			setViews();
		}
		else {
			progressBar.setVisibility(View.INVISIBLE);
			Toast.makeText(getBaseContext(), "Error getting content",
					Toast.LENGTH_SHORT).show();
			errorFrame.setVisibility(View.VISIBLE);
		}
		// Called on both branches so the pull-to-refresh indicator always stops.
		mPullRefreshListView.onRefreshComplete();
	}

	@Override
	public void onBannerItemsLoaded(List<ContentItem> items, String id) {
		if (items!=null) {
			contentItems = items;
			// Stored under the action URL so the next banner tap finds the list in the cache.
			_contentMap.put(_bannersActionUrl, items);
			ContentItem item = getContentItem(_contentMap.get(_bannersActionUrl), id);
			if (item!=null)
			{
				_contentItem = item;
				Intent i = new Intent(DisplayWallpaperItemActivity.this, DisplayContentItemActivity.class);
				startActivity(i);
			}
			else {
				// The list loaded but has no item with this id, so the banner is removed.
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
		// The banner is hidden on pause; onResume and setViews decide again whether to show it.
		bannerFrame.setVisibility(View.INVISIBLE);
	}

	private void downloadWallpaper(String image_url, String image_name) {
		Log.d("D1","DisplayWallpaperItemActivity:downloadWallpaper: "+ image_url);
		Bitmap btm = null;
		// ImageLoad takes a bitmap for its weak reference; here it is given null.
		ImageLoad downloader = new ImageLoad(btm);
		downloader.execute(image_url,image_name);
	}

	/**
	 * Runs the download in doInBackground with the URL and file name as its two parameters, then
	 * onPostExecute, on the main thread, passes the result to SetBackground.
	 */
	public class ImageLoad extends AsyncTask<String, Void, Bitmap> {
		private String url;
		private String name;
		private final WeakReference<Bitmap> bitmapReference;

		public ImageLoad(Bitmap btm) {
			bitmapReference = new WeakReference<Bitmap>(btm);
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			Bitmap bitmap = null;
			url=params[0];
			name=params[1];
			BitmapFactory.Options options = new BitmapFactory.Options();
			// A sample size of 1 decodes the image at full resolution.
			options.inSampleSize=1;

			try {
				URL newurl = new URL(url);
				URLConnection conn = newurl.openConnection();
				InputStream is = conn.getInputStream();
				bitmap = BitmapFactory.decodeStream(is,null,options);
				is.close();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Null is returned when decoding fails or a URL or IO exception was caught.
			return bitmap;
		}

		@Override		
		protected void onPostExecute(Bitmap result) {
			if (bitmapReference != null) {
				Bitmap btm = bitmapReference.get();
				// The result is forwarded even when null; SetBackground returns early in that
				// case.
				SetBackground(result,name); 					
			}
		}
		@Override
		protected void onPreExecute() {
			if (bitmapReference != null) {
				Bitmap btm = bitmapReference.get();
			}
		}

		private void SetBackground(Bitmap bitmap, String image_name) {
			// download failed, nothing to save or set
			if (bitmap == null) {
				return;
			}
			// The image is saved as <name>.png directly in this directory.
			File baseDir = new File("/sdcard/");
			File wallpaper = new File(baseDir, image_name+".png");
			try {
				String basePath = baseDir.getCanonicalPath() + File.separator;
				// Comparing canonical paths rejects names that resolve outside the base directory,
				// such as "../x"; the IOException is caught below, so nothing is written and the
				// wallpaper is left unchanged.
				if (!wallpaper.getCanonicalPath().startsWith(basePath)) {
					throw new IOException("Invalid wallpaper name: " + image_name);
				}
				// Try-with-resources closes the stream even if compress throws, and the wallpaper
				// is set only after the file has been written.
				try (FileOutputStream out = new FileOutputStream(wallpaper)) {
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				}
				// A failure here is caught below, so the success toast is shown only when both
				// steps succeed.
				getBaseContext().setWallpaper(bitmap);
				Toast.makeText(getApplicationContext(), "Wallpaper has been set", Toast.LENGTH_SHORT).show();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}



}
