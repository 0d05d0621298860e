package com.ralrevex.westfield.model;

/**
 * One image of a property's graphics set (a row of the images table).
 */
public class Graphic {

	private int id;
	private String name;
	private byte[] bytes;
	private String rgba;

	/**
	 * Every field is set here only; the class exposes no getters.
	 */
	public Graphic(int id, String name, byte[] bytes, String rgba) {
		this.id = id;
		this.name = name;
		this.bytes = bytes;
		this.rgba = rgba;
	}
}
