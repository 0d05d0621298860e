/*
 * Collects one Movie per Movie element into the caller's MovieList, in document order. Every
 * attribute is copied as a raw string, including rating, running time, miles and photo size. No
 * number is parsed here, so odd values cannot make this handler fail. Other elements, Metadata
 * among them, are skipped, so no data version is recorded.
 */
package com.ralrevex.westfield.service.xml;

import com.ralrevex.westfield.model.Movie;
import com.ralrevex.westfield.model.MovieList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class MoviesHandler extends DefaultHandler {

    private MovieList obj;

    public MoviesHandler(MovieList res) {
        obj = res;
    }

    @Override
    public void startElement(String uri, String name, String qName,
            Attributes attrs) {
        // An attribute that is absent leaves null in the matching Movie field.
        if (name.equalsIgnoreCase("Movie")) {
            Movie movie = new Movie();

            movie.setTitle(attrs.getValue("title"));
            movie.setId(attrs.getValue("movie_id"));
            movie.setPhotoUrl(attrs.getValue("photos"));
            movie.setPhotoHeight(attrs.getValue("photos_height"));
            movie.setPhotoWidth(attrs.getValue("photos_width"));
            movie.setRating(attrs.getValue("rating"));
            movie.setAdvisory(attrs.getValue("advisory"));
            movie.setGenre(attrs.getValue("genre"));
            movie.setRunningTime(attrs.getValue("running_time"));
            movie.setSynopsis(attrs.getValue("synopsis"));
            movie.setShowtimes(attrs.getValue("showtimes"));
            movie.setTheaterName(attrs.getValue("theater_name"));
            movie.setTheaterId(attrs.getValue("theater_id"));
            movie.setTheaterAddress(attrs.getValue("theater_address"));
            movie.setTheaterCity(attrs.getValue("theater_city"));
            movie.setTheaterZip(attrs.getValue("theater_zip"));
            movie.setMiles(attrs.getValue("miles"));
            movie.setTheaterTicketing(attrs.getValue("theater_ticketing"));
            movie.setTotal(attrs.getValue("total"));
            obj.add(movie);
        }
    }

}
