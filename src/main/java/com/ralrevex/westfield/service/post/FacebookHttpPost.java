/*
 * Request for a property's Facebook data. The constructor sets the property header, endpoint and
 * file name pattern, and getLoadedObject reads the stored result under the same UUID.
 */
package com.ralrevex.westfield.service.post;

import android.content.Context;

import com.ralrevex.westfield.model.Facebook;
import com.ralrevex.westfield.service.WestfieldStorage;

import org.apache.http.message.BasicHeader;
import org.apache.http.message.HeaderGroup;

/**
 * An HTTP POST for the Facebook integration.
 */
public class FacebookHttpPost extends HttpPost<Facebook> {

    public static final String PATTERN_FILE_NAME = "Facebook";

    public FacebookHttpPost(final String propertyUUID) {
        super(propertyUUID);
        final HeaderGroup headers = getHeaders();
        headers.addHeader(new BasicHeader("Smpk-PropertyUUID", getPropertyUuid()));
        setUrl("GetFacebookForProperty.aspx");
        // File names are this pattern followed by the UUID, for example "Facebookabc", so each
        // property gets its own stored file.
        setPatternFileName(PATTERN_FILE_NAME);
    }

    @Override
    public Facebook getLoadedObject(final Context context) {
        return WestfieldStorage.getFacebook(context, getPropertyUuid());
    }

}
