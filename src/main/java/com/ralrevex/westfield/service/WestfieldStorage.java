/*
 * Stores downloaded data files and preference flags for the app, and reads the files back as model
 * objects. Files go in a "Westfield" folder on external storage when it is mounted, otherwise in
 * the app's internal files directory, and read() checks the external copy before the internal one.
 * read() looks at the first bytes to return either an open SQLiteDatabase or the file's text. Each
 * getter builds a name from a pattern, a uuid and ".data", calls read(), then queries the database
 * through WestfieldDatabaseUtils and closes it, or parses the text with XmlParser. Small state
 * (last property uuid, center selection, eula acceptance) lives in a SharedPreferences file named
 * after the folder.
 */
package com.ralrevex.westfield.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Environment;
import android.util.Log;

import com.ralrevex.westfield.model.Eula;
import com.ralrevex.westfield.model.EventList;
import com.ralrevex.westfield.model.Facebook;
import com.ralrevex.westfield.model.Metadata;
import com.ralrevex.westfield.model.MovieList;
import com.ralrevex.westfield.model.ProductList;
import com.ralrevex.westfield.model.PropertyDetails;
import com.ralrevex.westfield.model.PropertyList;
import com.ralrevex.westfield.model.PropertyMap;
import com.ralrevex.westfield.model.WeatherList;
import com.ralrevex.westfield.service.db.MetadataTable;
import com.ralrevex.westfield.service.post.GraphicHttpPost;
import com.ralrevex.westfield.service.post.PropertyDetailsHttpPost;
import com.ralrevex.westfield.service.post.PropertyMapHttpPost;
import com.ralrevex.westfield.service.post.WeatherHttpPost;
import com.ralrevex.westfield.service.sql.WestfieldDatabaseUtils;
import com.ralrevex.westfield.service.xml.XmlParser;
import com.ralrevex.westfield.ui.graphic.GraphicMap;
import com.ralrevex.westfield.utils.StreamUtilities;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class WestfieldStorage {

    /**
     * Serves as both the folder name under the external storage root and the SharedPreferences
     * file name used by every preference getter and setter below.
     */
    public static final String EXTERNAL_DIRECTORY_NAME = "Westfield";
    /**
     * Suffix of completed files; getPersistentFileName appends it, and deleteObsoleteFiles matches
     * on it.
     */
    public static final String PERSISTENT_EXTENSION = ".data";
    /**
     * Suffix of in-progress files; renameForSuccessDownload removes exactly this many characters
     * before adding PERSISTENT_EXTENSION.
     */
    public static final String TEMP_EXTENSION = ".temp";
    private static final String LOG_TAG = "WestfieldStorage";
    /**
     * Preference key holding the uuid of the last visited property.
     */
    private static final String PROPERTY_UUID = "propertyUuid";
    /**
     * Preference key shared by getLastCenterSelectionState and setLastPropertyListState.
     */
    private static final String CENTER_SELECTION = "CenterSelection";


    /**
     * Returns an open SQLiteDatabase, the file's text as a String, or null when the file is
     * missing, empty or unreadable. The caller owns a returned database and must close it, as
     * every getter below does right after its query.
     */
    public static Object read(Context context, String filename) {
        File file = null;

        //  prefer the copy on external storage, fall back to internal storage
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            File externalDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), EXTERNAL_DIRECTORY_NAME);
            // Creates the folder if it is missing; the boolean result is ignored, so on read-only
            // media this is simply a no-op.
            externalDir.mkdir();
            file = new File(externalDir, filename);
        }

        // Falls back to the internal file of the same name when no external file exists, which is
        // where getOutputStream(Context, String) writes when external storage isn't writable.
        if (file == null || !file.exists() || !file.isFile()) {
            Log.i(LOG_TAG, "File '" + filename + "' not found.");
            file = context.getFileStreamPath(filename);
        }

        Object result = null;
        // A zero-length file counts as absent, so an empty download yields null rather than an
        // empty string.
        if (file != null && file.exists() && file.length() != 0) {
            boolean isDatabase = false;
            try {
                // If the header can't be read, the method gives up with null instead of trying the
                // text branch.
                isDatabase = isDatabase(file);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }

            if (isDatabase) {
                Log.d(LOG_TAG, "File '" + file.getPath() + "' contains database.");

                try {
                    // No read-only flag is passed, so the database opens read-write; on failure
                    // the exception is printed and result stays null.
                    result = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                } catch (SQLiteException e) {
                    e.printStackTrace();
                }
            } else {
                Log.d(LOG_TAG, "File '" + file.getPath() + "' contains xml or other text data.");
                result = null;
                try
                {
                    InputStream fis = new FileInputStream(file);
                    result = StreamUtilities.toString(fis);
                } catch (FileNotFoundException e)
                {
                }
            }
        } else {
            Log.w(LOG_TAG, "File '" + file.getPath() + "' not found.");
        }

        return result;
    }

    /**
     * Unlike read(), this never creates the external folder and only checks that a non-empty file
     * exists, without opening it.
     */
    public static boolean fileExist(Context context, String fileName) {
        File file = null;

        //  check external storage first, then internal storage
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            File externalDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), EXTERNAL_DIRECTORY_NAME);
            if (externalDir.exists() && externalDir.isDirectory()) {
                file = new File(externalDir, fileName);
                if (file.exists() && file.length() > 0) {
                    return true;
                }
            }
        }

        // An external file that exists but is empty stays selected here, so the method then
        // returns false without checking internal storage.
        if (file == null || !file.exists() || !file.isFile()) {
            Log.i(LOG_TAG, "File not found.");
            file = context.getFileStreamPath(fileName);
        }

        return file.exists() && file.length() > 0;
    }

    /**
     * getBytes() uses the platform default charset, and when no stream can be opened the data is
     * silently dropped.
     */
    public static void write(Context context, String filename, String data) {
        OutputStream fos = getOutputStream(context, filename);
        if (fos != null) {
            try {
                fos.write(data.getBytes());
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Copies in 1 KB chunks until read() returns -1. Only the output stream is closed here; the
     * input stream stays with the caller.
     */
    public static void write(Context context, String filename, InputStream data) {
        OutputStream fos = getOutputStream(context, filename);
        if (fos != null) {
            try {
                byte[] buffer = new byte[1024];
                int read = 0;
                while ((read = data.read(buffer)) != -1) {
                    fos.write(buffer, 0, read);
                }

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A single read of up to 512 bytes is enough, because SQLite database files begin with the
     * text "SQLite format 3". A shorter file leaves the rest of the buffer zeroed, which doesn't
     * affect the prefix test.
     */
    public static boolean isDatabase(File file) throws IOException {
        InputStream fs = new FileInputStream(file);
        byte[] buffer = new byte[512];
        fs.read(buffer);
        fs.close();
        return isDatabase(new String(buffer));
    }

    public static boolean isDatabase(String str) {
        if (str.startsWith("SQLite")) {
            return true;
        }
        return false;
    }

    /**
     * Only writable mounted media counts here, unlike read(), which also accepts read-only media.
     * The fallback getFilesDir() is the same directory that getFileStreamPath and openFileOutput
     * use.
     */
    public static File getStorageDirectory(Context context) {
        File res = null;

        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            res = new File(Environment.getExternalStorageDirectory(), WestfieldStorage.EXTERNAL_DIRECTORY_NAME);
            res.mkdir();
        }

        if (res == null || !res.exists() || !res.isDirectory()) {
            res = context.getFilesDir();
        }
        return res;
    }

    /**
     * Opens in overwrite mode (append false), so existing content is truncated; returns null if
     * the file can't be created.
     */
    public static OutputStream getOutputStream(Context context, File file) {
        OutputStream res = null;
        try {
            res = new FileOutputStream(file, false);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Replaces the last five characters with ".data", e.g. "Events42.temp" becomes
     * "Events42.data". The result of renameTo is ignored, so a failed rename leaves the temp file
     * in place.
     */
    public static void renameForSuccessDownload(File temp) {
        String tempPath = temp.getPath();
        String targetRawPath = tempPath.substring(0, tempPath.length() - TEMP_EXTENSION.length());
        String targetPath = targetRawPath + PERSISTENT_EXTENSION;
        temp.renameTo(new File(targetPath));
    }

    public static void deleteFile(File file) {
        if (file != null) {
            file.delete();
        }
    }

    /**
     * Returns 1 when no value has been saved yet.
     */
    public static int getLastCenterSelectionState(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(EXTERNAL_DIRECTORY_NAME, Context.MODE_PRIVATE);
        int state = sharedPref.getInt(CENTER_SELECTION, 1);
        Log.d(LOG_TAG, "Get last state center selection " + state);
        return state;
    }

    /**
     * Writes the same key that getLastCenterSelectionState reads; commit() saves synchronously
     * before returning.
     */
    public static void setLastPropertyListState(Context context, int state) {
        Log.d(LOG_TAG, "Set last state center selection " + state);

        SharedPreferences sharedPref = context.getSharedPreferences(EXTERNAL_DIRECTORY_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(CENTER_SELECTION, state);
        editor.commit();
    }

    //  get external storage if available, else get internal storage
    public static OutputStream getOutputStream(Context context, String filename) {
        OutputStream fos = null;

        //  we get file from the external storage, if available
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File externalDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), EXTERNAL_DIRECTORY_NAME);
            externalDir.mkdir();
            File file = new File(externalDir, filename);
            try {
                fos = new FileOutputStream(file, false);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        //  get the internal storage one
        else {
            try {
                fos = context.openFileOutput(filename, Context.MODE_PRIVATE);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        return fos;
    }

    /**
     * Concatenates with no separator, e.g. ("Events", "42") gives "Events42.data"; an empty uuid
     * names a shared file such as "PropertyList.data".
     */
    public static String getPersistentFileName(String pattern, String uuid) {
        return pattern + uuid + PERSISTENT_EXTENSION;
    }

    /**
     * Only the database format is handled; if the file holds text, the String from read() matches
     * neither branch and the result is null.
     */
    public static String getPropertyName(Context context, String uuid) {
        String name = getPersistentFileName(PropertyDetailsHttpPost.PATTERN_FILE_NAME, uuid);
        Object data = read(context, name);
        String result = null;
        if (data == null) {
            result = null;
        } else if (data instanceof SQLiteDatabase) {
            SQLiteDatabase db = (SQLiteDatabase) data;
            result = WestfieldDatabaseUtils.getPropertyName(db, uuid);
            db.close();
        }
        return result;
    }

    public static String getLastVisitedPropertyUuid(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(EXTERNAL_DIRECTORY_NAME, Context.MODE_PRIVATE);
        String result = sharedPref.getString(PROPERTY_UUID, null);
        Log.d(LOG_TAG, "Get last visited property uuid (" + result + ")");
        return result;
    }

    /**
     * Graphics are read only from a database; text content gives null.
     */
    public static GraphicMap getGraphics(Context context, String uuid) {
        Log.d(LOG_TAG, "Get all graphics for " + uuid);
        String name = getPersistentFileName(GraphicHttpPost.PATTERN_FILE_NAME, uuid);
        Object from = WestfieldStorage.read(context, name);
        GraphicMap result = null;
        if (from == null) {
            result = null;
        } else if (from instanceof SQLiteDatabase) {
            SQLiteDatabase db = (SQLiteDatabase) from;
            result = WestfieldDatabaseUtils.getGraphics(db, uuid);
            db.close();
        } else {
            result = null;
        }
        return result;
    }

    /**
     * The "Facebook" prefix has to match the name the file was saved under, or read() finds
     * nothing and null is returned.
     */
    public static Facebook getFacebook(Context context, String uuid) {
        Log.d(LOG_TAG, "Get facebook for " + uuid);
        String name = getPersistentFileName("Facebook", uuid);
        Object from = WestfieldStorage.read(context, name);
        Facebook result = null;
        if (from == null) {
            result = null;
        } else if (from instanceof SQLiteDatabase) {
            SQLiteDatabase db = (SQLiteDatabase) from;
            result = WestfieldDatabaseUtils.getFacebook(db, uuid);
            db.close();
        } else {
            result = null;
        }
        return result;
    }

    /**
     * The "Movis" prefix is used exactly as written, and only database content is read.
     */
    public static MovieList getMovieList(Context context, String uuid) {
        Log.d(LOG_TAG, "Get movie list for " + uuid);
        String name = getPersistentFileName("Movis", uuid);
        Object from = WestfieldStorage.read(context, name);
        MovieList result = null;
        if (from == null) {
            result = null;
        } else if (from instanceof SQLiteDatabase) {
            SQLiteDatabase db = (SQLiteDatabase) from;
            result = WestfieldDatabaseUtils.getMovieList(db, uuid);
            db.close();
        } else {
            result = null;
        }
        return result;
    }

    /**
     * commit() writes synchronously, so getLastVisitedPropertyUuid sees the new value straight
     * away.
     */
    public static void setLastVisitedPropertyUuid(Context context, String property) {
        Log.d(LOG_TAG, "Set last visited property uuid=" + property);
        SharedPreferences sharedPref = context.getSharedPreferences(EXTERNAL_DIRECTORY_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(PROPERTY_UUID, property);
        editor.commit();
    }

    /**
     * The property list is a single shared file named with an empty uuid. Any content that isn't a
     * database is a String from read(), so the cast is safe and the text goes to the XML parser.
     */
    public static PropertyList getPropertyList(Context context) {
        Log.d(LOG_TAG, "Get list of properties");
        PropertyList result = null;
        String name = getPersistentFileName("PropertyList", "");
        Object data = read(context, name);
        if (data == null) {
            result = null;
        } else if (data instanceof SQLiteDatabase) {
            SQLiteDatabase db = (SQLiteDatabase) data;
            result = WestfieldDatabaseUtils.getPropertyList(db);
            db.close();
        } else {
            String xml = (String) data;
            result = XmlParser.processPropertyList(xml);
        }
        return result;
    }

    /**
     * Reads a per-property database or XML file; WestfieldDatabaseUtils.getPropertyDetails
     * receives no uuid and relies on the file being specific to one property.
     */
    public static PropertyDetails getPropertyDetails(Context context, String uuid) {
        Log.d(LOG_TAG, "Get property details for property with uuid=" + uuid);
        String name = getPersistentFileName(PropertyDetailsHttpPost.PATTERN_FILE_NAME, uuid);
        Object data = read(context, name);
        PropertyDetails result = null;
        if (data == null) {
            return null;
        } else if (data instanceof SQLiteDatabase) {
            SQLiteDatabase db = (SQLiteDatabase) data;
            result = WestfieldDatabaseUtils.getPropertyDetails(db);
            db.close();
        } else {
            String xml = (String) data;
            result = XmlParser.processPropertyDetails(xml);
        }
        return result;
    }

    /**
     * Same database-or-XML split as getPropertyDetails, but the database query is filtered by
     * uuid.
     */
    public static PropertyMap getPropertyMap(Context context, String uuid) {
        Log.d(LOG_TAG, "Get map for property with uuid=" + uuid);
        String name = getPersistentFileName(PropertyMapHttpPost.PATTERN_FILE_NAME, uuid);
        Object data = read(context, name);
        PropertyMap result = null;
        if (data == null) {
            result = null;
        } else if (data instanceof SQLiteDatabase) {
            SQLiteDatabase db = (SQLiteDatabase) data;
            result = WestfieldDatabaseUtils.getPropertyMap(db, uuid);
            db.close();
        } else {
            String xml = (String) data;
            result = XmlParser.processPropertyMap(xml);
        }
        return result;
    }

    /**
     * The returned WeatherList comes from whatever was last saved for this uuid; no network call
     * happens here.
     */
    public static WeatherList getWeatherList(Context context, String uuid) {
        Log.d(LOG_TAG, "Get weather for property with uuid=" + uuid);
        String name = getPersistentFileName(WeatherHttpPost.PATTERN_FILE_NAME, uuid);
        Object data = read(context, name);
        WeatherList result = null;
        if (data == null) {
            return null;
        } else if (data instanceof SQLiteDatabase) {
            SQLiteDatabase db = (SQLiteDatabase) data;
            result = WestfieldDatabaseUtils.getWeatherList(db, uuid);
            db.close();
        } else {
            String xml = (String) data;
            result = XmlParser.processWeather(xml);
        }
        return result;
    }

    /**
     * Events use the literal "Events" prefix, so the file for uuid 42 is "Events42.data".
     */
    public static EventList getEventList(Context context, String uuid) {
        Log.d(LOG_TAG, "Get event for property with uuid=" + uuid);
        String name = getPersistentFileName("Events", uuid);
        Object data = read(context, name);
        EventList result = null;
        if (data == null) {
            return null;
        } else if (data instanceof SQLiteDatabase) {
            SQLiteDatabase db = (SQLiteDatabase) data;
            result = WestfieldDatabaseUtils.getEventList(db, uuid);
            db.close();
        } else {
            String xml = (String) data;
            result = XmlParser.processEvent(xml);
        }
        return result;
    }

    /**
     * The database branch calls getDataVersion and the text branch calls processDataVersion, so
     * both produce a list of Metadata.
     */
    public static ArrayList<Metadata> getMetadata(Context context, String uuid) {
        Log.d(LOG_TAG, "Get metadata for property with uuid=" + uuid);
        String name = getPersistentFileName("PropertyMetadata", uuid);
        Object data = read(context, name);
        ArrayList<Metadata> result = null;
        if (data == null) {
            return null;
        } else if (data instanceof SQLiteDatabase) {
            SQLiteDatabase db = (SQLiteDatabase) data;
            result = WestfieldDatabaseUtils.getDataVersion(db, uuid);
            db.close();
        } else {
            String xml = (String) data;
            result = XmlParser.processDataVersion(xml);
        }
        return result;
    }

    //  use the version stored in the metadata table if known, else load the whole model
    public static final List<Metadata> getLoadedDataInfo(Context context, String uuid) {
        List<Metadata> result = new ArrayList<Metadata>();

        String name = getPersistentFileName("PropertyList", "");
        int version = MetadataTable.getVersion(context, name);
        if (version != -1) {
            Log.d(LOG_TAG, "Get only version for property list");
            // The first argument is a fixed id for each data set, passed unchanged; the same id
            // appears in both branches of each block.
            result.add(new Metadata(1, version, "Property List"));
        } else {
            PropertyList propertyList = getPropertyList(context);
            if (propertyList != null) {
                Log.d(LOG_TAG, "Get all model for property list");
                result.add(new Metadata(1, propertyList.getVersion(), "Property List"));
            }
        }

        name = getPersistentFileName(PropertyDetailsHttpPost.PATTERN_FILE_NAME, uuid);
        version = MetadataTable.getVersion(context, name);
        if (version != -1) {
            Log.d(LOG_TAG, "Get only version for property details");
            result.add(new Metadata(2, version, "Property Details"));
        } else {
            PropertyDetails propertyDetails = getPropertyDetails(context, uuid);
            if (propertyDetails != null) {
                Log.d(LOG_TAG, "Get all model for property details");
                result.add(new Metadata(2, propertyDetails.getVersion(), "Property Details"));
            }
        }

        name = getPersistentFileName(PropertyMapHttpPost.PATTERN_FILE_NAME, uuid);
        version = MetadataTable.getVersion(context, name);
        if (version != -1) {
            Log.d(LOG_TAG, "Get only version for property map");
            result.add(new Metadata(4, version, "Property Map"));
        } else {
            PropertyMap propertyMap = getPropertyMap(context, uuid);
            if (propertyMap != null) {
                Log.d(LOG_TAG, "Get all model for property map");
                result.add(new Metadata(4, propertyMap.getVersion(), "Property Map"));
            }
        }

        name = getPersistentFileName(GraphicHttpPost.PATTERN_FILE_NAME, uuid);
        version = MetadataTable.getVersion(context, name);
        if (version != -1) {
            Log.d(LOG_TAG, "Get only version for property graphics");
            result.add(new Metadata(3, version, "Property Graphics"));
        } else {
            GraphicMap graphics = getGraphics(context, uuid);
            if (graphics != null) {
                Log.d(LOG_TAG, "Get all model for property graphics");
                result.add(new Metadata(3, graphics.getVersion(), "Property Graphics"));
            }
        }

        name = getPersistentFileName("Eula", "");
        version = MetadataTable.getVersion(context, name);
        if (version != -1) {
            Log.d(LOG_TAG, "Get only version for eula");
            result.add(new Metadata(10, version, "Eula"));
        } else {
            Eula eula = getEula(context);
            if (eula != null) {
                Log.d(LOG_TAG, "Get all model for eula");
                // The eula version is a String converted with Integer.valueOf, so a non-numeric
                // version throws NumberFormatException out of this method.
                result.add(new Metadata(10, Integer.valueOf(eula.getVersion()).intValue(), "Eula"));
            }
        }

        return result;
    }

    /**
     * Returns false when the flag has never been stored.
     */
    public static boolean isEulaAccepted(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(EXTERNAL_DIRECTORY_NAME, Context.MODE_PRIVATE);
        boolean result = sharedPref.getBoolean("eula", false);
        Log.d(LOG_TAG, "Stored eula was " + (result ? " " : " not ") + " accepted");
        return result;
    }

    public static void setEulaAcccepted(Context context, boolean accepted) {
        Log.d(LOG_TAG, "Set eula accepted state to " + accepted);
        SharedPreferences sharedPref = context.getSharedPreferences(EXTERNAL_DIRECTORY_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("eula", accepted);
        editor.commit();
    }

    /**
     * Accepts three stored formats: a database, XML text, or two strings written with
     * DataOutputStream.writeUTF (version first, then text).
     */
    public static Eula getEula(Context context) {
        Log.d(LOG_TAG, "Get end-user license agreement");
        String name = getPersistentFileName("Eula", "");
        Object data = read(context, name);
        Eula result = null;
        if (data == null) {
            result = null;
        } else if (data instanceof SQLiteDatabase) {
            SQLiteDatabase db = (SQLiteDatabase) data;
            result = WestfieldDatabaseUtils.getEula(db);
            db.close();
        } else if (data instanceof String) {
            String xml = (String) data;
            result = XmlParser.processEula(xml);
            // The non-XML case is detected by the parser returning null. The file is then read
            // again as raw bytes, because the String from read() was decoded as text and lost the
            // binary length prefixes. readUTF reads a two-byte length followed by modified UTF-8,
            // and any IOException (including a truncated file) leaves the result null.
            if (result == null) {
                //  not xml: stored as version and text written with writeUTF
                try {
                    DataInputStream dis = new DataInputStream(new ByteArrayInputStream(readBytes(context, name)));
                    String version = dis.readUTF();
                    String text = dis.readUTF();
                    result = new Eula(version, text);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Uses the same external-then-internal lookup as read(), but never creates the folder or
     * treats empty files specially. The buffer is sized from file.length() cast to int, and
     * readFully throws EOFException if fewer bytes arrive. The stream is closed in finally even
     * when reading fails.
     */
    private static byte[] readBytes(Context context, String filename) throws IOException {
        File file = null;
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            File externalDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), EXTERNAL_DIRECTORY_NAME);
            file = new File(externalDir, filename);
        }
        if (file == null || !file.exists() || !file.isFile()) {
            file = context.getFileStreamPath(filename);
        }
        DataInputStream in = new DataInputStream(new FileInputStream(file));
        try {
            byte[] buffer = new byte[(int) file.length()];
            in.readFully(buffer);
            return buffer;
        } finally {
            in.close();
        }
    }

    /**
     * Deletes every temp or persistent file whose name ends with the uuid, e.g. uuid "42" removes
     * both "Events42.data" and "Graphic42.temp". Only the directory from getStorageDirectory is
     * scanned, so copies in the other storage location remain. An empty uuid matches every .temp
     * and .data file.
     */
    public static void deleteObsoleteFiles(Context context, String uuid) {
        String tempSuffix = uuid + TEMP_EXTENSION;
        String persistentSuffix = uuid + PERSISTENT_EXTENSION;
        File dir = getStorageDirectory(context);
        File[] files = dir.listFiles();
        for (File file : files) {
            if (file.getName().endsWith(tempSuffix) || file.getName().endsWith(persistentSuffix)) {
                file.delete();
            }
        }
    }

    /**
     * Only the database format is accepted; text content is logged as an error and gives null.
     */
    public static ProductList getProductList(Context context, String uuid) {
        Log.d(LOG_TAG, "Get product list for property with uuid=" + uuid);
        String name = getPersistentFileName("ProductList", uuid);
        Object data = read(context, name);
        ProductList result = null;
        if (data == null) {
            result = null;
        } else if (data instanceof SQLiteDatabase) {
            SQLiteDatabase db = (SQLiteDatabase) data;
            result = WestfieldDatabaseUtils.getProductList(db);
            db.close();
        } else {
            Log.e(LOG_TAG, "Product list has invalid format. Sqlite format expected");
            result = null;
        }
        return result;
    }

}
