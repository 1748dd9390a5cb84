/*
 * Subclasses supply request, which runs in doInBackground, and report, which runs in
 * onPostExecute. Their public set methods only call doRequest.
 */
package com.garleria.racecourses.android.base.task;

import android.os.AsyncTask;
import android.util.Log;

import com.garleria.racecourses.android.base.activity.BaseActivity;

/**
 * LiveTrafficNewsTask's pattern, shared by the other tasks: each request runs a fresh AsyncTask
 * whose result goes to the activity on the UI thread. A request that throws is logged and reports
 * null.
 */
abstract class RequestTask<T> {

	public static final String TAG = "RequestTask";

	/**
	 * The activity every result is sent to, held by each running task until that task reports.
	 */
	protected final BaseActivity context;

	RequestTask(BaseActivity baseActivity) {
		this.context = baseActivity;
	}

	/**
	 * The ServiceRequest call, run off the UI thread.
	 */
	protected abstract T request() throws Exception;

	/**
	 * Hands the result to the activity, on the UI thread.
	 */
	protected abstract void report(T result);

	/**
	 * Each call starts a fresh task; earlier ones keep running and also report.
	 */
	void doRequest() {
		// AsyncTask must be created and executed on the UI thread, so doRequest has to be called
		// there; no params are passed.
		new AsyncTask<String, Integer, T>() {
			@Override
			protected T doInBackground(String... params) {
				try {
					return request();
				} catch (Exception e) {
					Log.w(TAG, "Error getting content: " + e.toString());
					return null;
				}
			}

			@Override
			protected void onPostExecute(T result) {
				report(result);
			}
		}.execute();
	}
}
