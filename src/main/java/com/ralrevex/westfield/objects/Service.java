/*
 * Mutable bean for one centre service: text contact fields, a styled description, and a hero image
 * held as raw bytes and as a decoded Bitmap, all filled through setters with no checks.
 */
package com.ralrevex.westfield.objects;

import android.graphics.Bitmap;
import android.text.Spanned;

/**
 * A centre service (customer service, valet, gift cards ...).
 */
public class Service {
	private String service_type;
	private String title;
	private String phone_number;
	private String email;
	/**
	 * Typed as CharSequence but set only through setDescription, which takes a Spanned, so the
	 * getter hands back styled text that callers can show without converting it.
	 */
	private CharSequence description;
	private byte[] service_hero;
	private Bitmap service_hero_bitmap;

	public String getService_type() {
		return service_type;
	}

	public void setService_type(String service_type) {
		this.service_type = service_type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPhone_number() {
		return phone_number;
	}

	public void setPhone_number(String phone_number) {
		this.phone_number = phone_number;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public CharSequence getDescription() {
		return description;
	}

	public void setDescription(Spanned description) {
		this.description = description;
	}

	public byte[] getService_hero() {
		return service_hero;
	}

	public void setService_hero(byte[] service_hero) {
		this.service_hero = service_hero;
	}

	public Bitmap getService_hero_bitmap() {
		return service_hero_bitmap;
	}

	public void setService_hero_bitmap(Bitmap service_hero_bitmap) {
		this.service_hero_bitmap = service_hero_bitmap;
	}
}
