/*
 * Names the weather table and its columns: a day, cloud, rain, sun, thunder and snow values, a
 * description, and minimum and maximum temperatures.
 */
package com.ralrevex.westfield.service.db;

/**
 * Columns for weather table.
 */
public class WeatherTable
{
	// Table Name
	public static final String TABLE_NAME = "weather";

	// Columns of table
	public static final String COLUMN_DAY = "Day";
	public static final String COLUMN_CLOUDS = "Clouds";
	public static final String COLUMN_DESCRIPTION = "Description";
	public static final String COLUMN_RAIN = "Rain";
	public static final String COLUMN_SUN = "Sun";
	public static final String COLUMN_THUNDER = "Thunder";
	public static final String COLUMN_SNOW = "Snow";
	/**
	 * COLUMN_MIN and COLUMN_MAX map to the columns MinTemp and MaxTemp.
	 */
	public static final String COLUMN_MIN = "MinTemp";
	public static final String COLUMN_MAX = "MaxTemp";
}
