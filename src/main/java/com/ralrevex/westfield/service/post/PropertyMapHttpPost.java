/*
 * Request for a property's map. The constructor sets the property header, endpoint and file name
 * pattern, and getLoadedObject returns the stored map under the same UUID.
 */
package com.ralrevex.westfield.service.post;

import android.content.Context;

import com.ralrevex.westfield.model.PropertyMap;
import com.ralrevex.westfield.service.WestfieldStorage;

import org.apache.http.message.BasicHeader;
import org.apache.http.message.HeaderGroup;

/**
 * An http post to load the map of a property.
 *
 */
public class PropertyMapHttpPost extends HttpPost<PropertyMap> {

    /**
     * Not final, so a reassignment affects only posts constructed after it, because the
     * constructor copies the current value.
     */
    public static String PATTERN_FILE_NAME = "PropertyMap";

    public PropertyMapHttpPost(final String propertyUUID) {
        super(propertyUUID);
        final HeaderGroup headers = getHeaders();
        headers.addHeader(new BasicHeader("Smpk-PropertyUUID", getPropertyUuid()));
        setUrl("GetMapForProperty.aspx");
        setPatternFileName(PATTERN_FILE_NAME);
    }

    @Override
    public PropertyMap getLoadedObject(final Context context) {
        return WestfieldStorage.getPropertyMap(context, getPropertyUuid());
    }
}
