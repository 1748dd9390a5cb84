/*
 * Holds one past run of a horse: when and where it ran (date, course name and its short form), the
 * race conditions (distance, going, class, race and track type) and how the horse fared (starting
 * price and position). Only the date is typed; everything else is kept as delivered text, so
 * comparing or doing arithmetic on it needs parsing first.
 */
package com.garleria.racecourses.android.base.object;

import java.util.Date;

/**
 * One of a horse's recent races.
 */
public class RecentFormRace {

	private Date date;
	private String courseName;
	private String courseAbbr;
	private String distanceText;
	private String going;
	private String classType;
	private String raceType;
	private String trackType;
	/**
	 * The horse's own starting price and finishing position in that race, both as text rather than
	 * numbers.
	 */
	private String horseSp;
	private String horsePosition;

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getCourseAbbr() {
		return courseAbbr;
	}

	public void setCourseAbbr(String courseAbbr) {
		this.courseAbbr = courseAbbr;
	}

	public String getDistanceText() {
		return distanceText;
	}

	public void setDistanceText(String distanceText) {
		this.distanceText = distanceText;
	}

	public String getGoing() {
		return going;
	}

	public void setGoing(String going) {
		this.going = going;
	}

	public String getClassType() {
		return classType;
	}

	public void setClassType(String classType) {
		this.classType = classType;
	}

	public String getRaceType() {
		return raceType;
	}

	public void setRaceType(String raceType) {
		this.raceType = raceType;
	}

	public String getTrackType() {
		return trackType;
	}

	public void setTrackType(String trackType) {
		this.trackType = trackType;
	}

	public String getHorseSp() {
		return horseSp;
	}

	public void setHorseSp(String horseSp) {
		this.horseSp = horseSp;
	}

	public String getHorsePosition() {
		return horsePosition;
	}

	public void setHorsePosition(String horsePosition) {
		this.horsePosition = horsePosition;
	}

}
