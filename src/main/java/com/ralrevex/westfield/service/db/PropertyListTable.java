/*
 * Names the PropertyList table and its columns. These hold each property's ID, UUID, name,
 * address, coordinates, city, state, zip and phone, plus three flag columns.
 */
package com.ralrevex.westfield.service.db;

/**
 *  Columns for list of properties table
 */
public final class PropertyListTable
{
	// Table name
	public static final String TABLE_NAME = "PropertyList";

	// Columns of table
	public static final String COLUMN_ID = "PropertyID";
	/**
	 * The table keeps both a PropertyID and a PropertyUUID column, so queries must pick the one
	 * they mean.
	 */
	public static final String COLUMN_UUID = "PropertyUUID";
	public static final String COLUMN_NAME = "Name";
	public static final String COLUMN_ADDRESS = "Address";
	public static final String COLUMN_LATITUDE = "Latitude";
	public static final String COLUMN_LONGITUDE = "Longitude";
	public static final String COLUMN_CITY = "City";
	/**
	 * COLUMN_PHONE maps to the column named PhoneMain.
	 */
	public static final String COLUMN_PHONE = "PhoneMain";
	public static final String COLUMN_STATE = "State";
	public static final String COLUMN_ZIP = "Zip";
	/**
	 * The three Has columns are named for details, graphics and a map.
	 */
	public static final String COLUMN_HAS_DETAILS = "HasDetails";
	public static final String COLUMN_HAS_GRAPHICS = "HasGraphics";
	public static final String COLUMN_HAS_MAP = "HasMap";
}
