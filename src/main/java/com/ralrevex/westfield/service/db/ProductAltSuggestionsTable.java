/*
 * Names the AltSuggestions table and its single SearchString column.
 */
package com.ralrevex.westfield.service.db;

public final class ProductAltSuggestionsTable
{
	public static final String TABLE_NAME = "AltSuggestions";

	public static final String COLUMN_SEARCH_STRING = "SearchString";
}
