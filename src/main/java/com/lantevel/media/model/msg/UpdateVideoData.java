/*
 * Carries updated counters for one video id: a like count, a liked flag as an int and a watch
 * count, each a primitive that reads as 0 until set.
 */
package com.lantevel.media.model.msg;

public class UpdateVideoData {
    private long id;
    private long like;
    private int liked;
    private long watch;

    public long getId() {
        return id;
    }

    public long getLike() {
        return like;
    }

    public int getLiked() {
        return liked;
    }

    public long getWatch() {
        return watch;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLike(long like) {
        this.like = like;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    public void setWatch(long watch) {
        this.watch = watch;
    }
}
