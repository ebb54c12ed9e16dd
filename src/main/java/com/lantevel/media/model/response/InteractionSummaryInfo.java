/*
 * Serializable per-video summary of an interaction type, holding a count and a join count beside
 * the video id.
 */
package com.lantevel.media.model.response;

import java.io.Serializable;

public class InteractionSummaryInfo implements Serializable{
    /**
     * A fixed serialVersionUID keeps serialized instances readable across compatible edits;
     * changing it breaks loading of earlier forms.
     */
    private static final long serialVersionUID = 2649524035585093859L;
    private long videoId;
    private int type;
    private long count;
    private long join;
    public long getCount() {
        return count;
    }
    public long getJoin() {
        return join;
    }
    public int getType() {
        return type;
    }
    public long getVideoId() {
        return videoId;
    }
    public void setCount(long count) {
        this.count = count;
    }
    public void setJoin(long join) {
        this.join = join;
    }
    public void setType(int type) {
        this.type = type;
    }
    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }
    
}
