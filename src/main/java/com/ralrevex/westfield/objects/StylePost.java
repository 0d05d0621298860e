/*
 * Mutable bean for one style post, with values passed in through setters and handed back unchanged
 * through getters.
 */
package com.ralrevex.westfield.objects;

import android.graphics.Bitmap;

/**
 * A style blog post or stream item.
 */
public class StylePost {
	private String category;
	private String title;
	/**
	 * source has a setter only, so its value cannot be read back through this class.
	 */
	private String source;
	private String content;
	private String image_url;
	private String post_date;
	private String link_title;
	private String link_url;
	/**
	 * post_id also has a setter only and stays 0 until setPost_id is called.
	 */
	private int post_id;
	/**
	 * Decoded image for image_url; the class holds the two independently and never fetches or
	 * decodes the image itself.
	 */
	private Bitmap image_bitmap;

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public String getPost_date() {
		return post_date;
	}

	public void setPost_date(String post_date) {
		this.post_date = post_date;
	}

	public String getLink_title() {
		return link_title;
	}

	public void setLink_title(String link_title) {
		this.link_title = link_title;
	}

	public String getLink_url() {
		return link_url;
	}

	public void setLink_url(String link_url) {
		this.link_url = link_url;
	}

	public void setPost_id(int post_id) {
		this.post_id = post_id;
	}

	public Bitmap getImage_bitmap() {
		return image_bitmap;
	}
}
