/*
 * Holds one movie shown at a theater. It keeps the title, poster URL and size, rating, advisory,
 * genre, running time, synopsis and showtimes, along with the theater's name, id, address, city,
 * zip, distance, ticketing text and a total. Every field is a String and is stored as given, with
 * no parsing. Several theater fields, the photo size, the distance and the total can be set but
 * have no getter here. Equality and hashing rest on the id alone.
 */
package com.ralrevex.westfield.model;

import java.io.Serializable;

public class Movie implements Serializable {

	private String id;
	private String title;
	private String photoUrl;
	/**
	 * Height and width stay strings as received, and nothing in this class turns them into
	 * numbers.
	 */
	private String photoHeight;
	private String photoWidth;
	private String rating;
	private String advisory;
	private String genre;
	private String runningTime;
	private String synopsis;
	private String showtimes;
	private String theaterName;
	private String theaterId;
	private String theaterAddress;
	private String theaterCity;
	private String theaterZip;
	/**
	 * Distance is kept as text, so any sorting or comparison by distance has to parse it first.
	 */
	private String miles;
	private String theaterTicketing;
	private String total;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public void setPhotoHeight(String photoHeight) {
		this.photoHeight = photoHeight;
	}

	public void setPhotoWidth(String photoWidth) {
		this.photoWidth = photoWidth;
	}

	public String getRating() {
		return rating;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	public String getAdvisory() {
		return advisory;
	}

	public void setAdvisory(String advisory) {
		this.advisory = advisory;
	}

	public String getGenre() {
		return genre;
	}

	public void setGenre(String genre) {
		this.genre = genre;
	}

	public String getRunningTime() {
		return runningTime;
	}

	public void setRunningTime(String runningTime) {
		this.runningTime = runningTime;
	}

	public String getSynopsis() {
		return synopsis;
	}

	public void setSynopsis(String synopsis) {
		this.synopsis = synopsis;
	}

	public String getShowtimes() {
		return showtimes;
	}

	public void setShowtimes(String showtimes) {
		this.showtimes = showtimes;
	}

	public void setTheaterName(String theaterName) {
		this.theaterName = theaterName;
	}

	public void setTheaterId(String theaterId) {
		this.theaterId = theaterId;
	}

	public void setTheaterAddress(String theaterAddress) {
		this.theaterAddress = theaterAddress;
	}

	public void setTheaterCity(String theaterCity) {
		this.theaterCity = theaterCity;
	}

	public void setTheaterZip(String theaterZip) {
		this.theaterZip = theaterZip;
	}

	public void setMiles(String miles) {
		this.miles = miles;
	}

	public void setTheaterTicketing(String theaterTicketing) {
		this.theaterTicketing = theaterTicketing;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	/**
	 * Movies are the same when their ids are (MovieList.contains looks up by id).
	 */
	@Override
	public boolean equals(Object o) {
		// When id is null the result is false for every argument. Two distinct objects with the
		// same id are equal even if every other field differs.
		return o instanceof Movie && id != null && id.equals(((Movie) o).id);
	}

	@Override
	public int hashCode() {
		// A null id hashes to 0, and a present id uses String.hashCode. Objects that equals treats
		// as equal therefore get the same hash.
		return id == null ? 0 : id.hashCode();
	}

}
