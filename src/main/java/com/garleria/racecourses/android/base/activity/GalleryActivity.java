/*
 * Shows a gallery's images as a grid of four square thumbnails per row, each a quarter of the
 * screen width. onResume takes the list cached in _facebookGalleryUrlMap under _facebookGalleryUrl
 * or starts a FacebookImagesTask. Its result is handled in onFacebookGalleryLoaded, cached, and
 * passed to setViews to rebuild the grid. Tapping a thumbnail puts the whole list and its index in
 * _facebookImageList and _facebookImageIndex and opens DisplayGalleryActivity.
 */
package com.garleria.racecourses.android.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garleria.racecourses.android.base.BaseConstants;
import com.garleria.racecourses.android.base.R;
import com.garleria.racecourses.android.base.object.FacebookImage;
import com.garleria.racecourses.android.base.task.FacebookImagesTask;

import java.util.List;

public class GalleryActivity extends BaseActivity {

	public static String TAG = "GalleryActivity";
	
	ImageButton back;
	List<FacebookImage> imageList;
	LinearLayout galleryFrame;
	TextView galleryText;
	
	/**
	 * Side length in pixels of each thumbnail, set in onCreate; for example, a 1080-wide screen
	 * gives 270.
	 */
	static int itemSize;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery);

		//buttons and listeners
		homeButton = (ImageButton) findViewById(R.id.nav_home_button);
		setHomeButtonListener(homeButton, this);
		
		//remove menu button
		if(getString(R.string.REMOVE_MENU_BUTTON).equals("true"))
			homeButton.setVisibility(View.GONE);
				
		menuButton = (ImageButton) findViewById(R.id.nav_menu_button);
		setMenuButtonListener(menuButton, this);
		racecardButton = (ImageButton) findViewById(R.id.nav_racecard_button);
		setRacecardButtonListener(racecardButton, this);
		resultsButton = (ImageButton) findViewById(R.id.nav_results_button);
		setResultsButtonListener(resultsButton, this);
		newsButton = (ImageButton) findViewById(R.id.nav_news_button);
		setNewsButtonListener(newsButton, this);
		
		progressBar = (ProgressBar) findViewById(R.id.web_progress);
		progressBar.setVisibility(View.VISIBLE);
		
		galleryFrame = (LinearLayout) findViewById(R.id.gallery_frame);
		galleryText = (TextView) findViewById(R.id.gallery_text);
		
		itemSize = SCREEN_WIDTH / 4;
		
		back = (ImageButton) findViewById(R.id.back_button);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	//build the image grid, four images per row
	private void setViews() {
		
		try {
			
			LinearLayout row = null;
			
			galleryText.setText(_facebookGalleryName);
			
			// Clears the grid first so each resume or reload does not add a second copy of the
			// rows.
			galleryFrame.removeAllViews();
		
			for(int i = 0; i < imageList.size(); i++) {
				FacebookImage image = imageList.get(i);
				
				// A new row starts at i = 0, 4, 8, and so on, and the full previous row is
				// attached first. With 10 images, the rows for 0–3 and 4–7 are added in the loop
				// and the row for 8–9 after it.
				if(i % 4 == 0) {
					if(i>0) {
						//add previous row to main frame
						galleryFrame.addView(row);
					}
					//new row
					row = (LinearLayout)inflater.inflate(R.layout.include_gallery_row, null);
				}
				
				//add item
				View item = inflater.inflate(R.layout.include_gallery_item, null);
				item.setLayoutParams(new ViewGroup.LayoutParams(itemSize, itemSize));
				ImageView itemImage = (ImageView) item.findViewById(R.id.gallery_image);
				// Each listener keeps its own position in imageList, read when the thumbnail is
				// tapped.
				itemImage.setOnClickListener(new ImageClickListener(i));
				imageLoader.DisplayImage(image.getThumbnailSource(), itemImage, BaseConstants.IMAGE_SIZE_SMALL);
				row.addView(item);
			}
			
			// The loop only attaches a row when the next one starts, so the last row (one to four
			// items for a non-empty list) is attached here.
			galleryFrame.addView(row);
				
		} catch (Exception e) {
			// Any failure while building is only printed; the progress bar below is hidden either
			// way.
			e.printStackTrace();
		}
		
		progressBar.setVisibility(View.INVISIBLE);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		progressBar.setVisibility(View.VISIBLE);
		//check cache for gallery images
		if(_facebookGalleryUrlMap.get(_facebookGalleryUrl) != null) {
			imageList = _facebookGalleryUrlMap.get(_facebookGalleryUrl);
			setViews();
		} else {
			FacebookImagesTask task = new FacebookImagesTask(GalleryActivity.this, _facebookGalleryUrl);
			task.setImagesList();
		}
	}
	
	@Override
	public void onFacebookGalleryLoaded(List<FacebookImage> images) {
		// null means the load failed; a toast is shown and the grid is left as it was.
		if(images!=null) {
			imageList = images;
			_facebookGalleryUrlMap.put(_facebookGalleryUrl, images);
			setViews();
		} else {
			progressBar.setVisibility(View.INVISIBLE);
			Toast.makeText(getBaseContext(), "Error getting gallery images", Toast.LENGTH_SHORT).show();
		}
		// Hides the progress bar on both the success and failure paths.
		progressBar.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Remembers which thumbnail was tapped so the viewer can open at that image.
	 */
	class ImageClickListener implements View.OnClickListener {
		private final int index;

		public ImageClickListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			// The full list and the index go through shared fields rather than intent extras.
			_facebookImageList = imageList;
			_facebookImageIndex = index;
			
			Intent intent = new Intent(GalleryActivity.this, DisplayGalleryActivity.class);
		      startActivity(intent);
		}
	}
}
