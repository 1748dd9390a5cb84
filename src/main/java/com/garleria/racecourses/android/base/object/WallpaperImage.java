/*
 * Holds one size of a wallpaper: its image name, plus a width and height that are strings, so
 * comparing sizes needs parsing.
 */
package com.garleria.racecourses.android.base.object;

/**
 * One size of a wallpaper.
 */
public class WallpaperImage {

	private String imageName;
	private String width;
	private String height;

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

}
