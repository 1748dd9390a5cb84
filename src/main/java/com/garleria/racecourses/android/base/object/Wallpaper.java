/*
 * Describes one wallpaper set: a title, the path its images are found under, a sample image for
 * previews, and the list of sizes on offer. The image list starts empty, and the getter hands out
 * the live list, so adding to it changes this set.
 */
package com.garleria.racecourses.android.base.object;

import java.util.LinkedList;
import java.util.List;

/**
 * A set of wallpaper images, found under one path.
 */
public class Wallpaper {

	private String title;
	private String wallpaperPath;
	private String sampleImage;
	private List<WallpaperImage> wallpaperImages = new LinkedList<WallpaperImage>();

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getWallpaperPath() {
		return wallpaperPath;
	}

	public void setWallpaperPath(String wallpaperPath) {
		this.wallpaperPath = wallpaperPath;
	}

	public String getSampleImage() {
		return sampleImage;
	}

	public void setSampleImage(String sampleImage) {
		this.sampleImage = sampleImage;
	}

	public List<WallpaperImage> getWallpaperImages() {
		return wallpaperImages;
	}

	public void setWallpaperImages(List<WallpaperImage> wallpaperImages) {
		this.wallpaperImages = wallpaperImages;
	}

}
