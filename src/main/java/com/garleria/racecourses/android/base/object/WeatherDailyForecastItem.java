/*
 * Holds one day of a weather forecast: average and maximum wind, conditions, day and night images
 * and texts, chance of rain, sunrise and sunset, high and low temperatures, and that day's hourly
 * items. Every value is kept as delivered text, and nothing here converts units or checks that the
 * Celsius and Fahrenheit figures agree. The hourly list starts as an empty ArrayList. Its getter
 * and setter use ArrayList rather than List, so callers must supply that concrete type.
 */
package com.garleria.racecourses.android.base.object;

import java.util.ArrayList;

/**
 * A day's forecast, with its hours.
 */
public class WeatherDailyForecastItem {

	/**
	 * Average wind in three independent forms: bearing in degrees, direction as text and speed in
	 * mph.
	 */
	private String aveWindDeg;
	private String aveWindDir;
	private String aveWindMPH;
	private String conditions;
	/**
	 * The day is text, not a Date, so ordering days by this field orders them as strings.
	 */
	private String dateString;
	/**
	 * Day and night each have their own image and text, apart from the general imageURL.
	 */
	private String dayImage;
	private String dayText;
	private String imageURL;
	/**
	 * Maximum wind, in the same three forms as the average.
	 */
	private String maxWindDeg;
	private String maxWindDir;
	private String maxWindMPH;
	private String nightImage;
	private String nightText;
	/**
	 * Kept as text; no range or format is enforced here.
	 */
	private String rainChance;
	/**
	 * Sunrise and sunset are text, not a time type.
	 */
	private String sunrise;
	private String sunset;
	/**
	 * Each temperature is stored twice, once per scale, through separate setters; nothing keeps
	 * the pair in step.
	 */
	private String tempMaxCelsius;
	private String tempMaxFahrenheit;
	private String tempMinCelsius;
	private String tempMinFahrenheit;
	/**
	 * Starts empty, so a day with no hourly data gives an empty list rather than null; the setter
	 * replaces it wholesale.
	 */
	private ArrayList<WeatherHourlyForecastItem> weatherHourlyForecastItem = new ArrayList<WeatherHourlyForecastItem>();

	public String getAveWindDeg() {
		return aveWindDeg;
	}

	public void setAveWindDeg(String aveWindDeg) {
		this.aveWindDeg = aveWindDeg;
	}

	public String getAveWindDir() {
		return aveWindDir;
	}

	public void setAveWindDir(String aveWindDir) {
		this.aveWindDir = aveWindDir;
	}

	public String getAveWindMPH() {
		return aveWindMPH;
	}

	public void setAveWindMPH(String aveWindMPH) {
		this.aveWindMPH = aveWindMPH;
	}

	public String getConditions() {
		return conditions;
	}

	public void setConditions(String conditions) {
		this.conditions = conditions;
	}

	public String getDateString() {
		return dateString;
	}

	public void setDateString(String dateString) {
		this.dateString = dateString;
	}

	public String getDayImage() {
		return dayImage;
	}

	public void setDayImage(String dayImage) {
		this.dayImage = dayImage;
	}

	public String getDayText() {
		return dayText;
	}

	public void setDayText(String dayText) {
		this.dayText = dayText;
	}

	public String getImageURL() {
		return imageURL;
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}

	public String getMaxWindDeg() {
		return maxWindDeg;
	}

	public void setMaxWindDeg(String maxWindDeg) {
		this.maxWindDeg = maxWindDeg;
	}

	public String getMaxWindDir() {
		return maxWindDir;
	}

	public void setMaxWindDir(String maxWindDir) {
		this.maxWindDir = maxWindDir;
	}

	public String getMaxWindMPH() {
		return maxWindMPH;
	}

	public void setMaxWindMPH(String maxWindMPH) {
		this.maxWindMPH = maxWindMPH;
	}

	public String getNightImage() {
		return nightImage;
	}

	public void setNightImage(String nightImage) {
		this.nightImage = nightImage;
	}

	public String getNightText() {
		return nightText;
	}

	public void setNightText(String nightText) {
		this.nightText = nightText;
	}

	public String getRainChance() {
		return rainChance;
	}

	public void setRainChance(String rainChance) {
		this.rainChance = rainChance;
	}

	public String getSunrise() {
		return sunrise;
	}

	public void setSunrise(String sunrise) {
		this.sunrise = sunrise;
	}

	public String getSunset() {
		return sunset;
	}

	public void setSunset(String sunset) {
		this.sunset = sunset;
	}

	public String getTempMaxCelsius() {
		return tempMaxCelsius;
	}

	public void setTempMaxCelsius(String tempMaxCelsius) {
		this.tempMaxCelsius = tempMaxCelsius;
	}

	public String getTempMaxFahrenheit() {
		return tempMaxFahrenheit;
	}

	public void setTempMaxFahrenheit(String tempMaxFahrenheit) {
		this.tempMaxFahrenheit = tempMaxFahrenheit;
	}

	public String getTempMinCelsius() {
		return tempMinCelsius;
	}

	public void setTempMinCelsius(String tempMinCelsius) {
		this.tempMinCelsius = tempMinCelsius;
	}

	public String getTempMinFahrenheit() {
		return tempMinFahrenheit;
	}

	public void setTempMinFahrenheit(String tempMinFahrenheit) {
		this.tempMinFahrenheit = tempMinFahrenheit;
	}

	/**
	 * Returns the live list, so adding to it adds to this day.
	 */
	public ArrayList<WeatherHourlyForecastItem> getWeatherHourlyForecastItem() {
		return weatherHourlyForecastItem;
	}

	public void setWeatherHourlyForecastItem(ArrayList<WeatherHourlyForecastItem> weatherHourlyForecastItem) {
		this.weatherHourlyForecastItem = weatherHourlyForecastItem;
	}

}
