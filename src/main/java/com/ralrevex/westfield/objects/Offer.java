/*
 * Carries one offer together with details of the retailer that makes it, so a screen can show both
 * without another lookup. It holds text fields, a link for going online, a map location with a z
 * level and a geometry id, and the image three ways: a URL, raw bytes and a decoded Bitmap. All of
 * these are set independently.
 */
package com.ralrevex.westfield.objects;

import android.graphics.Bitmap;
import android.graphics.PointF;

public class Offer {
	private int retailer_id;
	private int offer_id;
	private int store_id;
	private String offer_title;
	private String image_url;
	/**
	 * Raw image bytes, held by reference; nothing here decodes them into imageBitmap.
	 */
	private byte[] image;
	/**
	 * Availability bounds are kept as plain strings; nothing here parses or checks them.
	 */
	private String avialable_from;
	private String avialable_to;
	private String description;
	private String t_and_c;
	/**
	 * The PointF is shared with the caller rather than copied.
	 */
	private PointF geom_location;
	/**
	 * Defaults to 0 until set, like every other int field in this class.
	 */
	private int retailer_micello_geom_id;
	private String retailer_name;
	private String retailer_hours;
	private String retailer_floor;
	private String retailer_phone_no;
	private String online_url;
	/**
	 * Independent of both image and image_url; it stays null until a caller sets it.
	 */
	private Bitmap imageBitmap;
	/**
	 * Kept apart from retailer_floor, which holds the floor as text.
	 */
	private int retailer_zlevel;
	
	
	public PointF getGeom_location() {
		return geom_location;
	}
	public void setGeom_location(PointF geom_location) {
		this.geom_location = geom_location;
	}
	public int getRetailer_zlevel() {
		return retailer_zlevel;
	}
	public void setRetailer_zlevel(int retailer_zlevel) {
		this.retailer_zlevel = retailer_zlevel;
	}
	public String getRetailer_hours() {
		return retailer_hours;
	}
	public void setRetailer_hours(String retailer_hours) {
		this.retailer_hours = retailer_hours;
	}
	public String getRetailer_name() {
		return retailer_name;
	}
	public void setRetailer_name(String retailer_name) {
		this.retailer_name = retailer_name;
	}
	public String getRetailer_floor() {
		return retailer_floor;
	}
	public void setRetailer_floor(String retailer_floor) {
		this.retailer_floor = retailer_floor;
	}
	public int getRetailer_micello_geom_id() {
		return retailer_micello_geom_id;
	}
	public void setRetailer_micello_geom_id(int retailer_micello_geom_id) {
		this.retailer_micello_geom_id = retailer_micello_geom_id;
	}
	public String getRetailer_phone_no() {
		return retailer_phone_no;
	}
	public void setRetailer_phone_no(String retailer_phone_no) {
		this.retailer_phone_no = retailer_phone_no;
	}
	public Bitmap getImageBitmap() {
		return imageBitmap;
	}
	public void setImageBitmap(Bitmap imageBitmap) {
		this.imageBitmap = imageBitmap;
	}
	public int getRetailer_id() {
		return retailer_id;
	}
	public void setRetailer_id(int retailer_id) {
		this.retailer_id = retailer_id;
	}
	public int getOffer_id() {
		return offer_id;
	}
	public void setOffer_id(int offer_id) {
		this.offer_id = offer_id;
	}
	public int getStore_id() {
		return store_id;
	}
	public void setStore_id(int store_id) {
		this.store_id = store_id;
	}
	public String getOffer_title() {
		return offer_title;
	}
	public void setOffer_title(String offer_title) {
		this.offer_title = offer_title;
	}
	public String getImage_url() {
		return image_url;
	}
	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}
	public byte[] getImage() {
		return image;
	}
	public void setImage(byte[] image) {
		this.image = image;
	}
	public String getAvialable_from() {
		return avialable_from;
	}
	public void setAvialable_from(String avialable_from) {
		this.avialable_from = avialable_from;
	}
	public String getAvialable_to() {
		return avialable_to;
	}
	public void setAvialable_to(String avialable_to) {
		this.avialable_to = avialable_to;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getT_and_c() {
		return t_and_c;
	}
	public void setT_and_c(String t_and_c) {
		this.t_and_c = t_and_c;
	}
	public String getOnline_url() {
		return online_url;
	}
	public void setOnline_url(String online_url) {
		this.online_url = online_url;
	}
	
	
	
}
