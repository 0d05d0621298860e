/*
 * Holds one retailer's listing: name, floor as text and as z level, profile, phone, category ids,
 * flags for gift cards, major status and opening hours, and today's hours. It also stores the map
 * geometry id and location, retailer and store ids, and a linked offer id. Logo and store images
 * each exist as raw bytes, a decoded Bitmap and a URL, all set on their own with no conversion.
 */
package com.ralrevex.westfield.objects;

import android.graphics.Bitmap;
import android.graphics.PointF;

import java.util.List;

public class Retailer {
	private String retailerName;
	private String floor;
	private int zlevel;
	private String profile;
	private String phone_no;
	/**
	 * The list is kept by reference, so later changes by the caller show through the getter.
	 */
	private List<String> category_ids;
	private boolean accepts_giftcards;
	private String url;
	/**
	 * Plain flag, false unless a caller sets it.
	 */
	private boolean major;
	private int micello_geom_id;
	private String todays_hours;
	/**
	 * Stored apart from todays_hours; setting one does not change the other.
	 */
	private boolean has_opening_hours;
	private byte[] logoImage;
	private byte[] store_image;
	private int retailerID;
	private int storeID;
	/**
	 * A byte array stored as given; this class does not read or interpret it.
	 */
	private byte[] aminity_type;
	/**
	 * Not derived from logoImage; stays null until set.
	 */
	private Bitmap logoImageBitmap;
	/**
	 * Not derived from store_image; stays null until set.
	 */
	private Bitmap store_imageBitmap;
	private String retailer_logo_url;
	private String retailer_store_url;
	/**
	 * The PointF is shared with the caller, not copied.
	 */
	private PointF geom_location;
	/**
	 * Explicitly 0 until set, the same as Java's default for an int field.
	 */
	private int offer_id = 0;
	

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
	public int getOffer_id() {
		return offer_id;
	}
	public void setOffer_id(int offer_id) {
		this.offer_id = offer_id;
	}
	public Bitmap getStore_imageBitmap() {
		return store_imageBitmap;
	}
	public void setStore_imageBitmap(Bitmap store_imageBitmap) {
		this.store_imageBitmap = store_imageBitmap;
	}
	public Bitmap getLogoImageBitmap() {
		return logoImageBitmap;
	}
	public void setLogoImageBitmap(Bitmap logoImageBitmap) {
		this.logoImageBitmap = logoImageBitmap;
	}
	public int getRetailerID() {
		return retailerID;
	}
	public void setRetailerID(int retailerID) {
		this.retailerID = retailerID;
	}
	public int getStoreID() {
		return storeID;
	}
	public void setStoreID(int storeID) {
		this.storeID = storeID;
	}
	public String getRetailerName() {
		return retailerName;
	}
	public void setRetailerName(String retailerName) {
		this.retailerName = retailerName;
	}
	public String getFloor() {
		return floor;
	}
	public void setFloor(String floor) {
		this.floor = floor;
	}
	public int getZlevel() {
		return zlevel;
	}
	public void setZlevel(int zlevel) {
		this.zlevel = zlevel;
	}
	public String getProfile() {
		return profile;
	}
	public void setProfile(String profile) {
		this.profile = profile;
	}
	public String getPhone_no() {
		return phone_no;
	}
	public void setPhone_no(String phone_no) {
		this.phone_no = phone_no;
	}
	public List<String> getCategory_ids() {
		return category_ids;
	}
	public void setCategory_ids(List<String> category_ids) {
		this.category_ids = category_ids;
	}
	public boolean isAccepts_giftcards() {
		return accepts_giftcards;
	}
	public void setAccepts_giftcards(boolean accepts_giftcards) {
		this.accepts_giftcards = accepts_giftcards;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public boolean isMajor() {
		return major;
	}
	public void setMajor(boolean major) {
		this.major = major;
	}
	public int getMicello_geom_id() {
		return micello_geom_id;
	}
	public void setMicello_geom_id(int micello_geom_id) {
		this.micello_geom_id = micello_geom_id;
	}
	public String getTodays_hours() {
		return todays_hours;
	}
	public void setTodays_hours(String todays_hours) {
		this.todays_hours = todays_hours;
	}
	public boolean isHas_opening_hours() {
		return has_opening_hours;
	}
	public void setHas_opening_hours(boolean has_opening_hours) {
		this.has_opening_hours = has_opening_hours;
	}
	public byte[] getLogoImage() {
		return logoImage;
	}
	public void setLogoImage(byte[] logoImage) {
		this.logoImage = logoImage;
	}
	public byte[] getStore_image() {
		return store_image;
	}
	public void setStore_image(byte[] store_image) {
		this.store_image = store_image;
	}
	public PointF getGeom_location() {
		return geom_location;
	}
	public void setGeom_location(PointF geom_location) {
		this.geom_location = geom_location;
	}
	public byte[] getAminity_type() {
		return aminity_type;
	}
	public void setAminity_type(byte[] aminity_type) {
		this.aminity_type = aminity_type;
	}
	
	
}
