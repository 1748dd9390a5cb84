/*
 * Lists a wallpaper's available sizes. Every row gets the same sample image through one
 * ImageLoader, and only the size text differs between rows.
 */
package com.garleria.racecourses.android.base.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.garleria.racecourses.android.base.BaseConstants;
import com.garleria.racecourses.android.base.R;
import com.garleria.racecourses.android.base.imagecache.ImageLoader;
import com.garleria.racecourses.android.base.object.WallpaperImage;

import java.util.List;

/**
 * A wallpaper's sizes: each row shows the wallpaper's sample image and the size in pixels.
 */
public class WallpapersAdapter extends RowAdapter<WallpaperImage> {

	private final ImageLoader imageLoader;
	/**
	 * One url for all rows; once it is in the loader's memory cache, further rows show it at once.
	 */
	private final String sampleImage;

	public WallpapersAdapter(Context context, int layout, List<WallpaperImage> images, String sampleImage) {
		super(context, layout, images);
		this.sampleImage = sampleImage;
		imageLoader = new ImageLoader(context);
	}

	@Override
	protected void bind(View row, WallpaperImage image) {
		// For example, width 1920 and height 1080 read "1920 x 1080".
		setText(row, R.id.content_title, image.getWidth() + " x " + image.getHeight());
		imageLoader.DisplayImage(sampleImage, (ImageView) row.findViewById(R.id.content_image), BaseConstants.IMAGE_SIZE_SMALL);
	}
}
