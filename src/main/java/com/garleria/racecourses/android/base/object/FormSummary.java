/*
 * One summary line as eight strings, all set and read as given. A form line uses year and type, a
 * going line uses going, and the counts and earnings serve both kinds.
 */
package com.garleria.racecourses.android.base.object;

/**
 * One line of a form or going summary: starts, wins and places, by year and type or by going.
 */
public class FormSummary {

	private String year;
	private String type;
	private String going;
	/**
	 * The counts are strings, so sums or percentages need parsing first.
	 */
	private String starts;
	private String wins;
	private String seconds;
	private String thirds;
	/**
	 * Kept as given, including any currency text.
	 */
	private String earnings;

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getGoing() {
		return going;
	}

	public void setGoing(String going) {
		this.going = going;
	}

	public String getStarts() {
		return starts;
	}

	public void setStarts(String starts) {
		this.starts = starts;
	}

	public String getWins() {
		return wins;
	}

	public void setWins(String wins) {
		this.wins = wins;
	}

	public String getSeconds() {
		return seconds;
	}

	public void setSeconds(String seconds) {
		this.seconds = seconds;
	}

	public String getThirds() {
		return thirds;
	}

	public void setThirds(String thirds) {
		this.thirds = thirds;
	}

	public String getEarnings() {
		return earnings;
	}

	public void setEarnings(String earnings) {
		this.earnings = earnings;
	}

}
