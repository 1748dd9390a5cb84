/*
 * Holds seven descriptive strings of a horse, set and read as given; none of them is parsed.
 */
package com.garleria.racecourses.android.base.object;

/**
 * A horse's age, weight, sex, rating and short form.
 */
public class HorseDetails {

	private String bred;
	private String shortForm;
	private String officialRating;
	/**
	 * Age and weight are text, so their units and format are whatever the source supplies.
	 */
	private String age;
	private String weight;
	private String sex;
	/**
	 * Read with getiScore and set with setiScore.
	 */
	private String iScore;

	public String getBred() {
		return bred;
	}

	public void setBred(String bred) {
		this.bred = bred;
	}

	public String getShortForm() {
		return shortForm;
	}

	public void setShortForm(String shortForm) {
		this.shortForm = shortForm;
	}

	public String getOfficialRating() {
		return officialRating;
	}

	public void setOfficialRating(String officialRating) {
		this.officialRating = officialRating;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getiScore() {
		return iScore;
	}

	public void setiScore(String iScore) {
		this.iScore = iScore;
	}

}
