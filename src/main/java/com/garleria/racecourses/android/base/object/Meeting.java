/*
 * Holds one race meeting as read from race data: its id, date, abandoned text, going, course and
 * races. raceList starts as an empty LinkedList, so races can be added before any setter runs.
 * getRaceList returns that live list, so adding to it changes this meeting, and setRaceList
 * replaces it wholesale.
 */
package com.garleria.racecourses.android.base.object;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * A race meeting: a course on a day, with its races.
 */
public class Meeting {

	private String id;
	private Date date;
	/**
	 * Kept as text as delivered; nothing here turns it into a flag.
	 */
	private String abandoned;
	private String going;
	private Course course;
	private List<Race> raceList = new LinkedList<Race>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getAbandoned() {
		return abandoned;
	}

	public void setAbandoned(String abandoned) {
		this.abandoned = abandoned;
	}

	public String getGoing() {
		return going;
	}

	public void setGoing(String going) {
		this.going = going;
	}

	public Course getCourse() {
		return course;
	}

	public void setCourse(Course course) {
		this.course = course;
	}

	public List<Race> getRaceList() {
		return raceList;
	}

	public void setRaceList(List<Race> raceList) {
		this.raceList = raceList;
	}

}
