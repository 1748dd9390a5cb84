/*
 * Extends ContentItem with a traffic item's description, road, region, county, position, link and
 * category list. Everything is stored as given and stays null until set.
 */
package com.garleria.racecourses.android.base.object;

import java.util.List;

/**
 * A traffic incident, roadworks or queue near the course: a content item with its place and categories.
 */
public class LiveTrafficNewsContentItem extends ContentItem {

	/**
	 * Kept apart from the inherited title and page content.
	 */
	private String description;
	private String road;
	private String region;
	private String county;
	/**
	 * Coordinates are strings, so placing the item on a map needs parsing, and a missing
	 * coordinate is null.
	 */
	private String latitude;
	private String longitude;
	private String link;
	/**
	 * Null until set rather than an empty list, so read it with a null check.
	 */
	private List<String> categories;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getRoad() {
		return road;
	}

	public void setRoad(String road) {
		this.road = road;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getCounty() {
		return county;
	}

	public void setCounty(String county) {
		this.county = county;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public List<String> getCategories() {
		return categories;
	}

	public void setCategories(List<String> categories) {
		this.categories = categories;
	}

}
