/*
 * Table and column name constants for web link content rows, pairing display text and target URL
 * columns with an image URL column.
 */
package com.ralrevex.westfield.service.db.dyncontent;

/**
 * Table name and columns for web links.
 *
 */
public final class DynamicWebLinkTable {

    public static final String TABLE_NAME = "DynWebLink";

    public static final String COLUMN_TEXT = "DisplayText";
    public static final String COLUMN_URL = "URL";
    public static final String COLUMN_UUID = "UUID";
    public static final String COLUMN_IMAGE_URL = "ImageURL";
}
