/*
 * Drives the video, photo-album and wallpaper screens under Robolectric and checks what each shows
 * and what each tap starts. Every test first launches the menu screen, which fills the static
 * settings and album list in BaseActivity. The test then starts a screen, polls with waitFor until
 * its list has the expected rows, and clicks rows and arrow buttons. Screens hand data to one
 * another only through BaseActivity's static fields, so a test sets or clears those fields before
 * starting the screen that reads them.
 */
package com.garleria.racecourses.android.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garleria.racecourses.android.ScreenTest;
import com.garleria.racecourses.android.base.R;
import com.garleria.racecourses.android.base.adapter.FacebookAlbumsAdapter;
import com.garleria.racecourses.android.base.adapter.VideoListAdapter;
import com.garleria.racecourses.android.base.object.KeywordItem;
import com.garleria.racecourses.android.base.object.WallpaperImage;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Videos, the Facebook albums and photos, and wallpapers.
 */
public class MediaScreensTest extends ScreenTest {

	/**
	 * The static channel indexes would otherwise keep whatever an earlier test left in them.
	 * Setting them to 0 makes every test begin on the first channel and the first album, which is
	 * where the previous arrow is expected to be disabled.
	 */
	@Before
	public void firstChannel() throws Exception {
		// The launch reads the settings that supply the channel URLs. Waiting for exactly three
		// albums means the album screens can count rows at once without waiting again.
		MenuActivityTest.launch();
		waitFor("the albums", () -> BaseActivity._facebookAlbumsList.size() == 3);
		VideoActivity.relativeItem = 0;
		VideoGalleryActivity.relativeItem = 0;
	}

	/**
	 * The view with this id must be a TextView. A missing id gives a NullPointerException and any
	 * other view type gives a ClassCastException, and either one fails the test at that point.
	 */
	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * Position 0 of the list adapter is the pull-to-refresh header, so data row index maps to
	 * adapter position index + 1: row 0 is position 1. With a null convertView the adapter builds
	 * a new row, not the one on screen, so only its bound values can be checked.
	 */
	static View row(BaseActivity screen, int index) {
		return list(screen).getAdapter().getView(index + 1, null, list(screen));
	}

	@Test
	public void videosStepThroughTheChannelsWithTheKeywordFilter() throws Exception {
		final VideoActivity videos = start(VideoActivity.class);
		// the filtered channel leaves out the video whose title holds "odds"
		waitFor("the first channel", () -> rows(videos) == 2);
		assertEquals("Highlights", text(videos.getWindow().getDecorView(), R.id.video_info));
		View first = row(videos, 0);
		assertEquals("Chester Cup highlights", text(first, R.id.video_title_text));
		assertEquals("3:05", text(first, R.id.video_duration_text));
		assertEquals("12034 views", text(first, R.id.video_views_text));
		// The rating is checked through the Robolectric shadow of the drawable, by the resource id
		// it was created from, because the drawable itself cannot be compared.
		assertEquals(R.drawable.five_star, shadowOf(((ImageView) first.findViewById(R.id.video_rating_image)).getDrawable()).getCreatedFromResId());
		// On channel 0 there is nothing before it, so the previous arrow is disabled.
		assertFalse(videos.findViewById(R.id.prev_item).isEnabled());

		// the watch page opens with startActivityIfNeeded, which tracks the video once started
		list(videos).performItemClick(null, 1, 0);
		// Position 1 is the first data row below the header, and its click queues a page view for
		// that video in the shared tracker.
		assertTrue(GoogleAnalyticsTracker.getInstance().getPending().contains("/VideoItem/vid001"));

		// the unfiltered channel keeps its videos about odds; a pull still running when the
		// arrows move on keeps its videos under its own channel
		BaseActivity._videoChannelUrlMap.clear();
		pull((PullToRefreshListView) videos.findViewById(R.id.pull_refresh_list));
		videos.findViewById(R.id.next_item).performClick();
		assertEquals("Interviews", text(videos.getWindow().getDecorView(), R.id.video_info));
		waitFor("the second channel", () -> rows(videos) == 2 && "Jockey talks odds and tactics".equals(text(row(videos, 1), R.id.video_title_text)));
		// finishRequests lets the pull that was left running complete after the screen has moved
		// to the second channel.
		finishRequests();
		// The first channel's feed is stored with three entries even though its screen showed two
		// rows, so the keyword filter acts on what is displayed, not on what is cached.
		assertEquals(3, BaseActivity._videoChannelUrlMap.get("http://video.example/highlights.xml").size());

		// the GALLERY channel shows the albums
		videos.findViewById(R.id.next_item).performClick();
		waitFor("the albums", () -> rows(videos) == 3);
		// The list adapter wraps the channel's own adapter behind the header, so the check unwraps
		// it to see which kind of channel is showing.
		assertTrue(((android.widget.HeaderViewListAdapter) list(videos).getAdapter()).getWrappedAdapter() instanceof FacebookAlbumsAdapter);
		// The gallery is the last channel, so the next arrow is disabled.
		assertFalse(videos.findViewById(R.id.next_item).isEnabled());
		list(videos).performItemClick(null, 1, 0);
		assertEquals(GalleryActivity.class.getName(), started(videos).getComponent().getClassName());
		// Tapping an album stores the URL that the photo grid loads, built from that album's id.
		assertEquals("https://graph.facebook.com/1001/photos?access_token=", BaseActivity._facebookGalleryUrl);

		videos.findViewById(R.id.prev_item).performClick();
		// This waits rather than asserts, because the video adapter comes back only after the
		// channel has been shown again.
		waitFor("the second channel again", () -> ((android.widget.HeaderViewListAdapter) list(videos).getAdapter()).getWrappedAdapter() instanceof VideoListAdapter);
	}

