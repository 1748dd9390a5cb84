/*
 * Shows a food venue through the content item page it extends: onCreate swaps in the venue layout
 * and wires its web view and back button, and onResume points _contentItem at _foodVenueItem
 * before the parent's resume runs.
 */
package com.garleria.racecourses.android.base.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.garleria.racecourses.android.base.R;

/**
 * A food venue's page, made from _foodVenueItem as a content item's page is made.
 */
public class DisplayFoodVenueItemActivity extends DisplayContentItemActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_display_food_venue_item);
		setNavigationButtons();
		contentView = (WebView) findViewById(R.id.content_view);
		back = (ImageButton) findViewById(R.id.back_button);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		_contentItem = _foodVenueItem;
		super.onResume();
	}
}
