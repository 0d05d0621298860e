/*
 * Names the movies table and its columns; its movie_id column name is the same one
 * ShowTimeMoviesTable uses for MOVIES_ID.
 */
package com.ralrevex.westfield.service.db;

/**
 * Describes database represent of movie.
 */
public class MovieTable
{
	// Table name
	public static final String TABLE_NAME = "movies";

	// Columns of table
	public static final String ID = "movie_id";
	public static final String TITLE = "title";
	public static final String GENRE = "genre";
	public static final String RUNNING_TIME = "running_time";
	public static final String RATING = "rating";
	public static final String ADVISORY = "advisory";
	public static final String SYNOPSIS = "synopsis";
	/**
	 * The constant name is singular while the column name is plural, photos.
	 */
	public static final String PHOTO = "photos";
}
