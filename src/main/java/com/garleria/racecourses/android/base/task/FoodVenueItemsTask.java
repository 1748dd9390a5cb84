/*
 * Each time setContentList is called, runs ServiceRequest.getFoodVenueItemRequest with the url and
 * baseTag off the UI thread, then passes the list to the activity on the UI thread.
 */
package com.garleria.racecourses.android.base.task;

import com.garleria.racecourses.android.base.activity.BaseActivity;
import com.garleria.racecourses.android.base.object.FoodVenueItem;
import com.garleria.racecourses.android.base.service.ServiceRequest;

import java.util.List;

/**
 * Loads the food venues and reports them to onFoodVenueItemsLoaded, or null on failure.
 */
public class FoodVenueItemsTask extends RequestTask<List<FoodVenueItem>> {

	private final String url;
	/**
	 * Tag name handed unchanged, with the url, to getFoodVenueItemRequest on each request.
	 */
	private final String baseTag;

	public FoodVenueItemsTask(BaseActivity baseActivity, String url, String baseTag) {
		super(baseActivity);
		this.url = url;
		this.baseTag = baseTag;
	}

	public void setContentList() {
		doRequest();
	}

	@Override
	protected List<FoodVenueItem> request() throws Exception {
		return ServiceRequest.getFoodVenueItemRequest(url, baseTag);
	}

	@Override
	protected void report(List<FoodVenueItem> result) {
		context.onFoodVenueItemsLoaded(result);
	}
}
