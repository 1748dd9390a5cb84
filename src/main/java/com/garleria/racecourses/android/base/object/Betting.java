/*
 * Keeps a race result's returns as the strings they arrive in. Nothing is parsed or checked, and
 * every field stays null until it is set.
 */
package com.garleria.racecourses.android.base.object;

import java.util.List;

/**
 * A race's result returns: win time and the tote and forecast dividends, as given.
 */
public class Betting {

	/**
	 * Kept as text, not as a duration, so any arithmetic needs parsing first.
	 */
	private String winTime;
	private String toteWin;
	/**
	 * The only list among the returns, unlike the single strings; it is null until set, so readers
	 * must check before iterating.
	 */
	private List<String> totePlaceList;
	private String toteExacta;
	private String straightForecast;
	private String tricast;

	public String getWinTime() {
		return winTime;
	}

	public void setWinTime(String winTime) {
		this.winTime = winTime;
	}

	public String getToteWin() {
		return toteWin;
	}

	public void setToteWin(String toteWin) {
		this.toteWin = toteWin;
	}

	public List<String> getTotePlaceList() {
		return totePlaceList;
	}

	public void setTotePlaceList(List<String> totePlaceList) {
		this.totePlaceList = totePlaceList;
	}

	public String getToteExacta() {
		return toteExacta;
	}

	public void setToteExacta(String toteExacta) {
		this.toteExacta = toteExacta;
	}

	public String getStraightForecast() {
		return straightForecast;
	}

	public void setStraightForecast(String straightForecast) {
		this.straightForecast = straightForecast;
	}

	public String getTricast() {
		return tricast;
	}

	public void setTricast(String tricast) {
		this.tricast = tricast;
	}

}
