/*
 * Serializable record of one interaction: ids, type, level and status codes, like and dislike
 * counts, a creation time, a show time, question text, options, the posting MemberInfo and a list
 * of answers. Every field has a plain getter and setter with no checks; lists and member are kept
 * as references.
 */
package com.lantevel.media.model.response;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * With no serialVersionUID declared, Java derives one from the class shape, so adding or renaming
 * fields can stop older serialized instances from loading.
 */
public class InteractionItem implements Serializable{
	private long id;
	private long detectiveId;
	private int type;
	private int level;
	private long createTime;
	private long like;
	private long dislike;
	private int status;
	/**
	 * Plain int with no stated unit; 0 until set.
	 */
	private int showTime;
	private String question;
	/**
	 * Serializing an instance also serializes options, member and answers, so their element
	 * classes must be serializable or writeObject throws NotSerializableException.
	 */
	private ArrayList<OptionItem> options;
	private MemberInfo member;
	private ArrayList<AnswerItem> answers;
	public ArrayList<AnswerItem> getAnswers() {
		return answers;
	}
	public long getCreateTime() {
		return createTime;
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
	public int getLevel() {
		return level;
	}
	public long getLike() {
		return like;
	}
	public MemberInfo getMember() {
		return member;
	}
	public ArrayList<OptionItem> getOptions() {
		return options;
	}
	public String getQuestion() {
		return question;
	}
	public int getShowTime() {
		return showTime;
	}
	public int getStatus() {
		return status;
	}
	public int getType() {
		return type;
	}
	public void setAnswers(ArrayList<AnswerItem> answers) {
		this.answers = answers;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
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
	public void setLevel(int level) {
		this.level = level;
	}
	public void setLike(long like) {
		this.like = like;
	}
	public void setMember(MemberInfo member) {
		this.member = member;
	}
	public void setOptions(ArrayList<OptionItem> options) {
		this.options = options;
	}
	public void setQuestion(String question) {
		this.question = question;
	}
	public void setShowTime(int showTime) {
		this.showTime = showTime;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setType(int type) {
		this.type = type;
	}
}
