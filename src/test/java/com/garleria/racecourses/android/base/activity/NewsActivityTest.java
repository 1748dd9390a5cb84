/*
 * Tests the news screen, which steps through the channels from the settings and shows each one
 * with the adapter its channel type selects, and the article screen a row opens. The setup method
 * launches the menu to load the settings and resets the static channel index. The helpers unwrap
 * the header adapter and read the channel title. Loads are triggered by starting the screen, by
 * the arrows, by a pull or by the refresh button, and the tests wait for the static _newsList or
 * for the row count to change.
 */
package com.garleria.racecourses.android.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garleria.racecourses.android.ScreenTest;
import com.garleria.racecourses.android.base.R;
import com.garleria.racecourses.android.base.adapter.NewsChromaXmlAdapter;
import com.garleria.racecourses.android.base.adapter.NewsListAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;

/**
 * The news channels and an article.
 */
public class NewsActivityTest extends ScreenTest {

	/**
	 * Launching loads the channel URLs, types and count from the settings. relativeItem is static
	 * and starts the screen on the first channel.
	 */
	@Before
	public void firstChannel() {
		MenuActivityTest.launch();
		NewsActivity.relativeItem = 0;
	}

	/**
	 * The list's adapter adds the pull-to-refresh header, so this returns the channel's own
	 * adapter, the one whose class depends on the channel type.
	 */
	static ListAdapter adapter(NewsActivity news) {
		return ((HeaderViewListAdapter) list(news).getAdapter()).getWrappedAdapter();
	}

	static String title(NewsActivity news) {
		return ((TextView) news.findViewById(R.id.news_info)).getText().toString();
	}

	@Test
	public void eachChannelShowsItsArticlesInTheAdapterOfItsType() throws Exception {
		// Channel 0 has type 0 and channel 1 has type 1. These types pick the NewsListAdapter and
		// the NewsChromaXmlAdapter checked below.
		assertEquals(0, (int) BaseActivity._newsChannelTypes.get(0));
		assertEquals(1, (int) BaseActivity._newsChannelTypes.get(1));
		final NewsActivity news = start(NewsActivity.class);
		waitFor("the first channel", () -> rows(news) == 2);
		assertEquals("Racing News", title(news));
		assertEquals(NewsListAdapter.class, adapter(news).getClass());
		// The channel header with its arrows is shown because there are two channels.
		assertEquals(View.VISIBLE, news.findViewById(R.id.LLTopHeader).getVisibility());

		news.findViewById(R.id.next_item).performClick();
		assertEquals("Course News", title(news));
		waitFor("the Chroma channel", () -> rows(news) == 1);
		assertEquals(NewsChromaXmlAdapter.class, adapter(news).getClass());
		// The wrapped adapter has no header, so position 0 here is the first article itself.
		assertEquals("County Stand reopens", ((TextView) adapter(news).getView(0, null, list(news)).findViewById(R.id.content_subtitle)).getText().toString());

		// past the last channel comes the first, and before the first the last
		news.findViewById(R.id.next_item).performClick();
		assertEquals("Racing News", title(news));
		// The wait passes only once the attached adapter is no longer the Chroma channel's, so the
		// previous channel's rows cannot satisfy it.
		waitFor("the first channel again", () -> rows(news) == 2 && adapter(news) instanceof NewsListAdapter && !(adapter(news) instanceof NewsChromaXmlAdapter));
		news.findViewById(R.id.prev_item).performClick();
		assertEquals("Course News", title(news));
		waitFor("the last channel", () -> rows(news) == 1);

		// Setting the list to null means a non-null value after the pull proves that a fresh load
		// finished. The same is done for the refresh button.
		BaseActivity._newsList = null;
		pull((PullToRefreshListView) news.findViewById(R.id.pull_refresh_list));
		waitFor("the pulled reload", () -> BaseActivity._newsList != null);
		BaseActivity._newsList = null;
		news.findViewById(R.id.refresh_button).performClick();
		waitFor("the reload", () -> BaseActivity._newsList != null);
	}

	@Test
	public void aTappedArticleShowsItsTitlePictureAndText() throws Exception {
		final NewsActivity news = start(NewsActivity.class);
		waitFor("the articles", () -> rows(news) == 2);
		list(news).performItemClick(null, 1, 0);
		assertEquals(DisplayNewsActivity.class.getName(), started(news).getComponent().getClassName());
		DisplayNewsActivity article = start(DisplayNewsActivity.class);
		// The article is loaded into the WebView as an HTML string, and the shadow returns the
		// last data it was given.
		String html = shadowOf((WebView) article.findViewById(R.id.news_view)).getLastLoadData().data;
		assertTrue(html.contains("Roodee Flyer heads Chester Cup field"));
		assertTrue(html.contains("http://images.example/uploads/news1.png"));
		assertTrue(html.contains("tops the weights"));

		// after a failed refresh the rows on screen still open their articles
		BaseActivity._newsChannelUrls.set(0, "http://news.example/missing.xml");
		news.findViewById(R.id.refresh_button).performClick();
		finishRequests();
		list(news).performItemClick(null, 2, 0);
		assertEquals(DisplayNewsActivity.class.getName(), started(news).getComponent().getClassName());
	}

	@Test
	public void oneChannelHasNoChannelButtons() throws Exception {
		// With a single channel there is nothing to step to, so the header is removed from the
		// layout (GONE) rather than only hidden.
		BaseActivity._newsChannelCount = 1;
		final NewsActivity news = start(NewsActivity.class);
		assertEquals(View.GONE, news.findViewById(R.id.LLTopHeader).getVisibility());
		waitFor("the articles", () -> rows(news) == 2);
	}
}
