/*
 * Holds an album's id, name and image count, set and read as given.
 */
package com.garleria.racecourses.android.base.object;

/**
 * A photo album of the course's Facebook page.
 */
public class FacebookAlbum {

	private String id;
	private String name;
	/**
	 * An int, so it is 0 until set, unlike the string fields, which are null.
	 */
	private int imageCount;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getImageCount() {
		return imageCount;
	}

	public void setImageCount(int imageCount) {
		this.imageCount = imageCount;
	}

}
