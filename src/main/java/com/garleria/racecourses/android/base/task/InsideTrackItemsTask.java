/*
 * Runs ServiceRequest.getInsideTrackItemRequest off the UI thread each time setContentList is
 * called, then hands the resulting InsideTracks, info and items together, to the activity.
 */
package com.garleria.racecourses.android.base.task;

import com.garleria.racecourses.android.base.activity.BaseActivity;
import com.garleria.racecourses.android.base.object.InsideTracks;
import com.garleria.racecourses.android.base.service.ServiceRequest;

/**
 * Loads the inside-track feed and reports it to onInsideTrackItemsLoaded, or null on failure.
 */
public class InsideTrackItemsTask extends RequestTask<InsideTracks> {

	private final String url;
	/**
	 * Tag name passed unchanged with the url on each request.
	 */
	private final String baseTag;

	public InsideTrackItemsTask(BaseActivity baseActivity, String url, String baseTag) {
		super(baseActivity);
		this.url = url;
		this.baseTag = baseTag;
	}

	public void setContentList() {
		doRequest();
	}

	@Override
	protected InsideTracks request() throws Exception {
		return ServiceRequest.getInsideTrackItemRequest(url, baseTag);
	}

	@Override
	protected void report(InsideTracks result) {
		context.onInsideTrackItemsLoaded(result);
	}
}
