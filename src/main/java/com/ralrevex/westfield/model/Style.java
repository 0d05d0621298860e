package com.ralrevex.westfield.model;

/**
 * A graphic by id: background image bytes and text colour.
 */
public class Style {

	private int id;
	private byte[] background;
	private int textColor;

	/**
	 * The background bytes are kept as given, not copied.
	 */
	public Style(int id, byte[] background, int textColor) {
		this.id = id;
		this.background = background;
		this.textColor = textColor;
	}

	public byte[] getBackground() {
		return background;
	}

	public int getTextColor() {
		return textColor;
	}

	/**
	 * Styles are the same when their ids are (ApplicationGraphics caches them by id).
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof Style && ((Style) o).id == id;
	}

	@Override
	public int hashCode() {
		// The id itself is the hash, consistent with equals, which compares ids only.
		return id;
	}
}
