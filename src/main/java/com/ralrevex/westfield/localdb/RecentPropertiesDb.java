/*
 * Keeps a bounded history of visited properties. Each save stamps a UUID with the current time,
 * and when a new UUID arrives while ten are already stored, the oldest row is removed along with
 * its stored files. open must run before any other method, since it creates the writable database
 * held in databaseManage, and close releases it. getRecentProperties turns the stored UUIDs,
 * newest first, into Property objects taken from the full list in WestfieldStorage, and drops any
 * UUID not found there.
 */
package com.ralrevex.westfield.localdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.format.Time;
import android.util.Log;

import com.ralrevex.westfield.model.Property;
import com.ralrevex.westfield.model.PropertyList;
import com.ralrevex.westfield.service.WestfieldStorage;

public class RecentPropertiesDb  {

	/**
	 * Cap on the number of stored rows, enforced by count rather than by age.
	 */
	private static final int MAX_SIZE = 10;
	
	private static final String TAG = "LOCAL_PROPERTY_LIST";
	private Context context;
	private LocalDatabaseHelper dbHelper;
	private SQLiteDatabase databaseManage;
	
	public RecentPropertiesDb(Context context){
		this.context = context;
	}
	
	public RecentPropertiesDb open(){
		this.dbHelper = new LocalDatabaseHelper(this.context);
		this.databaseManage = dbHelper.getWritableDatabase();
		return this;
	}
	
	public void close(){
		this.databaseManage.close();
	}
	
	/**
	 * A known UUID only has its time refreshed, which moves it to the front of the history; an
	 * unknown UUID is inserted after the table is trimmed.
	 */
	public void saveProperty(Property property) {
		Time now = new Time();
		
		now.setToNow();
		
		ContentValues values = new ContentValues();
		values.put(LocalDatabaseHelper.COLUMN_TIME, now.toMillis(true));
		 
		
		if (isContains(property.getUuid()) ){
			Log.d(TAG, "Update property in local database. Set current time.");
			this.databaseManage.update(LocalDatabaseHelper.TABLE_VISIT_PROPERTY, values, LocalDatabaseHelper.COLUMN_PROPERTY_UUID + "=?", new String[]{property.getUuid()});
		} else {
			// Example: with 10 rows stored, isOverflow is true, deleteObsolete removes the row
			// with the smallest time, and the insert brings the count back to 10. Only one row is
			// removed per insert.
			if (isOverflow()){
				 this.deleteObsolete();
			}
			values.put(LocalDatabaseHelper.COLUMN_PROPERTY_UUID, property.getUuid());
			Log.d(TAG, "Save new property in local database.");
			this.databaseManage.insert(LocalDatabaseHelper.TABLE_VISIT_PROPERTY, null, values);
		}
	}
	
	/**
	 * Any exception while reading the cursor is reported as not contained.
	 */
	public boolean isContains(String uuid) {
		Cursor c = this.databaseManage.query(LocalDatabaseHelper.TABLE_VISIT_PROPERTY, new String[]{LocalDatabaseHelper.COLUMN_PROPERTY_UUID}, LocalDatabaseHelper.COLUMN_PROPERTY_UUID + "=?", new String[]{uuid}, null, null, null);
		boolean result = false;
		try {
			if (c.moveToFirst()){
				result = true;
			}
			c.close();
		} catch (Exception e) {
			result = false;
			e.printStackTrace();
		}
		
		return result;
	}
	
	public PropertyList getRecentProperties(){
		// Sorting by TIME descending makes the result list newest first.
		Cursor c = this.databaseManage.query(LocalDatabaseHelper.TABLE_VISIT_PROPERTY, new String[]{LocalDatabaseHelper.COLUMN_PROPERTY_UUID}, null, null, null, null, LocalDatabaseHelper.COLUMN_TIME + " DESC");
		
		
		PropertyList allPropertyList = WestfieldStorage.getPropertyList(context);
		Log.d(TAG, "All property: " + allPropertyList.size());
		PropertyList resultPropertyList = new PropertyList();
		// One probe object is reused for every row, with only its UUID overwritten each time;
		// contains and indexOf find list entries through Property.equals.
		Property needsProperty = new Property();
		
		String currentPropertyUUID;
		if (c != null && c.moveToFirst()){
			do{
				currentPropertyUUID = c.getString(0);
				needsProperty.setUuid(currentPropertyUUID);
				
				if (allPropertyList.contains(needsProperty)){
					int index = allPropertyList.indexOf(needsProperty);
					resultPropertyList.add(allPropertyList.get(index));
				}
				
			} while (c.moveToNext());	
			c.close();
		} 
		
		return resultPropertyList;
	}
	
	protected boolean isOverflow(){
		int counter = 0;
		Cursor c = this.databaseManage.query(LocalDatabaseHelper.TABLE_VISIT_PROPERTY, null, null, null, null, null, null);
		if (c.moveToFirst()){
			do{
				counter++;
			} while (c.moveToNext());
		}
		
		// True at ten or more rows, so the insert that follows keeps the table at MAX_SIZE.
		return counter >= MAX_SIZE ? true : false;
	}
	
	/**
	 * Ascending time puts the least recently visited row first. Only that one row is deleted, and
	 * its UUID is passed on so that its files are removed too.
	 */
	protected void deleteObsolete(){
		Cursor c = this.databaseManage.query(LocalDatabaseHelper.TABLE_VISIT_PROPERTY, null, null, null, null, null, LocalDatabaseHelper.COLUMN_TIME + " ASC");
		
		if (c.moveToFirst()){
			String obsoletePropertyUUID = c.getString(c.getColumnIndex(LocalDatabaseHelper.COLUMN_PROPERTY_UUID));
			this.databaseManage.delete(LocalDatabaseHelper.TABLE_VISIT_PROPERTY, LocalDatabaseHelper.COLUMN_PROPERTY_UUID + "=?", new String[]{obsoletePropertyUUID});
			WestfieldStorage.deleteObsoleteFiles(context, obsoletePropertyUUID);			
		}
	}
}
