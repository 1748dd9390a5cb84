/*
 * Each time setContentList is called, runs ServiceRequest.getWallpaperItemRequest with the url and
 * both tag names off the UI thread, then reports the list on the UI thread.
 */
package com.garleria.racecourses.android.base.task;

import com.garleria.racecourses.android.base.activity.BaseActivity;
import com.garleria.racecourses.android.base.object.Wallpaper;
import com.garleria.racecourses.android.base.service.ServiceRequest;

import java.util.List;

/**
 * Loads the wallpapers and reports them to onWallpaperItemsLoaded, or null on failure.
 */
public class WallpaperItemsTask extends RequestTask<List<Wallpaper>> {

	private final String url;
	private final String baseTag;
	/**
	 * Passed to getWallpaperItemRequest after baseTag, so the order of the two must match that
	 * method's parameters.
	 */
	private final String secondaryTag;

	public WallpaperItemsTask(BaseActivity baseActivity, String url, String baseTag, String secondaryTag) {
		super(baseActivity);
		this.url = url;
		this.baseTag = baseTag;
		this.secondaryTag = secondaryTag;
	}

	public void setContentList() {
		doRequest();
	}

	@Override
	protected List<Wallpaper> request() throws Exception {
		return ServiceRequest.getWallpaperItemRequest(url, baseTag, secondaryTag);
	}

	@Override
	protected void report(List<Wallpaper> result) {
		context.onWallpaperItemsLoaded(result);
	}
}
