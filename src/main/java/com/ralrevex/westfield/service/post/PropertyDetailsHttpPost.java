/*
 * Request for a property's details. The constructor sets the header, endpoint and file name
 * pattern, and getLoadedObject reads the stored details for the same UUID.
 */
package com.ralrevex.westfield.service.post;

import android.content.Context;

import com.ralrevex.westfield.model.PropertyDetails;
import com.ralrevex.westfield.service.WestfieldStorage;

import org.apache.http.message.BasicHeader;
import org.apache.http.message.HeaderGroup;

/**
 * An http post to retrieve property details.
 *
 */
public class PropertyDetailsHttpPost extends HttpPost<PropertyDetails> {

    /**
     * Not final, so assigning a new value changes the file name of every post constructed
     * afterward, because the constructor reads it at construction time.
     */
    public static String PATTERN_FILE_NAME = "PropertyDetails";

    public PropertyDetailsHttpPost(final String propertyUUID) {
        super(propertyUUID);
        final HeaderGroup headers = getHeaders();
        headers.addHeader(new BasicHeader("Smpk-PropertyUUID", getPropertyUuid()));
        setUrl("GetDetailsForProperty.aspx");
        setPatternFileName(PropertyDetailsHttpPost.PATTERN_FILE_NAME);
    }

    @Override
    public PropertyDetails getLoadedObject(final Context context) {
        return WestfieldStorage.getPropertyDetails(context, getPropertyUuid());
    }

}
