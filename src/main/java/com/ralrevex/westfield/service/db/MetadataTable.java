/*
 * Reads the version number held in a database's metadata table. It can read from a database the
 * caller already has open, or from one loaded by name through WestfieldStorage. Both forms return
 * -1 when no version can be read.
 */
package com.ralrevex.westfield.service.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ralrevex.westfield.service.WestfieldStorage;

/**
 * Operations with metadata table
 */
public class MetadataTable
{
	private static final String TAG = "METADATA_TABLE";

	/**
	 * Equals the literal -1 that both getVersion methods return when nothing is found.
	 */
	public static final int VERSION_NOT_FOUND = -1;
	// Name of table
	private static final String TABLE_NAME = "metadata";
	// Columns of table
	private static final String COLUMN_VERSION = "Version";

	/**
	 * Get version of database
	 */
	public static int getVersion(SQLiteDatabase database)
	{
		int result = -1;
		// Get values from metadata table
		Cursor results = database.query(TABLE_NAME, null, null, null, null, null, null);
		if (results != null)
		{
			// Only the first row is read; an empty table leaves -1.
			if(results.moveToFirst())
			{
				// Throws IllegalArgumentException if the table has no Version column.
				result = results.getInt(results.getColumnIndexOrThrow(COLUMN_VERSION));
			}
			results.close();
		}
		return result;
	}

	/**
	 * Get version of database by name database
	 */
	public static int getVersion(Context context, String nameDatabase)
	{
		int result = -1;
		// A null name, or a stored object that is not a SQLiteDatabase, gives -1.
		if(nameDatabase != null)
		{
			Object o = WestfieldStorage.read(context, nameDatabase);
			if(o instanceof SQLiteDatabase)
			{
				Log.d(TAG, "Open database " + nameDatabase);
				SQLiteDatabase database = (SQLiteDatabase) o;
				result = getVersion(database);
				// This overload closes the database it loaded; the other leaves closing to its
				// caller.
				database.close();
			}
		}
		return result;
	}
}
