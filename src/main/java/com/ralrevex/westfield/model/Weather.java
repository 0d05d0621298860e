/*
 * Holds one day of a forecast: a day label, minimum and maximum temperatures, cloud, rain, snow
 * and thunder values, a description and a sun value. All of them are strings with no parsing or
 * units applied here. WeatherList collects these, one entry per day. The sun value can be set but
 * has no getter.
 */
package com.ralrevex.westfield.model;

public class Weather {

	private String day;
	/**
	 * Temperatures stay as text, so any numeric comparison has to parse them first.
	 */
	private String minimumTemperature;
	private String maximumTemperature;
	private String clouds;
	private String rain;
	private String snow;
	private String thunder;
	private String description;
	private String sun;

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getMinimumTemperature() {
		return minimumTemperature;
	}

	public void setMinimumTemperature(String minimumTemperature) {
		this.minimumTemperature = minimumTemperature;
	}

	public String getMaximumTemperature() {
		return maximumTemperature;
	}

	public void setMaximumTemperature(String maximumTemperature) {
		this.maximumTemperature = maximumTemperature;
	}

	public String getClouds() {
		return clouds;
	}

	public void setClouds(String clouds) {
		this.clouds = clouds;
	}

	public String getRain() {
		return rain;
	}

	public void setRain(String rain) {
		this.rain = rain;
	}

	public String getSnow() {
		return snow;
	}

	public void setSnow(String snow) {
		this.snow = snow;
	}

	public String getThunder() {
		return thunder;
	}

	public void setThunder(String thunder) {
		this.thunder = thunder;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setSun(String sun) {
		this.sun = sun;
	}

}
