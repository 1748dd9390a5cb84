/*
 * Accepts the setup call and does nothing.
 */
package com.wayin.android.connector;

import android.content.Context;

/**
 * Stand-in for the WayIn connector, which no registry serves; social-login services are not
 * rebuilt, and this one connects to nothing.
 */
public class WayInServiceObject {

	public static void initializeConnector(Context context, String serviceHost) {
	}
}
