/*
 * Mutable bean for one movie listing: identity and descriptive text, up to seven show days, and a
 * poster kept as raw bytes and as a Bitmap. Every field is filled through setters and, apart from
 * qualityRating and the two poster fields, read back through getters; the class does no parsing or
 * checks. Day N is held as the pair date_N and times_N, and nothing ties a pair together, so a
 * caller that fills date_3 must also fill times_3 itself.
 */
package com.ralrevex.westfield.objects;

import android.graphics.Bitmap;

/**
 * A movie with up to seven show dates and their times.
 */
public class Movie {
	/**
	 * Numeric id that reads as 0 until set; the class does not check that it is unique.
	 */
	private int movie_root_Id;
	private String title;
	private String longDescription;
	private String runTime;
	private String topCast;
	private String rated;
	private String qualityRating;
	private String ticketURI;
	private String trailer_url;
	/**
	 * Free text set by the caller; nothing here derives it from the date and times slots.
	 */
	private String nextshowTime;
	/**
	 * The slots are independent: unused ones stay null, and nothing moves later days forward when
	 * an earlier slot is empty, so readers must cope with gaps.
	 */
	private String date_1;
	private String date_2;
	private String date_3;
	private String date_4;
	private String date_5;
	private String date_6;
	private String date_7;
	/**
	 * Each times_N holds every show time of date_N in one string, in whatever format the caller
	 * writes.
	 */
	private String times_1;
	private String times_2;
	private String times_3;
	private String times_4;
	private String times_5;
	private String times_6;
	private String times_7;
	/**
	 * Poster bytes and bitmap are set separately and have no getters here; setting one does not
	 * update the other.
	 */
	private byte[] poster_image;
	private Bitmap poster_bitmap;

	public int getMovie_root_Id() {
		return movie_root_Id;
	}

	public void setMovie_root_Id(int movie_root_Id) {
		this.movie_root_Id = movie_root_Id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLongDescription() {
		return longDescription;
	}

	public void setLongDescription(String longDescription) {
		this.longDescription = longDescription;
	}

	public String getRunTime() {
		return runTime;
	}

	public void setRunTime(String runTime) {
		this.runTime = runTime;
	}

	public String getTopCast() {
		return topCast;
	}

	public void setTopCast(String topCast) {
		this.topCast = topCast;
	}

	public String getRated() {
		return rated;
	}

	public void setRated(String rated) {
		this.rated = rated;
	}

	public void setQualityRating(String qualityRating) {
		this.qualityRating = qualityRating;
	}

	public String getTicketURI() {
		return ticketURI;
	}

	public void setTicketURI(String ticketURI) {
		this.ticketURI = ticketURI;
	}

	public String getTrailer_url() {
		return trailer_url;
	}

	public void setTrailer_url(String trailer_url) {
		this.trailer_url = trailer_url;
	}

	public String getNextshowTime() {
		return nextshowTime;
	}

	public void setNextshowTime(String nextshowTime) {
		this.nextshowTime = nextshowTime;
	}

	public String getDate_1() {
		return date_1;
	}

	public void setDate_1(String date_1) {
		this.date_1 = date_1;
	}

	public String getDate_2() {
		return date_2;
	}

	public void setDate_2(String date_2) {
		this.date_2 = date_2;
	}

	public String getDate_3() {
		return date_3;
	}

	public void setDate_3(String date_3) {
		this.date_3 = date_3;
	}

	public String getDate_4() {
		return date_4;
	}

	public void setDate_4(String date_4) {
		this.date_4 = date_4;
	}

	public String getDate_5() {
		return date_5;
	}

	public void setDate_5(String date_5) {
		this.date_5 = date_5;
	}

	public String getDate_6() {
		return date_6;
	}

	public void setDate_6(String date_6) {
		this.date_6 = date_6;
	}

	public String getDate_7() {
		return date_7;
	}

	public void setDate_7(String date_7) {
		this.date_7 = date_7;
	}

	public String getTimes_1() {
		return times_1;
	}

	public void setTimes_1(String times_1) {
		this.times_1 = times_1;
	}

	public String getTimes_2() {
		return times_2;
	}

	public void setTimes_2(String times_2) {
		this.times_2 = times_2;
	}

	public String getTimes_3() {
		return times_3;
	}

	public void setTimes_3(String times_3) {
		this.times_3 = times_3;
	}

	public String getTimes_4() {
		return times_4;
	}

	public void setTimes_4(String times_4) {
		this.times_4 = times_4;
	}

	public String getTimes_5() {
		return times_5;
	}

	public void setTimes_5(String times_5) {
		this.times_5 = times_5;
	}

	public String getTimes_6() {
		return times_6;
	}

	public void setTimes_6(String times_6) {
		this.times_6 = times_6;
	}

	public String getTimes_7() {
		return times_7;
	}

	public void setTimes_7(String times_7) {
		this.times_7 = times_7;
	}

	public void setPoster_image(byte[] poster_image) {
		this.poster_image = poster_image;
	}

	public void setPoster_bitmap(Bitmap poster_bitmap) {
		this.poster_bitmap = poster_bitmap;
	}
}
