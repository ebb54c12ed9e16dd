/*
 * Groups a named section with a list of VideoItem entries, a list of AnswerUserItem users, a type
 * code and a showMore flag, all exposed by plain accessors.
 */
package com.lantevel.media.model.response;

import java.util.ArrayList;

public class FindGroupItem {
	/**
	 * Both lists are stored and returned as the same references, so a caller that changes a
	 * returned list changes this object too; each is null until set.
	 */
	private ArrayList<VideoItem> data;
	private String name;
	private boolean showMore;
	private int type;
	private ArrayList<AnswerUserItem> users;
	public ArrayList<VideoItem> getData() {
		return data;
	}
	public String getName() {
		return name;
	}
	public int getType() {
		return type;
	}
	public ArrayList<AnswerUserItem> getUsers() {
		return users;
	}
	public boolean isShowMore() {
		return showMore;
	}
	public void setData(ArrayList<VideoItem> data) {
		this.data = data;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setShowMore(boolean showMore) {
		this.showMore = showMore;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setUsers(ArrayList<AnswerUserItem> users) {
		this.users = users;
	}
}
