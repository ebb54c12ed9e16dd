/*
 * Describes one detective record: its id, creation time, an int level, a MemberInfo and a list of
 * InteractionItem questions. It implements Serializable, so serializing it also serializes the
 * member and each question, which requires MemberInfo and InteractionItem to be serializable too.
 */
package com.lantevel.media.model.response;

import java.io.Serializable;
import java.util.ArrayList;

public class DetectiveItem implements Serializable {
    private long createTime;
    private long id;
    private int level;
    private MemberInfo member;
    private ArrayList<InteractionItem> questions;

    public long getCreateTime() {
        return createTime;
    }

    public long getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public MemberInfo getMember() {
        return member;
    }

    public ArrayList<InteractionItem> getQuestions() {
        return questions;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMember(MemberInfo member) {
        this.member = member;
    }

    public void setQuestions(ArrayList<InteractionItem> questions) {
        this.questions = questions;
    }
}
