package com.ralrevex.westfield.service.db;

/**
 * Describes database represent of event.
 */
public class EventTable
{
	// Table Name
	public static final String TABLE_NAME = "events";

	// Columns of table
	public static final String COLUMN_ARTICLE_COPY = "ArticleCopy";
	/**
	 * The constant is named CONTENT, but the column it names is "Center".
	 */
	public static final String COLUMN_CONTENT = "Center";
	public static final String COLUMN_HEADLINE = "Headline";
	public static final String COLUMN_PAGE_PUBLISH_DATE = "PagePublishDate";
	public static final String COLUMN_PAGE_REMOVAL_DATE = "PageRemovalDate";
}
