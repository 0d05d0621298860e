/*
 * Mutable bean for one set of opening hours, filled through setters and read back through getters
 * with no parsing, validation or derived values. Text fields such as open, close and weekdays keep
 * whatever format the caller supplies, and the int fields read as 0 until set. The logo can be
 * held twice, as raw bytes and as a decoded Bitmap, and the class never converts one into the
 * other, so a caller that wants both must set both.
 */
package com.ralrevex.westfield.objects;

import android.graphics.Bitmap;
import com.ralrevex.westfield.helpers.DynamicArray;

/**
 * Opening hours of a retailer (or of the centre when retailer_id is 0), with the forecast fields used for centre days.
 */
public class Hours {
	private int retailer_id;
	private String name;
	private String date;
	private String low;
	private String high;
	private String summary;
	private String open;
	private String close;
	private String weekdays;
	private String floor;
	private String retailer_logo_url;
	private String retailer_store_url;
	/**
	 * zlevel is a plain int with no range check; it reads as 0 when never set.
	 */
	private int zlevel;
	/**
	 * date_start and date_end have setters only, so their values cannot be read back through this
	 * class.
	 */
	private int date_start;
	private int date_end;
	/**
	 * The three DynamicArray fields are stored by reference: a setter keeps the caller's object,
	 * so later changes to that object show through the getter.
	 */
	private DynamicArray range1;
	private DynamicArray range2;
	private DynamicArray range3;
	/**
	 * Raw logo bytes; the getter returns this same array, not a copy, so writing into the returned
	 * array changes this object's state.
	 */
	private byte[] logoImage;
	private Bitmap logoImageBitmap;

	public int getRetailer_id() {
		return retailer_id;
	}

	public void setRetailer_id(int retailer_id) {
		this.retailer_id = retailer_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getLow() {
		return low;
	}

	public void setLow(String low) {
		this.low = low;
	}

	public String getHigh() {
		return high;
	}

	public void setHigh(String high) {
		this.high = high;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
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

	public String getWeekdays() {
		return weekdays;
	}

	public void setWeekdays(String weekdays) {
		this.weekdays = weekdays;
	}

	public String getFloor() {
		return floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public String getRetailer_logo_url() {
		return retailer_logo_url;
	}

	public void setRetailer_logo_url(String retailer_logo_url) {
		this.retailer_logo_url = retailer_logo_url;
	}

	public String getRetailer_store_url() {
		return retailer_store_url;
	}

	public void setRetailer_store_url(String retailer_store_url) {
		this.retailer_store_url = retailer_store_url;
	}

	public int getZlevel() {
		return zlevel;
	}

	public void setZlevel(int zlevel) {
		this.zlevel = zlevel;
	}

	public void setDate_start(int date_start) {
		this.date_start = date_start;
	}

	public void setDate_end(int date_end) {
		this.date_end = date_end;
	}

	public DynamicArray getRange1() {
		return range1;
	}

	public void setRange1(DynamicArray range1) {
		this.range1 = range1;
	}

	public DynamicArray getRange2() {
		return range2;
	}

	public void setRange2(DynamicArray range2) {
		this.range2 = range2;
	}

	public DynamicArray getRange3() {
		return range3;
	}

	public void setRange3(DynamicArray range3) {
		this.range3 = range3;
	}

	public byte[] getLogoImage() {
		return logoImage;
	}

	public void setLogoImage(byte[] logoImage) {
		this.logoImage = logoImage;
	}

	public Bitmap getLogoImageBitmap() {
		return logoImageBitmap;
	}

	public void setLogoImageBitmap(Bitmap logoImageBitmap) {
		this.logoImageBitmap = logoImageBitmap;
	}
}
