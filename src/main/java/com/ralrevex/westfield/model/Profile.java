/*
 * Holds one user profile: its id, display name, image URL and an owner flag that stays false until
 * setOwner(true) is called. Facebook.getProfile looks profiles up by id.
 */
package com.ralrevex.westfield.model;

public class Profile {

	private String id;
	private String name;
	private String imageUrl;
	private boolean owner;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public boolean isOwner() {
		return owner;
	}

	public void setOwner(boolean owner) {
		this.owner = owner;
	}

}
