package com.ralrevex.westfield.service.db;

/**
 * Describes database represent of showtime for movie.
 */
public class ShowTimeMoviesTable
{
	// Table name
	public static final String TABLE_NAME = "dailyshowtimes";

	// Columns of table
	public static final String ID = "daily_showtimes_id";
	public static final String MOVIES_ID = "movie_id";
	public static final String THEATER_ID = "theater_id";
	public static final String TIME = "showtime";
	/**
	 * A second copy of the time in military format, besides the display showtime.
	 */
	public static final String MILITARY_TIME = "military_showtime";
	public static final String DATE = "show_date";
}
