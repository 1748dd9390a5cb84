/*
 * Builds dialogs from string resources and returns the builder unbuilt, so the caller calls show()
 * or adds to it first.
 */
package com.garleria.racecourses.android.util;

import android.app.Activity;
import android.app.AlertDialog;

import com.garleria.racecourses.android.base.R;

/**
 * The app's dialogs.
 */
public class Alerts {

	/**
	 * Tells that there is no network; OK closes it.
	 */
	public static AlertDialog.Builder getNoNetworkDialog(Activity activity) {
		return new AlertDialog.Builder(activity)
				.setTitle(R.string.dialog_no_network_title)
				.setMessage(R.string.dialog_no_network_desc)
				.setPositiveButton(android.R.string.ok, null);
	}
}
