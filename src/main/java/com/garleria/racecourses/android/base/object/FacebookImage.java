/*
 * Holds two url strings for the same photo, a thumbnail and a full-size source, each null until
 * set.
 */
package com.garleria.racecourses.android.base.object;

/**
 * A photo of an album: its thumbnail and its full-size source.
 */
public class FacebookImage {

	private String thumbnailSource;
	private String source;

	public String getThumbnailSource() {
		return thumbnailSource;
	}

	public void setThumbnailSource(String thumbnailSource) {
		this.thumbnailSource = thumbnailSource;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

}
