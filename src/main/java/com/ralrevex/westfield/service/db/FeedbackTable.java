/*
 * Names the forms table and its nested formscontent table, whose rows carry a FormUUID column
 * alongside their own content UUID, an internal ID, a content type name and text.
 */
package com.ralrevex.westfield.service.db;

/**
 * Contain information about forms for feedback
 */
public class FeedbackTable
{
	// Name of table
	public static final String TABLE_NAME = "forms";

	// Columns of table
	public static final String COLUMN_UUID = "UUID";
	public static final String COLUMN_NAME = "Name";
	public static final String COLUMN_URL = "URL";
	public static final String COLUMN_TEMPLATE_TYPE = "TemplateType";
	public static final String COLUMN_BACKGROUND_COLOR = "Background_Color";

	/**
	 * Declared as a non-static inner class, yet its constants are still reachable as
	 * FeedbackTable.Content.TABLE_NAME because they are compile-time constants.
	 */
	public class Content
	{
		public static final String TABLE_NAME = "formscontent";

		public static final String COLUMN_FORM_UUID = "FormUUID";
		public static final String COLUMN_CONTENT_UUID = "ContentUUID";
		public static final String COLUMN_INTERNAL_ID = "InternalID";
		public static final String COLUMN_TYPE_NAME = "ContentTypeName";
		public static final String COLUMN_TEXT = "ContentText";
	}
}
