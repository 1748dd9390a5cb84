/*
 * Fetches an album's photo list through ServiceRequest.getFacebookGallery on a background thread
 * each time setImagesList is called, then reports it on the UI thread.
 */
package com.garleria.racecourses.android.base.task;

import com.garleria.racecourses.android.base.activity.BaseActivity;
import com.garleria.racecourses.android.base.object.FacebookImage;
import com.garleria.racecourses.android.base.service.ServiceRequest;

import java.util.List;

/**
 * Loads an album's photos and reports them to onFacebookGalleryLoaded, or null on failure.
 */
public class FacebookImagesTask extends RequestTask<List<FacebookImage>> {

	/**
	 * Fixed at construction, so each setImagesList call requests the same address again.
	 */
	private final String url;

	public FacebookImagesTask(BaseActivity baseActivity, String url) {
		super(baseActivity);
		this.url = url;
	}

	public void setImagesList() {
		doRequest();
	}

	@Override
	protected List<FacebookImage> request() throws Exception {
		return ServiceRequest.getFacebookGallery(url);
	}

	@Override
	protected void report(List<FacebookImage> result) {
		context.onFacebookGalleryLoaded(result);
	}
}
