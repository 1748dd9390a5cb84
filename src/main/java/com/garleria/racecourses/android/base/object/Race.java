/*
 * Holds one race: its identity, date, title, distance, class, prize, runners and status, its
 * course and betting, its entries and non-runners, and, once run, the winning entry. Both lists
 * start empty and distanceText starts as an empty string, so display code can use them before any
 * setter runs. The list getters return the live lists, so adding to them changes this race.
 */
package com.garleria.racecourses.android.base.object;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * A race of a meeting, with its runners and, once run, its winner and returns.
 */
public class Race {

	private String id;
	private Date date;
	private String title;
	/**
	 * Starts as an empty string rather than null, unlike the other text fields here.
	 */
	private String distanceText = "";
	private String raceClass;
	private String prizeMoney;
	/**
	 * Kept as text, and nothing here relates it to the size of raceEntryList.
	 */
	private String runners;
	private String status;
	private Course course;
	/**
	 * Set on its own; nothing here checks that it is also one of the entries in raceEntryList.
	 */
	private RaceEntry winner;
	private Betting betting;
	private List<RaceEntry> raceEntryList = new LinkedList<RaceEntry>();
	private List<NonRunner> nonRunnerList = new LinkedList<NonRunner>();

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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDistanceText() {
		return distanceText;
	}

	public void setDistanceText(String distanceText) {
		this.distanceText = distanceText;
	}

	public String getRaceClass() {
		return raceClass;
	}

	public void setRaceClass(String raceClass) {
		this.raceClass = raceClass;
	}

	public String getPrizeMoney() {
		return prizeMoney;
	}

	public void setPrizeMoney(String prizeMoney) {
		this.prizeMoney = prizeMoney;
	}

	public String getRunners() {
		return runners;
	}

	public void setRunners(String runners) {
		this.runners = runners;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Course getCourse() {
		return course;
	}

	public void setCourse(Course course) {
		this.course = course;
	}

	public RaceEntry getWinner() {
		return winner;
	}

	public void setWinner(RaceEntry winner) {
		this.winner = winner;
	}

	public Betting getBetting() {
		return betting;
	}

	public void setBetting(Betting betting) {
		this.betting = betting;
	}

	public List<RaceEntry> getRaceEntryList() {
		return raceEntryList;
	}

	public void setRaceEntryList(List<RaceEntry> raceEntryList) {
		this.raceEntryList = raceEntryList;
	}

	public List<NonRunner> getNonRunnerList() {
		return nonRunnerList;
	}

	public void setNonRunnerList(List<NonRunner> nonRunnerList) {
		this.nonRunnerList = nonRunnerList;
	}

}
