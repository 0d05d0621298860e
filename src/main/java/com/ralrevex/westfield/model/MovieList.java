/*
 * A movie list with lookup by numeric id, matched through Movie.equals.
 */
package com.ralrevex.westfield.model;

import java.util.ArrayList;

public class MovieList extends ArrayList<Movie> {

	public boolean contains(int movieId){
		Movie needsMovie = new Movie();
		needsMovie.setId(movieId + "");
		return this.contains(needsMovie);
	}
}
