/*
 * Holds one hour of a forecast as strings: its time, conditions and image, the temperature in
 * Celsius and Fahrenheit, and the wind as degrees, direction and mph. A WeatherDailyForecastItem
 * keeps a list of these for its day.
 */
package com.garleria.racecourses.android.base.object;

/**
 * An hour's forecast.
 */
public class WeatherHourlyForecastItem {

	/**
	 * Text, not a time type, so the hours keep the order of the list they sit in.
	 */
	private String hourTime;
	private String hourConditions;
	private String hourImage;
	/**
	 * Both temperatures are set separately, and neither is derived from the other here.
	 */
	private String hourTempCelsius;
	private String hourTempFahrenheit;
	private String hourWindDeg;
	private String hourWindDir;
	private String hourWindMPH;

	public String getHourTime() {
		return hourTime;
	}

	public void setHourTime(String hourTime) {
		this.hourTime = hourTime;
	}

	public String getHourConditions() {
		return hourConditions;
	}

	public void setHourConditions(String hourConditions) {
		this.hourConditions = hourConditions;
	}

	public String getHourImage() {
		return hourImage;
	}

	public void setHourImage(String hourImage) {
		this.hourImage = hourImage;
	}

	public String getHourTempCelsius() {
		return hourTempCelsius;
	}

	public void setHourTempCelsius(String hourTempCelsius) {
		this.hourTempCelsius = hourTempCelsius;
	}

	public String getHourTempFahrenheit() {
		return hourTempFahrenheit;
	}

	public void setHourTempFahrenheit(String hourTempFahrenheit) {
		this.hourTempFahrenheit = hourTempFahrenheit;
	}

	public String getHourWindDeg() {
		return hourWindDeg;
	}

	public void setHourWindDeg(String hourWindDeg) {
		this.hourWindDeg = hourWindDeg;
	}

	public String getHourWindDir() {
		return hourWindDir;
	}

	public void setHourWindDir(String hourWindDir) {
		this.hourWindDir = hourWindDir;
	}

	public String getHourWindMPH() {
		return hourWindMPH;
	}

	public void setHourWindMPH(String hourWindMPH) {
		this.hourWindMPH = hourWindMPH;
	}

}
