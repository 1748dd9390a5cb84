/*
 * Reports whether the device has a connected active network, and formats today, or a day some
 * whole number of days away, as text in one of two BaseConstants patterns: one for the feed
 * requests and one for the results header.
 */
package com.garleria.racecourses.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garleria.racecourses.android.base.BaseConstants;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Network state and the dates that the race-data requests and the results screen use.
 */
public class Utils {

	/**
	 * True when a network connection is up.
	 */
	@SuppressWarnings("deprecation")
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null ConnectivityManager and no active network both give false.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Today, in BaseConstants.DATE_FORMAT.
	 */
	public static String getDate() {
		return getDate(0);
	}

	/**
	 * The day relativeDay days from today (negative for earlier days), in BaseConstants.DATE_FORMAT.
	 */
	public static String getDate(int relativeDay) {
		return getDate(day(relativeDay));
	}

	public static String getDate(Date date) {
		// A new SimpleDateFormat is made on each call, in the default locale and time zone, so no
		// formatter instance is shared between threads.
		return new SimpleDateFormat(BaseConstants.DATE_FORMAT).format(date);
	}

	/**
	 * The day relativeDay days from today, as the results screen heads it (DATE_FORMAT_RESULTS).
	 */
	public static String getResultsDisplayDate(int relativeDay) {
		return new SimpleDateFormat(BaseConstants.DATE_FORMAT_RESULTS).format(day(relativeDay));
	}

	private static Date day(int relativeDay) {
		Calendar calendar = Calendar.getInstance();
		// Adding to DAY_OF_YEAR carries into the month and year, so -1 on a year's first day gives
		// the previous year's last day; the time of day is kept.
		calendar.add(Calendar.DAY_OF_YEAR, relativeDay);
		return calendar.getTime();
	}
}
