/*
 * Shows a pull-to-refresh list of articles for one of several news channels, with a randomly
 * chosen banner that slides in after each list is bound. A load starts from onResume when nothing
 * is cached, from a pull, from the refresh button or from the channel arrows. Each goes through
 * loadArticleList and doRequest, which start GetNewsListTask together with a timeout timer. The
 * task fetches the current channel's articles off the UI thread, and its onPostExecute hands a
 * non-empty result to loadArticles, which picks the adapter by channel type and animates the
 * banner in. The loaded list is cached in _newsList, so returning to the screen reuses it unless a
 * channel change has cleared it.
 */
package com.garleria.racecourses.android.base.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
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
import com.garleria.racecourses.android.base.adapter.NewsChromaXmlAdapter;
import com.garleria.racecourses.android.base.adapter.NewsListAdapter;
import com.garleria.racecourses.android.base.object.Article;
import com.garleria.racecourses.android.base.object.Banner;
import com.garleria.racecourses.android.base.object.ContentItem;
import com.garleria.racecourses.android.base.service.ServiceRequest;
import com.garleria.racecourses.android.base.task.ContentItemsBannerTask;
import com.garleria.racecourses.android.util.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NewsActivity extends BaseActivity {

    public static String TAG = "NewsActivity";

    /**
     * Articles currently bound to the list; row taps index into this list, so it is replaced only
     * when a load returns a non-empty result.
     */
    List<Article> articles;
    NewsListAdapter newsIcardAdapter;
    NewsChromaXmlAdapter newsChromaAdapter;
    ImageView bannerImage;
    ImageButton refreshButton, prevButton, nextButton;
    LinearLayout bannerFrame;
    ListView actualListView;
    TextView newsInfo;
    /**
     * Index of the current channel into _newsChannelTitles, _newsChannelUrls and
     * _newsChannelTypes; being static, it outlives this activity instance, so reopening the screen
     * shows the last channel chosen.
     */
    static int relativeItem = 0;
    Boolean prev_button_enable = true;
    Boolean next_button_enable = true;

    /**
     * Becomes true only when the enter animation has finished; the first scroll after that clears
     * it and slides the banner out.
     */
    private boolean bannerShowing;
    /**
     * Banner picked by loadArticles; the banner tap handler reads its URL and does nothing while
     * this is null.
     */
    private Banner selectedBanner;

    private PullToRefreshListView mPullRefreshListView;

    public LinearLayout paged_header_frame;


    /**
     * Most recent news request; the timeout task reads this field when it fires, so it always
     * targets the latest request.
     */
    GetNewsListTask newsListTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_news);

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

        mainFrame = (FrameLayout) findViewById(R.id.main_frame);
        contentFrame = (LinearLayout) findViewById(R.id.content_frame);
        bannerFrame = (LinearLayout) findViewById(R.id.banner_frame);
        bannerImage = (ImageView) findViewById(R.id.banner_image);

        // The banner spans the full screen width, with its height from getBannerOptimumWidth, and
        // stays invisible until a list has loaded.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(SCREEN_WIDTH, getBannerOptimumWidth());
        bannerImage.setLayoutParams(lp);
        bannerFrame.setVisibility(View.INVISIBLE);


        // With a single channel there is nothing to switch between, so the top header is hidden.
        if (_newsChannelCount == 1) {
            findViewById(R.id.LLTopHeader).setVisibility(View.GONE);
        }


        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Do work to refresh the list here.
                String label = DateUtils.formatDateTime(getApplicationContext(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);

                // Stamps the pull-to-refresh header with the current date and time before
                // reloading the current channel.
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                loadArticleList();
            }
        });

        // Add an end-of-list listener
        mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {

            }
        });


        // The inner ListView receives the adapter, row clicks and scroll events, while the wrapper
        // handles only the pull gesture.
        actualListView = mPullRefreshListView.getRefreshableView();

        registerForContextMenu(actualListView);


        // Set onclick listener to list items
        AdapterView.OnItemClickListener listListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Positions are offset by one here, so the row at position 1 opens
                // articles.get(0); the chosen article reaches DisplayNewsActivity through the
                // shared _displayArticle field rather than intent extras.
                Article article = articles.get(position-1);


                _displayArticle = article;

                Intent i = new Intent(NewsActivity.this, DisplayNewsActivity.class);
                startActivity(i);

            }

        };

        actualListView.setOnItemClickListener(listListener);

        actualListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Any scroll hides a showing banner; the flag is cleared before the animation
                // starts so later scroll events don't restart it, and the frame turns invisible
                // only when the leave animation ends.
                if (bannerShowing) {
                    bannerShowing = false;
                    Animation animShow = AnimationUtils.loadAnimation(NewsActivity.this, R.anim.animation_leave);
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
                progressBar.setVisibility(View.VISIBLE);
                loadArticleList();
            }

        });

        bannerFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedBanner != null) {
                    String action = selectedBanner.getUrl();
                    setBannerActionType(action);
                    // A URL containing _bannersActionPrefix points at in-app content; any other
                    // URL is handed to an external ACTION_VIEW intent below.
                    if (action.contains(_bannersActionPrefix)) {
                        try {
                            // Splitting on '=' turns, for example, 'event=42' into parts[0]
                            // 'event' and parts[1] '42'; a URL with no '=' makes parts[1] throw,
                            // and the catch below handles it.
                            String[] parts = selectedBanner.getUrl().split("=");
                            // Throws if the id is not numeric
                            Integer.parseInt(parts[1]);
                            // Only event and offer links are acted on; other prefixed URLs do
                            // nothing when tapped.
                            if (parts[0].contains("event") || parts[0].contains("offer")) {
                                // Content items already fetched for _bannersActionUrl are searched
                                // directly by id; otherwise ContentItemsBannerTask is started with
                                // the id and the progress bar shows while it runs.
                                if (_contentMap.get(_bannersActionUrl) != null) {
                                    ContentItem contentItem = getContentItem(_contentMap.get(_bannersActionUrl), parts[1]);
                                    if (contentItem != null) {
                                        _contentItem = contentItem;

                                        Intent i = new Intent(NewsActivity.this, DisplayContentItemActivity.class);
                                        startActivity(i);
                                    } else {
                                        Log.e(TAG, "Banner content item does not exist");
                                        bannerFrame.setVisibility(View.GONE);
                                        progressBar.setVisibility(View.INVISIBLE);
                                    }
                                } else {
                                    ContentItemsBannerTask contentItemsBannerTask = new ContentItemsBannerTask(NewsActivity.this, _bannersActionUrl, _bannersActionTag, parts[1]);
                                    contentItemsBannerTask.setContentList();
                                    progressBar.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (Exception e) {
                            // Any failure here, including a non-numeric id, hides the banner so it
                            // no longer offers a tap that cannot work.
                            Log.e(TAG, "Error getting banner info: " + e.toString());
                            bannerFrame.setVisibility(View.GONE);
                            progressBar.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(action));
                        startActivity(i);
                    }
                }
            }
        });

        newsInfo =
                (TextView)findViewById(R.id.news_info);
        newsInfo.setText(_newsChannelTitles.get(relativeItem));

        prevButton = (ImageButton) findViewById(R.id.prev_item);
        nextButton = (ImageButton) findViewById(R.id.next_item);


        prevButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Stepping back from the first channel wraps to the last: with three channels, 0
                // becomes -1 and then 2. The button is disabled until a load succeeds and
                // loadArticles re-enables it, so taps can't pile up during a load.
                relativeItem--;
                nextButton.setEnabled(true);

                Log.d("D1","nextButton _newsChannelCount = "+_newsChannelCount);
                Log.d("D1","nextButton relativeItem = "+relativeItem);

                if(relativeItem < 0){
                    relativeItem = _newsChannelCount - 1;
                }

                Log.d("D1","nextButton relativeItem = "+relativeItem);
                newsInfo.setText(_newsChannelTitles.get(relativeItem));
                prev_button_enable = false;

                prevButton.setEnabled(false);

                // The cached list is the previous channel's; a failed load must not bring it back
                _newsList = null;
                loadArticleList();



            }

        });

        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stepping past the last channel wraps to the first: with three channels, 2
                // becomes 3, which equals the count, and then 0. The button stays disabled until
                // loadArticles re-enables it.
                relativeItem++;
                prevButton.setEnabled(true);

                Log.d("D1","nextButton _newsChannelCount = "+_newsChannelCount);
                Log.d("D1","nextButton relativeItem = "+relativeItem);

                if(relativeItem == _newsChannelCount) {
                    relativeItem = 0;
                }

                Log.d("D1","nextButton relativeItem = "+relativeItem);
                newsInfo.setText(_newsChannelTitles.get(relativeItem));

                nextButton.setEnabled(false);

                // The cached list is the previous channel's; a failed load must not bring it back
                _newsList = null;
                loadArticleList();


            }

        });


        track("/News");


    }

    /**
     * Every reload passes through here; without a network the error dialog is shown instead and no
     * task is started.
     */
    private void loadArticleList() {
        // call AsycTask to perform network operation on
        // separate thread
        if (Utils.isNetworkAvailable(this)) {

            doRequest();
        } else {
            displayNetworkErrorDialog();
        }
    }

    /**
     * Runs one request cycle: resets the views, arms the timeout, then starts a new
     * GetNewsListTask, since an AsyncTask instance can be executed only once.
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
        // After the timeout, cancel(true) returns true only if the task has not finished. Only
        // then is the retry message posted. The timer runs on its own thread, so the UI is reached through
        // _handler.
        networkTimer.schedule(new TimerTask() {
                                  @Override
                                  public void run() {
                                      try {
                                          if (newsListTask.cancel(true)) {
                                              Log.i(TAG, "Cancelled Task and Getting Dialog");
                                              _handler.sendMessage(_handler.obtainMessage(RETRY_NETWORK_MESSAGE));
                                          }
                                      } catch (Exception e) {
                                          Log.e(TAG, "Could not kill Task or ProgressDialog: " + e.toString());
                                      }
                                  }
                              },
                BaseConstants.NETWORK_TIMEOUT_MILLIS);

        newsListTask = new GetNewsListTask();
        newsListTask.execute();
    }

    /**
     * Binds the loaded articles to the list and then shows a banner. Channel type 1 uses
     * NewsChromaXmlAdapter and any other type uses NewsListAdapter, matching the type passed to
     * ServiceRequest.getNewsRequest for the fetch.
     */
    private void loadArticles() {
        if(_newsChannelTypes.get(relativeItem) ==1){

            newsChromaAdapter = new NewsChromaXmlAdapter(this, R.layout.list_row_news, articles);
            actualListView.setAdapter(newsChromaAdapter);
        }else{
            newsIcardAdapter = new NewsListAdapter(this, R.layout.list_row_news, articles);
            actualListView.setAdapter(newsIcardAdapter);
        }

        if(relativeItem >= 0){
            prevButton.setEnabled(true);
        }else{
            prevButton.setEnabled(false);
        }

        if(relativeItem < _newsChannelCount){
            nextButton.setEnabled(true);
        }else{
            prevButton.setEnabled(false);
        }



        progressBar.setVisibility(View.INVISIBLE);

        // Banner
        bannerShowing = false;
        bannerFrame.setVisibility(View.INVISIBLE);
        // bannerShowing stays false until the enter animation ends. With several banners one is
        // picked at random: for three banners max is 2, Math.random() times 3 lies in [0, 3), and
        // the cast gives 0, 1 or 2 with equal chance. With no banners the frame is removed from
        // the layout with GONE.
        if (_bannersList.size() > 0) {
            Banner banner;
            if (_bannersList.size() > 1) {
                int min = 0;
                int max = _bannersList.size() - 1;
                int randomNum = min + (int) (Math.random() * ((max - min) + 1));
                banner = _bannersList.get(randomNum);
            } else {
                banner = _bannersList.get(0);
            }
            selectedBanner = banner;
            imageLoader.DisplayImage(banner.getImage(), bannerImage, BaseConstants.IMAGE_SIZE_MEDIUM);

            Animation animShow = AnimationUtils.loadAnimation(this, R.anim.animation_enter);

            // When _fromSplash is set, the banner waits 1200 ms before it starts to slide in.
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
                    // The frame becomes visible only when the enter animation ends, and only from
                    // then on can a scroll hide it.
                    bannerFrame.setVisibility(View.VISIBLE);
                    bannerShowing = true;
                }
            });

            bannerFrame.startAnimation(animShow);
        } else {
            bannerFrame.setVisibility(View.GONE);
        }


        // Processing completed so clear up
        clearUp();

    }

    /**
     * Runs after onCreate and on every return to this screen. A cached _newsList is shown without
     * a request; it is null at first and after a channel switch, which forces a fetch.
     */
    @Override
    protected void onResume() {
        super.onResume();

        newsInfo.setText(_newsChannelTitles.get(relativeItem));

        progressBar.setVisibility(View.VISIBLE);
        bannerFrame.setVisibility(View.INVISIBLE);

        // If article list already exist set adapter
        // otherwise go to server and get article list
        if (_newsList != null) {
            articles = _newsList;
            loadArticles();
        } else {
            loadArticleList();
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

    /**
     * Handles the content items fetched for a banner tap. The list is cached in _contentMap under
     * _bannersActionUrl, so the next event or offer banner tap finds its item without a request. A
     * null list, or no item with the given id, hides the banner, and the progress bar is hidden in
     * every case.
     */
    @Override
    public void onBannerItemsLoaded(List<ContentItem> contentItems, String id) {
        if (contentItems != null) {
            _contentMap.put(_bannersActionUrl, contentItems);
            ContentItem contentItem = getContentItem(_contentMap.get(_bannersActionUrl), id);
            if (contentItem != null) {
                _contentItem = contentItem;

                Intent i = new Intent(NewsActivity.this, DisplayContentItemActivity.class);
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

        // The banner is hidden on pause, so the screen comes back without it, and loadArticles
        // decides whether to show it again.
        bannerFrame.setVisibility(View.INVISIBLE);
    }

    /**
     * Fetches the current channel's articles on a background thread; the result and any kept
     * exception are handled in onPostExecute on the UI thread.
     */
    private class GetNewsListTask extends AsyncTask<String, Integer, List<Article>> {


        protected List<Article> doInBackground(String... params) {


            // A local list: the field keeps the articles on screen, which a tapped row reads, until
            // onPostExecute replaces them. The exception is kept for onPostExecute, which runs on
            // the UI thread.
            List<Article> articles = null;
            returnedException = null;
            try {

                // URL and type are looked up by relativeItem when the task runs, so a channel
                // switch made just before picks up the new channel.
                articles = ServiceRequest.getNewsRequest(_newsChannelUrls.get(relativeItem), _newsChannelTypes.get(relativeItem));



            } catch (Exception e) {
                returnedException = e;

            }

            return articles;
        }


        protected void onPostExecute(List<Article> aList) {
            try {
                // The request has finished, so the pending timeout is stopped before it can post a
                // retry.
                networkTimer.cancel();
            } catch (Exception e) {
                Log.e(TAG, "Could not cancel network timer: " + e.toString());
            }

            // A null or empty result counts as a failure: articles and the cache stay as they
            // were, and processException gets whatever exception doInBackground kept, which is
            // null for an empty but successful reply.
            if (aList == null || aList.size() == 0) {

                // Show data not available message
                progressBar.setVisibility(View.VISIBLE);
                processException(returnedException);

            } else {
                // Adapter to list article information to screen
                articles = aList;
                // Only a non-empty result updates both the list on screen and the cache that
                // onResume reuses.
                _newsList = articles;
                loadArticles();
            }
            // Called on success and failure alike, so the pull-to-refresh header always stops its
            // loading state.
            mPullRefreshListView.onRefreshComplete();
        }

        @Override
        protected void onCancelled() {
            // A request that timed out never reaches onPostExecute: its timer and the
            // pull-to-refresh indicator stop here.
            networkTimer.cancel();
            mPullRefreshListView.onRefreshComplete();
        }

    }

}
