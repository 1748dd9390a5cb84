/*
 * Base class for the screen tests. The feed server starts once per class, and each test begins
 * with BaseActivity's settable statics reset by reflection and with the analytics session and
 * image cache emptied. The screens' AsyncTasks run on a real four-thread pool. Those tasks finish
 * off the main thread and report through the main looper, so tests poll with waitFor, which idles
 * the looper between checks. After each test, finishRequests drains the pool so that no late
 * result lands in the next test.
 */
package com.garleria.racecourses.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.garleria.racecourses.android.base.activity.BaseActivity;
import com.garleria.racecourses.android.base.imagecache.ImageLoader;
import com.garleria.racecourses.android.base.object.InsideTracks;
import com.garleria.racecourses.android.base.R;
import com.garleria.racecourses.android.util.GoogleAnalyticsSessionManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Screens under Robolectric against the stand-in feed server. Each test starts from a new
 * process's state: BaseActivity's static fields get their first values again, and the image
 * loader's memory cache is empty.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	/**
	 * Lets the test's background requests finish and report, so none reaches the next test.
	 */
	@After
	public void finishRequests() throws Exception {
		// Both checks are needed: a task can be queued while no thread is busy yet, or be running
		// while the queue is empty.
		waitFor("the background requests", () -> background.getActiveCount() == 0 && background.getQueue().isEmpty());
		// Delivers the results that the finished tasks posted to the main thread.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Runs the screens' AsyncTasks, so that the end of a test can wait for them.
	 */
	private final ThreadPoolExecutor background = new ThreadPoolExecutor(4, 4, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

	@Before
	public void newProcess() throws Exception {
		Field session = GoogleAnalyticsSessionManager.class.getDeclaredField("instance");
		session.setAccessible(true);
		// With the static set to null, the next use builds a new session.
		session.set(null, null);
		// The static image map is cleared in place, so bitmaps cached by an earlier test never
		// show.
		Field images = ImageLoader.class.getDeclaredField("memoryCache");
		images.setAccessible(true);
		((Map<?, ?>) images.get(null)).clear();
		// From here on, every AsyncTask a screen runs goes to the pool that finishRequests
		// watches.
		ShadowPausedAsyncTask.overrideExecutor(background);
		// Each settable static of BaseActivity is reset by its type or name. For example,
		// SELECTED_CONTENT_URL becomes an empty string and _contentItem becomes null, while maps
		// keep their instance but lose their entries.
		for (Field field : BaseActivity.class.getDeclaredFields()) {
			int modifiers = field.getModifiers();
			// Final fields are skipped because static finals can't be set by reflection, and TAG
			// is left as it is.
			if (!Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers) || field.getName().equals("TAG")) continue;
			Class<?> type = field.getType();
			if (type == int.class) field.setInt(null, 0);
			else if (type == boolean.class) field.setBoolean(null, false);
			else if (Map.class.isAssignableFrom(type)) ((Map<?, ?>) field.get(null)).clear();
			else if (type == InsideTracks.class) field.set(null, new InsideTracks());
			else if (field.getName().matches("_(banners|facebookAlbums|facebookImage)List")) field.set(null, new LinkedList<Object>());
			else field.set(null, field.getName().matches("(CONTENT|SELECTED)_.*") ? "" : null);
		}
	}

	/**
	 * Starts the activity as the system does (created, started, resumed, shown).
	 */
	protected static <T extends Activity> T start(Class<T> screen) {
		return Robolectric.buildActivity(screen, new Intent()).setup().get();
	}

	/**
	 * Runs the main looper until the condition holds, while the app's background work goes on.
	 */
	protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		// The wait is fifteen seconds in all; on timeout the test fails, naming what it waited
		// for.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			// A null answer counts as not yet.
			if (Boolean.TRUE.equals(condition.call())) return;
			Thread.sleep(20);
		}
		fail("timed out waiting for " + what);
	}

	/**
	 * The activity started last since the previous call, or null.
	 */
	protected static Intent started(Activity activity) {
		// the newest comes first; the older ones are dropped
		Intent last = shadowOf(activity).getNextStartedActivity();
		// The loop body is empty: each call removes one intent, and the loop stops at the first
		// null.
		while (shadowOf(activity).getNextStartedActivity() != null) { }
		return last;
	}

	/**
	 * The screen's list, under its pull-to-refresh header.
	 */
	protected static ListView list(Activity screen) {
		return ((PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	/**
	 * The rows that the screen's own adapter shows, or -1 before it has one.
	 */
	protected static int rows(Activity screen) {
		ListAdapter adapter = list(screen).getAdapter();
		// A list with a header row wraps its adapter, so the count is taken from the wrapped
		// adapter and leaves the header out.
		if (adapter instanceof HeaderViewListAdapter) adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		return adapter == null ? -1 : adapter.getCount();
	}

	/**
	 * A pull on the list, released past the threshold: what its refresh listener gets.
	 */
	@SuppressWarnings("unchecked")
	protected static void pull(PullToRefreshBase<ListView> list) throws Exception {
		// The listener field is private, so it is read by reflection and called directly, with no
		// touch events; if no listener is set, this throws a NullPointerException.
		Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
		listener.setAccessible(true);
		((PullToRefreshBase.OnRefreshListener<ListView>) listener.get(list)).onRefresh(list);
	}
}
