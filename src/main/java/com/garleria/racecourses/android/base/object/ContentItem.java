/*
 * Base record for feed items: titles, body, image urls and publish date, shared by articles, food
 * venues, inside-track items and traffic items, which add their own fields. All fields are null
 * until set.
 */
package com.garleria.racecourses.android.base.object;

import java.util.Date;

/**
 * One item of a content feed (an event, an offer, a page of information...).
 */
public class ContentItem {

	/**
	 * An id string. The class defines no equals, so two items with the same id are still different
	 * objects.
	 */
	private String cmsId;
	private String title;
	private String subTitle;
	private String pageContent;
	private String image;
	private String thumbnail;
	/**
	 * Holds the Date reference it is given, so later changes to that Date object show here.
	 */
	private Date datePublished;

	public String getCmsId() {
		return cmsId;
	}

	public void setCmsId(String cmsId) {
		this.cmsId = cmsId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public String getPageContent() {
		return pageContent;
	}

	public void setPageContent(String pageContent) {
		this.pageContent = pageContent;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public Date getDatePublished() {
		return datePublished;
	}

	public void setDatePublished(Date datePublished) {
		this.datePublished = datePublished;
	}

}