	@Test
	public void aChannelThatTheKeywordsEmptyOpensAndALoadingChannelKeepsItsArrowsOff() throws Exception {
		final VideoActivity videos = start(VideoActivity.class);
		waitFor("the first channel", () -> rows(videos) == 2);
		// Each of these words appears in one of the first channel's two titles, so together they
		// filter out every video on it.
		for (String word : new String[] { "Chester", "Roodee" }) {
			KeywordItem keyword = new KeywordItem();
			keyword.setKeyword(word);
			BaseActivity._keywordsList.add(keyword);
		}
		// Both new screens report 0 rows and not -1, so a channel that the filter empties still
		// gets a list adapter. This holds for each of the two starts.
		assertEquals(0, rows(start(VideoActivity.class)));
		assertEquals(0, rows(start(VideoActivity.class)));

		// the arrows stay off from the resume on while the channel loads, here until its load fails
		BaseActivity._videoChannelUrls.set(1, "http://video.example/missing.xml");
		VideoActivity.relativeItem = 1;
		VideoActivity loading = start(VideoActivity.class);
		finishRequests();
		// finishRequests has run the failed load to its end, and both arrows stay disabled even
		// then.
		assertFalse(loading.findViewById(R.id.prev_item).isEnabled());
		assertFalse(loading.findViewById(R.id.next_item).isEnabled());
	}

	@Test
	public void albumsOpenTheirPhotosAndAPhotoFullSize() throws Exception {
		final VideoGalleryActivity albums = start(VideoGalleryActivity.class);
		// The albums are already loaded by the setup method, so the rows can be counted without
		// waiting.
		assertEquals(3, rows(albums));
		// the arrows step through the albums by name
		assertEquals("May Festival 2026", text(albums.getWindow().getDecorView(), R.id.video_info));
		albums.findViewById(R.id.next_item).performClick();
		assertEquals("Ladies Day", text(albums.getWindow().getDecorView(), R.id.video_info));
		assertTrue(albums.findViewById(R.id.prev_item).isEnabled());
		// The count label of the first album shows its photo count, 2, in brackets.
		assertEquals("(2)", text(row(albums, 0), R.id.gallery_count_text));
		BaseActivity._facebookAlbumsList.clear();
		pull((PullToRefreshListView) albums.findViewById(R.id.pull_refresh_list));
		// Clearing the album list and pulling makes the screen fetch the albums again. The wait
		// needs both the static list and the rows on screen back at three.
		waitFor("the albums again", () -> BaseActivity._facebookAlbumsList.size() == 3 && rows(albums) == 3);

		list(albums).performItemClick(null, 1, 0);
		assertEquals(GalleryActivity.class.getName(), started(albums).getComponent().getClassName());
		final GalleryActivity photos = start(GalleryActivity.class);
		final ViewGroup grid = (ViewGroup) photos.findViewById(R.id.gallery_frame);
		// The first album's two photos fit in one row of the grid, so the frame has one child
		// holding two image views.
		waitFor("the photos", () -> grid.getChildCount() == 1);
		assertEquals("May Festival 2026", text(photos.getWindow().getDecorView(), R.id.gallery_text));
		ViewGroup firstRow = (ViewGroup) grid.getChildAt(0);
		assertEquals(2, firstRow.getChildCount());
		// Tapping the second image opens it, so the full-size screen shows it as 2 of 2.
		firstRow.getChildAt(1).findViewById(R.id.gallery_image).performClick();
		assertEquals(DisplayGalleryActivity.class.getName(), started(photos).getComponent().getClassName());

		DisplayGalleryActivity photo = start(DisplayGalleryActivity.class);
		assertEquals("May Festival 2026 (2/2)", text(photo.getWindow().getDecorView(), R.id.gallery_text));
		// With the last photo shown, the next arrow is disabled, and the click below leaves the
		// zero-based index at 1.
		assertFalse(photo.findViewById(R.id.next_item).isEnabled());
		photo.findViewById(R.id.next_item).performClick();
		assertEquals(1, BaseActivity._facebookImageIndex);
		photo.findViewById(R.id.prev_item).performClick();
		assertEquals("May Festival 2026 (1/2)", text(photo.getWindow().getDecorView(), R.id.gallery_text));
		// After stepping back to the first photo the title counts 1 of 2, and the previous arrow
		// is disabled.
		assertFalse(photo.findViewById(R.id.prev_item).isEnabled());
	}

