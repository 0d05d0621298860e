/*
 * Request for a property's weather. The constructor sets the header, endpoint and file name
 * pattern, and getLoadedObject reads the stored weather list under the same UUID.
 */
package com.ralrevex.westfield.service.post;

import android.content.Context;

import com.ralrevex.westfield.model.WeatherList;
import com.ralrevex.westfield.service.WestfieldStorage;

import org.apache.http.message.BasicHeader;
import org.apache.http.message.HeaderGroup;

/**
 * An http post to load the weather details of a property.
 *
 */
public class WeatherHttpPost extends HttpPost<WeatherList> {

    /**
     * Not final, so changing it changes the file names of posts constructed later.
     */
    public static String PATTERN_FILE_NAME = "PropertyWeather";

    public WeatherHttpPost(final String propertyUUID) {
        super(propertyUUID);
        final HeaderGroup headers = getHeaders();
        headers.addHeader(new BasicHeader("Smpk-PropertyUUID", getPropertyUuid()));
        setUrl("GetWeatherForProperty.aspx");
        // With a UUID of "abc", the stored file name becomes "PropertyWeatherabc".
        setPatternFileName(PATTERN_FILE_NAME);
    }

    @Override
    public WeatherList getLoadedObject(final Context context) {
        return WestfieldStorage.getWeatherList(context, getPropertyUuid());
    }
}
