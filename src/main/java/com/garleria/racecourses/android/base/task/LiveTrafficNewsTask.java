/*
 * Fetches live traffic news off the UI thread and hands the list to the owning activity. The
 * constructor stores the url and tag, and setContentList starts a background request with them.
 * The activity's callback then receives the result on the main thread.
 */
package com.garleria.racecourses.android.base.task;

import android.os.AsyncTask;
import android.util.Log;

import com.garleria.racecourses.android.base.activity.BaseActivity;
import com.garleria.racecourses.android.base.object.LiveTrafficNewsContentItem;
import com.garleria.racecourses.android.base.service.ServiceRequest;

import java.util.List;

public class LiveTrafficNewsTask {

	public static final String TAG = "LiveTrafficNewsTask";
	GetContentTask contentTask;
	private BaseActivity context;

	String url;
	String baseTag;

	public LiveTrafficNewsTask(BaseActivity baseActivity, String url, String baseTag) {
		super();
		this.context = baseActivity;
		this.url = url;
		this.baseTag = baseTag;
	}
	
	public void setContentList() {
		doRequest();
	}
	
	private void doRequest() {
		// A fresh task is built per call because an AsyncTask instance can be executed only once;
		// the field keeps just the latest one.
		contentTask = new GetContentTask();
		contentTask.execute();
	}
	
	private class GetContentTask extends
			AsyncTask<String, Integer, List<LiveTrafficNewsContentItem>> {

		@Override
		protected List<LiveTrafficNewsContentItem> doInBackground(String... params) {			
			List<LiveTrafficNewsContentItem> liveTrafficNewsContentItems = null;
			try {
				liveTrafficNewsContentItems = ServiceRequest.getLiveTrafficNewsRequest(LiveTrafficNewsTask.this.url, LiveTrafficNewsTask.this.baseTag);
			} catch (Exception e) {
				// The exception is logged and swallowed, so the callback receives null.
				Log.w(TAG, "Error getting content: " + e.toString());
			}

			return liveTrafficNewsContentItems;
		}

		@Override
		protected void onPostExecute(
				List<LiveTrafficNewsContentItem> itemsList) {
			context.onLiveTrafficNewsItemsLoaded(itemsList);
		}
	}
}
