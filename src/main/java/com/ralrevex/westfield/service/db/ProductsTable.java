/*
 * Names the Products table and its columns, including account and directory item IDs,
 * availability, price, store and three image URLs.
 */
package com.ralrevex.westfield.service.db;

public final class ProductsTable
{
	public static final String TABLE_NAME = "Products";

	public static final String COLUMN_ACCOUNT_ID = "AccountID";
	public static final String COLUMN_DIRECTORY_ITEM_ID = "DirectoryItemID";
	/**
	 * The constant says IS_AVAILABLE while the column itself is named Availability.
	 */
	public static final String COLUMN_IS_AVAILABLE = "Availability";
	public static final String COLUMN_TITLE = "Title";
	public static final String COLUMN_BRAND = "Brand";
	public static final String COLUMN_PRICE = "Price";
	/**
	 * The small, medium and large image URL constants map to columns named Thumbnail, Medium and
	 * FullSize.
	 */
	public static final String COLUMN_SMALL_IMAGE_URL = "Thumbnail";
	public static final String COLUMN_MEDIUM_IMAGE_URL = "Medium";
	public static final String COLUMN_LARGE_IMAGE_URL = "FullSize";
	public static final String COLUMN_STORE = "Store";
	public static final String COLUMN_DESCRIPTION = "Description";
}
