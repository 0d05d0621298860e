/*
 * Table and column name constants for image content rows, including the Width and Height display
 * size columns.
 */
package com.ralrevex.westfield.service.db.dyncontent;

/**
 * The database table for image dynamic content.
 *
 */
public final class DynamicImageTable {

    public static final String TABLE_NAME = "DynImage";

    public static final String COLUMN_IMAGE_URL = "ImageURL";
    public static final String COLUMN_DISPLAY_TEXT = "DisplayText";
    public static final String COLUMN_WIDHT = "Width";
    public static final String COLUMN_HEIGHT = "Height";
    public static final String COLUMN_UUID = "UUID";
}
