package com.ralrevex.westfield.service.db.dyncontent;

/**
 * The database table for paragraph dynamic content.
 *
 */
public final class DynamicParagraphTable {

    public static final String TABLE_NAME = "DynParagraph";

    /**
     * The constant is COLUMN_TEXT, but the column it names is DisplayText.
     */
    public static final String COLUMN_TEXT = "DisplayText";
    public static final String COLUMN_UUID = "UUID";
}
