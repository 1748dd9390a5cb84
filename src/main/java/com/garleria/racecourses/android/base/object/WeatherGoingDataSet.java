/*
 * Pairs a list of daily forecast items with a going date and going text. All three start non-null,
 * as an empty LinkedList and two empty strings, so a new set can be read without null checks.
 */
package com.garleria.racecourses.android.base.object;

import java.util.LinkedList;
import java.util.List;

public class WeatherGoingDataSet {
	
	private List<WeatherDailyForecastItem> items = new LinkedList<WeatherDailyForecastItem>();

	private String goingDate = "";

	private String goingText = "";
	
	/**
	 * This returns the live list, so a caller that adds to it changes this object.
	 */
	public List<WeatherDailyForecastItem> getItems()
	{
		return this.items;
	}
	
	/**
	 * Replaces the list reference itself. Passing null here makes getItems return null, even
	 * though the field starts non-null.
	 */
	public void setItems(List<WeatherDailyForecastItem> items)
	{
		this.items = items;
	}
	
	public String getGoingDate() {
		return goingDate;
	}

	public void setGoingDate(String goingDate) {
		this.goingDate = goingDate;
	}	
	
	public String getGoingText() {
		return goingText;
	}

	public void setGoingText(String goingText) {
		this.goingText = goingText;
	}

}
