/*
 * Requests a property's movie listings for the date passed as the Date parameter, then reads the
 * stored list back by property UUID.
 */
package com.ralrevex.westfield.service.post;

import android.content.Context;

import com.ralrevex.westfield.model.MovieList;
import com.ralrevex.westfield.service.WestfieldStorage;

import org.apache.http.message.BasicHeader;
import org.apache.http.message.HeaderGroup;

/**
 * An HTTP POST for movie information.
 */
public class MovieHttpPost extends HttpPost<MovieList> {

    public static final String PATTERN_FILE_NAME = "Movis";

    public MovieHttpPost(final String propertyUUID, final String date) {
        super(propertyUUID);
        final HeaderGroup headers = getHeaders();
        headers.addHeader(new BasicHeader("Smpk-PropertyUUID", getPropertyUuid()));
        setUrl("GetMoviesForProperty.aspx");
        // The date goes in exactly as passed, after "Date="; no format is checked here.
        setParams("Date=" + date);
        setPatternFileName(PATTERN_FILE_NAME);
    }

    @Override
    public MovieList getLoadedObject(final Context context) {
        // Neither this lookup nor getFileName includes the date, so posts for different dates of
        // one property share the name "Movis" followed by the UUID.
        return WestfieldStorage.getMovieList(context, getPropertyUuid());
    }
}
