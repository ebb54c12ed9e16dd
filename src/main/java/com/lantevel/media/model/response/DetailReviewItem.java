/*
 * Holds one review on a video detail: content, two MemberInfo references (member and replyMember),
 * like and reply counts each with a separate string form, a liked flag as an int, tags, a
 * timestamp, an int type code and the video id. Every field is plain mutable state with a getter
 * and setter; none is derived from another.
 */
package com.lantevel.media.model.response;

import java.util.ArrayList;

public class DetailReviewItem {
    private String content;
    private long id;
    private long like;
    /**
     * likeFloat and replyFloat are set independently of like and reply, so updating a count
     * without its string leaves the two out of step.
     */
    private String likeFloat;
    private int liked;
    private MemberInfo member;
    private long reply;
    private String replyFloat;
    /**
     * Holds the MemberInfo reference as given; it is null until setReplyMember runs.
     */
    private MemberInfo replyMember;
    private ArrayList<TagItem> tags;
    /**
     * Held as an int, so it cannot store values above 2,147,483,647; CommentsItem keeps its
     * timestamp as a long.
     */
    private int timestamp;
    private int type_pri;
    private long videoId;

    public String getContent() {
        return content;
    }

    public long getId() {
        return id;
    }

    public long getLike() {
        return like;
    }

    public String getLikeFloat() {
        return likeFloat;
    }

    public int getLiked() {
        return liked;
    }

    public MemberInfo getMember() {
        return member;
    }

    public long getReply() {
        return reply;
    }

    public String getReplyFloat() {
        return replyFloat;
    }

    public MemberInfo getReplyMember() {
        return replyMember;
    }

    public ArrayList<TagItem> getTags() {
        return tags;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public int getType_pri() {
        return type_pri;
    }

    public long getVideoId() {
        return videoId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLike(long like) {
        this.like = like;
    }

    public void setLikeFloat(String likeFloat) {
        this.likeFloat = likeFloat;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    public void setMember(MemberInfo member) {
        this.member = member;
    }

    public void setReply(long reply) {
        this.reply = reply;
    }

    public void setReplyFloat(String replyFloat) {
        this.replyFloat = replyFloat;
    }

    public void setReplyMember(MemberInfo replyMember) {
        this.replyMember = replyMember;
    }

    public void setTags(ArrayList<TagItem> tags) {
        this.tags = tags;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public void setType_pri(int type_pri) {
        this.type_pri = type_pri;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }
}
