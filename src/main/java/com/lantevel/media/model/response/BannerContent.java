/*
 * Holds banner content statistics: comment, like, share and watch counts as longs, a MemberInfo
 * and a list of BannerContentInteraction entries. The list and member are kept by reference and
 * are null until set, while the four counts read 0.
 */
package com.lantevel.media.model.response;

import java.util.ArrayList;

public class BannerContent {

    private long comment;
    /**
     * Returned by reference from getInteraction, so a caller that modifies the list changes this
     * object's state too.
     */
    private ArrayList<BannerContentInteraction> interaction;
    private long like;
    private MemberInfo member;
    private long share;
    private long watch;

    public long getComment() {
        return comment;
    }

    public ArrayList<BannerContentInteraction> getInteraction() {
        return interaction;
    }

    public long getLike() {
        return like;
    }

    public MemberInfo getMember() {
        return member;
    }

    public long getShare() {
        return share;
    }

    public long getWatch() {
        return watch;
    }

    public void setComment(long comment) {
        this.comment = comment;
    }

    public void setInteraction(ArrayList<BannerContentInteraction> interaction) {
        this.interaction = interaction;
    }

    public void setLike(long like) {
        this.like = like;
    }

    public void setMember(MemberInfo member) {
        this.member = member;
    }

    public void setShare(long share) {
        this.share = share;
    }

    public void setWatch(long watch) {
        this.watch = watch;
    }
}
