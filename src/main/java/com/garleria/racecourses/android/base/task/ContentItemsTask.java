/*
 * Whenever setContentList runs, calls ServiceRequest.getContentItemRequest with the url and
 * baseTag off the UI thread, then hands the list to the activity on the UI thread.
 */
package com.garleria.racecourses.android.base.task;

import com.garleria.racecourses.android.base.activity.BaseActivity;
import com.garleria.racecourses.android.base.object.ContentItem;
import com.garleria.racecourses.android.base.service.ServiceRequest;

import java.util.List;

/**
 * Loads a content feed's items and reports them to onContentItemsLoaded, or null on failure.
 */
public class ContentItemsTask extends RequestTask<List<ContentItem>> {

	private final String url;
	/**
	 * Passed to getContentItemRequest unchanged on every request.
	 */
	private final String baseTag;

	public ContentItemsTask(BaseActivity baseActivity, String url, String baseTag) {
		super(baseActivity);
		this.url = url;
		this.baseTag = baseTag;
	}

	public void setContentList() {
		doRequest();
	}

	@Override
	protected List<ContentItem> request() throws Exception {
		return ServiceRequest.getContentItemRequest(url, baseTag);
	}

	@Override
	protected void report(List<ContentItem> result) {
		context.onContentItemsLoaded(result);
	}
}
