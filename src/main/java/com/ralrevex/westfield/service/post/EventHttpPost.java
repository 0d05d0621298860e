/*
 * Builds a request for a property's events. The constructor adds the property header and sets the
 * endpoint and file name pattern, and getLoadedObject reads the stored event list for the same
 * UUID.
 */
package com.ralrevex.westfield.service.post;

import android.content.Context;

import com.ralrevex.westfield.model.EventList;
import com.ralrevex.westfield.service.WestfieldStorage;

import org.apache.http.message.BasicHeader;
import org.apache.http.message.HeaderGroup;

/**
 * An HTTP POST to capture event data of a property.
 */
public class EventHttpPost extends HttpPost<EventList> {

    public static final String PATTERN_FILE_NAME = "Events";

    public EventHttpPost(final String propertyUUID) {
        super(propertyUUID);
        final HeaderGroup headers = getHeaders();
        // Uses getPropertyUuid() rather than the argument, so a null argument is sent as an empty
        // header value.
        headers.addHeader(new BasicHeader("Smpk-PropertyUUID", getPropertyUuid()));
        setUrl("GetEventsForProperty.aspx");
        // With a UUID of "abc", getFileName gives "Eventsabc" and getOutputStream writes to
        // "Eventsabc.temp" in the storage directory.
        setPatternFileName(PATTERN_FILE_NAME);
    }

    @Override
    public EventList getLoadedObject(final Context context) {
        return WestfieldStorage.getEventList(context, getPropertyUuid());
    }
}