	@Test
	public void anAlbumWithNoPhotosShowsAnEmptyGrid() throws Exception {
		VideoGalleryActivity albums = start(VideoGalleryActivity.class);
		// Position 3 is the third album below the header, the one that has no photos.
		list(albums).performItemClick(null, 3, 0);
		assertEquals("Coming soon", BaseActivity._facebookGalleryName);
		final GalleryActivity photos = start(GalleryActivity.class);
		// The grid is loaded once its URL appears as a key in the URL map, even when the value
		// stored for it holds no photos.
		waitFor("the empty album", () -> BaseActivity._facebookGalleryUrlMap.containsKey(BaseActivity._facebookGalleryUrl));
		assertEquals(0, ((ViewGroup) photos.findViewById(R.id.gallery_frame)).getChildCount());
		// The progress spinner is hidden even though no row was added to the grid.
		assertEquals(View.INVISIBLE, photos.findViewById(R.id.web_progress).getVisibility());
	}

	@Test
	public void aTappedWallpaperIsDownloadedSavedAndSet() throws Exception {
		// Opening the menu item sets the static selection that the wallpaper screen reads when it
		// starts.
		MenuActivityTest.launch().openMenuItem("Wallpaper");
		final DisplayWallpaperItemActivity wallpapers = start(DisplayWallpaperItemActivity.class);
		waitFor("the wallpapers", () -> rows(wallpapers) == 2);
		// The first wallpaper row is titled with its width and height.
		assertEquals("480 x 800", text(row(wallpapers, 0), R.id.content_title));
		BaseActivity._wallpapersMap.clear();
		pull((PullToRefreshListView) wallpapers.findViewById(R.id.pull_refresh_list));
		waitFor("the reload", () -> !BaseActivity._wallpapersMap.isEmpty());

		// the device's storage, which the screen writes to
		File sdcard = new File("/sdcard");
		// The screen saves wallpapers to this directory, so the test makes sure it exists. The
		// test deletes any earlier copy first, so the exists check can only pass if this tap wrote
		// the file.
		sdcard.mkdirs();
		File saved = new File(sdcard, "roodee_480x800.png.png");
		saved.delete();
		list(wallpapers).performItemClick(null, 1, 0);
		// The success toast comes at the end of the download, save and set steps, so waiting for
		// it means all three have run.
		waitFor("the toast", () -> "Wallpaper has been set".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(saved.exists());
		saved.delete();
		// The shadow WallpaperManager holds the bitmap that was set for the system wallpaper.
		assertNotNull(shadowOf(WallpaperManager.getInstance(wallpapers)).getBitmap(WallpaperManager.FLAG_SYSTEM));

		// an image the server doesn't have is not set
		ShadowToast.reset();
		WallpaperImage missing = new WallpaperImage();
		missing.setImageName("missing.png");
		BaseActivity._WallpaperItem.getWallpaperImages().set(1, missing);
		// Position 2 is the second row, which now names an image that the server does not have.
		// After the request finishes no toast has been shown.
		list(wallpapers).performItemClick(null, 2, 0);
		finishRequests();
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
