/*
 * Mutable bean for one centre event with no logic of its own: values go in through setters and
 * come out unchanged through getters. Several fields, such as the start date, both times, the link
 * text, the buy link and the bitmap, have setters only, so code outside this class can write them
 * but cannot read them back through it.
 */
package com.ralrevex.westfield.objects;

import android.graphics.Bitmap;

/**
 * A centre event.
 */
public class Event {
	private String image_link;
	private String location;
	private String heading;
	private String body;
	private String date_from;
	private String date_to;
	private String time_from;
	private String time_to;
	private String url;
	private String url_text;
	private String url_buy;
	private String schedule;
	/**
	 * Decoded image kept beside image_link; the class does not tie the two together, so setting
	 * one leaves the other as it was.
	 */
	private Bitmap imageBitmap;

	public String getImage_link() {
		return image_link;
	}

	public void setImage_link(String image_link) {
		this.image_link = image_link;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getHeading() {
		return heading;
	}

	public void setHeading(String heading) {
		this.heading = heading;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setDate_from(String date_from) {
		this.date_from = date_from;
	}

	public String getDate_to() {
		return date_to;
	}

	public void setDate_to(String date_to) {
		this.date_to = date_to;
	}

	public void setTime_from(String time_from) {
		this.time_from = time_from;
	}

	public void setTime_to(String time_to) {
		this.time_to = time_to;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setUrl_text(String url_text) {
		this.url_text = url_text;
	}

	public void setUrl_buy(String url_buy) {
		this.url_buy = url_buy;
	}

	public String getSchedule() {
		return schedule;
	}

	public void setSchedule(String schedule) {
		this.schedule = schedule;
	}

	public void setImageBitmap(Bitmap imageBitmap) {
		this.imageBitmap = imageBitmap;
	}
}
