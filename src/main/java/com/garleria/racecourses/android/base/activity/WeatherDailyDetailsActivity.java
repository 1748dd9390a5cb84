/*
 * Shows the hourly weather rows for one day in a pull-to-refresh list, with a refresh button, a
 * back button that finishes the activity, and a promotional banner. onCreate wires the views and
 * listeners, and onResume and each refresh then reach loadArticles. loadArticles rebuilds the list
 * adapter from _displayWeatherDailyForecastItem, picks a random banner from _bannersList and
 * slides it in. The bannerShowing flag is set by the enter animation and cleared by the scroll
 * listener, which slides the banner out. A banner tap either opens its URL in another app or
 * resolves an event or offer content item, from the _contentMap cache or through
 * ContentItemsBannerTask.
 */
package com.garleria.racecourses.android.base.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garleria.racecourses.android.base.BaseConstants;
import com.garleria.racecourses.android.base.R;
import com.garleria.racecourses.android.base.adapter.NewsListAdapter;
import com.garleria.racecourses.android.base.adapter.WeatherHourlyXmlAdapter;
import com.garleria.racecourses.android.base.object.Banner;
import com.garleria.racecourses.android.base.object.ContentItem;
import com.garleria.racecourses.android.base.object.WeatherHourlyForecastItem;
import com.garleria.racecourses.android.base.task.ContentItemsBannerTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class WeatherDailyDetailsActivity extends BaseActivity {

	static int relativeItem = 0;

	/**
	 * True only from the end of the banner's enter animation until the next scroll callback; the
	 * scroll listener reads it so the leave animation is started once per showing.
	 */
	private boolean bannerShowing;

	public static String TAG = "WeatherDailyDetailsActivity";

	WeatherHourlyXmlAdapter weatherAdapter;
	NewsListAdapter weatherIcardAdapter;
	
	TextView newsInfo;
	
	/**
	 * Banner chosen by the latest loadArticles call; the banner click handler reads it and does
	 * nothing while it is null.
	 */
	private Banner selectedBanner;
	
	ImageButton refreshButton;
	ImageButton back;
	ImageButton prevButton;
	ImageButton nextButton;

	ListView actualListView;
	List<WeatherHourlyForecastItem> weatherItems;

	LinearLayout bannerFrame;
	ImageView bannerImage;

	private PullToRefreshListView mPullRefreshListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weather);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);

		homeButton = (ImageButton) findViewById(R.id.nav_home_button);
		setHomeButtonListener(homeButton, this);
		
		// The resource must equal "true" exactly, case included, for the home button to be hidden.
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
		progressBar.setVisibility(ProgressBar.VISIBLE);

		mainFrame = (FrameLayout) findViewById(R.id.main_frame);
		contentFrame = (LinearLayout) findViewById(R.id.content_frame);
		
		bannerFrame = (LinearLayout) findViewById(R.id.banner_frame);
		bannerImage = (ImageView) findViewById(R.id.banner_image);

		// Width is SCREEN_WIDTH and height comes from getBannerOptimumWidth(); the frame starts
		// invisible so it appears only when loadArticles animates a banner in.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(SCREEN_WIDTH, getBannerOptimumWidth());
		bannerImage.setLayoutParams(lp);
		bannerFrame.setVisibility(View.INVISIBLE);
		
		// Set a listener to be invoked when the list should be refreshed.
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Refresh goes through loadArticles, which also calls onRefreshComplete so the
				// pull indicator stops.
				loadWeatherList();
			}
		});

		mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
			}
		});

		actualListView = mPullRefreshListView.getRefreshableView();

		registerForContextMenu(actualListView);

		AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
			}
		};

		actualListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Any scroll while the banner is fully shown slides it out; the flag is cleared
				// first so further onScroll calls during the animation do not start it again, and
				// the frame becomes invisible only when the animation ends.
				if (bannerShowing) {
					bannerShowing = false;
					Animation animShow = AnimationUtils.loadAnimation(WeatherDailyDetailsActivity.this, R.anim.animation_leave);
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

		refreshButton = (ImageButton) findViewById(R.id.refresh_button);
		refreshButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				progressBar.setVisibility(ProgressBar.VISIBLE);
				loadWeatherList();
			}
		});

		bannerFrame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The URL decides the action: one containing _bannersActionPrefix is treated as a
				// "name=id" link to an event or offer content item, anything else is opened as a
				// URI with ACTION_VIEW.
				if (selectedBanner != null) {
					String action = selectedBanner.getUrl();
					setBannerActionType(action);
					if (action.contains(_bannersActionPrefix)) {
						try {
							// With no "=" in the URL, parts has one element and parts[1] throws; a
							// non-numeric id makes parseInt throw; both land in the catch, which
							// hides the banner. Only this check matters, the parsed number is not
							// kept.
							String[] parts = selectedBanner.getUrl().split("=");
							Integer.parseInt(parts[1]);
							if (parts[0].contains("event") || parts[0].contains("offer")) {
								// A cached list for _bannersActionUrl is searched at once;
								// otherwise ContentItemsBannerTask is started with the id and the
								// progress bar shown. onBannerItemsLoaded caches a loaded list
								// under the same key and does the same lookup.
								if (_contentMap.get(_bannersActionUrl) != null) {
									ContentItem item = getContentItem(_contentMap.get(_bannersActionUrl), parts[1]);
									if (item != null) {
										// The Intent carries no extras, so the chosen item reaches
										// the next screen only through _contentItem, which must be
										// set before startActivity.
										_contentItem = item;
										Intent i = new Intent(WeatherDailyDetailsActivity.this, DisplayContentItemActivity.class);
										startActivity(i);
									} else {
										Log.e(TAG, "Banner content item does not exist");
										bannerFrame.setVisibility(View.GONE);
										progressBar.setVisibility(ProgressBar.INVISIBLE);
									}
									
								} else {
									ContentItemsBannerTask contentTask = new ContentItemsBannerTask(WeatherDailyDetailsActivity.this, _bannersActionUrl,
											_bannersActionTag, parts[1]);
									contentTask.setContentList();
									progressBar.setVisibility(ProgressBar.VISIBLE);
								}
							}
						} catch (Exception e) {
							Log.e(TAG, "Error getting banner info: " + e.toString());
							bannerFrame.setVisibility(View.GONE);
							progressBar.setVisibility(ProgressBar.INVISIBLE);
						}
						
					} else {
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(action));
						startActivity(i);
					}
				}
			}
		});
		
		back = (ImageButton) findViewById(R.id.back_button);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		track("/Weather");

	}

	/**
	 * Both the refresh listener and onResume reach loadArticles through this method.
	 */
	private void loadWeatherList() {
		loadArticles();
	}

	private void loadArticles() {

		// A new adapter is built on every call, so each refresh or resume rebinds the whole hourly
		// list.
		weatherAdapter = new WeatherHourlyXmlAdapter(WeatherDailyDetailsActivity.this, R.layout.list_row_hourly_weather, _displayWeatherDailyForecastItem.getWeatherHourlyForecastItem());
		actualListView.setAdapter(weatherAdapter);
		
		progressBar.setVisibility(ProgressBar.INVISIBLE);
		// The banner is reset to hidden before a new one is picked, so an earlier banner does not
		// stay on screen while the new enter animation runs.
		bannerShowing = false;
		bannerFrame.setVisibility(View.INVISIBLE);

		if (_bannersList.size() > 0) {
			Banner item = null;
			if (_bannersList.size() > 1) {
				int min = 0;
				int max = _bannersList.size() - 1;
				// Picks an index in 0..size-1: with three banners, Math.random()*3 lies in [0,3)
				// and the cast gives 0, 1 or 2.
				int random = min + (int) (Math.random() * ((max - min) + 1));
				item = _bannersList.get(random);
				
			} else {
				item = _bannersList.get(0);
			}

			selectedBanner = item;
			imageLoader.DisplayImage(item.getImage(), bannerImage, BaseConstants.IMAGE_SIZE_MEDIUM);

			Animation animShow = AnimationUtils.loadAnimation(WeatherDailyDetailsActivity.this, R.anim.animation_enter);
			// When _fromSplash is set the slide-in starts 1200 ms later.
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
					// The banner counts as showing only once it has fully slid in, so a scroll
					// during the enter animation does not trigger the leave animation.
					bannerFrame.setVisibility(View.VISIBLE);
					bannerShowing = true;
				}
			});
			bannerFrame.startAnimation(animShow);
			
		} else {
			// With no banners the frame is GONE rather than INVISIBLE, so it takes no layout
			// space.
			bannerFrame.setVisibility(View.GONE);
		}

		mPullRefreshListView.onRefreshComplete();
		clearUp();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d("D1","WeatherDailyDetailsActivity - onResume");

		// Shown here and hidden again by loadArticles once the adapter is set.
		progressBar.setVisibility(ProgressBar.VISIBLE);

		bannerFrame.setVisibility(View.INVISIBLE);
		// Both branches end in loadArticles; the first also keeps _weatherHourList in
		// weatherItems.
		if (_weatherHourList != null) {
			weatherItems = _weatherHourList;
			loadArticles();
		}
		else {
			loadWeatherList();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	};

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	};

	@Override
	public void onBannerItemsLoaded(List<ContentItem> items, String itemId) {
		// A null list is logged, and the progress bar and banner are hidden. Otherwise the list is
		// cached under _bannersActionUrl so later taps on the same banner find it without another
		// task.
		if (items != null) {
			_contentMap.put(_bannersActionUrl, items);
			ContentItem item = getContentItem(_contentMap.get(_bannersActionUrl), itemId);
			if (item != null) {
				_contentItem = item;
				Intent i = new Intent(this, DisplayContentItemActivity.class);
				startActivity(i);
			} else {
				Log.e(TAG, "Banner content item does not exist");
				bannerFrame.setVisibility(View.GONE);
			}
			progressBar.setVisibility(ProgressBar.INVISIBLE);
			
		} else {
			Log.e(TAG, "Banner content items null");
			progressBar.setVisibility(View.INVISIBLE);
			bannerFrame.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hidden on pause; onResume then runs loadArticles, which animates a banner in again when
		// any exist.
		bannerFrame.setVisibility(View.INVISIBLE);
	}
}
