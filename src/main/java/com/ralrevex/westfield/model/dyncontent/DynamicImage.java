/*
 * Adds caption text, an image URL, a width and a height to a DynamicElement, and inherits its
 * ordering by display order. Width and height are ints that read 0 until they are set.
 */
package com.ralrevex.westfield.model.dyncontent;

/**
 * Image of a dynamic page, loaded from its url.
 */
public class DynamicImage extends DynamicElement {

	private String displayText;
	private String imageUrl;
	private int width;
	private int height;

	public String getDisplayText() {
		return displayText;
	}

	public void setDisplayText(String displayText) {
		this.displayText = displayText;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

}
