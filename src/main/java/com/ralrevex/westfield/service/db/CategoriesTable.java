/*
 * Holds the table and column names for stored categories and turns a cursor over that table into
 * one Category per row. Each Category carries its name and the directory item IDs read from a
 * comma-separated text column.
 */
package com.ralrevex.westfield.service.db;

import android.database.Cursor;

import com.ralrevex.westfield.model.Category;

import java.util.ArrayList;
import java.util.List;

/**
 * Columns for categories table
 */
public final class CategoriesTable
{
	// Table name
	public static final String TABLE_NAME = "Categories";

	// Columns of table
	public static final String COLUMN_NAME = "Name";
	public static final String COLUMN_DIRECTORY_ITEM_IDS = "DirectoryItemIDs";

	/**
	 * Rewinds to the first row and reads every row, so an empty cursor gives an empty list. The
	 * cursor is closed before returning.
	 */
	public static final List<Category> createCategoryList(final Cursor cursor) {
		final int nameColumn = cursor.getColumnIndexOrThrow(COLUMN_NAME);
		final int idsColumn = cursor.getColumnIndexOrThrow(COLUMN_DIRECTORY_ITEM_IDS);

		List<Category> categories = new ArrayList<Category>();
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Category category = new Category();
			category.setName(cursor.getString(nameColumn));
			// The IDs column must hold text, since split is called on it directly; "3,7,12"
			// becomes three ID strings.
			String[] ids = cursor.getString(idsColumn).split(",");
			category.addDirectoryItemIds(ids);
			categories.add(category);
			cursor.moveToNext();
		}
		cursor.close();
		return categories;
	}
}
