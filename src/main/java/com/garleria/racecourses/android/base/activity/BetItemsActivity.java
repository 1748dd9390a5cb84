/*
 * Shows a pull-to-refresh list of betting content items, a "today's tip" panel and an animated
 * promotional banner. On each resume it reuses the list cached in _contentMap under
 * SELECTED_CONTENT_URL, or starts a BetItemsTask whose result comes back through
 * onBettItemsLoaded, which caches the items and calls setViews. setViews binds the adapter, fills
 * the tip views and picks a banner to animate in. Banner clicks either open an external URL or
 * look up a content item by id, fetching it with ContentItemsBannerTask when it is not cached,
 * with onBannerItemsLoaded finishing that path. A chosen item is handed on by setting the
 * inherited _contentItem field just before DisplayContentItemActivity is started.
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
import com.garleria.racecourses.android.base.adapter.ContentAdapter;
import com.garleria.racecourses.android.base.object.Banner;
import com.garleria.racecourses.android.base.object.BetTypes;
import com.garleria.racecourses.android.base.object.ContentItem;
import com.garleria.racecourses.android.base.task.BetItemsTask;
import com.garleria.racecourses.android.base.task.ContentItemsBannerTask;
import com.garleria.racecourses.android.util.CustomWebView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class BetItemsActivity extends BaseActivity {

	public static String TAG = BetItemsActivity.class.getSimpleName();

	private PullToRefreshListView mPullRefreshListView;
	ListView actualListView;
	View todaysTipslayout;
	TextView todaysTipsView, todaysTipsTitleView;
	CustomWebView todaysTipsWebView;

	ContentAdapter contentAdapter;
	List<ContentItem> contentItems;

	/**
	 * True only after the enter animation has finished; the scroll listener reads it to decide
	 * whether a leave animation is due.
	 */
	private boolean bannerShowing;

	ImageView imageViewTodaysTipDetails, imageViewTodaysTipDetails_back;

	/**
	 * Raw HTML from the last load; stays empty until onBettItemsLoaded sets it.
	 */
	String todaysTip = "";
	Boolean toggleArrowFlag = false;

	LinearLayout bannerFrame;
	ImageView bannerImage;
	/**
	 * Banner picked by setViews; stays null until the first setViews, and banner clicks do nothing
	 * while it is null.
	 */
	private Banner selectedBanner;

	LinearLayout errorFrame;

	LinearLayout llTodaysTipsView;

	ImageButton back, refresh;

	LinearLayout tipsFrame, tipsFrame_small;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info_item_and_content_list);

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);

		homeButton = (ImageButton) findViewById(R.id.nav_home_button);
		setHomeButtonListener(homeButton, this);

		// The resource is compared as text, so only the exact value "true" hides the home button.
		if (getString(R.string.REMOVE_MENU_BUTTON).equals("true"))
			homeButton.setVisibility(View.GONE);

		menuButton = (ImageButton) findViewById(R.id.nav_menu_button);
		setMenuButtonListener(menuButton, this);

		racecardButton = (ImageButton) findViewById(R.id.nav_racecard_button);
		setRacecardButtonListener(racecardButton, this);

		resultsButton = (ImageButton) findViewById(R.id.nav_results_button);
		setResultsButtonListener(resultsButton, this);

		newsButton = (ImageButton) findViewById(R.id.nav_news_button);
		setNewsButtonListener(newsButton, this);

		// A pull starts a fresh BetItemsTask; onBettItemsLoaded ends the pull animation with
		// onRefreshComplete in both its success and failure branches.
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Update the LastUpdatedLabel
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);

						// Hidden again by setViews on success or by the failure branch of
						// onBettItemsLoaded.
						progressBar.setVisibility(View.VISIBLE);

						BetItemsTask task = new BetItemsTask(
								BetItemsActivity.this,
								SELECTED_CONTENT_URL,
								SELECTED_HEADER_TAG,
								SELECTED_CONTENT_TAG);
						task.setContentList();
					}
				});

		// Add an end-of-list listener
		mPullRefreshListView
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

					@Override
					public void onLastItemVisible() {
					}
				});

		actualListView = mPullRefreshListView.getRefreshableView();
		registerForContextMenu(actualListView);

		todaysTipsView = (TextView) findViewById(R.id.infoView);
		todaysTipsTitleView = (TextView) findViewById(R.id.TextViewInfoTitle02);
		todaysTipsWebView = (CustomWebView) findViewById(R.id.infoWebView);

		progressBar = (ProgressBar) findViewById(R.id.web_progress);
		progressBar.setVisibility(View.VISIBLE);

		contentFrame = (LinearLayout) findViewById(R.id.content_frame);

		bannerFrame = (LinearLayout) findViewById(R.id.banner_frame);
		bannerImage = (ImageView) findViewById(R.id.banner_image);

		// The banner spans the full screen width, and its height comes from getBannerOptimumWidth.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				SCREEN_WIDTH, getBannerOptimumWidth());
		bannerImage.setLayoutParams(lp);

		// Kept invisible until setViews runs the enter animation.
		bannerFrame.setVisibility(View.INVISIBLE);

		errorFrame = (LinearLayout) findViewById(R.id.error_frame);
		errorFrame.setVisibility(View.INVISIBLE);

		tipsFrame = (LinearLayout) findViewById(R.id.info_frame);
		tipsFrame.setVisibility(View.INVISIBLE);

		tipsFrame_small = (LinearLayout) findViewById(R.id.layoutInfo);

		AdapterView.OnItemClickListener listListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The pull-to-refresh header takes the first list position
				ContentItem item = contentItems.get(position - 1);
				// The Intent carries no extras, so the inherited _contentItem field is the only
				// hand-off to the started activity.
				_contentItem = item;
				Intent i = new Intent(BetItemsActivity.this,
						DisplayContentItemActivity.class);
				startActivity(i);
			}
		};

		actualListView.setOnItemClickListener(listListener);
		actualListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Any scroll, however small, dismisses a showing banner; the flag is cleared first
				// so the many onScroll calls during the animation start it only once.
				if (bannerShowing) {
					bannerShowing = false;
					Animation animShow = AnimationUtils.loadAnimation(
							BetItemsActivity.this, R.anim.animation_leave);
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

		imageViewTodaysTipDetails = (ImageView) findViewById(R.id.imageViewInfoDetails);

		// Tapping the small tip strip swaps the content frame for the full tip frame; the back
		// arrow below swaps them back.
		tipsFrame_small.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				tipsFrame.setVisibility(View.VISIBLE);
				contentFrame.setVisibility(View.INVISIBLE);
			}
		});

		imageViewTodaysTipDetails_back = (ImageView) findViewById(R.id.imageViewInfoDetailsBack);

		imageViewTodaysTipDetails_back
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						tipsFrame.setVisibility(View.INVISIBLE);
						contentFrame.setVisibility(View.VISIBLE);
					}
				});

		back = (ImageButton) findViewById(R.id.back_button);

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});

		refresh = (ImageButton) findViewById(R.id.refresh_button);

		refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				progressBar.setVisibility(View.VISIBLE);

				BetItemsTask task = new BetItemsTask(
						BetItemsActivity.this,
						SELECTED_CONTENT_URL,
						SELECTED_HEADER_TAG,
						SELECTED_CONTENT_TAG);
				task.setContentList();
			}
		});

		bannerFrame.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (selectedBanner != null) {
					String action = selectedBanner.getUrl();
					setBannerActionType(action);

					// URLs with the action prefix are internal links of the form key=id; all
					// others go to an external viewer.
					if (action.contains(BaseActivity._bannersActionPrefix)) {

						try {
							// For example "...event=42" splits into a key part ending in "event"
							// and the id "42". A non-numeric id, or a URL with no "=", throws here
							// and lands in the catch block, which hides the banner. A key
							// containing neither "event" nor "offer" does nothing.
							String[] params = selectedBanner.getUrl().split("=");
							Integer.parseInt(params[1]);
							if (params[0].contains("event")
									|| params[0].contains("offer")) {

								// If the list behind the banner URL is cached, the item is looked
								// up at once; otherwise ContentItemsBannerTask fetches it and
								// onBannerItemsLoaded finishes with the same id.
								if (BaseActivity._contentMap
										.get(BaseActivity._bannersActionUrl) != null) {
									ContentItem item = getContentItem(
											BaseActivity._contentMap
													.get(BaseActivity._bannersActionUrl),
											params[1]);
									if (item != null) {
										_contentItem = item;
										Intent i = new Intent(
												BetItemsActivity.this,
												DisplayContentItemActivity.class);
										startActivity(i);
									} else {
										Log.e(TAG,
												"Banner content item does not exist");
										bannerFrame.setVisibility(View.GONE);
										progressBar
												.setVisibility(View.INVISIBLE);
									}
								} else {
									ContentItemsBannerTask task = new ContentItemsBannerTask(
											BetItemsActivity.this,
											BaseActivity._bannersActionUrl,
											BaseActivity._bannersActionTag,
											params[1]);
									task.setContentList();
									progressBar.setVisibility(View.VISIBLE);
								}
							}

						} catch (Exception e) {
							Log.e(TAG, "Error getting banner info: "
									+ e.toString());
							bannerFrame.setVisibility(View.GONE);
							progressBar.setVisibility(View.INVISIBLE);
						}
					} else {
						// Any non-internal URL is handed to whichever app handles ACTION_VIEW for
						// it.
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(action));
						startActivity(i);
					}
				}
			}
		});
	}

	/**
	 * Expects contentItems to be set. The text view gets the tip with a fixed set of p, h and br
	 * tags stripped, while the web view renders the raw HTML.
	 */
	private void setViews() {
		contentAdapter = new ContentAdapter(this, R.layout.list_row_content,
				contentItems);
		actualListView.setAdapter(contentAdapter);
		String todaysTipText = this.todaysTip.replaceAll("<p>", "")
				.replaceAll("</p>", "").replaceAll("<h>", "")
				.replaceAll("</h>", "").replaceAll("<br>", "")
				.replaceAll("</br>", "");
		todaysTipsView.setText(todaysTipText);
		todaysTipsTitleView.setText("Today's Tip");

		todaysTipsWebView.getSettings().setBuiltInZoomControls(false);
		todaysTipsWebView.loadData(this.todaysTip, "text/html", "utf-8");

		progressBar.setVisibility(View.INVISIBLE);

		// Banner state is reset before a new banner is chosen, so a scroll cannot trigger a leave
		// animation for the old one.
		this.bannerShowing = false;
		bannerFrame.setVisibility(View.INVISIBLE);
		if (BaseActivity._bannersList.size() > 0) {
			Banner banner = null;
			// With 3 banners: maximum 2, range 3, Math.random() * 3 lies in [0, 3), and the cast
			// gives 0, 1 or 2 with equal chance.
			if (BaseActivity._bannersList.size() > 1) {
				// Pick a random banner to show
				int minimum = 0;
				int maximum = BaseActivity._bannersList.size() - 1;
				int range = maximum - minimum + 1;
				int randomNumber = minimum + (int) (Math.random() * range);
				banner = BaseActivity._bannersList.get(randomNumber);
			} else {
				banner = BaseActivity._bannersList.get(0);
			}
			this.selectedBanner = banner;
			imageLoader.DisplayImage(banner.getImage(), bannerImage, BaseConstants.IMAGE_SIZE_MEDIUM);

			Animation animShow = AnimationUtils.loadAnimation(this,
					R.anim.animation_enter);
			// After the splash screen the banner enters 1200 ms late. The flag is cleared at the
			// end of this method, so only the first setViews after the splash is delayed.
			if (BaseActivity._fromSplash) {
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
					// Visibility and the flag are set only when the animation ends, so a scroll
					// during the enter animation does not start a leave animation.
					bannerFrame.setVisibility(View.VISIBLE);
					BetItemsActivity.this.bannerShowing = true;
				}
			});
			bannerFrame.startAnimation(animShow);
		} else {
			// GONE rather than INVISIBLE, so the layout frees the banner space when there are no
			// banners.
			bannerFrame.setVisibility(View.GONE);
		}

		BaseActivity._fromSplash = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		progressBar.setVisibility(View.VISIBLE);
		// On later resumes the list is detached and rebuilt. On the first resume contentItems is
		// still null, so the adapter, which does not exist yet, is not touched.
		if (contentItems != null) {
			actualListView.setAdapter(null);
			contentAdapter.notifyDataSetChanged();
		}
		errorFrame.setVisibility(View.INVISIBLE);
		bannerFrame.setVisibility(View.INVISIBLE);

		// A cached list for this URL skips the network; the task path reaches setViews through
		// onBettItemsLoaded instead.
		if (_contentMap.get(SELECTED_CONTENT_URL) != null) {
			contentItems = _contentMap.get(SELECTED_CONTENT_URL);
			setViews();
		} else {
			BetItemsTask task = new BetItemsTask(
					BetItemsActivity.this,
					SELECTED_CONTENT_URL,
					SELECTED_HEADER_TAG,
					SELECTED_CONTENT_TAG);
			task.setContentList();
		}

		if ("Homepage".equals(SELECTED_CONTENT_TAG)) {
			back.setVisibility(View.GONE);
		} else {
			back.setVisibility(View.VISIBLE);
		}

		// For example the tag "Homepage" is tracked as "/BetItemsHomepage".
		track("/BetItems" + SELECTED_CONTENT_TAG);

	}

	@Override
	public void onBettItemsLoaded(BetTypes betTypes) {
		List<ContentItem> items = betTypes.getBetitems();
		this.todaysTip = betTypes.getTodaysTip();
		if (items != null) {
			contentItems = items;
			_contentMap.put(SELECTED_CONTENT_URL, items);
			setViews();
		} else {
			progressBar.setVisibility(View.INVISIBLE);
			Toast.makeText(getBaseContext(), "Error getting content",
					Toast.LENGTH_SHORT).show();
			errorFrame.setVisibility(View.VISIBLE);
		}
		mPullRefreshListView.onRefreshComplete();
	}
	
	@Override
	public void onBannerItemsLoaded(List<ContentItem> items, String id) {
		if (items != null) {
			_contentMap.put(_bannersActionUrl, items);
			ContentItem item = getContentItem(
					BaseActivity._contentMap
							.get(BaseActivity._bannersActionUrl), id);
			if (item != null) {
				_contentItem = item;
				Intent i = new Intent(BetItemsActivity.this,
						DisplayContentItemActivity.class);
				startActivity(i);
			} else {
				Log.e(TAG, "Banner content item does not exist");
				bannerFrame.setVisibility(View.GONE);
			}
			progressBar.setVisibility(View.INVISIBLE);
		} else {
			Log.e(TAG, "Banner content items null");
			progressBar.setVisibility(View.INVISIBLE);
			bannerFrame.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// onResume hides the banner again and setViews animates it back in.
		bannerFrame.setVisibility(View.INVISIBLE);
	}
}
