/*
 * Mutable holder for one feedback question and the user's answer. It keeps the question text,
 * labels for the low and high ends of the rating scale, the chosen rating, an email and a comment,
 * and a background given as an int array. Every field has a plain getter and setter, with no
 * checks.
 */
package com.ralrevex.westfield.model;

public class Feedback {

	private String uuid;
	private String name;
	private String question;
	private String lowLabel;
	private String highLabel;
	private String email;
	private String comment;
	/**
	 * The array is stored and returned by reference, so a caller that changes it after
	 * setBackground or getBackground changes what this object holds.
	 */
	private int[] background;
	/**
	 * A primitive int, so an unset rating reads as 0, not null.
	 */
	private int rating;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getLowLabel() {
		return lowLabel;
	}

	public void setLowLabel(String lowLabel) {
		this.lowLabel = lowLabel;
	}

	public String getHighLabel() {
		return highLabel;
	}

	public void setHighLabel(String highLabel) {
		this.highLabel = highLabel;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public int[] getBackground() {
		return background;
	}

	public void setBackground(int[] background) {
		this.background = background;
	}

	public int getRating() {
		return rating;
	}

	public void setRating(int rating) {
		this.rating = rating;
	}

}
