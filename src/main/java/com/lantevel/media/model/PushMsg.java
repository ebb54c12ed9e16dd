/*
 * A mutable bean whose fields are all Strings, left null until a setter fills them. No value is
 * checked, parsed or defaulted, so each getter can return null. The class is Serializable so the
 * whole object can travel as one value, and that works only while every field type stays
 * serializable.
 */
package com.lantevel.media.model;

import java.io.Serializable;

/**
 * A push message, gathered from the launch extras and passed on as the "data" extra.
 */
public class PushMsg implements Serializable {
    private String type;
    private String sourceId;
    private String href;
    private String title;
    private String content;
    /**
     * Kept as text, not a boolean, so it holds whatever string it was given.
     */
    private String isShowNotification;
    private String memberRelation;
    private String memberId;
    private String memberName;
    private String memberPortrait;
    private String icon;
    private String id;
    private String style;
    /**
     * Has a getter but no setter, so no method here assigns it.
     */
    private String taskid_pri;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getHref() {
        return href;
    }

    public String getTitle() {
        return title;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * content, memberRelation, memberId, memberName, memberPortrait, icon and style have setters
     * but no getters in this class.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public void setIsShowNotification(String isShowNotification) {
        this.isShowNotification = isShowNotification;
    }

    public void setMemberRelation(String memberRelation) {
        this.memberRelation = memberRelation;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public void setMemberPortrait(String memberPortrait) {
        this.memberPortrait = memberPortrait;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getTaskid_pri() {
        return taskid_pri;
    }
}
