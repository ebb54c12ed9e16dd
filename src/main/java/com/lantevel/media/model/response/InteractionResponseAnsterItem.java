/*
 * Holds one answer entry: its own id, several related ids, the answer text, a choice value, a
 * choiced int and a right int, each with a plain getter and setter and no checks.
 */
package com.lantevel.media.model.response;

public class InteractionResponseAnsterItem {
	/**
	 * choice (long) and choiced (int) are separate fields with separate accessors; setting one
	 * leaves the other unchanged.
	 */
	private long choice;
	private int choiced;
	private long detectiveId;
	private long guessId;
	private long voteId;
	private long id;
	private long questionId;
	private String answer;
	/**
	 * An int, not a boolean, so callers compare it against codes; no range is enforced here, and
	 * it is 0 until set.
	 */
	private int right;
	public String getAnswer() {
		return answer;
	}
	public long getChoice() {
		return choice;
	}
	public int getChoiced() {
		return choiced;
	}
	public long getDetectiveId() {
		return detectiveId;
	}
	public long getGuessId() {
		return guessId;
	}
	public long getId() {
		return id;
	}
	public long getQuestionId() {
		return questionId;
	}
	public int getRight() {
		return right;
	}
	public long getVoteId() {
		return voteId;
	}
	public void setAnswer(String answer) {
		this.answer = answer;
	}
	public void setChoice(long choice) {
		this.choice = choice;
	}
	public void setChoiced(int choiced) {
		this.choiced = choiced;
	}
	public void setDetectiveId(long detectiveId) {
		this.detectiveId = detectiveId;
	}
	public void setGuessId(long guessId) {
		this.guessId = guessId;
	}
	public void setId(long id) {
		this.id = id;
	}
	public void setQuestionId(long questionId) {
		this.questionId = questionId;
	}
	public void setRight(int right) {
		this.right = right;
	}
	public void setVoteId(long voteId) {
		this.voteId = voteId;
	}
}
