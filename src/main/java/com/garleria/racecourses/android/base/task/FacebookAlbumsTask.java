/*
 * Fetches the album list through ServiceRequest.getFacebookAlbums on a background thread each time
 * setAlbumsList is called; the result reaches the activity on the UI thread.
 */
package com.garleria.racecourses.android.base.task;

import com.garleria.racecourses.android.base.activity.BaseActivity;
import com.garleria.racecourses.android.base.object.FacebookAlbum;
import com.garleria.racecourses.android.base.service.ServiceRequest;

import java.util.List;

/**
 * Loads the Facebook page's albums and reports them to onFacebookAlbumsLoaded, or null on failure.
 */
public class FacebookAlbumsTask extends RequestTask<List<FacebookAlbum>> {

	/**
	 * Used for every request this task makes, so another address needs a new task.
	 */
	private final String url;

	public FacebookAlbumsTask(BaseActivity baseActivity, String url) {
		super(baseActivity);
		this.url = url;
	}

	public void setAlbumsList() {
		doRequest();
	}

	@Override
	protected List<FacebookAlbum> request() throws Exception {
		return ServiceRequest.getFacebookAlbums(url);
	}

	@Override
	protected void report(List<FacebookAlbum> result) {
		context.onFacebookAlbumsLoaded(result);
	}
}
