/*
 * Request for a property's graphics that carries a version parameter; the one-argument constructor
 * defaults the version to "1". getLoadedObject reads the stored graphics for the UUID captured at
 * construction.
 */
package com.ralrevex.westfield.service.post;

import android.content.Context;

import com.ralrevex.westfield.service.WestfieldStorage;
import com.ralrevex.westfield.ui.graphic.GraphicMap;

import org.apache.http.message.BasicHeader;
import org.apache.http.message.HeaderGroup;

/**
 * An http post to load the graphics for a property.
 *
 */
public class GraphicHttpPost extends HttpPost<GraphicMap> {

    public static String PATTERN_FILE_NAME = "Graphics";

    /**
     * Copy of the base class UUID taken after super(), so it is already an empty string rather
     * than null when no UUID was given.
     */
    private String propertyUuid;

    public GraphicHttpPost(final String propertyUUID) {
        this(propertyUUID, "1");
    }

    public GraphicHttpPost(final String propertyUUID, final String version) {

        super(propertyUUID);
        this.propertyUuid = getPropertyUuid();
        final HeaderGroup headers = getHeaders();
        // The header takes the raw argument, not the normalized value stored in propertyUuid.
        headers.addHeader(new BasicHeader("Smpk-PropertyUUID", propertyUUID));
        setUrl("GetGraphicsForProperty.aspx");
        // Builds params such as "Version=1"; the version string is appended as given.
        setParams("Version=" + version);
        setPatternFileName(PATTERN_FILE_NAME);
    }

    @Override
    public GraphicMap getLoadedObject(final Context context) {
        return WestfieldStorage.getGraphics(context, propertyUuid);
    }
}
