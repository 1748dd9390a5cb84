/*
 * When setContentList runs, calls ServiceRequest.getBetItemRequest with the url and the two tag
 * names off the UI thread, then passes the outcome to the activity on the UI thread.
 */
package com.garleria.racecourses.android.base.task;

import com.garleria.racecourses.android.base.activity.BaseActivity;
import com.garleria.racecourses.android.base.object.BetTypes;
import com.garleria.racecourses.android.base.service.ServiceRequest;

/**
 * Loads the bet items and today's tip and reports them to onBettItemsLoaded. A failure reports
 * an empty BetTypes (no items), which the screen shows as an error.
 */
public class BetItemsTask extends RequestTask<BetTypes> {

	private final String url;
	private final String headerTag;
	private final String baseTag;

	public BetItemsTask(BaseActivity baseActivity, String url, String headerTag, String baseTag) {
		super(baseActivity);
		this.url = url;
		this.headerTag = headerTag;
		this.baseTag = baseTag;
	}

	public void setContentList() {
		doRequest();
	}

	@Override
	protected BetTypes request() throws Exception {
		return ServiceRequest.getBetItemRequest(url, headerTag, baseTag);
	}

	@Override
	protected void report(BetTypes result) {
		// Null comes both from a request that threw and from a null result. Both become an empty
		// BetTypes, so the activity never receives null.
		context.onBettItemsLoaded(result == null ? new BetTypes() : result);
	}
}
