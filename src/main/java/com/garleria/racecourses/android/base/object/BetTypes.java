/*
 * Carries a feed's bet items and tip of the day, both filled and read through plain setters and
 * getters.
 */
package com.garleria.racecourses.android.base.object;

import java.util.List;

/**
 * The bet items of a feed and its tip of the day; the items stay null when the feed has none, the tip "".
 */
public class BetTypes {

	private List<ContentItem> betitems;
	/**
	 * Starts as "" rather than null, so the tip can be shown without a null check; betitems has no
	 * such default.
	 */
	private String todaysTip = "";

	public List<ContentItem> getBetitems() {
		return betitems;
	}

	public void setBetitems(List<ContentItem> betitems) {
		this.betitems = betitems;
	}

	public String getTodaysTip() {
		return todaysTip;
	}

	public void setTodaysTip(String todaysTip) {
		this.todaysTip = todaysTip;
	}

}
