/*
 * Extends DynamicElement with the button's label, an image URL, a linked uuid, an int type and two
 * string arguments. The uuid, page uuid and display order come from the superclass. The image URL
 * and the second argument have setters only.
 */
package com.ralrevex.westfield.model.dyncontent;

/**
 * Button of a dynamic page; its type says what it opens (DynamicButtonTable.ButtonTypes).
 */
public class DynamicButton extends DynamicElement {

	private String displayText;
	private String imageUrl;
	private String linkUUID;
	/**
	 * A plain int that reads 0 until setType is called.
	 */
	private int type;
	private String arg1;
	private String arg2;

	public String getDisplayText() {
		return displayText;
	}

	public void setDisplayText(String displayText) {
		this.displayText = displayText;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getLinkUUID() {
		return linkUUID;
	}

	public void setLinkUUID(String linkUUID) {
		this.linkUUID = linkUUID;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getArg1() {
		return arg1;
	}

	public void setArg1(String arg1) {
		this.arg1 = arg1;
	}

	public void setArg2(String arg2) {
		this.arg2 = arg2;
	}

}
