package com.ralrevex.westfield.model;

/**
 * End user license agreement text and its version.
 */
public class Eula {

	/**
	 * Both fields are set once in the constructor and never change afterwards.
	 */
	private String version;
	private String text;

	public Eula(String version, String text) {
		this.version = version;
		this.text = text;
	}

	public String getVersion() {
		return version;
	}

	public String getText() {
		return text;
	}
}
