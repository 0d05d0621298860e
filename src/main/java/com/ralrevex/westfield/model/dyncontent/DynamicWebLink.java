/*
 * Adds link text, an image URL and a target URL string to a DynamicElement. The URL is not checked
 * here, and the image URL has no getter.
 */
package com.ralrevex.westfield.model.dyncontent;

/**
 * Web link of a dynamic page.
 */
public class DynamicWebLink extends DynamicElement {

	private String text;
	private String imageUrl;
	private String url;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
