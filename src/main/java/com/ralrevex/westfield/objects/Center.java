/*
 * Holds one centre record with no checks or conversions. It keeps identity and contact fields,
 * today's opening and closing times, coordinates, valet and cinema flags, and a photo both as raw
 * bytes and as a Bitmap. It also keeps one timestamp string for each kind of data: centres, map,
 * retailers, logos, offers, events, services, social, style, weather, categories, hours, movies
 * and forecast. CenterSelectorFragment filters centres by getState and getCenter_code and matches
 * the code against the favourite and history lists.
 */
package com.ralrevex.westfield.objects;

import android.graphics.Bitmap;

/**
 * A shopping centre with its address, today's hours and the last update time of each payload part.
 */
public class Center {
	/**
	 * The key that CenterSelectorFragment checks against the favourite and history lists. Nothing
	 * here stops it from being null.
	 */
	private String center_code;
	private String center_name;
	private String street_address;
	private String city;
	/**
	 * The centre picker compares this ignoring case and collects it into a sorted set for its
	 * drop-down. A null here would make that TreeSet throw.
	 */
	private String state;
	private String zip;
	private String phone;
	private String email;
	private String hero_image_url;
	/**
	 * Opening and closing times are strings for today only, and no parsing or time zone is applied
	 * here.
	 */
	private String today_opening_time;
	private String today_closing_time;
	/**
	 * Each last_*_update value is a string stored as given. No comparison or parsing of these
	 * happens in this class.
	 */
	private String last_centers_update;
	private String last_map_update;
	private String last_retailers_update;
	private String last_logos_update;
	private String last_offers_update;
	private String last_events_update;
	private String last_services_update;
	private String last_social_update;
	private String last_style_update;
	private String last_weather_update;
	private String last_categories_update;
	private String last_hours_update;
	private String last_movies_update;
	private String last_forcast_update;
	/**
	 * Coordinates are floats, about seven significant digits, so they are coarser than a double,
	 * and they read 0 until set.
	 */
	private float lat;
	private float lon;
	/**
	 * An int that reads 0 until set, with no getter in this class.
	 */
	private int micello_community;
	/**
	 * The valet and cinema flags default to false. The valet flag has a setter only.
	 */
	private boolean hasValet;
	private boolean hasCinema;
	/**
	 * An int that reads 0 until set, with a setter only.
	 */
	private int cinema_retailer_id;
	/**
	 * No constructor or setter in this class assigns it, so getPhoto returns null unless something
	 * else fills it. photoBitmap is set separately and is not decoded from these bytes here.
	 */
	private byte[] photo;
	private Bitmap photoBitmap;

	public String getCenter_code() {
		return center_code;
	}

	public void setCenter_code(String center_code) {
		this.center_code = center_code;
	}

	public String getCenter_name() {
		return center_name;
	}

	public void setCenter_name(String center_name) {
		this.center_name = center_name;
	}

	public String getStreet_address() {
		return street_address;
	}

	public void setStreet_address(String street_address) {
		this.street_address = street_address;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getHero_image_url() {
		return hero_image_url;
	}

	public void setHero_image_url(String hero_image_url) {
		this.hero_image_url = hero_image_url;
	}

	public String getToday_opening_time() {
		return today_opening_time;
	}

	public void setToday_opening_time(String today_opening_time) {
		this.today_opening_time = today_opening_time;
	}

	public String getToday_closing_time() {
		return today_closing_time;
	}

	public void setToday_closing_time(String today_closing_time) {
		this.today_closing_time = today_closing_time;
	}

	public String getLast_centers_update() {
		return last_centers_update;
	}

	public void setLast_centers_update(String last_centers_update) {
		this.last_centers_update = last_centers_update;
	}

	/**
	 * This field and several other last_*_update fields can be set but have no getter.
	 */
	public void setLast_map_update(String last_map_update) {
		this.last_map_update = last_map_update;
	}

	public void setLast_retailers_update(String last_retailers_update) {
		this.last_retailers_update = last_retailers_update;
	}

	public void setLast_logos_update(String last_logos_update) {
		this.last_logos_update = last_logos_update;
	}

	public String getLast_offers_update() {
		return last_offers_update;
	}

	public void setLast_offers_update(String last_offers_update) {
		this.last_offers_update = last_offers_update;
	}

	public void setLast_events_update(String last_events_update) {
		this.last_events_update = last_events_update;
	}

	public void setLast_services_update(String last_services_update) {
		this.last_services_update = last_services_update;
	}

	public void setLast_social_update(String last_social_update) {
		this.last_social_update = last_social_update;
	}

	public void setLast_style_update(String last_style_update) {
		this.last_style_update = last_style_update;
	}

	public void setLast_weather_update(String last_weather_update) {
		this.last_weather_update = last_weather_update;
	}

	public String getLast_categories_update() {
		return last_categories_update;
	}

	public void setLast_categories_update(String last_categories_update) {
		this.last_categories_update = last_categories_update;
	}

	public String getLast_hours_update() {
		return last_hours_update;
	}

	public void setLast_hours_update(String last_hours_update) {
		this.last_hours_update = last_hours_update;
	}

	public void setLast_movies_update(String last_movies_update) {
		this.last_movies_update = last_movies_update;
	}

	public String getLast_forcast_update() {
		return last_forcast_update;
	}

	public void setLast_forcast_update(String last_forcast_update) {
		this.last_forcast_update = last_forcast_update;
	}

	/**
	 * Returned as a float, and callers that need a double widen it.
	 */
	public float getLat() {
		return lat;
	}

	public void setLat(float lat) {
		this.lat = lat;
	}

	public float getLon() {
		return lon;
	}

	public void setLon(float lon) {
		this.lon = lon;
	}

	public void setMicello_community(int micello_community) {
		this.micello_community = micello_community;
	}

	public void setHasValet(boolean hasValet) {
		this.hasValet = hasValet;
	}

	public boolean isHasCinema() {
		return hasCinema;
	}

	public void setHasCinema(boolean hasCinema) {
		this.hasCinema = hasCinema;
	}

	public void setCinema_retailer_id(int cinema_retailer_id) {
		this.cinema_retailer_id = cinema_retailer_id;
	}

	/**
	 * Returns the stored array itself, not a copy.
	 */
	public byte[] getPhoto() {
		return photo;
	}

	public Bitmap getPhotoBitmap() {
		return photoBitmap;
	}

	/**
	 * Stored as given. Nothing here keeps it in step with the photo bytes.
	 */
	public void setPhotoBitmap(Bitmap photoBitmap) {
		this.photoBitmap = photoBitmap;
	}
}
