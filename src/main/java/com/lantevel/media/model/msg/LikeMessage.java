/*
 * Carries one like-state change as plain fields: an id, a numeric like count, its string form and
 * a liked flag held as an int.
 */
package com.lantevel.media.model.msg;

/**
 * 赞变更
 */
public class LikeMessage {
    private long id;
    private long like;
    /**
     * Stored separately from like, so changing one never updates the other.
     */
    private String likeFloat;
    private int liked;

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
}
