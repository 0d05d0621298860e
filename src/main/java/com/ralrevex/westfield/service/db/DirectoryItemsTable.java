/*
 * Names the DirectoryItems table and its columns, and converts a cursor over that table into a
 * list of DirectoryItem objects. The converter looks up every column index once. It then walks the
 * rows from first to last, copying each column into a new item, and closes the cursor at the end.
 * A query feeding it must select all of these columns, because a single missing one makes the
 * index lookup throw before any row is read.
 */
package com.ralrevex.westfield.service.db;

import android.database.Cursor;

import com.ralrevex.westfield.model.DirectoryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Columns for directory items table
 */
public class DirectoryItemsTable
{
	// Table name
	public static final String TABLE_NAME = "DirectoryItems";

	// Columns of table
	public static final String COLUMN_PROPERTY_ID = "PropertyID";
	public static final String COLUMN_DIRECTORY_ITEM_ID = "DirectoryItemID";
	public static final String COLUMN_NAME = "Name";
	public static final String COLUMN_GIFT_CARDS_COUNT = "GiftCards";
	public static final String COLUMN_LEVEL = "Level";
	public static final String COLUMN_PHONE = "Phone";
	public static final String COLUMN_EMAIL = "Email";
	public static final String COLUMN_WEBSITE = "Website";
	public static final String COLUMN_DESCRIPTION = "Description";
	public static final String COLUMN_LOCATION = "Location";
	public static final String COLUMN_PRODUCTS = "Products";
	public static final String COLUMN_MAP_LOCATION_X = "MapLocationX";
	public static final String COLUMN_MAP_LOCATION_Y = "MapLocationY";
	public static final String COLUMN_LOGO = "Logo";
	public static final String COLUMN_STORE_FRONT_URL = "StoreFrontURL";
	public static final String COLUMN_IS_ENTRANCE = "IsEntrance";
	public static final String COLUMN_ACCOUNT_ID = "GoogleAccountID";

	/**
	 * Starts from the first row whatever the cursor's current position, and returns an empty list
	 * for a cursor with no rows. The cursor is closed here, so callers must not reuse it after
	 * this call.
	 */
	public static final List<DirectoryItem> createDirectoryItems(final Cursor cursor) {
		// getColumnIndexOrThrow raises IllegalArgumentException when the query left this column
		// out.
		final int propertyIdColumn = cursor.getColumnIndexOrThrow(COLUMN_PROPERTY_ID);
		final int directoryItemIdColumn = cursor.getColumnIndexOrThrow(COLUMN_DIRECTORY_ITEM_ID);
		final int nameColumn = cursor.getColumnIndexOrThrow(COLUMN_NAME);
		final int giftCardsColumn = cursor.getColumnIndexOrThrow(COLUMN_GIFT_CARDS_COUNT);
		final int levelColumn = cursor.getColumnIndexOrThrow(COLUMN_LEVEL);
		final int phoneColumn = cursor.getColumnIndexOrThrow(COLUMN_PHONE);
		final int emailColumn = cursor.getColumnIndexOrThrow(COLUMN_EMAIL);
		final int websiteColumn = cursor.getColumnIndexOrThrow(COLUMN_WEBSITE);
		final int descriptionColumn = cursor.getColumnIndexOrThrow(COLUMN_DESCRIPTION);
		final int locationColumn = cursor.getColumnIndexOrThrow(COLUMN_LOCATION);
		final int productsColumn = cursor.getColumnIndexOrThrow(COLUMN_PRODUCTS);
		final int mapLocationXColumn = cursor.getColumnIndexOrThrow(COLUMN_MAP_LOCATION_X);
		final int mapLocationYColumn = cursor.getColumnIndexOrThrow(COLUMN_MAP_LOCATION_Y);
		final int logoColumn = cursor.getColumnIndexOrThrow(COLUMN_LOGO);
		final int storeFrontUrlColumn = cursor.getColumnIndexOrThrow(COLUMN_STORE_FRONT_URL);
		final int isEntranceColumn = cursor.getColumnIndexOrThrow(COLUMN_IS_ENTRANCE);
		final int accountIdColumn = cursor.getColumnIndexOrThrow(COLUMN_ACCOUNT_ID);
		List<DirectoryItem> results = new ArrayList<DirectoryItem>();
		// Rewinding is needed because a cursor can arrive positioned past its first row.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			DirectoryItem item = new DirectoryItem();
			item.setPropertyId(cursor.getString(propertyIdColumn));
			// The item ID is read as an integer and stored as text, so a stored 42 becomes "42".
			item.setId(String.valueOf(cursor.getInt(directoryItemIdColumn)));
			item.setName(cursor.getString(nameColumn));
			item.setGiftCardsCount(cursor.getInt(giftCardsColumn));
			item.setLevel(cursor.getString(levelColumn));
			item.setPhoneNumber(cursor.getString(phoneColumn));
			item.setEmail(cursor.getString(emailColumn));
			item.setWebsite(cursor.getString(websiteColumn));
			item.setDescription(cursor.getString(descriptionColumn));
			item.setLocation(cursor.getString(locationColumn));
			item.setProducts(cursor.getString(productsColumn));
			// Map coordinates are read with getInt, so they reach the item as whole numbers.
			item.setMapLocationX(cursor.getInt(mapLocationXColumn));
			item.setMapLocationY(cursor.getInt(mapLocationYColumn));
			// The logo is optional: when the blob column is NULL the setter is skipped and the
			// item's logo is left untouched.
			byte[] logo = cursor.getBlob(logoColumn);
			if (logo != null) {
				item.setLogo(logo);
			}
			item.setStoreFrontUrl(cursor.getString(storeFrontUrlColumn));
			// The entrance flag is passed on as the raw integer from the column, not turned into a
			// boolean here.
			item.setEntrance(cursor.getInt(isEntranceColumn));
			item.setAccountId(cursor.getString(accountIdColumn));
			results.add(item);
			cursor.moveToNext();
		}
		cursor.close();
		return results;
	}
}
