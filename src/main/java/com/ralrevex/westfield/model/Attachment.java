/*
 * A Serializable bean of eight string fields describing one attachment: the post it belongs to,
 * its text, type, a video URL and four image URLs, each with a plain getter and setter and no
 * checks.
 */
package com.ralrevex.westfield.model;

import java.io.Serializable;

public class Attachment implements Serializable {

	/**
	 * No constructor sets the fields, so every getter returns null until its setter has been
	 * called.
	 */
	private String postId;
	private String text;
	private String smallImageUrl;
	private String bigImageUrl;
	private String imageUrl;
	private String iconUrl;
	private String type;
	private String videoUrl;

	public String getPostId() {
		return postId;
	}

	public void setPostId(String postId) {
		this.postId = postId;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getSmallImageUrl() {
		return smallImageUrl;
	}

	public void setSmallImageUrl(String smallImageUrl) {
		this.smallImageUrl = smallImageUrl;
	}

	public String getBigImageUrl() {
		return bigImageUrl;
	}

	public void setBigImageUrl(String bigImageUrl) {
		this.bigImageUrl = bigImageUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

}
