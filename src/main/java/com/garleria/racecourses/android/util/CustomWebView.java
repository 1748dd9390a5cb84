/*
 * A WebView subclass with no added behaviour.
 */
package com.garleria.racecourses.android.util;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView that the layouts inflate for a screen's info page.
 */
public class CustomWebView extends WebView {

	/**
	 * This two-argument constructor is the one used when a layout inflates the view from XML.
	 */
	public CustomWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
