/*
 * Holds a member's running counters and money totals, with a getter and a setter for each field.
 * Count fields are longs that default to 0, while every amount and profit field is a String. No
 * field is derived from another here; totalProfit, for example, is stored as given and not summed
 * from the other profit fields.
 */
package com.lantevel.media.model.response;

public class MemberStatisticsInfo {
    /**
     * Amounts are kept as text, so callers must parse them before doing arithmetic or comparing
     * them. Compared as text, "9.5" sorts after "10.0", which is the reverse of their numeric
     * order.
     */
    private String amount;
    /**
     * Every counter from comment to likeVideo is a separate long that is set independently;
     * nothing here checks that any one of them stays within another.
     */
    private long comment;
    private long fans;
    private long favoriteAlbum;
    private long favoriteVideo;
    private long follow;
    private long interaction;
    private long interactionJoin;
    private long interactionRight;
    private long likeComment;
    private long likeInteraction;
    private long likeVideo;
    private String profit;
    /**
     * A long here, while MemberInfo keeps its status as an int; code that copies between the two
     * must narrow the value itself.
     */
    private long status;
    private String totalAmount;
    /**
     * The inviter and worker totals are separate strings; their sum is not checked against
     * totalProfit.
     */
    private String totalInviterProfit;
    private String totalProfit;
    private String totalWorkerProfit;
    /**
     * Set as given and never refreshed here, so it changes only when setUpdateTime is called.
     */
    private long updateTime;
    private long video;
    private long worker;

    public String getAmount() {
        return amount;
    }

    public long getComment() {
        return comment;
    }

    public long getFans() {
        return fans;
    }

    public long getFavoriteAlbum() {
        return favoriteAlbum;
    }

    public long getFavoriteVideo() {
        return favoriteVideo;
    }

    public long getFollow() {
        return follow;
    }

    public long getInteraction() {
        return interaction;
    }

    public long getInteractionJoin() {
        return interactionJoin;
    }

    public long getInteractionRight() {
        return interactionRight;
    }

    public long getLikeComment() {
        return likeComment;
    }

    public long getLikeInteraction() {
        return likeInteraction;
    }

    public long getLikeVideo() {
        return likeVideo;
    }

    public String getProfit() {
        return profit;
    }

    public long getStatus() {
        return status;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getTotalInviterProfit() {
        return totalInviterProfit;
    }

    public String getTotalProfit() {
        return totalProfit;
    }

    public String getTotalWorkerProfit() {
        return totalWorkerProfit;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public long getVideo() {
        return video;
    }

    public long getWorker() {
        return worker;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setComment(long comment) {
        this.comment = comment;
    }

    public void setFans(long fans) {
        this.fans = fans;
    }

    public void setFavoriteAlbum(long favoriteAlbum) {
        this.favoriteAlbum = favoriteAlbum;
    }

    public void setFavoriteVideo(long favoriteVideo) {
        this.favoriteVideo = favoriteVideo;
    }

    public void setFollow(long follow) {
        this.follow = follow;
    }

    public void setInteraction(long interaction) {
        this.interaction = interaction;
    }

    public void setInteractionJoin(long interactionJoin) {
        this.interactionJoin = interactionJoin;
    }

    public void setInteractionRight(long interactionRight) {
        this.interactionRight = interactionRight;
    }

    public void setLikeComment(long likeComment) {
        this.likeComment = likeComment;
    }

    public void setLikeInteraction(long likeInteraction) {
        this.likeInteraction = likeInteraction;
    }

    public void setLikeVideo(long likeVideo) {
        this.likeVideo = likeVideo;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public void setStatus(long status) {
        this.status = status;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setTotalInviterProfit(String totalInviterProfit) {
        this.totalInviterProfit = totalInviterProfit;
    }

    public void setTotalProfit(String totalProfit) {
        this.totalProfit = totalProfit;
    }

    public void setTotalWorkerProfit(String totalWorkerProfit) {
        this.totalWorkerProfit = totalWorkerProfit;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setVideo(long video) {
        this.video = video;
    }

    public void setWorker(long worker) {
        this.worker = worker;
    }
}
