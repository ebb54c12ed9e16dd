/*
 * Describes one question a member posted, tied to a video by videoId and videoTitle. It is a plain
 * holder with a getter and setter per field and no checks. Numeric fields default to 0 and text
 * fields default to null when they are never set.
 */
package com.lantevel.media.model.response;

public class MyQuestionItem {
    private long createTime;
    private long id;
    /**
     * Stored as a long count; the class never changes it itself.
     */
    private long join;
    private long memberId;
    /**
     * Kept as text like the other profit fields in this package, so it must be parsed before any
     * arithmetic.
     */
    private String profit;
    private String question;
    /**
     * The meanings of the status and type codes are not defined here; both are compared as raw
     * ints.
     */
    private int status;
    private int type;
    /**
     * Links to a video by id only; videoTitle is a separate copy that is not checked against that
     * id.
     */
    private long videoId;
    private String videoTitle;

    public long getCreateTime() {
        return createTime;
    }

    public long getId() {
        return id;
    }

    public long getJoin() {
        return join;
    }

    public long getMemberId() {
        return memberId;
    }

    public String getProfit() {
        return profit;
    }

    public String getQuestion() {
        return question;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public long getVideoId() {
        return videoId;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setJoin(long join) {
        this.join = join;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }
}
