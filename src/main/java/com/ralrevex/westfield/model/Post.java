/*
 * Holds one post: its id, the id of the actor who wrote it, the message, and its creation and
 * update times, all as strings. The update time can be set but has no getter. Facebook.getPost
 * finds a post by its id.
 */
package com.ralrevex.westfield.model;

public class Post {

	private String postId;
	private String actorId;
	private String message;
	private String createTime;
	private String updateTime;

	public String getPostId() {
		return postId;
	}

	public void setPostId(String postId) {
		this.postId = postId;
	}

	public String getActorId() {
		return actorId;
	}

	public void setActorId(String actorId) {
		this.actorId = actorId;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

}
