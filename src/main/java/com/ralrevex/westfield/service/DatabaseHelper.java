/*
 * Opens, writes and deletes an SQLite database file whose name a subclass supplies. open prefers a
 * copy in a Westfield folder on external storage when that storage is mounted and the file exists,
 * and otherwise uses the app's internal file. The handle is cached and reopened only after it is
 * closed. writeDatabase and getOutputStream always target the internal file, so they replace what
 * open falls back to, never the external copy.
 */
package com.ralrevex.westfield.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public abstract class DatabaseHelper {

	private SQLiteDatabase db;
	private final Context context;
	
	public DatabaseHelper(Context context) {
	    this.context = context;
	}
	
	public SQLiteDatabase open() {
		// For a database named "x", the external candidate is Westfield/x.db under the external
		// storage directory, and it is used only if it already exists. The internal file is
		// created if missing because of CREATE_IF_NECESSARY.
		if (db == null || !db.isOpen()) {
			String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
				File extDir = Environment.getExternalStorageDirectory();
				File sampleDB = new File(extDir.getAbsolutePath() + "/Westfield/" + getDatabaseName() + ".db");
				if (sampleDB.exists()) {
					db = SQLiteDatabase.openDatabase(sampleDB.getPath(), null, SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
					return db;
				}
			}
			db = SQLiteDatabase.openDatabase(getInternalDirectory().getPath(), null, SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		}
		return db;
	}

	public void close() {
		if (db != null && db.isOpen())
			db.close();
	}
	
	/**
	 * Removes the external copy only when storage is mounted read-write, whereas open also accepts
	 * read-only. The internal file is removed by the same name that getInternalDirectory resolves.
	 * An open handle is not closed first.
	 */
	public void delete() {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			File extDir = Environment.getExternalStorageDirectory();
			File sampleDB = new File(extDir.getAbsolutePath() + "/Westfield/" + getDatabaseName() + ".db");
			if (sampleDB.exists())
				sampleDB.delete();
		}
		context.deleteFile(getDatabaseName() + ".db");
	}
	
	/**
	 * Looks for a row of type "table" with the given name in sqlite_master. moveToFirst is true
	 * only when such a row exists. Calling this opens the database if it is not already open.
	 */
	protected final boolean isTableExists(String tablename) {
		Cursor cur = open().query("sqlite_master", new String[] { "name" },
				"type = ? AND name = ?",
				new String[] { "table", tablename }, null, null, null);
		boolean res = cur.moveToFirst();
		cur.close();
		return res;
	}
	
	public void writeDatabase(byte[] raw) throws IOException {
		FileOutputStream fileStream = new FileOutputStream(getInternalDirectory(), false);
		fileStream.write(raw);
		fileStream.close();
	}
	
	/**
	 * If the first open fails, it creates the file and retries. If that also fails, it returns
	 * null, so callers must check the result.
	 */
	protected OutputStream getOutputStream() {
		File file = getInternalDirectory();
		FileOutputStream stream = null;
		try {
			 stream = new FileOutputStream(getInternalDirectory(), false);
		} catch (FileNotFoundException e) {
			try {
				file.createNewFile();
				stream = new FileOutputStream(file, false);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		return stream;
	}
	
	protected final File getInternalDirectory() {
		return context.getFileStreamPath(getDatabaseName() + ".db");
	}
	
	public abstract String getDatabaseName();

}
