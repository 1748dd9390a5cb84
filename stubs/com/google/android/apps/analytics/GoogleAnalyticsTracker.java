/*
 * Keeps one shared tracker whose session id and hits live only in memory until dispatch clears
 * them.
 */
package com.google.android.apps.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the legacy Google Analytics tracker, which no registry serves; analytics services
 * are not rebuilt. It keeps the session's state and what was tracked in memory, and sends nothing.
 */
public class GoogleAnalyticsTracker {

	private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();

	private String accountId;
	private final List<String> pending = new ArrayList<String>();

	public static GoogleAnalyticsTracker getInstance() {
		return INSTANCE;
	}

	public synchronized void startNewSession(String accountId, Context context) {
		this.accountId = accountId;
	}

	public synchronized void stopSession() {
		accountId = null;
	}

	/**
	 * The id of the open session, or null when none is open.
	 */
	public synchronized String getSessionAccountId() {
		return accountId;
	}

	public synchronized void trackPageView(String page) {
		pending.add(page);
	}

	public synchronized void trackEvent(String category, String action, String label, int value) {
		pending.add(category + "/" + action + "/" + label + "/" + value);
	}

	/**
	 * What was tracked since the last dispatch.
	 */
	public synchronized List<String> getPending() {
		return new ArrayList<String>(pending);
	}

	/**
	 * Would send the pending hits; here it drops them.
	 */
	public synchronized boolean dispatch() {
		pending.clear();
		return true;
	}
}
