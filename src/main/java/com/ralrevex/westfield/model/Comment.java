/*
 * Holds one comment on a post: its own id, the id of the post it answers, the actor, the text and
 * the time. The class has setters only, no getters.
 */
package com.ralrevex.westfield.model;

public class Comment {

	private String postId;
	private String id;
	private String actorId;
	private String message;
	private String time;

	public void setPostId(String postId) {
		this.postId = postId;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setActorId(String actorId) {
		this.actorId = actorId;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
