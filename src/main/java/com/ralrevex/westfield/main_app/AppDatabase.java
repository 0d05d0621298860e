/*
 * Reads and refreshes the app's bundled SQLite database through one static handle that the
 * constructor opens and every method shares. The query methods mostly follow one pattern: build
 * SQL, walk the cursor from the first row to past the last, fill model objects, then close the
 * cursor and call releaseMemory in a finally block. Most of them build table names from
 * AppLaunch.currentCenter's center code, so a current center must be set before they are called.
 * attachToMainDB imports a downloaded SQLite file into the main schema inside one transaction and
 * stamps centers_updates. The map methods turn stored coordinate strings into scaled paths and
 * polygons, and nested AsyncTasks decode image blobs into bitmaps off the main thread.
 */
package com.ralrevex.westfield.main_app;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.Rect;
import android.location.Location;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;
import com.ralrevex.westfield.helpers.DynamicArray;
import com.ralrevex.westfield.mall_maps.Point;
import com.ralrevex.westfield.mall_maps.Polygon;
import com.ralrevex.westfield.objects.Center;
import com.ralrevex.westfield.objects.CenterHours;
import com.ralrevex.westfield.objects.Event;
import com.ralrevex.westfield.objects.Floor;
import com.ralrevex.westfield.objects.GeometryPath;
import com.ralrevex.westfield.objects.Hours;
import com.ralrevex.westfield.objects.MenuItem;
import com.ralrevex.westfield.objects.Movie;
import com.ralrevex.westfield.objects.Offer;
import com.ralrevex.westfield.objects.OffersEvents;
import com.ralrevex.westfield.objects.ProductCategory;
import com.ralrevex.westfield.objects.Retailer;
import com.ralrevex.westfield.objects.Service;
import com.ralrevex.westfield.objects.StylePost;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.List;

/**
 * Built on SQLiteAssetHelper, which supplies the database from the app's packaged assets under
 * DATABASE_NAME. After construction, every method works through the static db field and never asks
 * the helper for a handle again.
 */
final class AppDatabase extends SQLiteAssetHelper {


    private static final int DATABASE_VERSION = 1;
    /**
     * Asset database file name. The helper sets up the on-device database from this packaged file
     * when it is first opened.
     */
    private static final String DATABASE_NAME = "android_us_v32.sqlite";
    private static final String TAG = "AppDatabase";

    /**
     * Set once attachToMainDB has read a payload's table list, and cleared on each of that
     * method's three later return paths. While it is true, further attachToMainDB calls return
     * false immediately without attaching anything.
     */
    private boolean currentlyAttached = false;
    /**
     * Path of the payload import in progress. A second call with the same path returns false at
     * once. It is reset to null after a finished, failed or empty import, and by releasePayload.
     */
    private String last_sqlitePath;


    /**
     * Context kept only so attachToMainDB can reach SharedPreferences and record the update hours.
     */
    private Context mContaxt;

    /**
     * Static, so every AppDatabase instance shares one connection. Each constructor call replaces
     * it with the handle from the newest helper. Reads and the import writes in attachToMainDB
     * both go through it.
     */
    private static SQLiteDatabase db;

    //CREATE CONSTRUCTOR()
    public AppDatabase(Context context) {
        // Registers the asset file name and version with the helper before the first open.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Opening here lets the helper prepare the database from assets if needed. The handle goes
        // into the shared static field that every method uses, so all later queries depend on this
        // constructor having run.
        db = this.getReadableDatabase();
        this.mContaxt = context;
    }


    /**
     * Straight-line distance between two points. For example, (0,0) and (3,4) give 5.
     * getGometryPath uses it to find the longest step of a shape, which becomes the label width.
     */
    public static double distance(PointF a, PointF b) {

        return Math.sqrt(Math.pow(a.x - b.x, 2) + Math.pow(a.y - b.y, 2));
    }

    /**
     * Direction from start to end in degrees, taken from atan2, so it lies between -180 and 180.
     * For example, (0,0) to (1,1) gives 45, and (0,0) to (-1,0) gives 180. getGometryPath
     * normalises the result for labels.
     */
    static float angle(PointF start, PointF end) {
        float dx, dy;

        dx = end.x - start.x;
        dy = end.y - start.y;
        float ang = (float) Math.atan2(dy, dx);
        ang = (float) (ang * (180 / Math.PI));

        return ang;
    }


    /**
     * Rebuilds AppLaunch.appMenuList as a two-level menu. It reads every menu row joined with the
     * current center's cinema and valet flags and filters rows by those flags. Rows with an empty
     * sub text then become parents, and every row with a sub text is attached as a child to each
     * parent whose main text matches it, ignoring case.
     */
    public void getAppMenu() {

        Cursor cursor = null;


        ArrayList<MenuItem> tempList = new ArrayList<MenuItem>();

        // The list is cleared in place when it exists, so anything already holding this list
        // object sees the rebuilt contents rather than a stale copy.
        if(AppLaunch.appMenuList!=null)
        {
            AppLaunch.appMenuList.clear();
        }
        else
        {
            AppLaunch.appMenuList = new ArrayList<MenuItem>();
        }

        // Fixed default center code, used only while no current center is set.
        String center_code = "brandon";

        if (AppLaunch.currentCenter != null) {
            // Whenever a center is set, its code replaces the default, so the flags come from that
            // center's row.
            center_code = AppLaunch.currentCenter.getCenter_code();
        }

        // The comma join pairs each main_menu row, except those at pos 30, with the one centers
        // row for the code. Every row therefore carries that center's hasCinema and hasValet
        // values. An unknown code yields no rows at all, and rows come back in pos order.
        final String sqlStm = "SELECT t2.hasCinema,t2.hasValet,t1.* FROM main_menu as t1, centers as t2 WHERE t1.pos!=30 AND t2.center_code='" + center_code + "' ORDER BY t1.pos;";
        try {

            cursor = db.rawQuery(sqlStm, null);
            // Loop pattern used throughout this class: check the count, moveToFirst, read a row,
            // moveToNext, and stop once the cursor has moved past the last row. The count check
            // keeps an empty result from entering the loop and reading a row that does not exist.
            if (cursor.getCount() > 0) {
                // Column indexes are looked up once, before the loop, rather than once per row.
                int hasCinema_code = cursor.getColumnIndex("hasCinema");
                int hasValet_code = cursor.getColumnIndex("hasValet");
                int main_code = cursor.getColumnIndex("main");
                int pos_code = cursor.getColumnIndex("pos");
                int sort_order_code = cursor.getColumnIndex("sort_order");
                int sub_code = cursor.getColumnIndex("sub");


                cursor.moveToFirst();
                do {
                    // Rows at pos 41 are dropped when the center has no cinema, and rows at pos 63
                    // when it has no valet. Each skip branch must still advance the cursor, or the
                    // loop would never end.
                    if(cursor.getInt(pos_code)==41 && cursor.getInt(hasCinema_code)==0)
                    {
                        if (!cursor.isAfterLast()) {
                            cursor.moveToNext();
                        }
                    }
                    else if(cursor.getInt(pos_code)==63 && cursor.getInt(hasValet_code)==0)
                    {
                        if (!cursor.isAfterLast()) {
                            cursor.moveToNext();
                        }
                    }else {
                        MenuItem tempItem = new MenuItem();
                        // Main and sub texts are upper-cased for display. The grouping below
                        // compares them with equalsIgnoreCase, so the change of case does not
                        // affect which children attach to which parent.
                        tempItem.setItem_main(cursor.getString(main_code).toUpperCase());
                        tempItem.setItem_pos(cursor.getInt(pos_code));
                        tempItem.setItem_sort_order(cursor.getInt(sort_order_code));
                        tempItem.setItem_sub(cursor.getString(sub_code).toUpperCase());

                        // Without a cinema the movies entry becomes a plain events entry
                        if (tempItem.getItem_pos() == 40 && cursor.getInt(hasCinema_code)==0) {
                            // Clearing sub turns the renamed row into a top-level parent in the
                            // grouping pass below.
                            tempItem.setItem_main("EVENTS");
                            tempItem.setItem_sort_order(0);
                            tempItem.setItem_sub("");
                            tempList.add(tempItem);
                        } else if (tempItem.getItem_pos() != 42 || cursor.getInt(hasCinema_code)!=0) {
                            // Rows at pos 42 are kept only when the center has a cinema; every
                            // other row that reaches here is kept.
                            tempList.add(tempItem);
                        }
                        if (!cursor.isAfterLast()) {
                            cursor.moveToNext();
                        }
                    }
                } while (!cursor.isAfterLast());
            }

        } catch (SQLException e) {
            // The number in front of each log message tells which catch fired: 1 for an SQL error,
            // 2 for an illegal cursor state, 3 for a concurrent modification. The same numbering
            // is used across this class. Rows already read stay in tempList.
            Log.i("DB", "1" + e.toString());
        } catch (IllegalStateException e) {
            android.util.Log.e("DB", "2" + e.toString());
        } catch (ConcurrentModificationException f) {
            android.util.Log.e("DB", "3" + f.toString());
        } finally {
            // The fixed pos 90 parent is added only when rawQuery returned a cursor. If the query
            // itself throws, the cursor stays null and this entry is left out.
            if (cursor != null) {
                cursor.close();

                //ITEMS THAT ARE LODED AUTOMATICALY
                MenuItem tempItem = new MenuItem();
                tempItem.setItem_main("MY WESTFIELD");
                tempItem.setItem_pos(90);
                tempItem.setItem_sort_order(0);
                tempItem.setItem_sub("");
                tempList.add(tempItem);
            }
            if (db.isOpen()) {
                // releaseMemory asks SQLite to free memory it can spare. Most query methods in
                // this class end with this step after closing their cursor.
                db.releaseMemory();
            }
        }



        // First pass: every row with an empty sub becomes a top-level entry, in the pos order of
        // the query.
        for (MenuItem menuItem : tempList) {
            //ADD THE PARENTS
            if(menuItem.getItem_sub().equalsIgnoreCase(""))
            {
                AppLaunch.appMenuList.add(menuItem);
            }
        }
        // Second pass: each parent gets a fresh list of all child rows whose main text equals its
        // own, ignoring case. For example, a parent with main SHOP collects every child row whose
        // main is SHOP. A parent with no children gets an empty list, not null.
        for (MenuItem parentItem : AppLaunch.appMenuList) {
            //ATTACH THE SUB ITEMS
            ArrayList<MenuItem> tempSubList = new ArrayList<MenuItem>();
            for (MenuItem menuItem : tempList) {
                if(!menuItem.getItem_sub().equalsIgnoreCase(""))
                {
                    if(parentItem.getItem_main().equalsIgnoreCase(menuItem.getItem_main()))
                    {
                        tempSubList.add(menuItem);
                    }
                }
            }
            parentItem.setItem_subs(tempSubList);
        }
    }

    /***************************************************************************************************************
     ********************* CRUD DATA RESETS, ADD , UPDATE ****************************************************************
     *****************************************************************************************************************/

