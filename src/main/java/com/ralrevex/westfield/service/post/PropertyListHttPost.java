package com.ralrevex.westfield.service.post;

import android.content.Context;

import com.ralrevex.westfield.model.PropertyList;
import com.ralrevex.westfield.service.WestfieldStorage;

/**
 * A HTTP POST for a list of available properties.
 */
public class PropertyListHttPost extends HttpPost<PropertyList> {

    public static final String PATTERN_FILE_NAME = "PropertyList";

    /**
     * Create a new HTTP POST for the property list.
     */
    public PropertyListHttPost() {

        // This post has no property, so its file name is just "PropertyList".
        super("");
        setUrl("GetDetailsForApplication.aspx");
        setPatternFileName(PATTERN_FILE_NAME);

    }

    @Override
    public PropertyList getLoadedObject(final Context context) {
        return WestfieldStorage.getPropertyList(context);
    }
}
