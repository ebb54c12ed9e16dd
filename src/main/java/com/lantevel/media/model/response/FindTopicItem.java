/*
 * Serializable description of a topic: ids, texts, cover images, a status, the owning MemberInfo,
 * a profit string, tags, an update time and a list of videos. Values come in through setters or
 * through the copy constructor, which carries over only the topic's own identity and display
 * fields. Lists and the member object are stored as references, so they are shared with whoever
 * passed or read them.
 */
package com.lantevel.media.model.response;

import java.io.Serializable;
import java.util.ArrayList;

public class FindTopicItem implements Serializable{

    private static final long serialVersionUID = -1567308214264439412L;
    //!!copy by FindTopicItem(FindTopicItem item)
	private long id;
	private long memberId;
	private String name;
	private String title;
	private String description;
    private String cover;
    private String coverGif;
	private int status;
	private MemberInfo member;
	private String profit;
	private ArrayList<TagItem> tags;
	private long updateTime;
	private ArrayList<VideoItem> videos;
	
	/**
	 * Leaves every field at its default: ids, status and updateTime 0, strings, member and lists
	 * null.
	 */
	public FindTopicItem() {
	}
    /**
     * Copies nine fields from item: id, memberId, name, title, description, cover, coverGif,
     * status and member. Profit, tags, updateTime and videos stay null or 0 in the copy. The
     * member object is shared, not cloned, so editing it through either item affects both. A null
     * item throws NullPointerException at the first getter call.
     */
    public FindTopicItem(FindTopicItem item) {
		this.id = item.getId();
		this.memberId = item.getMemberId();
		this.name = item.getName();
		this.title = item.getTitle();
		this.description = item.getDescription();
		this.cover = item.getCover();
		this.coverGif = item.getCoverGif();
		this.status = item.getStatus();
		this.member = item.getMember();
	}

	public String getCover() {
        return cover;
    }
    public String getCoverGif() {
        return coverGif;
    }
	public String getDescription() {
		return description;
	}
	public long getId() {
		return id;
	}
	public MemberInfo getMember() {
		return member;
	}
    public long getMemberId() {
		return memberId;
	}
	public String getName() {
		return name;
	}
	public String getProfit() {
		return profit;
	}
	public int getStatus() {
		return status;
	}
	public ArrayList<TagItem> getTags() {
		return tags;
	}
	public String getTitle() {
		return title;
	}
	public long getUpdateTime() {
		return updateTime;
	}

	/**
	 * Returns the stored list itself, not a copy, so adding or removing videos through it changes
	 * this topic.
	 */
	public ArrayList<VideoItem> getVideos() {
		return videos;
	}
	public void setCover(String cover) {
        this.cover = cover;
    }
	public void setCoverGif(String coverGif) {
        this.coverGif = coverGif;
    }
	public void setDescription(String description) {
		this.description = description;
	}
	public void setId(long id) {
		this.id = id;
	}
	public void setMember(MemberInfo member) {
		this.member = member;
	}
	public void setMemberId(long memberId) {
		this.memberId = memberId;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setProfit(String profit) {
		this.profit = profit;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setTags(ArrayList<TagItem> tags) {
		this.tags = tags;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
	public void setVideos(ArrayList<VideoItem> videos) {
		this.videos = videos;
	}
}
