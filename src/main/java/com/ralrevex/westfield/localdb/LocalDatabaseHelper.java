/*
 * Defines the schema of the app's local SQLite database, which has two tables: visited properties
 * with a visit time, and shopping-list rows tied to a property and a retailer. The two enums
 * supply column names, and their toString is spliced into the CREATE statements here and into
 * queries elsewhere, so changing a constant's value renames the column. SQLiteOpenHelper runs
 * onCreate when the database file is new and onUpgrade when the stored version is lower than
 * DATABASE_VERSION.
 */
package com.ralrevex.westfield.localdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class LocalDatabaseHelper extends SQLiteOpenHelper {

	private static final String TAG = "LOCAL_DATABASE_HELPER";
	private static final String DATABASE_NAME = "LOCAL_DB";
	/**
	 * Raising this triggers onUpgrade on existing installs, which discards all stored rows.
	 */
	private static final int DATABASE_VERSION = 3;
	
	
	public static enum VisitProperty {
		COLUMN_PROPERTY_UUID("_id"),
		COLUMN_TIME("TIME");
		
		private String value;
		
		private VisitProperty(String value){
			this.value = value;
		}
		
		public String toString(){
			return value;
		}
	}
	
	public static enum ShoppingList {
		ITEM_ID ("_id"),
		ITEM_NAME ("Name"),
		RETAILER_ID ("RetailerId"),
		PROPERTY_ID ("PropertyId");
		
		private final String value;
		
		private ShoppingList(String value){
			this.value = value;
		}
		
		public String toString(){
			return value;
		}
		
	}
	
	
	public static final String TABLE_VISIT_PROPERTY = "VisitProperty";
	public static final String TABLE_SHOPPING_LIST = "ShoppingList";
	
	public static final String COLUMN_PROPERTY_UUID = VisitProperty.COLUMN_PROPERTY_UUID.toString();
	public static final String COLUMN_TIME = VisitProperty.COLUMN_TIME.toString();
	
	/**
	 * There is no key or unique constraint, so keeping one row per UUID is left to the callers.
	 */
	private static final String CREATE_VISIT_PROPERTY   = "CREATE TABLE " + TABLE_VISIT_PROPERTY +" ( " +
														  VisitProperty.COLUMN_PROPERTY_UUID + " text not null, " +
														  VisitProperty.COLUMN_TIME +" int not null )";
	
	/**
	 * ITEM_ID is not unique: several rows share one id, one row per retailer of the same note.
	 */
	private static final String CREATE_SHOPPING_LIST    = "CREATE TABLE " + TABLE_SHOPPING_LIST + "( " +
														  ShoppingList.ITEM_ID + " integer, " +
														  ShoppingList.ITEM_NAME + " text, " +
														  ShoppingList.RETAILER_ID + " text not null, " +
														  ShoppingList.PROPERTY_ID + " text not null )";
	
	
	public LocalDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		
		db.execSQL(CREATE_VISIT_PROPERTY);	
		db.execSQL(CREATE_SHOPPING_LIST);
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d(TAG, "Upgrade local database");
		
		// Both tables are dropped rather than migrated, so every upgrade empties the visit history
		// and the shopping lists before onCreate rebuilds them.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_VISIT_PROPERTY);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_SHOPPING_LIST);
		
		onCreate(db);
	}

	
}
