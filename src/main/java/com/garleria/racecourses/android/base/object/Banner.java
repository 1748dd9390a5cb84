/*
 * Holds a banner's title, link, content and image url as plain strings. Nothing is checked or
 * defaulted, so each value is null until its setter is called.
 */
package com.garleria.racecourses.android.base.object;

/**
 * A promotional banner: its image, and the link a tap follows.
 */
public class Banner {

	private String title;
	private String url;
	private String content;
	private String image;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

}
