package com.ralrevex.westfield.model.dyncontent;

/**
 * Paragraph of text of a dynamic page.
 */
public class DynamicParagraph extends DynamicElement {

	/**
	 * The text is null until it is set.
	 */
	private String text;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

}
