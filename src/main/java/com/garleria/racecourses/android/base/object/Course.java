/*
 * Holds a racecourse's id, name, country code, information text and image url as strings, with no
 * checks; each is null until set.
 */
package com.garleria.racecourses.android.base.object;

/**
 * A racecourse.
 */
public class Course {

	private String id;
	private String name;
	/**
	 * Kept exactly as given; no case or length is enforced.
	 */
	private String countryCode;
	private String information;
	private String image;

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

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getInformation() {
		return information;
	}

	public void setInformation(String information) {
		this.information = information;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

}
