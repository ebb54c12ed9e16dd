/*
 * Bundles what one playback start needs: init parameters, the video item and three boolean flags,
 * all plain mutable state with no validation.
 */
package com.lantevel.media.model.msg;

import com.lantevel.media.model.PlayInitParams;
import com.lantevel.media.model.response.VideoItem;

public class PlayHomeVideoMsg {

    private PlayInitParams playInitParams;
    /**
     * Held by reference, so later changes to the same VideoItem are visible through getVideo.
     */
    private VideoItem video;
    private boolean fromHome;
    private boolean remberProgress;
    /**
     * Unlike the other flags, this one starts as true: isPlayFirst returns true when setPlayFirst
     * was never called, while fromHome and remberProgress read false.
     */
    private boolean playFirst = true;

    public PlayInitParams getPlayInitParams() {
        return playInitParams;
    }

    public VideoItem getVideo() {
        return video;
    }

    public boolean isFromHome() {
        return fromHome;
    }

    public boolean isPlayFirst() {
        return playFirst;
    }

    public boolean isRemberProgress() {
        return remberProgress;
    }

    public void setFromHome(boolean fromHome) {
        this.fromHome = fromHome;
    }

    public void setPlayFirst(boolean playFirst) {
        this.playFirst = playFirst;
    }

    public void setPlayInitParams(PlayInitParams playInitParams) {
        this.playInitParams = playInitParams;
    }

    public void setRemberProgress(boolean remberProgress) {
        this.remberProgress = remberProgress;
    }

    public void setVideo(VideoItem video) {
        this.video = video;
    }
}
