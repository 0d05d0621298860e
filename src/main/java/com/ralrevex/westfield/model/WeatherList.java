package com.ralrevex.westfield.model;

import java.util.ArrayList;

/**
 * Weather forecast of a property, one entry per day.
 */
public class WeatherList extends ArrayList<Weather> {

	/**
	 * This field takes no part in ArrayList equality or hashing, which compare the entries only.
	 */
	private int version;

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}
}
