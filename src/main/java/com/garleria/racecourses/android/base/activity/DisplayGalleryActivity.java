package com.garleria.racecourses.android.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.garleria.racecourses.android.base.BaseConstants;
import com.garleria.racecourses.android.base.R;

/**
 * A photo of the album full size: _facebookImageList's photo at _facebookImageIndex, with the
 * previous and next photos a tap away.
 */
public class DisplayGalleryActivity extends BaseActivity {

	public static String TAG = "DisplayGalleryActivity";

	ImageView image;
	TextView caption;
	ImageButton prevButton;
	ImageButton nextButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_display_gallery);
		setNavigationButtons();
		image = (ImageView) findViewById(R.id.gallery_image);
		caption = (TextView) findViewById(R.id.gallery_text);
		((ImageButton) findViewById(R.id.back_button)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		prevButton = (ImageButton) findViewById(R.id.prev_item);
		prevButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showImage(_facebookImageIndex - 1);
			}
		});
		nextButton = (ImageButton) findViewById(R.id.next_item);
		nextButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showImage(_facebookImageIndex + 1);
			}
		});
		track("/FacebookImage");
	}

	@Override
	protected void onResume() {
		super.onResume();
		showImage(_facebookImageIndex);
	}

	private void showImage(int index) {
		if (index < 0 || index >= _facebookImageList.size()) return;
		_facebookImageIndex = index;
		caption.setText(_facebookGalleryName + " (" + (index + 1) + "/" + _facebookImageList.size() + ")");
		imageLoader.DisplayImage(_facebookImageList.get(index).getSource(), image, BaseConstants.IMAGE_SIZE_LARGE);
		prevButton.setEnabled(index > 0);
		nextButton.setEnabled(index < _facebookImageList.size() - 1);
	}
}
