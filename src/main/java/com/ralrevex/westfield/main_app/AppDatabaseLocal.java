/*
 * Keeps the user's favorite centers and recently viewed centers in a SQLite database that
 * SQLiteAssetHelper provides from the app's assets. The constructor opens the database into a
 * static handle that every method uses, so an instance must be constructed before any call. Each
 * set or delete method writes one row and then returns the refreshed list of center codes, newest
 * first. The read methods catch SQL, state and concurrent-modification errors, log them, and
 * return whatever they had collected.
 */
package com.ralrevex.westfield.main_app;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.ConcurrentModificationException;

/**
 * Centralizes all the API call to the application local database
 */
public class AppDatabaseLocal extends SQLiteAssetHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "android_user_v1.sqlite";

    private static final String TAG = "LocalDatabase";

    /**
     * Static, so constructing another instance replaces the handle used by every instance.
     */
    private static SQLiteDatabase dbLocal;

    public AppDatabaseLocal(Context context) {
        super(context, DATABASE_NAME,null,DATABASE_VERSION);
        dbLocal = getReadableDatabase();
    }

    /**
     * When user add to favorit
     */
    public ArrayList<String> setUserCenterFavorit(String center_code) {
        // The fixed-width format puts the most significant field first, so string order matches
        // time order and ORDER BY date_added DESC lists the newest entries first.
        SimpleDateFormat toDay = new SimpleDateFormat("yyyyMMddHHmmss");
        Calendar c = Calendar.getInstance();
        String currentTime = toDay.format(c.getTime());

        // Values are bound as arguments rather than concatenated into the SQL, so codes containing
        // quotes are stored as given.
        dbLocal.execSQL( "REPLACE INTO centers_favorites (center_code,date_added) VALUES(?,?)",
                new Object[]{center_code, currentTime});
        return getUserCenterFavorit();
    }

    /**
     * When user remove from favorit
     */
    public ArrayList<String> deleteUserCenterFavorit(String center_code) {
        // Deleting a code that is not stored changes nothing, and the current list is still
        // returned.
        dbLocal.execSQL( "DELETE FROM centers_favorites WHERE center_code=?;", new Object[]{center_code});
        return getUserCenterFavorit();
    }

    /**
     * Return the favorit list
     */
    public ArrayList<String> getUserCenterFavorit() {
        Cursor cursor = null;
        ArrayList<String> userCenterFavoritList = new ArrayList<String>();

        try {

            cursor = dbLocal.rawQuery("SELECT center_code from centers_favorites ORDER BY date_added DESC", null);
            // A do-while loop reads a row before it checks for the end, so this count check keeps
            // an empty table from being read and leaves the list empty.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    String center_code = cursor.getString(cursor.getColumnIndex("center_code"));
                    userCenterFavoritList.add(center_code);
                    // The loop stops once moveToNext moves past the last row.
                    cursor.moveToNext();
                } while (!cursor.isAfterLast());
            }

        } catch(SQLException e) {
            Log.e("DB", "1"+e.toString());
        } catch(IllegalStateException e) {
            Log.e("DB","2"+e.toString());
        } catch(ConcurrentModificationException f) {
            Log.e("DB","3"+f.toString());
        } finally {
            // The cursor is null here if rawQuery threw, so it is closed only when it was
            // obtained.
            if (cursor != null)
                cursor.close();

            // Asks SQLite to free memory it no longer needs, but only while the shared handle is
            // still open.
            if (dbLocal.isOpen())
                SQLiteDatabase.releaseMemory();
        }

        // After a caught exception, this holds only the rows read before the failure and may be
        // empty.
        return userCenterFavoritList;
    }

    /**
     * User history when select a mall to display details.
     */
    public ArrayList<String> setUserCenterHistory(String center_code, String center_name) {
        SimpleDateFormat toDay = new SimpleDateFormat("yyyyMMddHHmmss");
        Calendar c = Calendar.getInstance();
        String currentTime = toDay.format(c.getTime());

        // The name is stored alongside the code so that getLastCenterHistory can return both.
        dbLocal.execSQL("REPLACE INTO centers_history (center_code,center_name,date_selected) VALUES(?,?,?)",
                new Object[]{center_code, center_name, currentTime});

        return getUserCenterHistory();
    }

    /**
     * When user deletes mall from list
     */
    public ArrayList<String> deleteUserCenterHistory(String center_code) {
        dbLocal.execSQL( "DELETE FROM centers_history WHERE center_code=?;", new Object[]{center_code});
        return getUserCenterHistory();
    }

    /**
     * Return the history list
     */
    public ArrayList<String> getUserCenterHistory() {
        Cursor cursor = null;
        ArrayList<String> userCenterHistoryList = new ArrayList<String>();

        try {

            cursor = dbLocal.rawQuery("SELECT center_code from centers_history ORDER BY date_selected DESC", null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    String center_code = cursor.getString(cursor.getColumnIndex("center_code"));
                    userCenterHistoryList.add(center_code);
                    cursor.moveToNext();
                } while (!cursor.isAfterLast());
            }

        } catch(SQLException e) {
            AppLaunch.Logger("HISTORY","1"+e.toString());
        } catch(IllegalStateException e) {
            AppLaunch.Logger("HISTORY","2"+e.toString());
        } catch(ConcurrentModificationException f) {
            AppLaunch.Logger("HISTORY","3"+f.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (dbLocal.isOpen()) {
                SQLiteDatabase.releaseMemory();
            }
        }

        // Logs the list size after the finally block, so the size is logged even after a caught
        // error.
        AppLaunch.Logger("HISTORY","--> "+userCenterHistoryList.size());

        return userCenterHistoryList;
    }

    /**
     * Returns "code,name" of the last selected center, or of the current center if there is no history.
     */
    public String getLastCenterHistory() {
        Cursor cursor = null;
        // This default is kept when the history is empty or the query fails, but it is built
        // before the try block, so a null AppLaunch.currentCenter throws here rather than being
        // caught.
        String lastCenterSelected = AppLaunch.currentCenter.getCenter_code()+","+AppLaunch.currentCenter.getCenter_name();

        try {
            // With LIMIT 1 the loop runs at most once; for example, code "A1" with name "North"
            // yields "A1,North".
            cursor = dbLocal.rawQuery("SELECT center_code,center_name from centers_history ORDER BY date_selected DESC LIMIT 1", null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    lastCenterSelected = cursor.getString(cursor.getColumnIndex("center_code"))+ ","+
                            cursor.getString(cursor.getColumnIndex("center_name"));
                    cursor.moveToNext();
                } while (!cursor.isAfterLast());
            }
        } catch(SQLException e) {
            Log.e("DB", "1"+e.toString());
        } catch(IllegalStateException e) {
            Log.e("DB","2"+e.toString());
        } catch(ConcurrentModificationException f) {
            Log.e("DB","3"+f.toString());
        } finally {
            if (cursor != null)
                cursor.close();

            if (dbLocal.isOpen())
                SQLiteDatabase.releaseMemory();
        }

        return lastCenterSelected;
    }

}
