package com.ralrevex.westfield.service.db;

/**
 * Contains data table about End User License Agreement (EULA)
 */
public class EulaTable
{
	// Table name
	public static final String TABLE_NAME = "data";

	// Column of table
	public static final String COLUMN_TEXT = "Text";
}
