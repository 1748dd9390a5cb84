/*
 * A process-wide singleton counts the visible screens. incrementActivityCount and
 * decrementActivityCount must be called in pairs. Both are synchronized, so the count and the
 * session calls change together.
 */
package com.garleria.racecourses.android.util;

import android.app.Application;

import com.garleria.racecourses.android.base.TrackingEvent;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

/**
 * Keeps one analytics session open while any screen is shown: the session starts, with
 * TrackingEvent.TRACKING_ID, when the count of screens leaves 0, and is dispatched and stopped
 * when it returns to 0.
 */
public class GoogleAnalyticsSessionManager {

	private static GoogleAnalyticsSessionManager instance;

	private final Application application;
	private int activityCount = 0;

	private GoogleAnalyticsSessionManager(Application application) {
		this.application = application;
	}

	/**
	 * The first application passed is kept, and later arguments are ignored.
	 */
	public static synchronized GoogleAnalyticsSessionManager getInstance(Application application) {
		if (instance == null) instance = new GoogleAnalyticsSessionManager(application);
		return instance;
	}

	/**
	 * Returns null until the one-argument getInstance has run.
	 */
	public static GoogleAnalyticsSessionManager getInstance() {
		return instance;
	}

	public synchronized void incrementActivityCount() {
		if (activityCount == 0) {
			GoogleAnalyticsTracker.getInstance().startNewSession(TrackingEvent.TRACKING_ID, application);
		}
		activityCount++;
	}

	public synchronized void decrementActivityCount() {
		// Clamping at 0 keeps the count from going negative, but an extra decrement at 0
		// dispatches and stops the session again.
		activityCount = Math.max(0, activityCount - 1);
		if (activityCount == 0) {
			GoogleAnalyticsTracker.getInstance().dispatch();
			GoogleAnalyticsTracker.getInstance().stopSession();
		}
	}
}
