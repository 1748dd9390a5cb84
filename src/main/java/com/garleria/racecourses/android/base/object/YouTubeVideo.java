/*
 * Holds one video from a channel feed: its id, title and thumbnail link, its view count as text,
 * its duration in whole seconds as an int and its average rating as a float. GetVideoParser fills
 * one of these per feed entry.
 */
package com.garleria.racecourses.android.base.object;

/**
 * A video of a YouTube channel.
 */
public class YouTubeVideo {

	private String id;
	private String title;
	private String thumbnail;
	/**
	 * Duration and rating are primitives, so they read 0 until set rather than null.
	 */
	private int duration;
	private String viewCount;
	private float rating;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public String getViewCount() {
		return viewCount;
	}

	public void setViewCount(String viewCount) {
		this.viewCount = viewCount;
	}

	public float getRating() {
		return rating;
	}

	public void setRating(float rating) {
		this.rating = rating;
	}

}
