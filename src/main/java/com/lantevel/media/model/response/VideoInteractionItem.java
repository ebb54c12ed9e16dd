/*
 * Holds one interaction on a video as a plain mutable bean: a question with its option and answer
 * lists, the member attached to it, counters for likes, dislikes, joins and shares, and timing and
 * type values. Every getter returns the stored value and every setter replaces it without checks,
 * so callers fill it field by field and read it back.
 */
package com.lantevel.media.model.response;

import java.util.ArrayList;

public class VideoInteractionItem {

    /**
     * Stays null until setAnswers is called. getAnswers hands back this same list rather than a
     * copy, so a caller that edits it changes this item; options behaves the same way.
     */
    private ArrayList<AnswerItem> answers;

    /**
     * The counters are primitive longs, so an unset counter reads as 0 rather than null.
     */
    private long dislike;

    private int duration;

    private long id;

    private long join;

    private long like;

    private MemberInfo member;

    private ArrayList<OptionItem> options;

    private String question;

    private long share;

    /**
     * showTime is a long while timestamp and duration are ints, so copying showTime into either
     * needs an explicit cast that can drop high bits.
     */
    private long showTime;

    private int stop;

    private int timestamp;

    private int type;

    private int type_pri;

    public ArrayList<AnswerItem> getAnswers() {
        return answers;
    }

    public long getDislike() {
        return dislike;
    }

    public int getDuration() {
        return duration;
    }

    public long getId() {
        return id;
    }

    public long getJoin() {
        return join;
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

    public long getShare() {
        return share;
    }

    public long getShowTime() {
        return showTime;
    }

    public int getStop() {
        return stop;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public int getType() {
        return type;
    }

    public int getType_pri() {
        return type_pri;
    }

    public void setAnswers(ArrayList<AnswerItem> answers) {
        this.answers = answers;
    }

    public void setDislike(long dislike) {
        this.dislike = dislike;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setJoin(long join) {
        this.join = join;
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

    public void setShare(long share) {
        this.share = share;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    public void setStop(int stop) {
        this.stop = stop;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setType_pri(int type_pri) {
        this.type_pri = type_pri;
    }
}
