/*
 * Holds one comment on a video: its text, author id, name and portrait, counts for join, like and
 * reply, a timestamp, an int type code, the video id and a profit string. All eleven fields are
 * independent mutable values; nothing is validated, formatted or derived.
 */
package com.lantevel.media.model.response;

public class CommentsItem {
    private String content;
    private long join;
    private long like;
    private long memberId;
    private String memberName;
    private String memberPortrait;
    /**
     * Kept as a String, unlike the numeric profit fields in BannerContentInteraction and
     * CommitInteractionData, so any arithmetic must parse it first.
     */
    private String profit;
    private long reply;
    /**
     * A long, so it holds values beyond the int range used by the timestamp in DetailReviewItem.
     */
    private long timestamp;
    private int type;
    private long videoId;

    public String getContent() {
        return content;
    }

    public long getJoin() {
        return join;
    }

    public long getLike() {
        return like;
    }

    public long getMemberId() {
        return memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getMemberPortrait() {
        return memberPortrait;
    }

    public String getProfit() {
        return profit;
    }

    public long getReply() {
        return reply;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getType() {
        return type;
    }

    public long getVideoId() {
        return videoId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setJoin(long join) {
        this.join = join;
    }

    public void setLike(long like) {
        this.like = like;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public void setMemberPortrait(String memberPortrait) {
        this.memberPortrait = memberPortrait;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public void setReply(long reply) {
        this.reply = reply;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }
}
