/*
 * Holds one question entry: its ids, type, question text, like and dislike counts and a list of
 * InteractionResponseAnsterItem answers, all exposed by plain accessors.
 */
package com.lantevel.media.model.response;

import java.util.ArrayList;

public class InteractionResponseDetectiveItem {
	private long detectiveId;
	private long dislike;
	private long like;
	private long id;
	private String question;
	private int type;
	/**
	 * Stored and returned by reference, so changes made through getAnswers show up here; null
	 * until setAnswers runs.
	 */
	private ArrayList<InteractionResponseAnsterItem> answers;
	public ArrayList<InteractionResponseAnsterItem> getAnswers() {
		return answers;
	}
	public long getDetectiveId() {
		return detectiveId;
	}
	public long getDislike() {
		return dislike;
	}
	public long getId() {
		return id;
	}
	public long getLike() {
		return like;
	}
	public String getQuestion() {
		return question;
	}
	public int getType() {
		return type;
	}
	public void setAnswers(ArrayList<InteractionResponseAnsterItem> answers) {
		this.answers = answers;
	}
	public void setDetectiveId(long detectiveId) {
		this.detectiveId = detectiveId;
	}
	public void setDislike(long dislike) {
		this.dislike = dislike;
	}
	public void setId(long id) {
		this.id = id;
	}
	public void setLike(long like) {
		this.like = like;
	}
	public void setQuestion(String question) {
		this.question = question;
	}
	public void setType(int type) {
		this.type = type;
	}
}
