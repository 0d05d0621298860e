package com.ralrevex.westfield.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A property's Facebook wall: attachments shown as rows, with their posts and the posts' profiles.
 */
public class Facebook {

	private List<Attachment> attachments = new ArrayList<Attachment>();
	private List<Comment> comments = new ArrayList<Comment>();
	private List<Post> posts = new ArrayList<Post>();
	private List<Profile> profiles = new ArrayList<Profile>();
	private int version;

	public void addAttachment(Attachment attachment) {
		attachments.add(attachment);
	}

	public List<Attachment> getAttachments() {
		return attachments;
	}

	public void addComment(Comment comment) {
		comments.add(comment);
	}

	public void addPost(Post post) {
		posts.add(post);
	}

	/**
	 * Gives null when no post has that id.
	 */
	public Post getPost(String postId) {
		for (Post post : posts) {
			// Posts without an id are skipped, and a null argument never matches; when ids repeat,
			// the first post added wins.
			if (post.getPostId() != null && post.getPostId().equals(postId)) {
				return post;
			}
		}
		return null;
	}

	public void addProfile(Profile profile) {
		profiles.add(profile);
	}

	/**
	 * Gives null when no profile has that id.
	 */
	public Profile getProfile(String id) {
		for (Profile profile : profiles) {
			// Same rule as getPost: null ids never match, and the first profile added with a given
			// id wins.
			if (profile.getId() != null && profile.getId().equals(id)) {
				return profile;
			}
		}
		return null;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}
}
