/*
 * Requests version metadata for a property and sends the requested data types as one
 * comma-separated parameter. getLoadedObject returns the stored metadata list for the same UUID.
 */
package com.ralrevex.westfield.service.post;

import android.content.Context;

import com.ralrevex.westfield.model.Metadata;
import com.ralrevex.westfield.service.WestfieldStorage;

import java.util.List;

import org.apache.http.message.BasicHeader;
import org.apache.http.message.HeaderGroup;

/**
 * An HTTP POST to get the metadata of a property.
 */
public class MetadataHttpPost extends HttpPost<List<Metadata>> {

    public static final String PATTERN_FILE_NAME = "PropertyMetadata";

    public MetadataHttpPost(final String propertyUUID, final String[] dataTypes) {

        super(propertyUUID);
        // Builds "dataType=" followed by each type and a comma; for example {"Events","Maps"}
        // gives "dataType=Events,Maps," before the trim.
        final StringBuffer reqParams = new StringBuffer();
        reqParams.append("dataType=");
        // A null array throws NullPointerException here.
        for (String dataType : dataTypes) {
            reqParams.append(dataType).append(",");
        }
        // Removes the last character; when one or more types were appended, that character is the
        // trailing comma.
        reqParams.setLength(reqParams.length() - 1);

        setParams(reqParams.toString());
        final HeaderGroup headers = getHeaders();
        headers.addHeader(new BasicHeader("Smpk-PropertyUUID", getPropertyUuid()));
        setUrl("GetDatabaseVersion.aspx");
        setPatternFileName(PATTERN_FILE_NAME);
    }

    @Override
    public List<Metadata> getLoadedObject(final Context context) {
        return WestfieldStorage.getLoadedDataInfo(context, getPropertyUuid());
    }
}
