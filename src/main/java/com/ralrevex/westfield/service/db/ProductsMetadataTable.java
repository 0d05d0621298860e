/*
 * Names a products Metadata table whose columns pair a search string with a start index and a
 * total result count.
 */
package com.ralrevex.westfield.service.db;

public final class ProductsMetadataTable
{
	public static final String TABLE_NAME = "Metadata";

	public static final String COLUMN_SEARCH_STRING = "SearchString";
	public static final String COLUMN_START_INDEX = "StartIndex";
	public static final String COLUMN_TOTAL_RESULTS = "TotalResults";
}
