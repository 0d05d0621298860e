/*
 * Looks up a graphic by numeric ID and returns its image bytes together with a color parsed from
 * an RGBA string. Unless limited to defaults, it first tries a graphics database stored for the
 * last visited property. If that gives nothing, it falls back to a bundled default database, which
 * is copied from the app assets into the databases directory on first use. Each lookup opens and
 * closes its own database, so no connection is kept between calls.
 */
package com.ralrevex.westfield.service.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ralrevex.westfield.model.Style;
import com.ralrevex.westfield.service.WestfieldStorage;
import com.ralrevex.westfield.service.post.GraphicHttpPost;
import com.ralrevex.westfield.utils.ColorUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class GraphicsTable
{
	private static final String TAG = "GRAPHICS_TABLE";
	/**
	 * The same name is used for the asset file and for the copy under the app's databases
	 * directory.
	 */
	private static final String nameDefaultDatabase = "DefaultGraphics.data";

	// Table name
	public static final String TABLE_NAME = "images";

	// Columns of table
	public static final String COLUMN_ID = "ID";
	public static final String COLUMN_NAME = "Name";
	public static final String COLUMN_BYTES = "Bytes";
	public static final String COLUMN_RGBA = "RGBA";

	private Context context;
	/**
	 * When true, the per-property database is never consulted and only the bundled defaults are
	 * used.
	 */
	private boolean onlyDefault;

	public GraphicsTable(Context context, boolean onlyDefault)
	{
		this.context = context;
		this.onlyDefault = onlyDefault;
	}

	public Style getGraphic(int id)
	{
		SQLiteDatabase db = null;
		Style style = null;
		if(!onlyDefault)
		{
			// Try load graphic from downloaded database
			String propertyUuid = WestfieldStorage.getLastVisitedPropertyUuid(context);
			String nameDatabaseGraphics = WestfieldStorage.getPersistentFileName(GraphicHttpPost.PATTERN_FILE_NAME, propertyUuid);
			Object o = WestfieldStorage.read(context, nameDatabaseGraphics);
			// The stored object is used only if it is a SQLiteDatabase; anything else, or nothing,
			// falls through to the default.
			if (o != null && o instanceof SQLiteDatabase)
			{
				db = (SQLiteDatabase) o;
				style = getGraphicFromDb(id, db);
				db.close();
				Log.d(TAG, "Get graphic from custom database");
			}
		}
		// Reached when defaults are forced, when no per-property database is stored, or when it
		// has no usable row for this ID.
		if (style == null)
		{
			// A missing or zero-length file triggers a fresh copy from the assets.
			if (!isExistDefaultDatabase())
			{
				createDefaultDatabase();
			}
			File pathDefaultDatabase = context.getDatabasePath(nameDefaultDatabase);
			Log.d(TAG, "Default database path: " + pathDefaultDatabase.getPath());
			// NO_LOCALIZED_COLLATORS lets Android open the copied file without requiring or
			// creating its locale metadata table.
			db = SQLiteDatabase.openDatabase(pathDefaultDatabase.getPath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			style = getGraphicFromDb(id, db);
			db.close();
			Log.d(TAG, "Get graphic from default database");
		}
		// May still be null if the default database has no row, or no bytes, for this ID.
		return style;
	}

	/**
	 * Uses only the first row matching the ID and returns null when there is none or when its
	 * Bytes column is NULL.
	 */
	private Style getGraphicFromDb(int id, SQLiteDatabase db)
	{
		Cursor cursor = db.query(TABLE_NAME,
				new String[] { GraphicsTable.COLUMN_ID, GraphicsTable.COLUMN_BYTES, GraphicsTable.COLUMN_RGBA },
				GraphicsTable.COLUMN_ID + "=?",
				new String[] { String.valueOf(id) },
				null, null, null);

		if (cursor.moveToFirst())
		{
			int graphicId = cursor.getInt(cursor.getColumnIndex(GraphicsTable.COLUMN_ID));
			byte[] graphicBytes = cursor.getBlob(cursor.getColumnIndex(GraphicsTable.COLUMN_BYTES));
			String graphicRgba = cursor.getString(cursor.getColumnIndex(GraphicsTable.COLUMN_RGBA));
			cursor.close();

			if (graphicBytes != null)
			{
				// The RGBA text is turned into a color through ColorUtils before the Style is
				// built.
				Style style = new Style(graphicId, graphicBytes, ColorUtils.getColor(graphicRgba));
				return  style;
			}
		}
		return null;
	}

	private boolean isExistDefaultDatabase()
	{
		File fileDefaultDatabase = context.getDatabasePath(nameDefaultDatabase);
		Log.d(TAG, "Defaul database path: " + fileDefaultDatabase.getAbsolutePath());
		// A zero-length file counts as missing, so the copy is made again.
		if (fileDefaultDatabase.exists() && fileDefaultDatabase.length() != 0)
		{
			Log.d(TAG, "Already exist default database with graphics");
			return true;
		}
		Log.d(TAG, "Does not exist default database with graphics");
		return false;
	}

	/**
	 * Copy default database from assets to internal memory of application
	 */
	private void createDefaultDatabase()
	{
		// Opening the database first makes Android create the databases directory and the file.
		// The stream below then overwrites that file with the asset contents.
		File pathDefaultDatabase = context.getDatabasePath(nameDefaultDatabase);
		SQLiteDatabase db = context.openOrCreateDatabase(nameDefaultDatabase, Context.MODE_PRIVATE, null);
		db.close();

		// The copy runs in 1 KB chunks; read returns -1 at the end of the asset, and only the
		// bytes actually read are written.
		byte[] buffer = new byte[1024];

		try
		{
			FileOutputStream fileOutputStream = new FileOutputStream(pathDefaultDatabase);
			InputStream inputStream = context.getAssets().open(nameDefaultDatabase);
			int read;

			while ((read = inputStream.read(buffer)) != -1)
			{
				fileOutputStream.write(buffer, 0, read);
			}
			inputStream.close();
			fileOutputStream.close();
			Log.d(TAG, "Success create default database");
		}
		catch (Exception e)
		{
			// Failures are only printed, so getGraphic goes on to open whatever file is at the
			// path.
			e.printStackTrace();
		}
	}
}
