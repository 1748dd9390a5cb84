/*
 * Shows one photo of _facebookImageList full size and steps through the list by zero-based index,
 * which is stored back in _facebookImageIndex so a return to the screen reopens the same photo.
 */
package com.garleria.racecourses.android.base.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.garleria.racecourses.android.base.BaseConstants;
import com.garleria.racecourses.android.base.R;

/**
 * A photo of the album full size: _facebookImageList's photo at _facebookImageIndex, with the
 * previous and next photos a tap away.
 */
public class DisplayGalleryActivity extends StepActivity {

	public static String TAG = "DisplayGalleryActivity";

	ImageView image;
	TextView caption;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_display_gallery);
		setNavigationButtons();
		image = (ImageView) findViewById(R.id.gallery_image);
		caption = (TextView) findViewById(R.id.gallery_text);
		setStepButtons();
		track("/FacebookImage");
	}

	@Override
	protected void onResume() {
		super.onResume();
		show(_facebookImageIndex);
	}

	@Override
	int position() {
		return _facebookImageIndex;
	}

	@Override
	void show(int index) {
		// Indexes outside the list are ignored, so the step buttons can pass index ± 1 freely.
		if (index < 0 || index >= _facebookImageList.size()) return;
		_facebookImageIndex = index;
		// The caption counts from one: index 4 of a 12-photo list reads "name (5/12)".
		caption.setText(_facebookGalleryName + " (" + (index + 1) + "/" + _facebookImageList.size() + ")");
		imageLoader.DisplayImage(_facebookImageList.get(index).getSource(), image, BaseConstants.IMAGE_SIZE_LARGE);
		enableSteps(index > 0, index < _facebookImageList.size() - 1);
	}
}
