/*
 * Plain holder for one day's centre hours: five string fields, each read and written only through
 * its own getter and setter, with no parsing or checks, so the date and times keep whatever text
 * the caller sets.
 */
package com.ralrevex.westfield.objects;

/**
 * Opening hours of the centre on one day.
 */
public class CenterHours {
	private String date;
	private String description;
	private String open;
	private String close;
	private String week_day;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getOpen() {
		return open;
	}

	public void setOpen(String open) {
		this.open = open;
	}

	public String getClose() {
		return close;
	}

	public void setClose(String close) {
		this.close = close;
	}

	public String getWeek_day() {
		return week_day;
	}

	public void setWeek_day(String week_day) {
		this.week_day = week_day;
	}
}
