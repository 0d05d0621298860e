package com.ralrevex.westfield.service.post;

import android.content.Context;

import com.ralrevex.westfield.service.WestfieldStorage;

import java.io.File;
import java.io.OutputStream;

import org.apache.http.message.HeaderGroup;

/**
 * An object to make http posts with.
 *
 */
public abstract class HttpPost<T> {

    private String url;
    private String params;
    private HeaderGroup headers;
    private File file;
    private String propertyUuid;
    private String patternFileName;

    /**
     * A null UUID becomes "" so that getFileName and the property header never carry the text
     * "null".
     */
    public HttpPost(final String propertyUUID) {

        if (propertyUUID == null) {
            this.propertyUuid = "";
        } else {
            this.propertyUuid = propertyUUID;
        }
        headers = new HeaderGroup();
        params = null;
    }

    /**
     * Return the url for this post.
     * @return The url for this post.
     */
    public String getUrl() {
        return url;
    }

    /**
     * Set the url for this post.
     * @param url The url to set for this post.
     */
    protected void setUrl(final String url) {
        this.url = url;
    }

    /**
     * Return the filename for this file.
     * @return The filename for this file.
     */
    public String getFileName() {
        // The cache name is the pattern plus the UUID, for example "Events" + "abc" gives
        // "Eventsabc". An empty UUID gives the bare pattern.
        return patternFileName + propertyUuid;
    }

    /**
     * Set the filename for this post.
     * @param patternFileName The filename for this post.
     */
    protected void setPatternFileName(final String patternFileName) {
        this.patternFileName = patternFileName;
    }

    /**
     * Return the file to be used for this post.
     * @return The file to be used for this post.
     */
    public File getFile() {
        return file;
    }

    /**
     * Set the file object to be used for the post.
     * @param folder The folder
     * @param fileName The file name
     */
    public void setFile(final File folder, final String fileName) {
        file = new File(folder, fileName);
    }

    /**
     * Get a container object holding all the headers for the post.
     * @return The container object holding all the headers for the post.
     */
    public HeaderGroup getHeaders() {
        return headers;
    }

    /**
     * Set the parameters for this post.
     * @param headers The parameters for this post.
     */
    public void setParams(final String headers) {
        params = headers;
    }

    /**
     * Get the parameters for this post.
     * @return The parameters for this post.
     */
    public String getParams() {
        return params;
    }

    /**
     * Get an output stream object for this http session object.
     * @param context An android context class
     * @return An output stream object
     */
    public OutputStream getOutputStream(final Context context) {
        File storageDirectory = WestfieldStorage.getStorageDirectory(context);
        // The download goes to a ".temp" file so that an unfinished transfer does not overwrite
        // the file that is already stored.
        setFile(storageDirectory, getFileName() + ".temp");
        return WestfieldStorage.getOutputStream(context, getFile());
    }

    /**
     * Get the property uuid for this post.
     * @return The property uuid for this post.
     */
    public String getPropertyUuid() {
        return propertyUuid;
    }

    /**
     * Get the object loaded by this post.
     * @param context The android context for accessing the storage folders etc.
     * @return The object loaded by this post.
     */
    public abstract T getLoadedObject(final Context context);
}
