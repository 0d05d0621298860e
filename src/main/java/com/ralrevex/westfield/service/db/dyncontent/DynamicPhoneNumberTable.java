/*
 * Table and column name constants for phone number content rows. COLUMN_TEXT maps to DisplayText,
 * the same column name the other content tables here use.
 */
package com.ralrevex.westfield.service.db.dyncontent;

/**
 * The database table for phone number dynamic content.
 *
 */
public final class DynamicPhoneNumberTable {

    public static final String TABLE_NAME = "DynPhoneNumber";

    public static final String COLUMN_IMAGE_URL = "ImageURL";
    public static final String COLUMN_TEXT = "DisplayText";
    public static final String COLUMN_PHONE_NUMBER = "PhoneNumber";
    public static final String COLUMN_UUID = "UUID";
}
