/*
 * Fetches banners through ServiceRequest.getBanners on a background thread when setBannersList is
 * called, then hands the list to the activity on the UI thread.
 */
package com.garleria.racecourses.android.base.task;

import com.garleria.racecourses.android.base.activity.BaseActivity;
import com.garleria.racecourses.android.base.object.Banner;
import com.garleria.racecourses.android.base.service.ServiceRequest;

import java.util.List;

/**
 * Loads the banners and reports them to onBannersLoaded, or null on failure.
 */
public class BannersTask extends RequestTask<List<Banner>> {

	/**
	 * The feed address, fixed at construction and reused by every setBannersList call.
	 */
	private final String url;

	public BannersTask(BaseActivity baseActivity, String url) {
		super(baseActivity);
		this.url = url;
	}

	public void setBannersList() {
		doRequest();
	}

	@Override
	protected List<Banner> request() throws Exception {
		return ServiceRequest.getBanners(url);
	}

	@Override
	protected void report(List<Banner> result) {
		context.onBannersLoaded(result);
	}
}