    private static String quoteIdentifier(final String name) {
        // Wraps a name in double quotes for use as an SQL identifier and doubles any quote inside
        // it. For example, ab"c becomes "ab""c". This lets table names read from the payload be
        // used exactly as written.
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    /**
     * Imports a downloaded SQLite file. It attaches the file as android_us_payload and lists its
     * tables through a separate connection. Then, inside one transaction, it copies each table
     * into main, stamps centers_updates and builds indexes. It returns true only when the payload
     * had tables and the copy committed; in that case it also commits the recorded update hours,
     * deletes the file and its journal, and reapplies app_rules if that table was imported. A
     * non-null center_code limits the stamps to that center's row.
     */
    public boolean attachToMainDB(final String sqlitePath, final String center_code) {
        /********************** SETUP ATTACHED DATABASE FOR INFERTING RECORDED *****************************/
        boolean update_app_rules = false;
        // Set by any SQLite error in the copy loop. It decides whether the transaction commits and
        // whether the method returns true.
        boolean import_failed = false;

        //EXIT IF RUNNING
        if (last_sqlitePath != null && last_sqlitePath.equalsIgnoreCase(sqlitePath)) {
            // A call for the path already being imported, or made while another import holds the
            // attachment, returns false without touching the database.
            return false;
        } else if (currentlyAttached) {
            return false;
        } else {
            last_sqlitePath = sqlitePath;
        }

        // Update hours go into this editor as tables arrive, but commit runs only after a
        // successful import, so a rolled-back import leaves the stored hours unchanged.
        final SharedPreferences sp = mContaxt.getSharedPreferences("currentCenter", Context.MODE_PRIVATE);
        final SharedPreferences.Editor ed = sp.edit();

        try {
            // ATTACH has to run before the transaction begins, because SQLite refuses to attach a
            // database while a transaction is open. The path is bound as an argument instead of
            // being spliced into the SQL text.
            db.execSQL("ATTACH DATABASE ? AS android_us_payload", new Object[]{sqlitePath});
        } catch (SQLiteCantOpenDatabaseException e) {
            // On an attach failure, last_sqlitePath still holds this path, so a later call with
            // the same path returns false at the first check.
            return false;
        } catch (SQLException e) {
            Log.i("DB", "ERROR: " + e.toString());
            return false;
        }

        SQLiteDatabase tempDBPayload = null;
        Cursor cursor = null;
        try {
            // A second connection opened directly on the file reads its table list. Flag 0 is the
            // platform's read-write open mode.
            tempDBPayload = SQLiteDatabase.openDatabase(sqlitePath, null, 0);

            //GET TABLE NAMES FROM SQLITE_MASTER
            cursor = tempDBPayload.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name!='android_metadata';", null);

            // android_metadata is excluded from the listing because the platform adds it to its
            // databases to hold the locale. A null cursor is treated like an open failure: the
            // payload is released and the method returns false.
            if (cursor == null) {
                releasePayload(tempDBPayload, null);
                return false;
            }
        } catch (SQLiteCantOpenDatabaseException e) {
            releasePayload(tempDBPayload, cursor);
            return false;
        } catch (SQLException e) {
            Log.i("DB", "ERROR: " + e.toString());
            releasePayload(tempDBPayload, cursor);
            return false;
        }

        // From here the payload counts as in use. Each of the three return paths below sets the
        // flag back to false.
        currentlyAttached = true;

        // A payload without tables goes to the else branch at the end and returns false.
        if (cursor.getCount() > 0) {
            //GENERATE TABLE RESTE AND TABLE OPERATIONS
            db.beginTransaction();
            // One transaction covers every table, so an error on any table rolls back the drops
            // and copies already made for the others.
            try {
                cursor.moveToFirst();
                do {
                    String table_name = cursor.getString(cursor.getColumnIndex("name"));
                    final String quoted_table = quoteIdentifier(table_name);


                    /********************************** CREATE SINGLE TABLE STM *************************************/
                    if (table_name.endsWith("_logos")) {
                        // Tables ending in _logos merge into the single main.retailers_logos
                        // table. REPLACE overwrites rows that collide on a unique key and keeps
                        // all other rows.
                        db.execSQL("REPLACE INTO main.retailers_logos SELECT * FROM android_us_payload." + quoted_table + ";");
                    } else {
                        // Every other table replaces its main counterpart completely, so rows
                        // present only in the old table are lost. Dropping the table also drops
                        // its indexes, which is why the same index names can be created again
                        // below.
                        db.execSQL("DROP TABLE IF EXISTS main." + quoted_table + ";");
                        // CREATE TABLE ... AS SELECT copies columns and rows but no keys or
                        // indexes. That is why the index step below runs after each copy.
                        db.execSQL("CREATE TABLE main." + quoted_table + " AS SELECT * FROM android_us_payload." + quoted_table + ";");
                    }

                    //ADD UPDATED FIELD CENTER DATE
                    final String updateStatement = updateLastDateUpdated(table_name, center_code);
                    // The helper returns an empty statement for tables with no update column, and
                    // those are skipped. A failing stamp is an SQLite error and fails the whole
                    // import.
                    if (!updateStatement.isEmpty()) {
                        db.execSQL(updateStatement);
                    }

                    //ADD INDEXES
                    try {
                        // Index creation and hour bookkeeping have their own try, so a failing
                        // index is logged and the import continues. The order of the suffix tests
                        // matters. For example, a name ending in hours_retailers matches
                        // _retailers first: it records the offers update hour but gets no id
                        // indexes.
                        if (table_name.endsWith("_retailers")) {
                            AppLaunch.Last_offers_update_hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                            ed.putInt("Last_offers_update_hour", AppLaunch.Last_offers_update_hour);

                            if(!table_name.endsWith("hours_retailers"))
                            {
                                // Index names are built from the table name plus a suffix and
                                // passed through quoteIdentifier like the table name itself.
                                db.execSQL("CREATE INDEX " + quoteIdentifier(table_name + "_index") + " ON " + quoted_table + " (id ASC);");
                                // If the copied rows repeat a store_id, this unique index fails.
                                // The catch below logs it, and the table keeps only the id index.
                                db.execSQL("CREATE UNIQUE INDEX " + quoteIdentifier(table_name + "_store_id_index") + " ON " + quoted_table + " (store_id ASC);");
                            }


                        } else if (table_name.endsWith("_storefronts")) {
                            // Storefront tables record the logos update hour, which matches the
                            // last_logos_update column that updateLastDateUpdated stamps for them.
                            AppLaunch.Last_logos_update_hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                            ed.putInt("Last_logos_update_hour", AppLaunch.Last_logos_update_hour);
                            db.execSQL("CREATE UNIQUE INDEX " + quoteIdentifier(table_name + "_index") + " ON " + quoted_table + " (store_id ASC);");
                        } else if (table_name.endsWith("_points")) {
                            // Point tables get a unique index on pointID, so duplicate point ids
                            // make only this index fail, not the import.
                            db.execSQL("CREATE UNIQUE INDEX " + quoteIdentifier(table_name + "_index") + " ON " + quoted_table + " (pointID ASC);");
                        } else if (table_name.endsWith("_paths")) {
                            // Composite index in the order from_pointID, from_percentX,
                            // to_pointID, to_percentX. SQLite can use it for lookups that
                            // constrain a leading prefix of these columns.
                            db.execSQL("CREATE INDEX " + quoteIdentifier(table_name + "_index") + " ON " + quoted_table + " (from_pointID ASC, from_percentX ASC, to_pointID ASC, to_percentX ASC);");
                        } else if (table_name.endsWith("_map")) {
                            // Leads with level_zlevel, the column getFloorGeometry filters on when
                            // it loads one level.
                            db.execSQL("CREATE INDEX " + quoteIdentifier(table_name + "_index") + " ON " + quoted_table + " (level_zlevel ASC,geom_type ASC, geom_id ASC, store_id ASC);");

                        } else if (table_name.endsWith("_hours")) {
                            // The center-wide weekly hours table also ends in _hours. It is
                            // matched by its full name and gets no retailer_id index.
                            if(!table_name.endsWith("westfield_hours"))
                            {
                                db.execSQL("CREATE INDEX " + quoteIdentifier(table_name + "_index") + " ON " + quoted_table + " (retailer_id ASC);");
                            }

                        } else if (table_name.equalsIgnoreCase("center_forcast")) {
                            // center_forcast is matched by its full name. It records the hours
                            // update hour and is indexed on center and date, the columns getCenter
                            // and getHoursFromForecast filter on.
                            AppLaunch.Last_hours_update_hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                            ed.putInt("Last_hours_update_hour", AppLaunch.Last_hours_update_hour);
                            db.execSQL("CREATE INDEX " + quoteIdentifier(table_name + "_index") + " ON " + quoted_table + " (center_code ASC, date ASC);");
                        } else if (table_name.equalsIgnoreCase("app_rules")) {
                            // app_rules is only noted here. Its values are applied by
                            // updateAppRules after the transaction has committed and the payload
                            // is detached.
                            update_app_rules = true;
                        }


                    } catch (Exception e) {
                        AppLaunch.Logger("DATABASE", "ERROR :  " + table_name + " - " + e.toString());
                    }


                    if (!cursor.isAfterLast()) {
                        cursor.moveToNext();
                    }

                } while (!cursor.isAfterLast());

            } catch (SQLiteException e) {
                // Any SQLite error from a drop, copy or stamp ends the loop here and marks the
                // whole import as failed. The cursor is still closed in finally.
                android.util.Log.i("DB", "ERROR1: " + e.toString());
                import_failed = true;

            } finally {
                cursor.close();
            }

            if (!import_failed) {
                // Without setTransactionSuccessful, endTransaction rolls back every change made
                // since the transaction began, including retailers_logos merges.
                db.setTransactionSuccessful();
            }
            db.endTransaction();

            try {
                // The side connection is closed and the payload detached only after
                // endTransaction, because SQLite cannot detach a database while a transaction is
                // open. The flag is cleared even when detaching fails.
                tempDBPayload.close();
                db.execSQL("DETACH DATABASE android_us_payload;");
            } catch (SQLiteException e) {
                android.util.Log.i("DB", "ERROR1: " + e.toString());

            } finally {
                currentlyAttached = false;
            }
            // A failed import clears last_sqlitePath so the same file can be tried again. It
            // returns before preferences are committed or the file is deleted.
            if (import_failed) {
                last_sqlitePath = null;
                return false;
            }
            db.releaseMemory();
            // commit writes the recorded update hours synchronously, before the payload file is
            // removed.
            ed.commit();

            //REMOVE THE FILE
            try {
                // The payload file and its rollback journal are deleted only after a successful
                // import.
                File file = new File(sqlitePath);
                file.delete();
            } catch (SQLException e) {
            }

            try {
                File file_j = new File(sqlitePath + "-journal");
                file_j.delete();

            } catch (SQLException e) {
            }

            //UPDATE APP RULES
            if (update_app_rules) {
                // This runs after the transaction commits, so the rule flags are read from the
                // copy of app_rules now in main.
                updateAppRules();
            }


            last_sqlitePath = null;
            currentlyAttached = false;
            return true;

        } else {
            // No tables: the payload is released and detached, and both guards reset so that
            // another file can be imported.
            releasePayload(tempDBPayload, cursor);
            last_sqlitePath = null;
            currentlyAttached = false;
            return false;
        }
    }

    /**
     * Shared cleanup for imports that fail to open or turn out empty. It closes the cursor and
     * side connection when present, detaches the payload (logging when it was never attached) and
     * clears last_sqlitePath. It leaves currentlyAttached alone; the callers reset that themselves
     * where needed.
     */
    private void releasePayload(final SQLiteDatabase tempDBPayload, final Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
        if (tempDBPayload != null) {
            tempDBPayload.close();
        }
        try {
            db.execSQL("DETACH DATABASE android_us_payload;");
        } catch (SQLException e) {
            android.util.Log.i("DB", "ERROR1: " + e.toString());
        }
        last_sqlitePath = null;
    }

    /**
     * Applies the app_rules table to three AppLaunch flags: rule 3 sets getFromCDN, rule 4 sets
     * showOnlyHours and rule 5 sets swapImageToSeasons. Each flag becomes true for any non-zero
     * rule_state and false for 0. Other rule ids are ignored, and a flag with no rule row keeps
     * its previous value. If rows repeat a rule id, the last row read wins.
     */
    public void updateAppRules() {
        // Returns quietly before any import has brought the table in. Query errors below are also
        // swallowed, leaving flags already set in place.
        if (!tableExits("app_rules")) {
            return;
        }
        Cursor cursor = null;

        try {
            final String sqlStm = "SELECT * FROM app_rules";

            cursor = db.rawQuery(sqlStm, null);
            if (cursor.getCount() > 0) {

                int rule_id = 0;
                int rule_state = 0;

                cursor.moveToFirst();
                do {
                    rule_id = cursor.getInt(cursor.getColumnIndex("rule"));
                    rule_state = cursor.getInt(cursor.getColumnIndex("rule_state"));

                    if (rule_id == 3) {
                        if (rule_state == 0) {
                            AppLaunch.getFromCDN = false;
                        } else {
                            AppLaunch.getFromCDN = true;
                        }
                    } else if (rule_id == 4) {
                        if (rule_state == 0) {
                            AppLaunch.showOnlyHours = false;
                        } else {
                            AppLaunch.showOnlyHours = true;
                        }
                    } else if (rule_id == 5) {
                        if (rule_state == 0) {
                            AppLaunch.swapImageToSeasons = false;
                        } else {
                            AppLaunch.swapImageToSeasons = true;
                        }
                    }

                    if (!cursor.isAfterLast()) {
                        cursor.moveToNext();
                    }

                } while (!cursor.isAfterLast());
            }

        } catch (SQLException e) {

        } catch (IllegalStateException e) {

        } catch (ConcurrentModificationException f) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db.isOpen()) {
                db.releaseMemory();
            }
        }

    }

    /**
     * Builds, but does not run, the UPDATE that stamps centers_updates with
     * AppLaunch.UpdateTimeStamp() for a freshly imported table. The column is chosen by the
     * table's suffix or full name. It returns an empty string when nothing matches, for example
     * for a _map_meta or _movies_posters table, and attachToMainDB then skips the statement.
     */
    private String updateLastDateUpdated(final String tableName, final String centerCode) {
        String sqlStatement = "";
        try {
            String condition = ";";
            if (centerCode != null) {
                // With no center code, the bare semicolon ends the statement and every
                // centers_updates row gets the stamp.
                condition = " WHERE center_code='" + centerCode + "';";
            }
            // Per-center tables add the center condition. The centers, style, _stream and
            // center_forcast stamps below never do, so they always update every row.
            if (tableName.endsWith("_offers")) {
                sqlStatement = "UPDATE centers_updates SET last_offers_update='" + AppLaunch.UpdateTimeStamp() + "' " + condition;
            } else if (tableName.endsWith("_events")) {
                sqlStatement = "UPDATE centers_updates SET last_events_update='" + AppLaunch.UpdateTimeStamp() + "' " + condition;
            } else if (tableName.endsWith("_categories")) {
                sqlStatement = "UPDATE centers_updates SET last_categories_update='" + AppLaunch.UpdateTimeStamp() + "' " + condition;
            } else if (tableName.endsWith("_services")) {
                sqlStatement = "UPDATE centers_updates SET last_services_update='" + AppLaunch.UpdateTimeStamp() + "' " + condition;
            } else if (tableName.endsWith("_map")) {
                sqlStatement = "UPDATE centers_updates SET last_map_update='" + AppLaunch.UpdateTimeStamp() + "' " + condition;
            } else if (tableName.endsWith("_hours")) {
                // The weekly center hours table also ends in _hours, so its import stamps
                // last_hours_update as well.
                sqlStatement = "UPDATE centers_updates SET last_hours_update='" + AppLaunch.UpdateTimeStamp() + "' " + condition;
            } else if (tableName.endsWith("_weather")) {
                sqlStatement = "UPDATE centers_updates SET last_weather_update='" + AppLaunch.UpdateTimeStamp() + "' " + condition;
            } else if (tableName.endsWith("_movies")) {
                sqlStatement = "UPDATE centers_updates SET last_movies_update='" + AppLaunch.UpdateTimeStamp() + "' " + condition;
            } else if (tableName.equalsIgnoreCase("centers")) {
                sqlStatement = "UPDATE centers_updates SET last_centers_update='" + AppLaunch.UpdateTimeStamp() + "' ";
            } else if (tableName.equalsIgnoreCase("style")) {
                sqlStatement = "UPDATE centers_updates SET last_style_update='" + AppLaunch.UpdateTimeStamp() + "' ";
            } else if (tableName.endsWith("_stream")) {
                sqlStatement = "UPDATE centers_updates SET last_social_update='" + AppLaunch.UpdateTimeStamp() + "' ";
            } else if (tableName.endsWith("_retailers")) {
                sqlStatement = "UPDATE centers_updates SET last_retailers_update='" + AppLaunch.UpdateTimeStamp() + "' " + condition;
            } else if (tableName.endsWith("_logos")) {
                sqlStatement = "UPDATE centers_updates SET last_logos_update='" + AppLaunch.UpdateTimeStamp() + "' " + condition;
            } else if (tableName.endsWith("_storefronts")) {
                // Storefront imports stamp the same last_logos_update column as logo imports.
                sqlStatement = "UPDATE centers_updates SET last_logos_update='" + AppLaunch.UpdateTimeStamp() + "' " + condition;
            } else if (tableName.equalsIgnoreCase("center_forcast")) {
                sqlStatement = "UPDATE centers_updates SET last_forcast_update='" + AppLaunch.UpdateTimeStamp() + "' ";
            }
        } catch (SQLException e) {
            android.util.Log.i("DB", "ERROR: " + e.toString());
        }
        AppLaunch.Logger("DATA_UPDATE", "UPDATE : " + tableName + "  STM" + sqlStatement);
        return sqlStatement;
    }

    /**
     * Loads static text and headline figures into AppLaunch. Rows of the html table are picked by
     * id: 1 to 6 fill about_terms_of_use, about_privacy_policy, about_westfield_1,
     * about_westfield_2, about_careers_1 and gift_cards_html. Ids outside 1 to 6 are ignored. The
     * stats table is then read, and when it has several rows the last one wins. The whole method
     * is skipped when the html table is missing, and errors are swallowed.
     */
    public void getWestfieldStats() {
        if (!tableExits("westfield_html")) {
            return;
        }
        Cursor cursor = null;
        Cursor cursor1 = null;

        try {
            final String sqlStm = "SELECT * FROM westfield_html";
            final String sqlStm1 = "SELECT * FROM westfield_stats";

            cursor = db.rawQuery(sqlStm, null);
            if (cursor.getCount() > 0) {

                cursor.moveToFirst();
                do {

                    // The id column is read as text and compared with equalsIgnoreCase, so integer
                    // ids stored in the table still match "1" to "6".
                    if (cursor.getString(cursor.getColumnIndex("id")).equalsIgnoreCase("1")) {
                        AppLaunch.about_terms_of_use = cursor.getString(cursor.getColumnIndex("html"));
                    } else if (cursor.getString(cursor.getColumnIndex("id")).equalsIgnoreCase("2")) {
                        AppLaunch.about_privacy_policy = cursor.getString(cursor.getColumnIndex("html"));
                    } else if (cursor.getString(cursor.getColumnIndex("id")).equalsIgnoreCase("3")) {
                        AppLaunch.about_westfield_1 = cursor.getString(cursor.getColumnIndex("html"));
                        // Empty paragraph pairs become single line breaks in the two about blocks.
                        AppLaunch.about_westfield_1 = AppLaunch.about_westfield_1.replace("<p></p>", "\n");
                    } else if (cursor.getString(cursor.getColumnIndex("id")).equalsIgnoreCase("4")) {
                        AppLaunch.about_westfield_2 = cursor.getString(cursor.getColumnIndex("html"));
                        AppLaunch.about_westfield_2 = AppLaunch.about_westfield_2.replace("<p></p>", "\n");
                    } else if (cursor.getString(cursor.getColumnIndex("id")).equalsIgnoreCase("5")) {
                        AppLaunch.about_careers_1 = cursor.getString(cursor.getColumnIndex("html"));
                        // The empty pair is replaced before the bare opening tag. The other order
                        // would turn <p></p> into a blank line followed by a stray </p>.
                        AppLaunch.about_careers_1 = AppLaunch.about_careers_1.replace("<p></p>", "\n\n");
                        AppLaunch.about_careers_1 = AppLaunch.about_careers_1.replace("<p>", "\n\n");
                        AppLaunch.about_careers_1 = AppLaunch.about_careers_1.replace("<p/>", "\n\n");
                    } else if (cursor.getString(cursor.getColumnIndex("id")).equalsIgnoreCase("6")) {
                        AppLaunch.gift_cards_html = cursor.getString(cursor.getColumnIndex("html"));
                    }

                    if (!cursor.isAfterLast()) {
                        cursor.moveToNext();
                    }

                } while (!cursor.isAfterLast());

            }
            // This query has no existence check. If the stats table is absent, the SQLException is
            // caught below and the html values already read remain set.
            cursor1 = db.rawQuery(sqlStm1, null);
            if (cursor1.getCount() > 0) {

                cursor1.moveToFirst();
                do {

                    AppLaunch.numberOfMalls = cursor1.getString(cursor1.getColumnIndex("numberOfMalls"));
                    AppLaunch.numberOfRetailers = cursor1.getString(cursor1.getColumnIndex("numberOfRetailers"));
                    AppLaunch.numberOfVisits = cursor1.getString(cursor1.getColumnIndex("numberOfVisits"));
                    AppLaunch.profolioValue = cursor1.getString(cursor1.getColumnIndex("profolioValue"));


                    if (!cursor1.isAfterLast()) {
                        cursor1.moveToNext();
                    }

                } while (!cursor1.isAfterLast());

            }


        } catch (SQLException e) {

        } catch (IllegalStateException e) {

        } catch (ConcurrentModificationException f) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (cursor1 != null) {
                cursor1.close();
            }

            if (db.isOpen()) {
                db.releaseMemory();
            }
        }

    }


    /**
     * Lists every center for the picker with address, position, last-update stamps and today's
     * hours. Names are upper-cased. Both joins are LEFT JOINs, so a center still appears when it
     * has no updates row or no hours row for today.
     */
    public ArrayList<Center> getCenterSelectorList() {
        Cursor cursor = null;

        ArrayList<Center> centersList = new ArrayList<Center>();



        try {
            // Today's weekday number from AppLaunch, used to pick one row from the weekly hours
            // table.
            final int dayOfTheWeek = AppLaunch.getDayOfTheWeek();

            // The weekday sits in the join condition rather than in WHERE, so centers without a
            // matching hours row are kept with null open and close instead of being dropped.
            final String sqlStm = "SELECT t1.center_code,t1.center_name,t1.street_address,t1.city,t1.state,t1.zip,t1.phone,t1.lat,t1.lon,t1.email, t1.hero_image_url," +
                    "t2.open,t2.close " +
                    ",t3.last_centers_update,t3.last_centers_update,t3.last_map_update,t3.last_retailers_update,t3.last_logos_update,t3.last_offers_update,t3.last_events_update,t3.last_services_update,t3.last_social_update,t3.last_style_update,t3.last_weather_update,t3.last_categories_update,t3.last_hours_update,t3.last_movies_update,t3.last_forcast_update" +
                    " FROM centers AS t1 " +
                    "LEFT JOIN centers_updates AS t3 ON (t1.center_code=t3.center_code) " +
                    "LEFT JOIN westfield_hours AS t2 ON (t1.center_code=t2.center_code AND" +
                    " t2.weekday = '" + dayOfTheWeek + "')";

            cursor = db.rawQuery(sqlStm, null);
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        do {
                            Center center = new Center();
                            center.setCenter_code(cursor.getString(cursor.getColumnIndex("center_code")));
                            center.setCenter_name(cursor.getString(cursor.getColumnIndex("center_name")).toUpperCase());
                            center.setStreet_address(cursor.getString(cursor.getColumnIndex("street_address")));
                            center.setCity(cursor.getString(cursor.getColumnIndex("city")));
                            center.setState(cursor.getString(cursor.getColumnIndex("state")));
                            center.setZip(cursor.getString(cursor.getColumnIndex("zip")));
                            center.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
                            center.setLat(cursor.getFloat(cursor.getColumnIndex("lat")));
                            center.setLon(cursor.getFloat(cursor.getColumnIndex("lon")));
                            center.setEmail(cursor.getString(cursor.getColumnIndex("email")));

                            center.setLast_centers_update(cursor.getString(cursor.getColumnIndex("last_centers_update")));
                            center.setLast_map_update(cursor.getString(cursor.getColumnIndex("last_map_update")));
                            center.setLast_retailers_update(cursor.getString(cursor.getColumnIndex("last_retailers_update")));
                            center.setLast_logos_update(cursor.getString(cursor.getColumnIndex("last_logos_update")));
                            center.setLast_offers_update(cursor.getString(cursor.getColumnIndex("last_offers_update")));
                            center.setLast_events_update(cursor.getString(cursor.getColumnIndex("last_events_update")));
                            center.setLast_services_update(cursor.getString(cursor.getColumnIndex("last_services_update")));
                            center.setLast_social_update(cursor.getString(cursor.getColumnIndex("last_social_update")));
                            center.setLast_style_update(cursor.getString(cursor.getColumnIndex("last_style_update")));
                            center.setLast_weather_update(cursor.getString(cursor.getColumnIndex("last_weather_update")));
                            center.setLast_categories_update(cursor.getString(cursor.getColumnIndex("last_categories_update")));
                            center.setLast_hours_update(cursor.getString(cursor.getColumnIndex("last_hours_update")));
                            center.setLast_movies_update(cursor.getString(cursor.getColumnIndex("last_movies_update")));
                            center.setLast_forcast_update(cursor.getString(cursor.getColumnIndex("last_forcast_update")));
                            center.setHero_image_url(cursor.getString(cursor.getColumnIndex("hero_image_url")));

                            // A null open means no hours row matched today. Both times then show
                            // N/A instead of being converted.
                            if(cursor.getString(cursor.getColumnIndex("open"))!=null)
                            {
                                center.setToday_opening_time(AppLaunch.Convert24to12(cursor.getString(cursor.getColumnIndex("open"))));
                                center.setToday_closing_time(AppLaunch.Convert24to12(cursor.getString(cursor.getColumnIndex("close"))));
                            }
                            else
                            {
                                center.setToday_opening_time("N/A");
                                center.setToday_closing_time("N/A");
                            }

                            centersList.add(center);

                            if (!cursor.isAfterLast()) {
                                cursor.moveToNext();
                            }
                        } while (!cursor.isAfterLast());
                    }

        } catch (SQLException e) {
            android.util.Log.e("DB", "1" + e.toString());
        } catch (IllegalStateException e) {
            android.util.Log.e("DB", "2" + e.toString());
        } catch (ConcurrentModificationException f) {
            android.util.Log.e("DB", "3" + f.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db.isOpen()) {
                db.releaseMemory();
            }
        }

        return centersList;
    }


    /***************************************************************************************************************
     ********************* GET CENTERS INFO *******************************************************************************
     *****************************************************************************************************************/
    public ArrayList<Center> getCentersList(boolean withPhotos) {
        // Same query shape as getCenterSelectorList, plus the map community id, the valet and
        // cinema flags and the cinema retailer id. Unlike that method, open and close are passed
        // to Convert24to12 even when no hours row matched, so a null value goes straight into that
        // conversion.
        Cursor cursor = null;
        ArrayList<Center> centersList = new ArrayList<Center>();


        try {
            final String dateStr = AppLaunch.TodaysDate();
            final int dayOfTheWeek = AppLaunch.getDayOfTheWeek();

            final String sqlStm = "SELECT t1.center_code,t1.center_name,t1.street_address,t1.city,t1.state,t1.zip,t1.phone,t1.lat,t1.lon,t1.email,t1.micello_community,t1.hasValet,t1.hasCinema,t1.cenima_retailer_id,t1.hero_image_url," +
                    "t2.open,t2.close " +
                    ",t3.last_centers_update,t3.last_centers_update,t3.last_map_update,t3.last_retailers_update,t3.last_logos_update,t3.last_offers_update,t3.last_events_update,t3.last_services_update,t3.last_social_update,t3.last_style_update,t3.last_weather_update,t3.last_categories_update,t3.last_hours_update,t3.last_movies_update,t3.last_forcast_update" +
                    " FROM centers AS t1 " +
                    "LEFT JOIN centers_updates AS t3 ON (t1.center_code=t3.center_code) " +
                    "LEFT JOIN westfield_hours AS t2 ON (t1.center_code=t2.center_code AND" +
                    " t2.weekday = '" + dayOfTheWeek + "')";

            cursor = db.rawQuery(sqlStm, null);
            if (cursor.getCount() > 0) {
                // Each row becomes its own Center in query order. No ordering clause is given, so
                // the list follows SQLite's output order.
                cursor.moveToFirst();
                do {
                    Center center = new Center();
                    center.setCenter_code(cursor.getString(cursor.getColumnIndex("center_code")));
                    center.setCenter_name(cursor.getString(cursor.getColumnIndex("center_name")).toUpperCase());
                    center.setStreet_address(cursor.getString(cursor.getColumnIndex("street_address")));
                    center.setCity(cursor.getString(cursor.getColumnIndex("city")));
                    center.setState(cursor.getString(cursor.getColumnIndex("state")));
                    center.setZip(cursor.getString(cursor.getColumnIndex("zip")));
                    center.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
                    center.setLat(cursor.getFloat(cursor.getColumnIndex("lat")));
                    center.setLon(cursor.getFloat(cursor.getColumnIndex("lon")));
                    center.setEmail(cursor.getString(cursor.getColumnIndex("email")));
                    center.setMicello_community(cursor.getInt(cursor.getColumnIndex("micello_community")));
                    // The flags are stored as integers, and only exactly 1 counts as true; 0, null
                    // or any other value gives false.
                    if (cursor.getInt(cursor.getColumnIndex("hasValet")) == 1) {
                        center.setHasValet(true);
                    } else {
                        center.setHasValet(false);
                    }
                    if (cursor.getInt(cursor.getColumnIndex("hasCinema")) == 1) {
                        center.setHasCinema(true);
                    } else {
                        center.setHasCinema(false);
                    }
                    // The cinema retailer id column is spelled cenima in the table, and a null
                    // reads as 0.
                    center.setCinema_retailer_id(cursor.getInt(cursor.getColumnIndex("cenima_retailer_id")));

                    center.setLast_centers_update(cursor.getString(cursor.getColumnIndex("last_centers_update")));
                    center.setLast_map_update(cursor.getString(cursor.getColumnIndex("last_map_update")));
                    center.setLast_retailers_update(cursor.getString(cursor.getColumnIndex("last_retailers_update")));
                    center.setLast_logos_update(cursor.getString(cursor.getColumnIndex("last_logos_update")));
                    center.setLast_offers_update(cursor.getString(cursor.getColumnIndex("last_offers_update")));
                    center.setLast_events_update(cursor.getString(cursor.getColumnIndex("last_events_update")));
                    center.setLast_services_update(cursor.getString(cursor.getColumnIndex("last_services_update")));
                    center.setLast_social_update(cursor.getString(cursor.getColumnIndex("last_social_update")));
                    center.setLast_style_update(cursor.getString(cursor.getColumnIndex("last_style_update")));
                    center.setLast_weather_update(cursor.getString(cursor.getColumnIndex("last_weather_update")));
                    center.setLast_categories_update(cursor.getString(cursor.getColumnIndex("last_categories_update")));
                    center.setLast_hours_update(cursor.getString(cursor.getColumnIndex("last_hours_update")));
                    center.setLast_movies_update(cursor.getString(cursor.getColumnIndex("last_movies_update")));
                    center.setLast_forcast_update(cursor.getString(cursor.getColumnIndex("last_forcast_update")));

                    center.setHero_image_url(cursor.getString(cursor.getColumnIndex("hero_image_url")));

                    center.setToday_opening_time(AppLaunch.Convert24to12(cursor.getString(cursor.getColumnIndex("open"))));
                    center.setToday_closing_time(AppLaunch.Convert24to12(cursor.getString(cursor.getColumnIndex("close"))));

                    centersList.add(center);

                    if (!cursor.isAfterLast()) {
                        cursor.moveToNext();
                    }
                } while (!cursor.isAfterLast());
            }

        } catch (SQLException e) {
            android.util.Log.e("DB", "1" + e.toString());
        } catch (IllegalStateException e) {
            android.util.Log.e("DB", "2" + e.toString());
        } catch (ConcurrentModificationException f) {
            android.util.Log.e("DB", "3" + f.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db.isOpen()) {
                db.releaseMemory();
            }
        }

        return centersList;
    }

    public Center getCenterLastUpdates(String center_code) {
        // Returns a Center holding only the code and the last_*_update stamps: for the given code
        // when it is non-empty, otherwise for the first row of centers_updates. center_code must
        // not be null, since isEmpty is called on it. With no matching row, the Center comes back
        // new and unfilled.
        Cursor cursor = null;
        Center center = new Center();
        final String sqlStm = "SELECT * FROM centers_updates LIMIT 1";

        try {

            cursor = db.rawQuery(sqlStm, null);

            if(!center_code.isEmpty())
            {
                // A non-empty code switches to the filtered query. LIMIT 1 means the loop below
                // reads at most one row.
                cursor = db.rawQuery("SELECT * FROM centers_updates WHERE center_code='"+center_code+"' LIMIT 1", null);
            }

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {

                    center.setCenter_code(cursor.getString(cursor.getColumnIndex("center_code")));
                    center.setLast_centers_update(cursor.getString(cursor.getColumnIndex("last_centers_update")));
                    center.setLast_map_update(cursor.getString(cursor.getColumnIndex("last_map_update")));
                    center.setLast_retailers_update(cursor.getString(cursor.getColumnIndex("last_retailers_update")));
                    center.setLast_logos_update(cursor.getString(cursor.getColumnIndex("last_logos_update")));
                    center.setLast_offers_update(cursor.getString(cursor.getColumnIndex("last_offers_update")));
                    center.setLast_events_update(cursor.getString(cursor.getColumnIndex("last_events_update")));
                    center.setLast_services_update(cursor.getString(cursor.getColumnIndex("last_services_update")));
                    center.setLast_social_update(cursor.getString(cursor.getColumnIndex("last_social_update")));
                    center.setLast_style_update(cursor.getString(cursor.getColumnIndex("last_style_update")));
                    center.setLast_weather_update(cursor.getString(cursor.getColumnIndex("last_weather_update")));
                    center.setLast_categories_update(cursor.getString(cursor.getColumnIndex("last_categories_update")));
                    center.setLast_hours_update(cursor.getString(cursor.getColumnIndex("last_hours_update")));
                    center.setLast_movies_update(cursor.getString(cursor.getColumnIndex("last_movies_update")));
                    center.setLast_forcast_update(cursor.getString(cursor.getColumnIndex("last_forcast_update")));

                    if (!cursor.isAfterLast()) {
                        cursor.moveToNext();
                    }
                } while (!cursor.isAfterLast());

            }

        } catch (SQLException e) {
            android.util.Log.e("DB", "1" + e.toString());
        } catch (IllegalStateException e) {
            android.util.Log.e("DB", "2" + e.toString());
        } catch (ConcurrentModificationException f) {
            android.util.Log.e("DB", "3" + f.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db.isOpen()) {
                db.releaseMemory();
            }
        }
        AppLaunch.Logger("DATA_UPDATE", "center.setLast_forcast_update " + center.getLast_forcast_update());
        return center;
    }

    /**
     * Resolves one center with today's hours. When no code is given but a location is, the nearest
     * center is chosen first. Today's open and close come from center_forcast when that table has
     * a row for the center and today's date. Otherwise they come from the weekly hours table for
     * today's weekday. Both queries are inner joins with centers_updates, so a center missing any
     * joined row yields a Center with no fields set.
     */
    public Center getCenter(String center_code, Location location) {
        Cursor cursor = null;
        Center center = new Center();
        final int dayOfTheWeek = AppLaunch.getDayOfTheWeek();

        // The location search runs only when no code was given. A supplied code always wins over a
        // location.
        if (center_code == null && location != null) {
            //FIND CLOSEST CENTER
            try {
                // Two reusable Location objects: me holds the device position, and dest is
                // overwritten with each center's coordinates.
                Location me = new Location("");
                Location dest = new Location("");
                me.setLatitude(location.getLatitude());
                me.setLongitude(location.getLongitude());
                // Starting bound for the search. Any center closer than it becomes the current
                // choice; with no center rows, center_code stays null.
                float smallest = 40008000f;

                cursor = db.rawQuery("SELECT center_code,lat,lon FROM centers", null);
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        dest.setLatitude(cursor.getFloat(cursor.getColumnIndex("lat")));
                        dest.setLongitude(cursor.getFloat(cursor.getColumnIndex("lon")));

                        // Distance in meters along the earth's surface, as computed by
                        // Location.distanceTo. Only a strictly smaller distance replaces the
                        // choice, so on a tie the first center read is kept.
                        float distance = me.distanceTo(dest);
                        if (distance < smallest) {
                            smallest = distance;
                            center_code = cursor.getString(cursor.getColumnIndex("center_code"));

                        }
                        if (!cursor.isAfterLast()) {
                            cursor.moveToNext();
                        }
                    } while (!cursor.isAfterLast());
                }


            } catch (SQLException e) {
                android.util.Log.e("DB", "1" + e.toString());
            } catch (IllegalStateException e) {
                android.util.Log.e("DB", "2" + e.toString());
            } catch (ConcurrentModificationException f) {
                android.util.Log.e("DB", "3" + f.toString());
            } finally {
                if (cursor != null) {
                    cursor.close();

                }
                if (db.isOpen()) {
                    db.releaseMemory();
                }
            }
        } else {

            if (cursor != null) {
                cursor.close();
            }

            if (db.isOpen()) {
                db.releaseMemory();
            }

        }

        // True when the forecast table holds a row for this center and today's date; that row then
        // supplies today's open and close.
        boolean uptodate = false;

        if (tableExits("center_forcast")) {
            final String todayDateStr = AppLaunch.TodaysDate();
            // Today's date comes from AppLaunch.TodaysDate and is compared as text with the stored
            // date, so both must use the same format.
            cursor = db.rawQuery("SELECT * FROM center_forcast WHERE center_code='" + center_code + "' AND date='" + todayDateStr + "'", null);
            if (cursor.getCount() > 0) {
                uptodate = true;
            }

            if (cursor != null) {
                cursor.close();
            }

            if (db.isOpen()) {
                db.releaseMemory();
            }
        }

        try {


            final String dateStr = AppLaunch.TodaysDate();
            if (uptodate) {
                final String sqlStm = "SELECT t1.center_code,t1.center_name, t1.street_address, t1.city, t1.state, t1.zip, t1.phone, t1.lat, t1.lon, t1.email, t1.micello_community, t1.num_of_floors, t1.hasValet, t1.hasCinema, t1.hero_image_url, t3.last_centers_update, t3.last_map_update, t3.last_retailers_update, t3.last_logos_update, t3.last_offers_update, t3.last_events_update, t3.last_services_update, t3.last_social_update, t3.last_style_update, t3.last_weather_update, t3.last_categories_update, t3.last_hours_update, t3.last_movies_update, t3.last_forcast_update, t1.cenima_retailer_id,t2.open,t2.close,t2.high,t2.summary " +
                        "FROM centers as t1, center_forcast as t2, centers_updates as t3 WHERE t1.center_code='" + center_code + "' AND t2.date='" + dateStr + "' AND t1.center_code=t2.center_code AND t3.center_code=t1.center_code";
                // Forecast branch: centers, the forecast row for today and the updates row are
                // joined on the center code.
                cursor = db.rawQuery(sqlStm, null);

            } else {
                final String sqlStm = "SELECT t1.center_code,t1.center_name, t1.street_address, t1.city, t1.state, t1.zip, t1.phone, t1.lat, t1.lon, t1.email, t1.micello_community, t1.num_of_floors, t1.hasValet, t1.hasCinema, t1.hero_image_url, t3.last_centers_update, t3.last_map_update, t3.last_retailers_update, t3.last_logos_update, t3.last_offers_update, t3.last_events_update, t3.last_services_update, t3.last_social_update, t3.last_style_update, t3.last_weather_update, t3.last_categories_update, t3.last_hours_update, t3.last_movies_update, t3.last_forcast_update, t1.cenima_retailer_id,t2.open,t2.close " +
                        "FROM centers as t1, westfield_hours as t2, centers_updates as t3  WHERE t1.center_code='" + center_code + "' AND t2.center_code='" + center_code + "' AND t2.weekday=" + dayOfTheWeek + " AND t3.center_code=t1.center_code";
                // Fallback branch: today's row from the weekly hours table. The weekday is
                // compared here as a bare number, not as quoted text.
                cursor = db.rawQuery(sqlStm, null);
            }

            // The code filter means each query is expected to return one row. If several match,
            // the last one read wins, since every row overwrites the same Center.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    center.setCenter_code(cursor.getString(cursor.getColumnIndex("center_code")));
                    center.setCenter_name(cursor.getString(cursor.getColumnIndex("center_name")));
                    center.setStreet_address(cursor.getString(cursor.getColumnIndex("street_address")));
                    center.setCity(cursor.getString(cursor.getColumnIndex("city")));
                    center.setState(cursor.getString(cursor.getColumnIndex("state")));
                    center.setZip(cursor.getString(cursor.getColumnIndex("zip")));
                    center.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
                    center.setLat(cursor.getFloat(cursor.getColumnIndex("lat")));
                    center.setLon(cursor.getFloat(cursor.getColumnIndex("lon")));
                    center.setEmail(cursor.getString(cursor.getColumnIndex("email")));
                    center.setMicello_community(cursor.getInt(cursor.getColumnIndex("micello_community")));
                    if (cursor.getInt(cursor.getColumnIndex("hasValet")) == 1) {
                        center.setHasValet(true);
                    } else {
                        center.setHasValet(false);
                    }
                    if (cursor.getInt(cursor.getColumnIndex("hasCinema")) == 1) {
                        center.setHasCinema(true);
                    } else {
                        center.setHasCinema(false);
                    }
                    center.setCinema_retailer_id(cursor.getInt(cursor.getColumnIndex("cenima_retailer_id")));

                    center.setLast_centers_update(cursor.getString(cursor.getColumnIndex("last_centers_update")));
                    center.setLast_map_update(cursor.getString(cursor.getColumnIndex("last_map_update")));
                    center.setLast_retailers_update(cursor.getString(cursor.getColumnIndex("last_retailers_update")));
                    center.setLast_logos_update(cursor.getString(cursor.getColumnIndex("last_logos_update")));
                    center.setLast_offers_update(cursor.getString(cursor.getColumnIndex("last_offers_update")));
                    center.setLast_events_update(cursor.getString(cursor.getColumnIndex("last_events_update")));
                    center.setLast_services_update(cursor.getString(cursor.getColumnIndex("last_services_update")));
                    center.setLast_social_update(cursor.getString(cursor.getColumnIndex("last_social_update")));
                    center.setLast_style_update(cursor.getString(cursor.getColumnIndex("last_style_update")));
                    center.setLast_weather_update(cursor.getString(cursor.getColumnIndex("last_weather_update")));
                    center.setLast_categories_update(cursor.getString(cursor.getColumnIndex("last_categories_update")));
                    center.setLast_hours_update(cursor.getString(cursor.getColumnIndex("last_hours_update")));
                    center.setLast_movies_update(cursor.getString(cursor.getColumnIndex("last_movies_update")));
                    center.setLast_forcast_update(cursor.getString(cursor.getColumnIndex("last_forcast_update")));

                    center.setHero_image_url(cursor.getString(cursor.getColumnIndex("hero_image_url")));

                    // Stored times are in 24-hour form and converted for display. Unlike the
                    // selector list, no N/A placeholder is used here.
                    center.setToday_opening_time(AppLaunch.Convert24to12(cursor.getString(cursor.getColumnIndex("open"))));
                    center.setToday_closing_time(AppLaunch.Convert24to12(cursor.getString(cursor.getColumnIndex("close"))));

                    if (!cursor.isAfterLast()) {
                        cursor.moveToNext();
                    }

                } while (!cursor.isAfterLast());

            }

        } catch (SQLException e) {
            android.util.Log.e("DB", "1" + e.toString());
        } catch (IllegalStateException e) {
            android.util.Log.e("DB", "2" + e.toString());
        } catch (ConcurrentModificationException f) {
            android.util.Log.e("DB", "3" + f.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db.isOpen()) {
                db.releaseMemory();
            }
        }

        return center;
    }

    /***************************************************************************************************************
     ***************************** HOURS ****************************************************************************
     *****************************************************************************************************************/

    public ArrayList<Hours> getHoursFromForecast() {
        // Builds the current center's day-by-day hours from center_forcast rows dated today or
        // later. Each entry carries retailer id 0 and the center name, open and close in 12-hour
        // form (or CLOSED when both stored times are 00:00), and the forecast high, low and
        // summary. When the table is missing or has no such rows, the weekly hours from
        // getHoursFromFallback are returned instead. AppLaunch.currentCenter must be set.
        Cursor cursor = null;
        // Stored dates are parsed as yyyy-MM-dd and re-formatted as a short weekday name and as a
        // month-day label.
        final SimpleDateFormat toDay = new SimpleDateFormat("yyyy-MM-dd");
        final SimpleDateFormat parseFormat = new SimpleDateFormat("EE");
        final SimpleDateFormat parseFormat1 = new SimpleDateFormat("MMM dd");

        ArrayList<Hours> hoursList = new ArrayList<Hours>();

        try {
            if (tableExits("center_forcast")) {
                // date() normalises the stored value before the text comparison, so rows for today
                // and every later day are kept.
                cursor = db.rawQuery("SELECT date,low,high,summary,open,close FROM center_forcast WHERE center_code='" + AppLaunch.currentCenter.getCenter_code() + "' AND date(date) >= '" + AppLaunch.TodaysDate() + "';", null);
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        Hours hours = new Hours();
                        hours.setRetailer_id(0);
                        hours.setName(AppLaunch.currentCenter.getCenter_name());

                        hours.setDate(cursor.getString(cursor.getColumnIndex("date")));
                        hours.setLow(cursor.getString(cursor.getColumnIndex("low")));
                        hours.setHigh(cursor.getString(cursor.getColumnIndex("high")));
                        hours.setOpen(AppLaunch.Convert24to12(cursor.getString(cursor.getColumnIndex("open"))));
                        hours.setClose(AppLaunch.Convert24to12(cursor.getString(cursor.getColumnIndex("close"))));
                        // The raw stored values are tested, not the converted ones, so a day
                        // stored as 00:00 to 00:00 reads CLOSED in both fields.
                        if (cursor.getString(cursor.getColumnIndex("open")).equalsIgnoreCase("00:00") && cursor.getString(cursor.getColumnIndex("close")).equalsIgnoreCase("00:00")) {
                            hours.setOpen("CLOSED");
                            hours.setClose("CLOSED");
                        }

                        hours.setSummary(cursor.getString(cursor.getColumnIndex("summary")));

                        try {

                            // The parsed date yields the weekday label and replaces the raw date
                            // with the month-day label. If parsing fails, the raw date is kept and
                            // the weekday stays unset.
                            Date date = toDay.parse(hours.getDate());
                            hours.setWeekdays(parseFormat.format(date));
                            hours.setDate(parseFormat1.format(date));
                        } catch (Exception e) {
                        }

                        // Slot layout of the range array: 0 weekday, 1 open, 2 close, 3 date
                        // label, 4 high, 5 low, 6 summary.
                        DynamicArray arr = new DynamicArray();
                        arr.put(0, hours.getWeekdays());
                        arr.put(1, hours.getOpen());
                        arr.put(2, hours.getClose());
                        arr.put(3, hours.getDate());
                        arr.put(4, hours.getHigh());
                        arr.put(5, hours.getLow());
                        arr.put(6, hours.getSummary());
                        hours.setRange1(arr);

                        hoursList.add(hours);

                        if (!cursor.isAfterLast()) {
                            cursor.moveToNext();
                        }
                    } while (!cursor.isAfterLast());
                }
            }

        } catch (SQLException e) {
            android.util.Log.e("DB", "1" + e.toString());
        } catch (IllegalStateException e) {
            android.util.Log.e("DB", "2" + e.toString());
        } catch (ConcurrentModificationException f) {
            android.util.Log.e("DB", "3" + f.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db.isOpen()) {
                db.releaseMemory();
            }
        }

        // An empty result, including one caused by a swallowed query error, falls back to the
        // weekly table.
        if (hoursList.size() < 1) {
            hoursList = getHoursFromFallback();
        }

        return hoursList;
    }

    /**
     * Collapses the current center's weekly hours into one entry for each distinct pair of open
     * and close times. GROUP_CONCAT joins the weekday numbers that share a pair, and the first and
     * last numbers become the entry's day range. Open and close are kept in the stored 24-hour
     * form here.
     */
    private ArrayList<Hours> getHoursFromFallback() {
        Cursor cursor = null;

        ArrayList<Hours> hoursList = new ArrayList<Hours>();

        try {

            // Grouping by open and close means days with identical hours share one entry. For
            // example, Monday to Friday with the same times give a weekdays string of 1,2,3,4,5.
            cursor = db.rawQuery("SELECT GROUP_CONCAT(t1.weekday) AS weekdays,t1.open,t1.close FROM westfield_hours AS t1 WHERE t1.center_code='" + AppLaunch.currentCenter.getCenter_code() + "' GROUP BY t1.open,t1.close ORDER BY t1.weekday;", null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    Hours hours = new Hours();
                    hours.setRetailer_id(0);
                    hours.setName(AppLaunch.currentCenter.getCenter_name());
                    hours.setOpen(cursor.getString(cursor.getColumnIndex("open")));
                    hours.setClose(cursor.getString(cursor.getColumnIndex("close")));
                    String anxSTR = "";
                    anxSTR += cursor.getString(cursor.getColumnIndex("weekdays"));

                    hours.setWeekdays(anxSTR);
                    hoursList.add(hours);
                    if (!cursor.isAfterLast()) {
                        cursor.moveToNext();
                    }
                } while (!cursor.isAfterLast());
            }


            for (Hours hour : hoursList) {
                String dayOfStart = "";
                String dayOfEnd = "";
                int i = 0;

                // Only the first and last tokens are used as the range ends, with 0 meaning Sun
                // and 6 meaning Sat. For example, 1,2,3,4,5 gives Mon and Fri.
                String[] tokens = hour.getWeekdays().split(",");
                i = Integer.parseInt(tokens[0]);
                if (i == 1) {
                    dayOfStart = "Mon";
                } else if (i == 2) {
                    dayOfStart = "Tue";
                } else if (i == 3) {
                    dayOfStart = "Wed";
                } else if (i == 4) {
                    dayOfStart = "Thu";
                } else if (i == 5) {
                    dayOfStart = "Fri";
                } else if (i == 6) {
                    dayOfStart = "Sat";
                } else if (i == 0) {
                    dayOfStart = "Sun";
                }

                i = Integer.parseInt(tokens[tokens.length - 1]);
                if (i == 1) {
                    dayOfEnd = "Mon";
                } else if (i == 2) {
                    dayOfEnd = "Tue";
                } else if (i == 3) {
                    dayOfEnd = "Wed";
                } else if (i == 4) {
                    dayOfEnd = "Thu";
                } else if (i == 5) {
                    dayOfEnd = "Fri";
                } else if (i == 6) {
                    dayOfEnd = "Sat";
                } else if (i == 0) {
                    dayOfEnd = "Sun";
                }

                String weekdays = dayOfStart;

                // Identical ends collapse to one day name. For example, a lone 6 gives Sat rather
                // than Sat - Sat.
                if (!dayOfStart.equalsIgnoreCase(dayOfEnd)) {
                    weekdays = dayOfStart + " - " + dayOfEnd;
                }

                hour.setWeekdays(weekdays);
                // The numeric ends are kept as well, so date_start and date_end hold the first and
                // last day numbers of the range.
                hour.setDate_start(Integer.parseInt(tokens[0]));
                hour.setDate_end(Integer.parseInt(tokens[tokens.length - 1]));
            }


        } catch (SQLException e) {
            android.util.Log.e("DB", "1" + e.toString());
        } catch (IllegalStateException e) {
            android.util.Log.e("DB", "2" + e.toString());
        } catch (ConcurrentModificationException f) {
            android.util.Log.e("DB", "3" + f.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db.isOpen()) {
                db.releaseMemory();
            }
        }

        return hoursList;
    }

    /**
     * Lists the current center's dated hours from centers_daily for today onward, one CenterHours
     * per row. Each gets a month-day date label, a description, times in 12-hour form (or CLOSED
     * when both stored times are 00:00), and a Mon to Sun label from week_day, or Today for
     * today's date. The query runs only when the center_forcast table exists; otherwise, or on a
     * query error, the list is empty.
     */
    public ArrayList<CenterHours> getHoursForCenter() {
        Cursor cursor = null;

        final SimpleDateFormat toDay = new SimpleDateFormat("yyyy-MM-dd");
        final SimpleDateFormat parseFormat = new SimpleDateFormat("EE");
        final SimpleDateFormat parseFormat1 = new SimpleDateFormat("MMM dd");

        ArrayList<CenterHours> hoursList = new ArrayList<CenterHours>();

        try {
            if (tableExits("center_forcast")) {
                // Rows are filtered with date() against today's date, so past days never appear.
                cursor = db.rawQuery("SELECT date,open,close,week_day,description FROM centers_daily WHERE center_code='" + AppLaunch.currentCenter.getCenter_code() + "' AND date(date) >= '" + AppLaunch.TodaysDate() + "';", null);
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        CenterHours hours = new CenterHours();

                        String theDate = cursor.getString(cursor.getColumnIndex("date"));

                        try {

                            Date date = toDay.parse(theDate);
                            // Only the month-day label is derived from the parsed date. A parse
                            // failure leaves the CenterHours date unset, while the Today check
                            // below still uses the raw string.
                            hours.setDate(parseFormat1.format(date));
                        } catch (Exception e) {
                        }
                        hours.setDescription(cursor.getString(cursor.getColumnIndex("description")));

                        hours.setOpen(AppLaunch.Convert24to12(cursor.getString(cursor.getColumnIndex("open"))));
                        hours.setClose(AppLaunch.Convert24to12(cursor.getString(cursor.getColumnIndex("close"))));
                        if (cursor.getString(cursor.getColumnIndex("open")).equalsIgnoreCase("00:00") && cursor.getString(cursor.getColumnIndex("close")).equalsIgnoreCase("00:00")) {
                            hours.setOpen("CLOSED");
                            hours.setClose("CLOSED");
                        }

                        String dayOfTheWeek = cursor.getString(cursor.getColumnIndex("week_day"));

                        // week_day is compared as text from 0 to 6, with 0 meaning Sun. Any other
                        // value is passed through unchanged as the label.
                        if (dayOfTheWeek.equalsIgnoreCase("1")) {
                            dayOfTheWeek = "Mon";
                        } else if (dayOfTheWeek.equalsIgnoreCase("2")) {
                            dayOfTheWeek = "Tue";
                        } else if (dayOfTheWeek.equalsIgnoreCase("3")) {
                            dayOfTheWeek = "Wed";
                        } else if (dayOfTheWeek.equalsIgnoreCase("4")) {
                            dayOfTheWeek = "Thu";
                        } else if (dayOfTheWeek.equalsIgnoreCase("5")) {
                            dayOfTheWeek = "Fri";
                        } else if (dayOfTheWeek.equalsIgnoreCase("6")) {
                            dayOfTheWeek = "Sat";
                        } else if (dayOfTheWeek.equalsIgnoreCase("0")) {
                            dayOfTheWeek = "Sun";
                        }

                        // The raw stored date is compared with AppLaunch.TodaysDate, so both must
                        // use the same format. A match overrides the weekday name.
                        if (theDate.equalsIgnoreCase(AppLaunch.TodaysDate())) {
                            dayOfTheWeek = "Today";
                        }

                        hours.setWeek_day(dayOfTheWeek);
                        hoursList.add(hours);

                        if (!cursor.isAfterLast()) {
                            cursor.moveToNext();
                        }
                    } while (!cursor.isAfterLast());
                }
            }

        } catch (SQLException e) {
            android.util.Log.e("DB", "1" + e.toString());
        } catch (IllegalStateException e) {
            android.util.Log.e("DB", "2" + e.toString());
        } catch (ConcurrentModificationException f) {
            android.util.Log.e("DB", "3" + f.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db.isOpen()) {
                db.releaseMemory();
            }
        }

        AppLaunch.Logger("GOT CENTER", "HOURS : " + hoursList.size());
        return hoursList;
    }

    /**
     * Loads opening-hour rows for all retailers of the current center, joined with each retailer's
     * name, floor, level and image URLs and ordered by retailer and first day. The rows are
     * grouped into one Hours per retailer holding up to three day ranges. When the per-center
     * hours table is missing or empty, the center's own hours from getHoursFromForecast are
     * grouped instead; center entries carry retailer id 0.
     */
    public ArrayList<Hours> getHours(int retailer_id) {
        Cursor cursor = null;

        ArrayList<Hours> hoursList = new ArrayList<Hours>();

        try {
            if (tableExits(AppLaunch.currentCenter.getCenter_code() + "_hours")) {
                // The LEFT JOIN keeps hours rows whose retailer row is missing. Their name comes
                // back null and is filled with the center name further down.
                cursor = db.rawQuery("SELECT t1.retailer_id,t1.weekdays,t1.open,t1.close,t1.day_start,t1.day_end," +
                        "t2.name,t2.floor,t2.zlevel,t2.retailer_logo_url AS retailer_logo_url,t2.retailer_store_url AS retailer_store_url FROM " + AppLaunch.currentCenter.getCenter_code() + "_hours AS t1 " +
                        "LEFT JOIN " + AppLaunch.currentCenter.getCenter_code() + "_retailers AS t2 ON t1.retailer_id=t2.id " +
                        "ORDER BY t1.retailer_id,t1.day_start;", null);

                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        Hours hours = new Hours();
                        hours.setRetailer_id(cursor.getInt(cursor.getColumnIndex("retailer_id")));
                        hours.setName(cursor.getString(cursor.getColumnIndex("name")));
                        hours.setRetailer_logo_url(cursor.getString(cursor.getColumnIndex("retailer_logo_url")));
                        hours.setRetailer_store_url(cursor.getString(cursor.getColumnIndex("retailer_store_url")));

                        // Logo bytes are checked here, and any array shorter than 10 bytes is
                        // cleared so it is not treated as an image.
                        if(hours.getLogoImage()!=null && hours.getLogoImage().length<10)
                        {
                            hours.setLogoImage(null);
                        }


                        hours.setFloor(cursor.getString(cursor.getColumnIndex("floor")));
                        hours.setZlevel(cursor.getInt(cursor.getColumnIndex("zlevel")));

                        hours.setWeekdays(cursor.getString(cursor.getColumnIndex("weekdays")));
                        hours.setOpen(cursor.getString(cursor.getColumnIndex("open")));
                        hours.setClose(cursor.getString(cursor.getColumnIndex("close")));
                        // day_start and day_end are the numeric ends of the day range that the
                        // weekdays text labels.
                        hours.setDate_start(cursor.getInt(cursor.getColumnIndex("day_start")));
                        hours.setDate_end(cursor.getInt(cursor.getColumnIndex("day_end")));
                        // Rows without a retailer name take the center's name, so the grouping
                        // filter below only removes non-center rows whose name is empty.
                        if (hours.getName() == null) {
                            hours.setName(AppLaunch.currentCenter.getCenter_name());
                        }

                        hoursList.add(hours);
                        if (!cursor.isAfterLast()) {
                            cursor.moveToNext();
                        }
                    } while (!cursor.isAfterLast());
                } else {
                    // The table exists but has no rows, so center-level hours are used instead.
                    hoursList = getHoursFromForecast();
                }
            } else {
                hoursList = getHoursFromForecast();
            }

        } catch (SQLException e) {
            android.util.Log.e("DB", "1" + e.toString());
        } catch (IllegalStateException e) {
            android.util.Log.e("DB", "2" + e.toString());
        } catch (ConcurrentModificationException f) {
            android.util.Log.e("DB", "3" + f.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db.isOpen()) {
                db.releaseMemory();
            }
        }

        //GROUP THE HOURS ROWS BY RETAILER INTO UP TO THREE RANGES

        int lastretailerID = 99999999;
        // Together with the sentinel lastretailerID of 99999999, a null finalHour makes the first
        // row always open a new group. finalHour is the group currently being filled.
        Hours finalHour = null;
        ArrayList<Hours> finalHoursList = new ArrayList<Hours>();


        // Grouping relies on the ORDER BY retailer_id. Each change of id closes the previous
        // group, so rows for one retailer must be adjacent to end up in one entry.
        for (Hours hour : hoursList) {
            //ALLOW CENTER DATA
            if(hour.getRetailer_id()!= 0 && (hour.getName()==null || hour.getName().isEmpty()))
            {
                // Skips non-center rows with an empty name; center rows with retailer id 0 are
                // always kept.
                continue;
            }


            // A new retailer id starts a fresh Hours that copies the id, name, image URLs, level,
            // floor and logo bytes from its first row.
            if (hour.getRetailer_id() != lastretailerID) {

                //NEW STORE ADD THE LATES
                if (finalHour != null) {
                    finalHoursList.add(finalHour);
                }

                //LINK NEW HOUR
                finalHour = new Hours();
                finalHour.setRetailer_id(hour.getRetailer_id());
                finalHour.setName(hour.getName());
                finalHour.setRetailer_logo_url(hour.getRetailer_logo_url());
                finalHour.setRetailer_store_url(hour.getRetailer_store_url());

                finalHour.setZlevel(hour.getZlevel());
                finalHour.setFloor(hour.getFloor());
                finalHour.setLogoImage(hour.getLogoImage());
                lastretailerID = hour.getRetailer_id();
            }

            if (finalHour != null) {
                // Rows fill range1, range2 and range3 in order, each holding weekdays, open and
                // close. A fourth or later row for the same retailer is not stored. For example,
                // rows for Mon-Fri, Sat and Sun of one store become ranges 1 to 3.
                if (finalHour.getRange1() == null) {
                    DynamicArray arr = new DynamicArray();
                    arr.put(0, hour.getWeekdays());
                    arr.put(1, hour.getOpen());
                    arr.put(2, hour.getClose());
                    finalHour.setRange1(arr);

                } else if (finalHour.getRange2() == null) {
                    DynamicArray arr = new DynamicArray();
                    arr.put(0, hour.getWeekdays());
                    arr.put(1, hour.getOpen());
                    arr.put(2, hour.getClose());
                    finalHour.setRange2(arr);

                } else if (finalHour.getRange3() == null) {
                    DynamicArray arr = new DynamicArray();
                    arr.put(0, hour.getWeekdays());
                    arr.put(1, hour.getOpen());
                    arr.put(2, hour.getClose());
                    finalHour.setRange3(arr);
                }
            }

        }

        //APPEND THE LAST ONE
        if (finalHour != null) {
            // The loop adds a group only when the next one starts, so the last group is added
            // here.
            finalHoursList.add(finalHour);
        }

        return finalHoursList;
    }

    /***************************************************************************************************************
     ********************* SERVICES *********************************************************************************
     *****************************************************************************************************************/

    public ArrayList<Service> getServices(String serviceType) {
        // Reads the current center's services. A null type lists every service except valet
        // parking, gift cards and concierge, sorted by title. concierge returns the first row
        // whose type contains that word, and any other type is matched exactly. If nothing matches
        // a gift_cards request and the gift cards HTML has been loaded, a single entry is built
        // from that HTML with the center's phone and email.
        Cursor cursor = null;

        ArrayList<Service> servicesList = new ArrayList<Service>();

        try {
            if (serviceType == null) {
                cursor = db.rawQuery("SELECT service_type,title,description,phone_number,email FROM " + AppLaunch.currentCenter.getCenter_code() + "_services  WHERE service_type!='valet_parking' AND service_type!='gift_cards' AND service_type!='concierge' ORDER BY title;", null);
            } else if (serviceType.equalsIgnoreCase("concierge")) {
                // LIKE with wildcards on both sides matches any type containing the word, and
                // LIMIT 1 keeps only the first such row.
                cursor = db.rawQuery("SELECT service_type,title,description,phone_number,email FROM " + AppLaunch.currentCenter.getCenter_code() + "_services WHERE service_type LIKE '%" + serviceType + "%' LIMIT 1;", null);
            } else {
                cursor = db.rawQuery("SELECT service_type,title,description,phone_number,email FROM " + AppLaunch.currentCenter.getCenter_code() + "_services WHERE service_type='" + serviceType + "';", null);
            }
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    Service service = new Service();
                    service.setService_type(cursor.getString(cursor.getColumnIndex("service_type")));
                    service.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    // Html.fromHtml turns the stored markup into styled text, so the description
                    // holds a Spanned rather than the raw HTML string.
                    service.setDescription(Html.fromHtml(cursor.getString(cursor.getColumnIndex("description"))));
                    service.setPhone_number(cursor.getString(cursor.getColumnIndex("phone_number")));
                    service.setEmail(cursor.getString(cursor.getColumnIndex("email")));

                    // A missing or empty phone number falls back to the center's main phone.
                    if (service.getPhone_number() == null || service.getPhone_number().isEmpty()) {
                        service.setPhone_number(AppLaunch.currentCenter.getPhone());
                    }

                    servicesList.add(service);
                    if (!cursor.isAfterLast()) {
                        cursor.moveToNext();
                    }
                } while (!cursor.isAfterLast());
            } else {

                // The gift card fallback needs both an exact gift_cards request and the HTML
                // already loaded by the stats loader; otherwise the list stays empty.
                if (serviceType != null && serviceType.equalsIgnoreCase("gift_cards") && AppLaunch.gift_cards_html != null) {
                    Service service = new Service();
                    service.setService_type("gift_cards");
                    service.setTitle("GIFT CARDS");
                    service.setDescription(Html.fromHtml(AppLaunch.gift_cards_html + "<p></p>"));
                    service.setPhone_number(AppLaunch.currentCenter.getPhone());
                    service.setEmail(AppLaunch.currentCenter.getEmail());
                    servicesList.add(service);
                }

            }

        } catch (SQLException e) {
            android.util.Log.e("DB", "1" + e.toString());
        } catch (IllegalStateException e) {
            android.util.Log.e("DB", "2" + e.toString());
        } catch (ConcurrentModificationException f) {
            android.util.Log.e("DB", "3" + f.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db.isOpen()) {
                db.releaseMemory();
            }
        }

        return servicesList;
    }

    /***************************************************************************************************************
     ********************* Movies ****************************************************************************
     *****************************************************************************************************************/

    public ArrayList<Movie> getMoviesList() {
        // Lists the current center's movies that have any of their seven showing dates today or
        // later. For each movie, past dates are dropped and the remaining dates move up into the
        // lowest free slots along with their times. The next show time is today's first time still
        // ahead of the clock, or the first remaining date when today has no showing. If all of
        // today's times have passed, the slots shift down one so the next date leads.
        Cursor cursor = null;

        ArrayList<Movie> moviesList = new ArrayList<Movie>();


        final String currentDate = AppLaunch.TodaysDate();
        // Today's date with the dashes removed, read as an integer. A yyyy-MM-dd string becomes an
        // eight-digit yyyyMMdd number, so later dates compare as larger numbers.
        final int currentDateParsed = Integer.parseInt(AppLaunch.TodaysDate().replace("-", ""));
        final Calendar c = Calendar.getInstance();
        // Current time as HHmm. For example, 14:05 becomes 1405, which is compared with show times
        // that have had their colon removed.
        String CurrentTime1 = String.format("%02d%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
        final int CurrentTime = Integer.parseInt(CurrentTime1);
        final SimpleDateFormat dateFomater = new SimpleDateFormat("yyyy-MM-dd");
        final SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm");

        try {
            // The SQL keeps a movie when any one of its seven slots, normalised by date(), is
            // today or later. The per-slot filtering happens in Java below.
            cursor = db.rawQuery("SELECT t1.* FROM " + AppLaunch.currentCenter.getCenter_code() + "_movies as t1 WHERE " +
                    "date(t1.date_1) >= '" + currentDate + "' " +
                    "OR date(t1.date_2) >= '" + currentDate + "' " +
                    "OR date(t1.date_3) >= '" + currentDate + "' " +
                    "OR date(t1.date_4) >= '" + currentDate + "' " +
                    "OR date(t1.date_5) >= '" + currentDate + "' " +
                    "OR date(t1.date_6) >= '" + currentDate + "'  " +
                    "OR date(t1.date_7) >= '" + currentDate + "'; ", null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    Movie movie = new Movie();
                    movie.setMovie_root_Id(cursor.getInt(cursor.getColumnIndex("movie_root_Id")));
                    movie.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    movie.setLongDescription(cursor.getString(cursor.getColumnIndex("longDescription")));
                    if (movie.getLongDescription() != null && movie.getLongDescription().length() < 2) {
                        movie.setLongDescription(cursor.getString(cursor.getColumnIndex("longDescription")));
                    }
                    movie.setRunTime(cursor.getString(cursor.getColumnIndex("runTime")));
                    movie.setTopCast(cursor.getString(cursor.getColumnIndex("topCast")));
                    movie.setRated(cursor.getString(cursor.getColumnIndex("rated")));
                    // A stored rating of 0 is shown as NR.
                    if (movie.getRated().equalsIgnoreCase("0")) {
                        movie.setRated("NR");
                    }
                    movie.setQualityRating(cursor.getString(cursor.getColumnIndex("qualityRating")));


                    movie.setTicketURI(cursor.getString(cursor.getColumnIndex("ticketURI")));

                    movie.setTrailer_url(cursor.getString(cursor.getColumnIndex("trailer_url")));


                    // Slots with a value of at most one character count as empty. Longer values
                    // must be yyyy-MM-dd strings so the integer parse in each check succeeds.
                    String d1 = cursor.getString(cursor.getColumnIndex("date_1"));
                    String d2 = cursor.getString(cursor.getColumnIndex("date_2"));
                    String d3 = cursor.getString(cursor.getColumnIndex("date_3"));
                    String d4 = cursor.getString(cursor.getColumnIndex("date_4"));
                    String d5 = cursor.getString(cursor.getColumnIndex("date_5"));
                    String d6 = cursor.getString(cursor.getColumnIndex("date_6"));
                    String d7 = cursor.getString(cursor.getColumnIndex("date_7"));

                    //KEEP ONLY DATES FROM TODAY ON, PACKED INTO THE FIRST FREE SLOTS
                    if (d1.length() > 1 && Integer.parseInt(d1.replace("-", "")) >= currentDateParsed) {
                        // A current date_1 stays in slot 1 together with its times.
                        movie.setDate_1(cursor.getString(cursor.getColumnIndex("date_1")));
                        movie.setTimes_1(cursor.getString(cursor.getColumnIndex("times_1")));
                    }

                    // Each later current slot goes into the first slot that is still empty. For
                    // example, if date_1 is past but date_2 and date_3 are current, they land in
                    // slots 1 and 2.
                    if (d2.length() > 1 && Integer.parseInt(d2.replace("-", "")) >= currentDateParsed) {
                        if (movie.getDate_1() == null) {
                            movie.setDate_1(cursor.getString(cursor.getColumnIndex("date_2")));
                            movie.setTimes_1(cursor.getString(cursor.getColumnIndex("times_2")));
                        } else {
                            movie.setDate_2(cursor.getString(cursor.getColumnIndex("date_2")));
                            movie.setTimes_2(cursor.getString(cursor.getColumnIndex("times_2")));
                        }
                    }


                    if (d3.length() > 1 && Integer.parseInt(d3.replace("-", "")) >= currentDateParsed) {
                        if (movie.getDate_1() == null) {
                            movie.setDate_1(cursor.getString(cursor.getColumnIndex("date_3")));
                            movie.setTimes_1(cursor.getString(cursor.getColumnIndex("times_3")));
                        } else if (movie.getDate_2() == null) {
                            movie.setDate_2(cursor.getString(cursor.getColumnIndex("date_3")));
                            movie.setTimes_2(cursor.getString(cursor.getColumnIndex("times_3")));
                        } else {
                            movie.setDate_3(cursor.getString(cursor.getColumnIndex("date_3")));
                            movie.setTimes_3(cursor.getString(cursor.getColumnIndex("times_3")));
                        }
                    }

                    // Same packing for slot 4: it moves into the lowest of slots 1 to 3 still
                    // empty, or stays in slot 4.
                    if (d4.length() > 1 && Integer.parseInt(d4.replace("-", "")) >= currentDateParsed) {
                        if (movie.getDate_1() == null) {
                            movie.setDate_1(cursor.getString(cursor.getColumnIndex("date_4")));
                            movie.setTimes_1(cursor.getString(cursor.getColumnIndex("times_4")));
                        } else if (movie.getDate_2() == null) {
                            movie.setDate_2(cursor.getString(cursor.getColumnIndex("date_4")));
                            movie.setTimes_2(cursor.getString(cursor.getColumnIndex("times_4")));
                        } else if (movie.getDate_3() == null) {
                            movie.setDate_3(cursor.getString(cursor.getColumnIndex("date_4")));
                            movie.setTimes_3(cursor.getString(cursor.getColumnIndex("times_4")));
                        } else {
                            movie.setDate_4(cursor.getString(cursor.getColumnIndex("date_4")));
                            movie.setTimes_4(cursor.getString(cursor.getColumnIndex("times_4")));
                        }
                    }

                    if (d5.length() > 1 && Integer.parseInt(d5.replace("-", "")) >= currentDateParsed) {
                        if (movie.getDate_1() == null) {
                            movie.setDate_1(cursor.getString(cursor.getColumnIndex("date_5")));
                            movie.setTimes_1(cursor.getString(cursor.getColumnIndex("times_5")));
                        } else if (movie.getDate_2() == null) {
                            movie.setDate_2(cursor.getString(cursor.getColumnIndex("date_5")));
                            movie.setTimes_2(cursor.getString(cursor.getColumnIndex("times_5")));
                        } else if (movie.getDate_3() == null) {
                            movie.setDate_3(cursor.getString(cursor.getColumnIndex("date_5")));
                            movie.setTimes_3(cursor.getString(cursor.getColumnIndex("times_5")));
                        } else if (movie.getDate_4() == null) {
                            movie.setDate_4(cursor.getString(cursor.getColumnIndex("date_5")));
                            movie.setTimes_4(cursor.getString(cursor.getColumnIndex("times_5")));
                        } else {
                            movie.setDate_5(cursor.getString(cursor.getColumnIndex("date_5")));
                            movie.setTimes_5(cursor.getString(cursor.getColumnIndex("times_5")));
                        }
                    }

                    // Same packing for slot 6. Because earlier slots are filled first, the
                    // relative order of the dates is preserved.
                    if (d6.length() > 1 && Integer.parseInt(d6.replace("-", "")) >= currentDateParsed) {
                        if (movie.getDate_1() == null) {
                            movie.setDate_1(cursor.getString(cursor.getColumnIndex("date_6")));
                            movie.setTimes_1(cursor.getString(cursor.getColumnIndex("times_6")));
                        } else if (movie.getDate_2() == null) {
                            movie.setDate_2(cursor.getString(cursor.getColumnIndex("date_6")));
                            movie.setTimes_2(cursor.getString(cursor.getColumnIndex("times_6")));
                        } else if (movie.getDate_3() == null) {
                            movie.setDate_3(cursor.getString(cursor.getColumnIndex("date_6")));
                            movie.setTimes_3(cursor.getString(cursor.getColumnIndex("times_6")));
                        } else if (movie.getDate_4() == null) {
                            movie.setDate_4(cursor.getString(cursor.getColumnIndex("date_6")));
                            movie.setTimes_4(cursor.getString(cursor.getColumnIndex("times_6")));
                        } else if (movie.getDate_5() == null) {
                            movie.setDate_5(cursor.getString(cursor.getColumnIndex("date_6")));
                            movie.setTimes_5(cursor.getString(cursor.getColumnIndex("times_6")));
                        } else {
                            movie.setDate_6(cursor.getString(cursor.getColumnIndex("date_6")));
                            movie.setTimes_6(cursor.getString(cursor.getColumnIndex("times_6")));
                        }
                    }

                    // Slot 7 is packed last and can only stay in place when all six earlier slots
                    // are already filled.
                    if (d7.length() > 1 && Integer.parseInt(d7.replace("-", "")) >= currentDateParsed) {
                        if (movie.getDate_1() == null) {
                            movie.setDate_1(cursor.getString(cursor.getColumnIndex("date_7")));
                            movie.setTimes_1(cursor.getString(cursor.getColumnIndex("times_7")));
                        } else if (movie.getDate_2() == null) {
                            movie.setDate_2(cursor.getString(cursor.getColumnIndex("date_7")));
                            movie.setTimes_2(cursor.getString(cursor.getColumnIndex("times_7")));
                        } else if (movie.getDate_3() == null) {
                            movie.setDate_3(cursor.getString(cursor.getColumnIndex("date_7")));
                            movie.setTimes_3(cursor.getString(cursor.getColumnIndex("times_7")));
                        } else if (movie.getDate_4() == null) {
                            movie.setDate_4(cursor.getString(cursor.getColumnIndex("date_7")));
                            movie.setTimes_4(cursor.getString(cursor.getColumnIndex("times_7")));
                        } else if (movie.getDate_5() == null) {
                            movie.setDate_5(cursor.getString(cursor.getColumnIndex("date_7")));
                            movie.setTimes_5(cursor.getString(cursor.getColumnIndex("times_7")));
                        } else if (movie.getDate_6() == null) {
                            movie.setDate_6(cursor.getString(cursor.getColumnIndex("date_7")));
                            movie.setTimes_6(cursor.getString(cursor.getColumnIndex("times_7")));
                        } else {
                            movie.setDate_7(cursor.getString(cursor.getColumnIndex("date_7")));
                            movie.setTimes_7(cursor.getString(cursor.getColumnIndex("times_7")));
                        }
                    }

                    //FIND TODAY'S SHOW TIMES; IF NONE ARE LEFT, SHIFT THE DATES DOWN
                    String[] showTimes = null;
                    String showDate = null;
                    // Every slot is checked in turn, so if several held today's date, the last one
                    // would supply showTimes and showDate.
                    if (movie.getDate_1() != null && Integer.parseInt(movie.getDate_1().replace("-", "")) == currentDateParsed) {
                        showTimes = movie.getTimes_1().split(",");
                        showDate = movie.getDate_1();
                    }
                    if (movie.getDate_2() != null && Integer.parseInt(movie.getDate_2().replace("-", "")) == currentDateParsed) {
                        showTimes = movie.getTimes_2().split(",");
                        showDate = movie.getDate_2();
                    }
                    if (movie.getDate_3() != null && Integer.parseInt(movie.getDate_3().replace("-", "")) == currentDateParsed) {
                        showTimes = movie.getTimes_3().split(",");
                        showDate = movie.getDate_3();
                    }
                    if (movie.getDate_4() != null && Integer.parseInt(movie.getDate_4().replace("-", "")) == currentDateParsed) {
                        showTimes = movie.getTimes_4().split(",");
                        showDate = movie.getDate_4();
                    }
                    if (movie.getDate_5() != null && Integer.parseInt(movie.getDate_5().replace("-", "")) == currentDateParsed) {
                        AppLaunch.Logger("MOVIE5", movie.getTitle() + " - " + movie.getDate_5() + " - " + movie.getTimes_5() + " - " + Integer.parseInt(movie.getDate_5().replace("-", "")));
                        showTimes = movie.getTimes_5().split(",");
                        showDate = movie.getDate_5();
                    }
                    if (movie.getDate_6() != null && Integer.parseInt(movie.getDate_6().replace("-", "")) == currentDateParsed) {
                        showTimes = movie.getTimes_6().split(",");
                        showDate = movie.getDate_6();
                    }
                    if (movie.getDate_7() != null && Integer.parseInt(movie.getDate_7().replace("-", "")) == currentDateParsed) {
                        showTimes = movie.getTimes_7().split(",");
                        showDate = movie.getDate_7();
                    }


                    // The scan takes the first comma-separated time later than now and converts it
                    // to 12-hour form. That is the next showing only if the times are listed in
                    // ascending order. For example, with now at 1405, 13:30 is skipped and 15:00
                    // is chosen. A parse error ends the scan and leaves the next show time unset.
                    if (showTimes != null && showDate != null) {

                        try {
                            for (String showTime : showTimes) {
                                int parsedTime = Integer.parseInt(showTime.replace(":", ""));
                                if (parsedTime > CurrentTime) {
                                    movie.setNextshowTime(AppLaunch.Convert24to12(showTime));
                                    break;
                                }
                            }
                        } catch (Exception e) {
                        }

                    } else {
                        // No showing today, so the next show time is the first remaining date in
                        // display form.
                        movie.setNextshowTime(AppLaunch.StdDateFormat(movie.getDate_1()));
                    }

                    // Still unset means today's times have all passed. Each later slot moves down
                    // one, date_2 becomes the next show date, and every vacated slot is set to an
                    // empty string.
                    if (movie.getNextshowTime() == null) {

                        if (movie.getDate_2() != null) {
                            movie.setNextshowTime(AppLaunch.StdDateFormat(movie.getDate_2()));
                            movie.setDate_1(movie.getDate_2());
                            movie.setTimes_1(movie.getTimes_2());
                            movie.setDate_2("");

                        }
                        if (movie.getDate_3() != null) {
                            movie.setDate_2(movie.getDate_3());
                            movie.setTimes_2(movie.getTimes_3());
                            movie.setDate_3("");
                        }
                        if (movie.getDate_4() != null) {
                            movie.setDate_3(movie.getDate_4());
                            movie.setTimes_3(movie.getTimes_4());
                            movie.setDate_4("");
                        }
                        if (movie.getDate_5() != null) {
                            movie.setDate_4(movie.getDate_5());
                            movie.setTimes_4(movie.getTimes_5());
                            movie.setDate_5("");
                        }
                        if (movie.getDate_6() != null) {
                            movie.setDate_5(movie.getDate_6());
                            movie.setTimes_5(movie.getTimes_6());
                            movie.setDate_6("");
                        }
                        if (movie.getDate_7() != null) {
                            movie.setDate_6(movie.getDate_7());
                            movie.setTimes_6(movie.getTimes_7());
                            movie.setDate_7("");
                        }

                    }

                    moviesList.add(movie);

                    if (!cursor.isAfterLast()) {
                        cursor.moveToNext();
                    }
                } while (!cursor.isAfterLast());
            }

        } catch (SQLException e) {
            android.util.Log.e("ERROR", "1" + e.toString());
        } catch (IllegalStateException e) {
            android.util.Log.e("ERROR", "2" + e.toString());
        } catch (ConcurrentModificationException f) {
            android.util.Log.e("ERROR", "3" + f.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db.isOpen()) {
                db.releaseMemory();
            }
        }

        return moviesList;
    }

    /**
     * Refreshes the passed movie in place with its id, title and rating from the current center's
     * movie table, and returns the same object. An unknown id, or a movie with no showing date
     * today or later, comes back unchanged.
     */
    public Movie getMovie(Movie movieIn) {
        Cursor cursor = null;
        Movie movie = movieIn;

        final String currentDate = AppLaunch.TodaysDate();

        try {
            // The movie id is bound as a query argument, while the date conditions repeat the list
            // query's filter in parentheses so that they apply together with the id.
            cursor = db.rawQuery("SELECT t1.movie_root_Id,t1.title,t1.rated,t1.date_1,t1.date_2,t1.date_3,t1.date_4,t1.date_5,t1.date_6,t1.date_7,t1.times_1,t1.times_2,t1.times_3,t1.times_4,t1.times_5,t1.times_6,t1.times_7," +
                    "t2.image FROM " + AppLaunch.currentCenter.getCenter_code() + "_movies as t1 " +
                    "LEFT JOIN " + AppLaunch.currentCenter.getCenter_code() + "_movies_posters as t2 ON t1.movie_root_Id=t2.movie_root_Id  " +

                    "WHERE t1.movie_root_Id=? AND (date(t1.date_1) >= '" + currentDate + "' " +
                    "OR date(t1.date_2) >= '" + currentDate + "' " +
                    "OR date(t1.date_3) >= '" + currentDate + "' " +
                    "OR date(t1.date_4) >= '" + currentDate + "' " +
                    "OR date(t1.date_5) >= '" + currentDate + "' " +
                    "OR date(t1.date_6) >= '" + currentDate + "'  " +
                    "OR date(t1.date_7) >= '" + currentDate + "'); ", new String[]{String.valueOf(movieIn.getMovie_root_Id())});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    movie.setMovie_root_Id(cursor.getInt(cursor.getColumnIndex("movie_root_Id")));
                    movie.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    movie.setRated(cursor.getString(cursor.getColumnIndex("rated")));
                    // As in the list query, a rating of 0 is shown as NR.
                    if (movie.getRated().equalsIgnoreCase("0")) {
                        movie.setRated("NR");
                    }

                    if (!cursor.isAfterLast()) {
                        cursor.moveToNext();
                    }
                } while (!cursor.isAfterLast());
            }

        } catch (SQLException e) {
            android.util.Log.e("DB", "1" + e.toString());
        } catch (IllegalStateException e) {
            android.util.Log.e("DB", "2" + e.toString());
        } catch (ConcurrentModificationException f) {
            android.util.Log.e("DB", "3" + f.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db.isOpen()) {
                db.releaseMemory();
            }
        }

        return movie;
    }

    /***************************************************************************************************************
     ********************* EVENTS OFFERS ****************************************************************************
     *****************************************************************************************************************/

    public ArrayList<Offer> getOffersList() {
        // Lists the current center's offers whose end date is after today, soonest ending first,
        // joined with their retailer and the retailer's map location. Each offer gets FROM and
        // ENDS labels, the center's hours for today as retailer hours, and a location scaled by 2.
        // Only offers whose retailer exists and has a positive map geometry id are returned.
        Cursor cursor = null;

        ArrayList<Offer> offersList = new ArrayList<Offer>();
        final String currentDate = AppLaunch.TodaysDate();

        try {
            // available_to and today's date are compared as text, which orders correctly for
            // yyyy-MM-dd values. The strict greater-than leaves out an offer whose available_to
            // equals today's date string.
            cursor = db.rawQuery(
                    "SELECT t1.offer_id,t1.store_id,t1.title,t1.image_url,t1.offer_image,t1.available_from,t1.available_to,t1.description,t1.t_and_c," +
                            "t2.id,t2.name,t2.floor,t2.micello_geom_id,t2.phone_no,t2.zlevel," +
                            "t4.geom_location " +
                            "FROM " + AppLaunch.currentCenter.getCenter_code() + "_offers as t1 " +
                            "LEFT JOIN " + AppLaunch.currentCenter.getCenter_code() + "_retailers as t2 ON t1.store_id=t2.store_id " +
                            "LEFT JOIN " + AppLaunch.currentCenter.getCenter_code() + "_map as t4 ON t2.store_id=t4.store_id " +
                            "WHERE available_to > '" + currentDate + "' ORDER BY available_to", null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    Offer offer = new Offer();

                    //GET OFFER INFO
                    offer.setOffer_id(cursor.getInt(cursor.getColumnIndex("offer_id")));
                    offer.setStore_id(cursor.getInt(cursor.getColumnIndex("store_id")));
                    offer.setOffer_title(cursor.getString(cursor.getColumnIndex("title")));
                    offer.setImage_url(cursor.getString(cursor.getColumnIndex("image_url")));

                    // The FROM and ENDS prefixes are part of the stored strings, so callers
                    // receive ready-to-show labels.
                    offer.setAvialable_from("FROM: " + AppLaunch.StdDateFormat(cursor.getString(cursor.getColumnIndex("available_from"))));
                    offer.setAvialable_to("ENDS: " + AppLaunch.StdDateFormat(cursor.getString(cursor.getColumnIndex("available_to"))));

                    offer.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                    offer.setT_and_c(cursor.getString(cursor.getColumnIndex("t_and_c")));

                    offer.setRetailer_id(cursor.getInt(cursor.getColumnIndex("id")));
                    offer.setRetailer_name(cursor.getString(cursor.getColumnIndex("name")));
                    offer.setRetailer_floor(cursor.getString(cursor.getColumnIndex("floor")));
                    offer.setRetailer_micello_geom_id(cursor.getInt(cursor.getColumnIndex("micello_geom_id")));
                    offer.setRetailer_phone_no(cursor.getString(cursor.getColumnIndex("phone_no")));
                    offer.setRetailer_hours(AppLaunch.currentCenter.getToday_opening_time() + " - " + AppLaunch.currentCenter.getToday_closing_time());
                    // Both center times equal to 00:00 mark the center as closed today, which
                    // replaces the hours text.
                    if (AppLaunch.currentCenter.getToday_opening_time().equalsIgnoreCase("00:00") && AppLaunch.currentCenter.getToday_closing_time().equalsIgnoreCase("00:00")) {
                        offer.setRetailer_hours("Closed Today");
                    }

                    offer.setRetailer_zlevel(cursor.getInt(cursor.getColumnIndex("zlevel")));

                    if(cursor.getString(cursor.getColumnIndex("geom_location"))!=null && !cursor.getString(cursor.getColumnIndex("geom_location")).isEmpty())
                    {
                        String[] locXY = cursor.getString(cursor.getColumnIndex("geom_location")).split(",");
                        // geom_location is stored as x,y. Both values are doubled, the same factor
                        // getFloorGeometry applies to its scales.
                        PointF x_y = new PointF(Float.valueOf(locXY[0]) *2f, Float.valueOf(locXY[1])*2f);
                        offer.setGeom_location(x_y);
                    }

                    //ONLY OFFERS WITH A RETAILER ON THE MAP
                    if (offer.getRetailer_id() > 0 && offer.getRetailer_micello_geom_id() > 0) {
                        // A LEFT JOIN miss reads as 0, so offers without a retailer or map
                        // geometry are dropped here.
                        offersList.add(offer);
                    }

                    if (!cursor.isAfterLast()) {
                        cursor.moveToNext();
                    }
                } while (!cursor.isAfterLast());
            }

        } catch (SQLException e) {
            android.util.Log.e("DB", "1" + e.toString());
        } catch (IllegalStateException e) {
            android.util.Log.e("DB", "2" + e.toString());
        } catch (ConcurrentModificationException f) {
            android.util.Log.e("DB", "3" + f.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db.isOpen()) {
                db.releaseMemory();
            }
        }


        return offersList;
    }

    /**
     * Lists the current center's events whose date_to is after today, soonest ending first. Both
     * dates are reformatted with StdDateFormat, and the times column becomes the schedule.
     */
    public ArrayList<Event> getEventsList() {
        Cursor cursor = null;

        ArrayList<Event> eventsList = new ArrayList<Event>();

        final String currentDate = AppLaunch.TodaysDate();

        try {
            // As with offers, the strict comparison leaves out events whose date_to equals today's
            // date string.
            cursor = db.rawQuery("SELECT image_link,image,location,heading,body,date_from,date_to,time_from,time_to,url,url_text,url_buy,times FROM " + AppLaunch.currentCenter.getCenter_code() + "_events WHERE date_to > '" + currentDate + "' ORDER BY date_to", null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    Event event = new Event();
                    event.setImage_link(cursor.getString(cursor.getColumnIndex("image_link")));
                    event.setLocation(cursor.getString(cursor.getColumnIndex("location")));
                    event.setHeading(cursor.getString(cursor.getColumnIndex("heading")));
                    event.setBody(cursor.getString(cursor.getColumnIndex("body")));
                    event.setDate_from(AppLaunch.StdDateFormat(cursor.getString(cursor.getColumnIndex("date_from"))));
                    event.setDate_to(AppLaunch.StdDateFormat(cursor.getString(cursor.getColumnIndex("date_to"))));
                    event.setTime_from(cursor.getString(cursor.getColumnIndex("time_from")));
                    event.setTime_to(cursor.getString(cursor.getColumnIndex("time_to")));
                    event.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                    event.setUrl_text(cursor.getString(cursor.getColumnIndex("url_text")));
                    event.setUrl_buy(cursor.getString(cursor.getColumnIndex("url_buy")));
                    event.setSchedule(cursor.getString(cursor.getColumnIndex("times")));

                    eventsList.add(event);

                    if (!cursor.isAfterLast()) {
                        cursor.moveToNext();
                    }

                } while (!cursor.isAfterLast());
            }

        } catch (SQLException e) {
            android.util.Log.e("DB", "1" + e.toString());
        } catch (IllegalStateException e) {
            android.util.Log.e("DB", "2" + e.toString());
        } catch (ConcurrentModificationException f) {
            android.util.Log.e("DB", "3" + f.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (db.isOpen()) {
                db.releaseMemory();
            }
        }

        return eventsList;
    }

    /**
     * Merges offers and events into one list of tagged wrappers, adding offers first and then
     * events, and shuffles it, so the order changes on every call. Both source lists are queried
     * fresh each time.
     */
    public ArrayList<OffersEvents> getOffersEventsList() {

        ArrayList<OffersEvents> offersEventsList = new ArrayList<OffersEvents>();

        final ArrayList<Event> eventsList = getEventsList();

        final ArrayList<Offer> offersList = getOffersList();

        for (Offer offer : offersList) {
            OffersEvents offersEvents = new OffersEvents();
            offersEvents.setType("offer");
            offersEvents.setOffer(offer);
            offersEventsList.add(offersEvents);
        }

        for (Event event : eventsList) {
            OffersEvents offersEvents = new OffersEvents();
            offersEvents.setType("event");
            offersEvents.setEvent(event);
            offersEventsList.add(offersEvents);
        }

        //SHUFFLE WHAT TO SHOW
        Collections.shuffle(offersEventsList);


        return offersEventsList;
    }

    /**
     * Returns the id of one offer for the store, or 0 when it has none or the query fails.
     */
    public int getStoreHasOffer(int storeID) {
        Cursor cursor = null;
        int offer_id = 0;
        try {

            // LIMIT 1 means that for a store with several offers, whichever row SQLite returns
            // first is reported.
            cursor = db.rawQuery("SELECT offer_id FROM " + AppLaunch.currentCenter.getCenter_code() + "_offers WHERE store_id =" + storeID + " LIMIT 1;", null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    offer_id = cursor.getInt(cursor.getColumnIndex("offer_id"));

                    if (!cursor.isAfterLast()) {
                        cursor.moveToNext();
                    }

                } while (!cursor.isAfterLast());
            }

        } catch (SQLException e) {
            android.util.Log.e("DB", "1" + e.toString());
        } catch (IllegalStateException e) {
            android.util.Log.e("DB", "2" + e.toString());
        } catch (ConcurrentModificationException f) {
            android.util.Log.e("DB", "3" + f.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db.isOpen()) {
                db.releaseMemory();
            }
        }

        return offer_id;
    }

    /**
     * Loads one offer by id with its retailer and map location, filled the same way as the rows of
     * getOffersList. If a row has no retailer or no positive map geometry id, the offer is
     * returned at once as filled from that row. An unknown id gives an empty Offer, and with
     * several joined rows the last one read wins.
     */
    public Offer getOffer(int offerID) {
        Cursor cursor = null;
        Offer offer = new Offer();

        try {
            cursor = db.rawQuery("SELECT t1.offer_id,t1.store_id,t1.title,t1.image_url,t1.offer_image,t1.available_from,t1.available_to,t1.description,t1.t_and_c," +
                    "t2.id,t2.name,t2.floor,t2.micello_geom_id,t2.phone_no,t2.zlevel," +
                    "t4.geom_location " +
                    "FROM " + AppLaunch.currentCenter.getCenter_code() + "_offers as t1 " +
                    "LEFT JOIN " + AppLaunch.currentCenter.getCenter_code() + "_retailers as t2 ON t1.store_id=t2.store_id " +
                    "LEFT JOIN " + AppLaunch.currentCenter.getCenter_code() + "_map as t4 ON t1.store_id=t4.store_id " +
                    "WHERE offer_id =" + offerID + ";", null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {

                    offer.setOffer_id(cursor.getInt(cursor.getColumnIndex("offer_id")));
                    offer.setStore_id(cursor.getInt(cursor.getColumnIndex("store_id")));
                    offer.setOffer_title(cursor.getString(cursor.getColumnIndex("title")));
                    offer.setImage_url(cursor.getString(cursor.getColumnIndex("image_url")));

                    offer.setAvialable_from("FROM: " + AppLaunch.StdDateFormat(cursor.getString(cursor.getColumnIndex("available_from"))));
                    offer.setAvialable_to("ENDS: " + AppLaunch.StdDateFormat(cursor.getString(cursor.getColumnIndex("available_to"))));

                    offer.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                    offer.setT_and_c(cursor.getString(cursor.getColumnIndex("t_and_c")));

                    offer.setRetailer_id(cursor.getInt(cursor.getColumnIndex("id")));
                    offer.setRetailer_name(cursor.getString(cursor.getColumnIndex("name")));
                    offer.setRetailer_floor(cursor.getString(cursor.getColumnIndex("floor")));
                    offer.setRetailer_micello_geom_id(cursor.getInt(cursor.getColumnIndex("micello_geom_id")));
                    offer.setRetailer_phone_no(cursor.getString(cursor.getColumnIndex("phone_no")));
                    offer.setRetailer_hours(AppLaunch.currentCenter.getToday_opening_time() + " - " + AppLaunch.currentCenter.getToday_closing_time());
                    if (AppLaunch.currentCenter.getToday_opening_time().equalsIgnoreCase("00:00") && AppLaunch.currentCenter.getToday_closing_time().equalsIgnoreCase("00:00")) {
                        offer.setRetailer_hours("Closed Today");
                    }

                    offer.setRetailer_zlevel(cursor.getInt(cursor.getColumnIndex("zlevel")));

                    if(cursor.getString(cursor.getColumnIndex("geom_location"))!=null && !cursor.getString(cursor.getColumnIndex("geom_location")).isEmpty())
                    {
                        String[] locXY = cursor.getString(cursor.getColumnIndex("geom_location")).split(",");
                        PointF x_y = new PointF(Float.valueOf(locXY[0]) *2f, Float.valueOf(locXY[1]) *2f);
                        offer.setGeom_location(x_y);
                    }



                    // Early return with the offer as filled so far. The finally block below still
                    // runs after this return.
                    if (offer.getRetailer_id() < 1 || offer.getRetailer_micello_geom_id() < 1) {

                        if (cursor != null) {
                            cursor.close();
                        }
                        if (db.isOpen()) {
                            db.releaseMemory();
                        }
                        return offer;
                    }

                    if (!cursor.isAfterLast()) {
                        cursor.moveToNext();
                    }

                } while (!cursor.isAfterLast());

            }

        } catch (SQLException e) {
            android.util.Log.e("DB", "1" + e.toString());
        } catch (IllegalStateException e) {
            android.util.Log.e("DB", "2" + e.toString());
        } catch (ConcurrentModificationException f) {
            android.util.Log.e("DB", "3" + f.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db.isOpen()) {
                db.releaseMemory();
            }
        }

        return offer;
    }

    /***************************************************************************************************************
     ********************* MAP **************************************************************************************
     *****************************************************************************************************************/
    public ArrayList<Retailer> getRetailers(int category) {
        // Lists the current center's retailers that have a unit shape on the map, sorted by name,
        // each with its floor name, level and doubled location. category 0 returns every such
        // retailer with a location. 701 returns those listing any category from 701 to 706, each
        // retailer once. Any other value returns the retailers whose comma-separated category_ids
        // contain it exactly. Returns an empty list when no center is set.
        Cursor cursor = null;

        ArrayList<Retailer> retailersList = new ArrayList<Retailer>();

        if (AppLaunch.currentCenter != null) {
            try {
                // The inner join with unit rows drops retailers that have no unit shape on the
                // map.
                cursor = db.rawQuery("SELECT t1.*,t2.geom_location,t2.level_name AS map_level_name," +
                        "t2.geom_id,t2.level_zlevel AS map_level_zlevel " +
                        "FROM " + AppLaunch.currentCenter.getCenter_code() + "_retailers as t1, " + AppLaunch.currentCenter.getCenter_code() + "_map as t2 " +
                        "WHERE t2.store_id=t1.store_id AND t2.geom_type='unit' " +
                        "ORDER BY t1.name", null);
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        Retailer retailer = new Retailer();
                        retailer.setRetailerID(cursor.getInt(cursor.getColumnIndex("id")));
                        retailer.setStoreID(cursor.getInt(cursor.getColumnIndex("store_id")));
                        retailer.setRetailerName(cursor.getString(cursor.getColumnIndex("name")));
                        retailer.setFloor(cursor.getString(cursor.getColumnIndex("map_level_name")));
                        retailer.setProfile(cursor.getString(cursor.getColumnIndex("profile")));
                        retailer.setPhone_no(cursor.getString(cursor.getColumnIndex("phone_no")));
                        // category_ids is split on commas into a mutable list. For example, 12,705
                        // gives the entries 12 and 705. A null column would fail here.
                        List<String> category_list = new ArrayList<String>(Arrays.asList(cursor.getString(cursor.getColumnIndex("category_ids")).split(",")));
                        retailer.setCategory_ids(category_list);

                        // Flag columns are read as text, and only 1 counts as true.
                        if (cursor.getString(cursor.getColumnIndex("accepts_giftcards")).equalsIgnoreCase("1")) {
                            retailer.setAccepts_giftcards(true);
                        } else {
                            retailer.setAccepts_giftcards(false);
                        }
                        retailer.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                        retailer.setRetailer_logo_url(cursor.getString(cursor.getColumnIndex("retailer_logo_url")));
                        retailer.setRetailer_store_url(cursor.getString(cursor.getColumnIndex("retailer_store_url")));

                        if (cursor.getString(cursor.getColumnIndex("major")).equalsIgnoreCase("1")) {
                            retailer.setMajor(true);
                        } else {
                            retailer.setMajor(false);
                        }

                        retailer.setMicello_geom_id(cursor.getInt(cursor.getColumnIndex("micello_geom_id")));

                        if (cursor.getString(cursor.getColumnIndex("has_opening_hours")).equalsIgnoreCase("1")) {
                            retailer.setHas_opening_hours(true);
                        } else {
                            retailer.setHas_opening_hours(false);
                        }
                        retailer.setZlevel(cursor.getInt(cursor.getColumnIndex("map_level_zlevel")));


                        if(cursor.getString(cursor.getColumnIndex("geom_location"))!=null && !cursor.getString(cursor.getColumnIndex("geom_location")).isEmpty())
                        {
                            String[] locXY = cursor.getString(cursor.getColumnIndex("geom_location")).split(",");
                            PointF x_y = new PointF(Float.valueOf(locXY[0]) *2f, Float.valueOf(locXY[1])*2f);
                            retailer.setGeom_location(x_y);
                        }else {
                            // Retailers without a map location get level -99.
                            retailer.setZlevel(-99);
                        }


                        // With category 0, a retailer without a location falls through to the
                        // category loop, where it is kept only if its list contains the text 0.
                        if (category == 0 && retailer.getGeom_location()!=null) {
                            retailersList.add(retailer);

                        } else {
                            for (String categoryCurrent : category_list) {
                                if (category == 701) {
                                    //701 MATCHES ANY CATEGORY FROM 701 TO 706
                                    if (categoryCurrent.equalsIgnoreCase("701") ||
                                            categoryCurrent.equalsIgnoreCase("702") ||
                                            categoryCurrent.equalsIgnoreCase("703") ||
                                            categoryCurrent.equalsIgnoreCase("704") ||
                                            categoryCurrent.equalsIgnoreCase("705") ||
                                            categoryCurrent.equalsIgnoreCase("706")) {
                                        // contains prevents adding a retailer twice when it lists
                                        // several categories from 701 to 706.
                                        if (!retailersList.contains(retailer)) {
                                            retailersList.add(retailer);
                                        }
                                    }

                                } else {
                                    // The requested category is compared as text with each listed
                                    // id.
                                    if (categoryCurrent.equalsIgnoreCase("" + category)) {
                                        retailersList.add(retailer);
                                    }
                                }
                            }
                        }

                        if (!cursor.isAfterLast()) {
                            cursor.moveToNext();
                        }
                    } while (!cursor.isAfterLast());
                }

            } catch (SQLException e) {
                android.util.Log.e("DB", "1" + e.toString());
            } catch (IllegalStateException e) {
                android.util.Log.e("DB", "2" + e.toString());
            } catch (ConcurrentModificationException f) {
                android.util.Log.e("DB", "3" + f.toString());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db.isOpen()) {
                    db.releaseMemory();
                }
            }
        }
        return retailersList;
    }

    /**
     * Loads one retailer by id with today's hours, location, offer id and storefront image.
     * Returns null when the id is unknown. When the joins yield several rows, later rows overwrite
     * earlier ones.
     */
    public Retailer getRetailer(int retailer_id) {
        Cursor cursor = null;
        Retailer retailer = null;
        boolean storeFrontExsit = false;

        try {
            // The storefront join is added only when that table exists, because referring to a
            // missing table makes the whole query fail.
            if (tableExits(AppLaunch.currentCenter.getCenter_code() + "_storefronts")) {
                storeFrontExsit = true;

                // The hours join keeps only the row whose day_start to day_end range contains
                // today's weekday number.
                cursor = db.rawQuery("SELECT t1.*,t2.open,t2.close,t3.store_image," +
                        "t4.geom_location,t5.offer_id," +
                        "t4.level_name AS map_level_name,t4.level_zlevel AS map_level_zlevel " +
                        "FROM " + AppLaunch.currentCenter.getCenter_code() + "_retailers as t1 " +
                        "LEFT JOIN " + AppLaunch.currentCenter.getCenter_code() + "_hours AS t2 ON (t2.retailer_id=t1.id AND " + AppLaunch.getDayOfTheWeek() + " BETWEEN t2.day_start AND t2.day_end) " +
                        "LEFT JOIN " + AppLaunch.currentCenter.getCenter_code() + "_storefronts as t3 ON t1.store_id=t3.store_id " +
                        "LEFT JOIN " + AppLaunch.currentCenter.getCenter_code() + "_map as t4 ON t1.store_id=t4.store_id " +
                        "LEFT JOIN " + AppLaunch.currentCenter.getCenter_code() + "_offers as t5 ON t1.store_id=t5.store_id " +
                        "WHERE  t1.id=" + retailer_id + ";", null);
            } else {

                cursor = db.rawQuery("SELECT t1.*,t2.open,t2.close,t4.geom_location,t5.offer_id,t4.level_name AS map_level_name," +
                        "t4.level_zlevel AS map_level_zlevel  " +
                        "FROM " + AppLaunch.currentCenter.getCenter_code() + "_retailers as t1 " +
                        "LEFT JOIN " + AppLaunch.currentCenter.getCenter_code() + "_hours AS t2 ON (t2.retailer_id=t1.id AND " + AppLaunch.getDayOfTheWeek() + " BETWEEN t2.day_start AND t2.day_end) " +
                        "LEFT JOIN " + AppLaunch.currentCenter.getCenter_code() + "_map as t4 ON t1.store_id=t4.store_id " +
                        "LEFT JOIN " + AppLaunch.currentCenter.getCenter_code() + "_offers as t5 ON t1.store_id=t5.store_id " +
                        "WHERE  t1.id=" + retailer_id + ";", null);
            }


            if (cursor.getCount() > 0) {
                retailer = new Retailer();
                cursor.moveToFirst();
                do {
                    retailer.setRetailerID(cursor.getInt(cursor.getColumnIndex("id")));
                    retailer.setStoreID(cursor.getInt(cursor.getColumnIndex("store_id")));
                    retailer.setRetailerName(cursor.getString(cursor.getColumnIndex("name")));
                    retailer.setFloor(cursor.getString(cursor.getColumnIndex("map_level_name")));
                    retailer.setProfile(cursor.getString(cursor.getColumnIndex("profile")));
                    retailer.setPhone_no(cursor.getString(cursor.getColumnIndex("phone_no")));
                    List<String> category_list = new ArrayList<String>(Arrays.asList(cursor.getString(cursor.getColumnIndex("category_ids")).split(",")));
                    retailer.setCategory_ids(category_list);

                    if (cursor.getString(cursor.getColumnIndex("accepts_giftcards")).equalsIgnoreCase("1")) {
                        retailer.setAccepts_giftcards(true);
                    } else {
                        retailer.setAccepts_giftcards(false);
                    }
                    retailer.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                    retailer.setRetailer_logo_url(cursor.getString(cursor.getColumnIndex("retailer_logo_url")));
                    retailer.setRetailer_store_url(cursor.getString(cursor.getColumnIndex("retailer_store_url")));
                    if (cursor.getString(cursor.getColumnIndex("major")).equalsIgnoreCase("1")) {
                        retailer.setMajor(true);
                    } else {
                        retailer.setMajor(false);
                    }
                    retailer.setMicello_geom_id(cursor.getInt(cursor.getColumnIndex("micello_geom_id")));

                    // Without an hours row for today, the center's hours for today are shown, or
                    // Closed Today when both are 00:00.
                    if (cursor.getString(cursor.getColumnIndex("open")) != null && cursor.getString(cursor.getColumnIndex("close")) != null) {
                        retailer.setTodays_hours(AppLaunch.Convert24to12(cursor.getString(cursor.getColumnIndex("open"))) + " - " + AppLaunch.Convert24to12(cursor.getString(cursor.getColumnIndex("close"))));
                    } else {
                        retailer.setTodays_hours(AppLaunch.currentCenter.getToday_opening_time() + " - " + AppLaunch.currentCenter.getToday_closing_time());
                        if (AppLaunch.currentCenter.getToday_opening_time().equalsIgnoreCase("00:00") && AppLaunch.currentCenter.getToday_closing_time().equalsIgnoreCase("00:00")) {
                            retailer.setTodays_hours("Closed Today");
                        }
                    }

                    if (cursor.getString(cursor.getColumnIndex("has_opening_hours")).equalsIgnoreCase("1")) {
                        retailer.setHas_opening_hours(true);
                    } else {
                        retailer.setHas_opening_hours(false);
                    }

                    retailer.setZlevel(cursor.getInt(cursor.getColumnIndex("map_level_zlevel")));

                    if(cursor.getString(cursor.getColumnIndex("geom_location"))!=null && !cursor.getString(cursor.getColumnIndex("geom_location")).isEmpty())
                    {
                        String[] locXY = cursor.getString(cursor.getColumnIndex("geom_location")).split(",");
                        PointF x_y = new PointF(Float.valueOf(locXY[0]) *2f, Float.valueOf(locXY[1])*2f);
                        retailer.setGeom_location(x_y);
                    }else {
                        retailer.setZlevel(-99);
                    }

                    //IF HAS OFFER ENABLE
                    if (cursor.getInt(cursor.getColumnIndex("offer_id")) != 0) {
                        // A null offer_id reads as 0, so only a real matching offer sets the id.
                        retailer.setOffer_id(cursor.getInt(cursor.getColumnIndex("offer_id")));
                    }

                    //GET STOREFROUNT IMAGE
                    if (storeFrontExsit) {

                        // The storefront blob is read only when the storefront table was part of
                        // the query.
                        retailer.setStore_image(cursor.getBlob(cursor.getColumnIndex("store_image")));

                        // Blobs over 30 bytes are decoded on a background thread, so the retailer
                        // returned here receives its storefront bitmap later, on the main thread.
                        // Shorter or missing blobs use the center photo immediately.
                        if (retailer.getStore_image() != null && retailer.getStore_image().length > 30) {
                            new AsyncBytesToBitmapRetailer(retailer).execute(retailer.getStore_image());
                        } else {
                            retailer.setStore_imageBitmap(AppLaunch.currentCenter.getPhotoBitmap());
                        }
                    } else {
                        retailer.setStore_imageBitmap(AppLaunch.currentCenter.getPhotoBitmap());
                    }


                    if (!cursor.isAfterLast()) {
                        cursor.moveToNext();
                    }

                } while (!cursor.isAfterLast());
            }

        } catch (SQLException e) {
            AppLaunch.Logger("DB", "1" + e.toString());
        } catch (IllegalStateException e) {
            AppLaunch.Logger("DB", "2" + e.toString());
        } catch (ConcurrentModificationException f) {
            AppLaunch.Logger("DB", "3" + f.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db.isOpen()) {
                db.releaseMemory();
            }
        }
        return retailer;
    }

    /**
     * Returns today's hours for a retailer as open - close in 12-hour form, taken from the first
     * hours row whose day range contains today's weekday. Without such a row, it returns the
     * center's hours for today, or Closed Today when both are 00:00.
     */
    public String getRetailerHours(int retailer_id) {
        Cursor cursor = null;
        String todaysHours = AppLaunch.currentCenter.getToday_opening_time() + " - " + AppLaunch.currentCenter.getToday_closing_time();
        if (AppLaunch.currentCenter.getToday_opening_time().equalsIgnoreCase("00:00") && AppLaunch.currentCenter.getToday_closing_time().equalsIgnoreCase("00:00")) {
            todaysHours = "Closed Today";
        }

        final int dayOfTheWeek = AppLaunch.getDayOfTheWeek();

        try {
            // A missing table or bad query leaves the center-based default, because the
            // SQLException is caught below.
            cursor = db.rawQuery("SELECT open,close FROM " + AppLaunch.currentCenter.getCenter_code() + "_hours WHERE retailer_id=" + retailer_id + " AND " + dayOfTheWeek + " BETWEEN day_start AND day_end LIMIT 1;", null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    String open = AppLaunch.Convert24to12(cursor.getString(cursor.getColumnIndex("open")));
                    String close = AppLaunch.Convert24to12(cursor.getString(cursor.getColumnIndex("close")));

                    todaysHours = open + " - " + close;

                    if (!cursor.isAfterLast()) {
                        cursor.moveToNext();
                    }
                } while (!cursor.isAfterLast());
            }

        } catch (SQLException e) {
            android.util.Log.e("DB", "1" + e.toString());
        } catch (IllegalStateException e) {
            android.util.Log.e("DB", "2" + e.toString());
        } catch (ConcurrentModificationException f) {
            android.util.Log.e("DB", "3" + f.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db.isOpen()) {
                db.releaseMemory();
            }
        }

        return todaysHours;
    }

    /**
     * Returns a store's storefront image blob, or the center's photo bytes when the table is
     * missing or holds no image for the store.
     */
    public byte[] getRetailerStoreFront(int store_id) {
        final String neededTable = AppLaunch.currentCenter.getCenter_code() + "_storefronts";

        byte[] storeImage = null;
        if (tableExits(neededTable)) {

            // The store id is spliced into the SQL as a number, and LIMIT 1 keeps only the first
            // image row.
            Cursor cursor = db.rawQuery("SELECT store_image FROM " + neededTable + " WHERE store_id=" + store_id + " LIMIT 1", null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    storeImage = cursor.getBlob(cursor.getColumnIndex("store_image"));

                    if (!cursor.isAfterLast()) {
                        cursor.moveToNext();
                    }
                } while (!cursor.isAfterLast());
            }

            if (cursor != null) {
                cursor.close();
            }
            if (db.isOpen()) {
                db.releaseMemory();
            }
        }

        if (storeImage == null) {
            storeImage = AppLaunch.currentCenter.getPhoto();
        }

        return storeImage;
    }

    /**
     * Builds the category list for the current center, headed by an ALL entry with id 0 whenever
     * any rows exist. category must not be null, since isEmpty is called on it. With a non-empty
     * main filter, both top-level and sub rows of that main go into one flat list. Without a
     * filter, rows with an empty sub are listed, and each sub row is attached to every listed
     * entry that shares its main value.
     */
    public ArrayList<ProductCategory> getCategories(String category) {
        Cursor cursor = null;

        ArrayList<ProductCategory> categoryList = new ArrayList<ProductCategory>();
        ArrayList<ProductCategory> subCategoryList = new ArrayList<ProductCategory>();

        try {

            if (!category.isEmpty()) {
                cursor = db.rawQuery("SELECT * FROM " + AppLaunch.currentCenter.getCenter_code() + "_categories WHERE main='" + category + "'ORDER BY name,sub", null);
            } else {
                cursor = db.rawQuery("SELECT * FROM " + AppLaunch.currentCenter.getCenter_code() + "_categories ORDER BY name,sub", null);
            }
            if (cursor.getCount() > 0) {


                //ADD THE ALL CATEGORY
                ProductCategory productCategory0 = new ProductCategory();
                // The ALL entry uses ALL as its main value, so it only collects sub rows whose
                // main is ALL.
                productCategory0.category_name = "ALL";
                productCategory0.category_id = 0;
                productCategory0.mainCategory = "ALL";
                categoryList.add(productCategory0);

                cursor.moveToFirst();
                do {
                    ProductCategory productCategory = new ProductCategory();

                    // A row with an empty sub is a top-level category. Names are upper-cased for
                    // display in both branches.
                    if (cursor.getString(cursor.getColumnIndex("sub")).isEmpty()) {
                        productCategory.category_name = cursor.getString(cursor.getColumnIndex("name")).toUpperCase();
                        productCategory.category_id = cursor.getInt(cursor.getColumnIndex("id"));
                        productCategory.mainCategory = cursor.getString(cursor.getColumnIndex("main"));
                        categoryList.add(productCategory);
                    } else {
                        productCategory.category_name = cursor.getString(cursor.getColumnIndex("name")).toUpperCase();
                        productCategory.category_id = cursor.getInt(cursor.getColumnIndex("id"));
                        productCategory.mainCategory = cursor.getString(cursor.getColumnIndex("main"));

                        // With a filter, sub rows join the flat list in name order; without one,
                        // they wait to be attached below.
                        if (!category.isEmpty()) {
                            categoryList.add(productCategory);
                        } else {
                            subCategoryList.add(productCategory);
                        }
                    }

                    if (!cursor.isAfterLast()) {
                        cursor.moveToNext();
                    }
                } while (!cursor.isAfterLast());
            }

        } catch (SQLException e) {
            android.util.Log.e("DB", "1" + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db.isOpen()) {
                db.releaseMemory();
            }

            //NOW ADD SUBCATEGORIES

            for (ProductCategory mainCat : categoryList) {
                // This pass runs in finally, so it also runs after a query error, over whatever
                // was collected. With a filter, subCategoryList stays empty and nothing is
                // attached.
                for (ProductCategory subCat : subCategoryList) {
                    if (mainCat.mainCategory.equalsIgnoreCase(subCat.mainCategory)) {
                        if (mainCat.subCategories == null) {
                            mainCat.subCategories = new ArrayList<>();
                        }
                        mainCat.subCategories.add(subCat);
                    }
                }
            }
        }

        return categoryList;
    }

    /**
     * Reads the current center's floor levels from the map meta table, lowest level first. Each
     * Floor gets its plan size, a scale per axis, the smaller of the two as final scale, and the
     * comma-separated amenity list. Returns an empty list when no center is set or the table is
     * missing.
     */
    public ArrayList<Floor> getFloorPlan() {
        Cursor cursor = null;

        ArrayList<Floor> floorList = new ArrayList<Floor>();

        if (AppLaunch.currentCenter != null) {
            String center_code = AppLaunch.currentCenter.getCenter_code();
            if (tableExits(center_code + "_map_meta")) {
                try {
                    cursor = db.rawQuery("SELECT * FROM " + center_code + "_map_meta ORDER BY level_zlevel ASC", null);
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        do {
                            Floor floor = new Floor();
                            floor.setCenter_code(center_code);

                            floor.setLevel_name(cursor.getString(cursor.getColumnIndex("level_name")));
                            floor.setLevel_zlevel(cursor.getInt(cursor.getColumnIndex("level_zlevel")));
                            // Plan sizes are stored as text and parsed as floats. The Rect keeps
                            // them truncated to whole units.
                            float planWidth = Float.parseFloat(cursor.getString(cursor.getColumnIndex("plan_width")));
                            float planHight = Float.parseFloat(cursor.getString(cursor.getColumnIndex("plan_height")));

                            Rect floorSize = new Rect(0, 0, (int) planWidth, (int) planHight);
                            floor.setPlanSize(floorSize);

                            float width = planWidth;
                            float height = planHight;

                            // Each scale divides the window by the plan when the plan fits, and
                            // the plan by the window when it is larger, so both scales are at
                            // least 1. For example, a 540-wide plan on a 1080-wide window gives 2,
                            // and a 2160-wide plan gives 2 as well.
                            float xScale = AppLaunch.window_width / width;
                            float yScale = AppLaunch.window_height / height;

                            if (width > AppLaunch.window_width) {
                                xScale = width / AppLaunch.window_width;
                            }

                            if (height > AppLaunch.window_height) {
                                yScale = height / AppLaunch.window_height;
                            }

                            // finalScale is the smaller axis scale; for example, 2 and 1.5 give
                            // 1.5.
                            float finalScale = Math.min(xScale, yScale);
                            floor.setFinalScale(finalScale);
                            floor.setXScale(xScale);
                            floor.setYScale(yScale);
                            floor.setPlanWidth(planWidth);
                            floor.setPlanHeight(planHight);


                            // aminities must be non-null. It is split on commas into the floor's
                            // services list.
                            List<String> services_list = new ArrayList<String>(Arrays.asList(cursor.getString(cursor.getColumnIndex("aminities")).split(",")));

                            floor.setServices(services_list);

                            floorList.add(floor);

                            if (!cursor.isAfterLast()) {
                                cursor.moveToNext();
                            }
                        } while (!cursor.isAfterLast());
                    }

                } catch (SQLException e) {
                    android.util.Log.e("DB", "1" + e.toString());
                } catch (IllegalStateException e) {
                    android.util.Log.e("DB", "2" + e.toString());
                } catch (ConcurrentModificationException f) {
                    android.util.Log.e("DB", "3" + f.toString());
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (db.isOpen()) {
                        db.releaseMemory();
                    }
                }
            }
        }
        return floorList;
    }

    /**
     * Builds drawable shapes for one level of the current center's map, scaling every coordinate
     * by twice the given scales. Rows come in geom_type order. geometry rows may hold several
     * sub-shapes separated by #, and other rows hold one shape each. A row is added whenever its
     * geom_type is non-null, with or without coordinates. Returns an empty list when no center is
     * set or the map table is missing.
     */
    public ArrayList<GeometryPath> getFloorGeometry(int zlevel, float xScale, float yScale) {
        // The doubling matches the factor of 2 applied to stored locations elsewhere in this
        // class.
        xScale = xScale * 2f;
        yScale = yScale * 2f;
        Cursor cursor = null;

        ArrayList<GeometryPath> floorGeometry = new ArrayList<GeometryPath>();
        if (AppLaunch.currentCenter != null) {
            String center_code = AppLaunch.currentCenter.getCenter_code();
            if (tableExits(center_code + "_map")) {
                try {
                    cursor = db.rawQuery("SELECT * FROM " + center_code + "_map WHERE level_zlevel=" + zlevel + " ORDER BY geom_type", null);
                    // Collects every building outline on this level into one separate path.
                    GeometryPath buildingPath = new GeometryPath();
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        do {
                            GeometryPath geometryPath = new GeometryPath();

                            geometryPath.setLevel_name(cursor.getString(cursor.getColumnIndex("level_name")));
                            geometryPath.setZ_level(cursor.getInt(cursor.getColumnIndex("level_zlevel")));
                            geometryPath.setGeom_id(cursor.getInt(cursor.getColumnIndex("geom_id")));


                            // geom_location and coordinates must be non-null, since isEmpty is
                            // called on them. An empty location leaves the label point unset.
                            if(!cursor.getString(cursor.getColumnIndex("geom_location")).isEmpty())
                            {
                                String[] locXY = cursor.getString(cursor.getColumnIndex("geom_location")).split(",");
                                PointF x_y = new PointF(Float.valueOf(locXY[0]) * xScale, Float.valueOf(locXY[1]) * yScale);
                                geometryPath.setGeom_location(x_y);
                            }

                            geometryPath.setGeom_type(cursor.getString(cursor.getColumnIndex("geom_type")));
                            geometryPath.setDisplay_name(cursor.getString(cursor.getColumnIndex("display_name")));
                            // trim requires a non-null display_name.
                            geometryPath.setDisplay_name(geometryPath.getDisplay_name().trim());
                            geometryPath.setRetailer_id(cursor.getInt(cursor.getColumnIndex("retailer_id")));
                            geometryPath.setStore_id(cursor.getInt(cursor.getColumnIndex("store_id")));

                            if (!cursor.getString(cursor.getColumnIndex("coordinates")).isEmpty()) {

                                //BREAK INTO SUB PATH
                                if (geometryPath.getGeom_type().equalsIgnoreCase("geometry")) {
                                    // getPathsFromCords returns a new GeometryPath carrying this
                                    // row's identity, which replaces geometryPath before it is
                                    // added.
                                    geometryPath = getPathsFromCords(geometryPath, cursor.getString(cursor.getColumnIndex("coordinates")), xScale, yScale);
                                }
                                else if (geometryPath.getGeom_type().equalsIgnoreCase("building")) {
                                    // Building outlines go into buildingPath, and this row's own
                                    // GeometryPath is still added below without shape data.
                                    buildingPath.addPath(getGometryPath(geometryPath, cursor.getString(cursor.getColumnIndex("coordinates")), xScale, yScale));
                                } else {
                                    geometryPath = getGometryPath(geometryPath, cursor.getString(cursor.getColumnIndex("coordinates")), xScale, yScale);
                                }


                            }

                            // Rows whose geom_type is null are left out.
                            if (geometryPath.getGeom_type() != null) {
                                floorGeometry.add(geometryPath);
                            }

                            if (!cursor.isAfterLast()) {
                                cursor.moveToNext();
                            }

                        } while (!cursor.isAfterLast());
                    }


                } catch (SQLException e) {
                    android.util.Log.e("DB", "1" + e.toString());
                } catch (IllegalStateException e) {
                    android.util.Log.e("DB", "2" + e.toString());
                } catch (ConcurrentModificationException f) {
                    android.util.Log.e("DB", "3" + f.toString());
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (db.isOpen()) {
                        db.releaseMemory();
                    }
                }
            }
        }


        return floorGeometry;
    }

    /**
     * Splits a coordinate string on # into sub-shapes and passes each to getGometryPath, which
     * draws into orgPath and returns it. Each result is added to a new GeometryPath that copies
     * orgPath's level, id, display name, retailer and store, and is typed geometry.
     */
    private GeometryPath getPathsFromCords(GeometryPath orgPath, String cordsStr, float xScale, float yScale) {
        String[] paths = cordsStr.split("#");

        final GeometryPath gem = new GeometryPath();
        gem.setLevel_name(orgPath.getLevel_name());
        gem.setZ_level(orgPath.getZ_level());
        gem.setGeom_id(orgPath.getGeom_id());

        gem.setDisplay_name(orgPath.getDisplay_name());
        gem.setRetailer_id(orgPath.getRetailer_id());
        gem.setStore_id(orgPath.getStore_id());

        for (String subCordsStr : paths) {
            gem.addPath(getGometryPath(orgPath, subCordsStr, xScale, yScale));
        }

        gem.setGeom_type("geometry");
        return gem;
    }

    private GeometryPath getGometryPath(GeometryPath orgPath, String cordsStr, float xScale, float yScale) {

        // Draws one shape from a coordinate string into orgPath and returns it. Points are
        // separated by |. A pair x,y is a move for the first point and a line after that. Six
        // values form a cubic curve with two control points and an end point. Every point also
        // goes into a polygon set on the path, and the longest step between consecutive points
        // sets the label width, with its direction as the label angle.
        final String[] paths = cordsStr.split("\\|");
        ArrayList<Point> polyPoints = new ArrayList<Point>();
        PointF lastPoint = new PointF();
        // Float.MIN_VALUE is the smallest positive float, so any step of non-zero length exceeds
        // it. lastPoint starts at the origin, so a curve token at the start measures its first
        // step from (0,0).
        float distance = Float.MIN_VALUE;
        float angle = 0;

        int i = 0;
        for (String s : paths) {
            // Tokens with a value count other than 2 or 6 draw nothing but still advance i.
            String[] cords = s.split(",");
            //MOVETO / LINETO
            if (cords.length == 2) {
                // The first token moves the pen; every later pair draws a straight line from the
                // previous point.
                if (i == 0) {
                    orgPath.moveTo(Float.valueOf(cords[0]) * xScale, Float.valueOf(cords[1]) * yScale);
                    PointF thisPoint = new PointF(Float.valueOf(cords[0]) * xScale, Float.valueOf(cords[1]) * yScale);
                    lastPoint = thisPoint;
                } else {
                    orgPath.lineTo(Float.valueOf(cords[0]) * xScale, Float.valueOf(cords[1]) * yScale);
                    PointF thisPoint = new PointF(Float.valueOf(cords[0]) * xScale, Float.valueOf(cords[1]) * yScale);
                    // The angle is taken only when this step is strictly longer than every earlier
                    // one, so a tie keeps the first longest step.
                    if (distance != Math.max(distance, (float) distance(lastPoint, thisPoint))) {
                        angle = angle(lastPoint, thisPoint);
                    }
                    distance = Math.max(distance, (float) distance(lastPoint, thisPoint));
                    lastPoint = thisPoint;
                }

                // Polygon vertices are truncated to whole pixels after scaling.
                polyPoints.add(new Point((int) (Float.valueOf(cords[0]) * xScale), (int) (Float.valueOf(cords[1]) * yScale)));
            }//CURVE
            else if (cords.length == 6) {

                // The first curve value pair is the first control point and is measured as a step
                // from the previous point.
                float x = Float.valueOf(cords[0]) * xScale;
                float y = Float.valueOf(cords[1]) * yScale;
                PointF thisPoint = new PointF(x, y);
                if (distance != Math.max(distance, (float) distance(lastPoint, thisPoint))) {
                    angle = angle(lastPoint, thisPoint);
                }
                distance = Math.max(distance, (float) distance(lastPoint, thisPoint));
                lastPoint = thisPoint;
                polyPoints.add(new Point((int) x, (int) y));

                float x1 = Float.valueOf(cords[2]) * xScale;
                float y1 = Float.valueOf(cords[3]) * yScale;
                PointF thisPoint1 = new PointF(x1, y1);
                if (distance != Math.max(distance, (float) distance(lastPoint, thisPoint1))) {
                    angle = angle(lastPoint, thisPoint1);
                }
                distance = Math.max(distance, (float) distance(lastPoint, thisPoint1));
                lastPoint = thisPoint1;
                polyPoints.add(new Point((int) x1, (int) y1));

                float x2 = Float.valueOf(cords[4]) * xScale;
                float y2 = Float.valueOf(cords[5]) * yScale;
                PointF thisPoint2 = new PointF(x2, y2);
                if (distance != Math.max(distance, (float) distance(lastPoint, thisPoint2))) {
                    angle = angle(lastPoint, thisPoint2);
                }
                distance = Math.max(distance, (float) distance(lastPoint, thisPoint2));
                lastPoint = thisPoint2;
                polyPoints.add(new Point((int) x2, (int) y2));

                // All three curve points are also counted as vertices and steps, so the label is
                // measured along the control polygon, not the curve itself.
                orgPath.cubicTo(x, y, x1, y1, x2, y2);

                if (i == cords.length - 1) {
                    orgPath.setLastPoint(Float.valueOf(cords[0]) * xScale, Float.valueOf(cords[1]) * yScale);
                }
            }
            i += 1;
        }


        //KEEP THE LABEL ANGLE BETWEEN -90 AND 90 DEGREES
        if (angle == 180) {
            // Worked cases: a step pointing along -x gives 180, which becomes 0. -135 becomes 45
            // after adding 180, and 120 becomes -60 after subtracting 180.
            angle = 0;
        }
        if (angle < 0) {
            angle += 180;
        }
        if (angle > 90) {
            angle -= 180;
        }

        // The polygon is built from every vertex collected, in drawing order.
        Polygon polygon = Polygon.Builder().addAll(polyPoints).build();
        orgPath.setPathPoly(polygon);

        orgPath.setAngle(angle);
        // The label width is the longest step. For example, points (0,0), (10,0), (10,30) give
        // width 30 at angle 90.
        orgPath.setLabelWidth(distance);

        return orgPath;
    }

    /***************************************************************************************************************
     ********************* STYLES ***********************************************************************************
     *****************************************************************************************************************/

    public ArrayList<StylePost> getStyle() {
        // Combines blog posts from the style table with entries from style_stream into one list,
        // posts first. Blog posts take their category from the row, with source Blog and a fixed
        // link. Stream entries get category Stream, empty content and their own link fields. Dates
        // are reformatted with StdDateFormat.
        Cursor cursor = null;
        Cursor cursor1 = null;

        ArrayList<StylePost> stylesList = new ArrayList<StylePost>();

        try {
            // SELECT DISTINCT * drops only rows that are identical in every column.
            cursor = db.rawQuery("SELECT DISTINCT * FROM style", null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    StylePost stylePost = new StylePost();

                    stylePost.setCategory(cursor.getString(cursor.getColumnIndex("category")));
                    stylePost.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    stylePost.setSource("Blog");
                    stylePost.setContent(cursor.getString(cursor.getColumnIndex("content")));
                    stylePost.setImage_url(cursor.getString(cursor.getColumnIndex("image_url")));
                    stylePost.setPost_date(AppLaunch.StdDateFormat(cursor.getString(cursor.getColumnIndex("post_date"))));
                    stylePost.setPost_id(cursor.getInt(cursor.getColumnIndex("id")));
                    stylePost.setLink_url("http://style.example/");

                    stylesList.add(stylePost);

                    if (!cursor.isAfterLast()) {
                        cursor.moveToNext();
                    }

                } while (!cursor.isAfterLast());


            }

            // The second table is queried even when the first returned nothing; an error in either
            // table leaves whatever was already added.
            cursor1 = db.rawQuery("SELECT DISTINCT * FROM style_stream", null);
            if (cursor1.getCount() > 0) {
                cursor1.moveToFirst();
                do {
                    StylePost stylePost = new StylePost();

                    stylePost.setCategory("Stream");
                    stylePost.setTitle(cursor1.getString(cursor1.getColumnIndex("title")));
                    stylePost.setSource(cursor1.getString(cursor1.getColumnIndex("source")));
                    stylePost.setContent("");
                    stylePost.setImage_url(cursor1.getString(cursor1.getColumnIndex("image_url")));
                    stylePost.setPost_date(AppLaunch.StdDateFormat(cursor1.getString(cursor1.getColumnIndex("date"))));
                    stylePost.setPost_id(cursor1.getInt(cursor1.getColumnIndex("id")));
                    stylePost.setLink_title(cursor1.getString(cursor1.getColumnIndex("link_title")));
                    stylePost.setLink_url(cursor1.getString(cursor1.getColumnIndex("link_url")));

                    stylesList.add(stylePost);

                    if (!cursor1.isAfterLast()) {
                        cursor1.moveToNext();
                    }

                } while (!cursor1.isAfterLast());


            }

        } catch (SQLException e) {
            android.util.Log.e("DB", "1" + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (cursor1 != null) {
                cursor1.close();
            }
            if (db.isOpen()) {
                db.releaseMemory();
            }
        }

        return stylesList;
    }

    /***************************************************************************************************************
     ********************* MISC *************************************************************************************
     *****************************************************************************************************************/

    public boolean tableExits(String tableName) {
        // Looks in sqlite_master for a table with exactly this name and returns false on a query
        // error. Methods call it before querying tables that may be absent, because querying a
        // missing table raises an error.
        Boolean exits = false;
        Cursor cursor = null;
        AppLaunch.TodaysDate();

        // sqlite_master lists every schema object, so the type filter keeps indexes and views with
        // the same name from counting.
        final String tableSTM = "SELECT name FROM sqlite_master WHERE type='table' AND name='" + tableName + "';";
        try {

            cursor = db.rawQuery(tableSTM, null);
            if (cursor.getCount() > 0) {
                exits = true;
            }

        } catch (SQLException e) {
            android.util.Log.e("APPLAUNCH", "1" + e.toString());
        } catch (IllegalStateException e) {
            android.util.Log.e("APPLAUNCH", "2" + e.toString());
        } catch (ConcurrentModificationException f) {
            android.util.Log.e("APPLAUNCH", "3" + f.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db.isOpen()) {
                db.releaseMemory();
            }
        }
        return exits;
    }

    /*******************************************************************************
     ******************************* ASYNC CONVERT BYTE TO BITMAP *************************
     *******************************************************************************/

    private class AsyncBytesToBitmapRetailer extends AsyncTask<byte[], Void, Bitmap> {
        /**
         * Holds the retailer whose image is decoded off the main thread and stored in
         * onPostExecute.
         */
        private Retailer retailer;

        public AsyncBytesToBitmapRetailer(Retailer retailerItem) {
            this.retailer = retailerItem;
        }

        /**
         * Decodes the blob passed as the first execute argument into an RGB_565 bitmap, which uses
         * two bytes per pixel and has no alpha. inSampleSize 1 keeps full resolution, and inScaled
         * false skips density scaling.
         */
        @Override
        protected Bitmap doInBackground(byte[]... bytes) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inSampleSize = 1;
            options.inPurgeable = true;
            options.inPreferQualityOverSpeed = false;
            options.inTempStorage = bytes[0];
            options.inInputShareable = true;
            options.inDither = false;
            options.inScaled = false;
            options.inMutable = false;
            return BitmapFactory.decodeByteArray(bytes[0], 0, bytes[0].length, options);
        }

        /**
         * Runs on the main thread. A null bitmap means the blob could not be decoded, and nothing
         * changes. Logo bytes take precedence: if the retailer has them, the bitmap is stored as
         * its logo bitmap, otherwise as the storefront bitmap marked for mipmaps so it draws well
         * when scaled down.
         */
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (retailer != null) {
                if (bitmap != null) {

                    if (retailer.getLogoImage() != null) {
                        retailer.setLogoImageBitmap(bitmap);
                    } else if (retailer.getStore_image() != null) {
                        bitmap.setHasMipMap(true);
                        retailer.setStore_imageBitmap(bitmap);
                    }
                }
            }
        }
    }

    private class AsyncBytesToBitmapHours extends AsyncTask<byte[], Void, Bitmap> {
        /**
         * The Hours entry that receives the decoded logo bitmap.
         */
        private final Hours hours;

        public AsyncBytesToBitmapHours(final Hours hoursItem) {
            this.hours = hoursItem;
        }

        /**
         * Same decode as the retailer task, except the resulting bitmap is mutable.
         */
        @Override
        protected Bitmap doInBackground(byte[]... bytes) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inSampleSize = 1;
            options.inPurgeable = true;
            options.inPreferQualityOverSpeed = false;
            options.inTempStorage = bytes[0];
            options.inInputShareable = true;
            options.inDither = false;
            options.inScaled = false;
            options.inMutable = true;
            return BitmapFactory.decodeByteArray(bytes[0], 0, bytes[0].length, options);
        }

        /**
         * Runs on the main thread and stores the bitmap as the logo only when decoding succeeded.
         */
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (this.hours != null) {
                if (bitmap != null) {
                    this.hours.setLogoImageBitmap(bitmap);
                }
            }
        }
    }

    /**
     * Decodes a center photo blob and, on the main thread, sets it on the center as its photo
     * bitmap with mipmaps enabled.
     */
    private class AsyncBytesToBitmapCenter extends AsyncTask<byte[], Void, Bitmap> {
        private Center center;

        public AsyncBytesToBitmapCenter(Center centerItem) {
            this.center = centerItem;
        }

        @Override
        protected Bitmap doInBackground(byte[]... bytes) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inSampleSize = 1;
            options.inPurgeable = true;
            options.inPreferQualityOverSpeed = false;
            options.inTempStorage = bytes[0];
            options.inInputShareable = true;
            options.inDither = false;
            options.inScaled = false;
            options.inMutable = true;
            return BitmapFactory.decodeByteArray(bytes[0], 0, bytes[0].length, options);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (center != null) {
                if (bitmap != null) {
                    // Mipmaps let the renderer draw the photo smoothly when it is shown scaled
                    // down.
                    bitmap.setHasMipMap(true);
                    center.setPhotoBitmap(bitmap);
                }
            }
        }
    }

    /**
     * Decodes an event image blob and, on the main thread, sets it as the event's image bitmap
     * with mipmaps enabled.
     */
    private class AsyncBytesToBitmapEvent extends AsyncTask<byte[], Void, Bitmap> {
        private Event event;

        public AsyncBytesToBitmapEvent(Event eventItem) {
            this.event = eventItem;
        }

        @Override
        protected Bitmap doInBackground(byte[]... bytes) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inSampleSize = 1;
            options.inPurgeable = true;
            options.inPreferQualityOverSpeed = false;
            options.inTempStorage = bytes[0];
            options.inInputShareable = true;
            options.inDither = false;
            options.inScaled = false;
            options.inMutable = true;
            return BitmapFactory.decodeByteArray(bytes[0], 0, bytes[0].length, options);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (event != null) {
                if (bitmap != null) {
                    bitmap.setHasMipMap(true);
                    event.setImageBitmap(bitmap);
                }
            }
        }
    }



    /**
     * Decodes an offer image blob and, on the main thread, sets it as the offer's image bitmap
     * with mipmaps enabled.
     */
    private class AsyncBytesToBitmapOffer extends AsyncTask<byte[], Void, Bitmap> {
        private Offer offer;

        public AsyncBytesToBitmapOffer(Offer offerItem) {
            this.offer = offerItem;
        }

        @Override
        protected Bitmap doInBackground(byte[]... bytes) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inSampleSize = 1;
            options.inPurgeable = true;
            options.inPreferQualityOverSpeed = false;
            options.inTempStorage = bytes[0];
            options.inInputShareable = true;
            options.inDither = false;
            options.inScaled = false;
            options.inMutable = true;
            return BitmapFactory.decodeByteArray(bytes[0], 0, bytes[0].length, options);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (offer != null) {
                if (bitmap != null) {
                    bitmap.setHasMipMap(true);
                    offer.setImageBitmap(bitmap);
                }
            }
        }
    }

    /**
     * Decodes a movie poster blob and, on the main thread, sets it as the movie's poster bitmap
     * with mipmaps enabled.
     */
    private class AsyncBytesToBitmapMovie extends AsyncTask<byte[], Void, Bitmap> {
        private Movie movie;

        public AsyncBytesToBitmapMovie(Movie movieItem) {
            this.movie = movieItem;
        }

        @Override
        protected Bitmap doInBackground(byte[]... bytes) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inSampleSize = 1;
            options.inPurgeable = true;
            options.inPreferQualityOverSpeed = false;
            options.inTempStorage = bytes[0];
            options.inInputShareable = true;
            options.inDither = false;
            options.inScaled = false;
            options.inMutable = true;
            return BitmapFactory.decodeByteArray(bytes[0], 0, bytes[0].length, options);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (movie != null) {
                if (bitmap != null) {
                    bitmap.setHasMipMap(true);
                    movie.setPoster_bitmap(bitmap);
                    // Once the bitmap is set, the poster bytes are cleared, leaving only the
                    // decoded copy on the movie.
                    movie.setPoster_image(null);
                }
            }
        }
    }
}
