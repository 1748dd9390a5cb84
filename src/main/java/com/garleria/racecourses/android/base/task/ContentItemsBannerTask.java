/*
 * Runs the same getContentItemRequest call as ContentItemsTask off the UI thread, but reports
 * through the banner callback instead.
 */
package com.garleria.racecourses.android.base.task;

import com.garleria.racecourses.android.base.activity.BaseActivity;
import com.garleria.racecourses.android.base.object.ContentItem;
import com.garleria.racecourses.android.base.service.ServiceRequest;

import java.util.List;

/**
 * Loads the content list that a banner links into, and reports it with the banner's item id to
 * onBannerItemsLoaded; the list is null on failure.
 */
public class ContentItemsBannerTask extends RequestTask<List<ContentItem>> {

	private final String url;
	private final String baseTag;
	/**
	 * Not sent with the request. It is kept only to be passed back with the result, so the
	 * activity can tell which banner the list belongs to.
	 */
	private final String id;

	public ContentItemsBannerTask(BaseActivity baseActivity, String url, String baseTag, String id) {
		super(baseActivity);
		this.url = url;
		this.baseTag = baseTag;
		this.id = id;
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
		context.onBannerItemsLoaded(result, id);
	}
}
