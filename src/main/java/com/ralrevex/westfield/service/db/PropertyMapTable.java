package com.ralrevex.westfield.service.db;

/**
 * Describes columns of property map layers storage
 */
public class PropertyMapTable
{
	// Name of table
	public static final String TABLE_NAME = "map";

	// Columns of table
	public static final String COLUMN_LAYER_NAME = "LayerName";
	public static final String COLUMN_LEVEL = "Level";
	public static final String COLUMN_PDF = "PDF";
}
