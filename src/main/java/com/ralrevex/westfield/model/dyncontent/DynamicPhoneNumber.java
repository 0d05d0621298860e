/*
 * Adds label text, an image URL and the number string to a DynamicElement. The number is stored as
 * given, without formatting, and the image URL has no getter.
 */
package com.ralrevex.westfield.model.dyncontent;

/**
 * Phone number of a dynamic page, shown after its text.
 */
public class DynamicPhoneNumber extends DynamicElement {

	private String text;
	private String imageUrl;
	private String phoneNumber;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

}
