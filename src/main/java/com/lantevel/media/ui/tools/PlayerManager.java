package com.lantevel.media.ui.tools;

import android.content.Context;

import com.aliyun.vodplayerview.widget.AliyunVodListPlayerView;
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;

/**
 * Holds the app's two player views, made on first use and kept until release(): the detail
 * player (the video opened in the detail panel, which plays its own source) and the list player
 * (inline play in the home feed, which drives MainActivity's list player). The callers name each
 * one several ways. It also keeps whether a dialog or an ad paused playback, so that whoever
 * closes it resumes the players.
 */
public class PlayerManager {
    private static final PlayerManager INSTANCE = new PlayerManager();

    private AliyunVodPlayerView detailPlayer;
    private AliyunVodListPlayerView listPlayer;
    private boolean pausedForPop;

    public static PlayerManager getInstance() {
        return INSTANCE;
    }

    public AliyunVodPlayerView getDetailPlayer(Context context) {
        if (detailPlayer == null) {
            detailPlayer = new AliyunVodPlayerView(context);
        }
        return detailPlayer;
    }

    public AliyunVodListPlayerView getControllerView(Context context) {
        if (listPlayer == null) {
            listPlayer = new AliyunVodListPlayerView(context);
        }
        return listPlayer;
    }

    public AliyunVodPlayerView getMainPlayer(Context context) {
        return getDetailPlayer(context);
    }

    public AliyunVodPlayerView getPrimaryPlayer(Context context) {
        return getDetailPlayer(context);
    }

    public AliyunVodPlayerView getPlayerView(Context context) {
        return getDetailPlayer(context);
    }

    public AliyunVodListPlayerView getListPlayer(Context context) {
        return getControllerView(context);
    }

    public AliyunVodListPlayerView getExtraPlayer(Context context) {
        return getControllerView(context);
    }

    public AliyunVodListPlayerView getSecondaryPlayer(Context context) {
        return getControllerView(context);
    }

    public AliyunVodListPlayerView getPlayer(Context context) {
        return getControllerView(context);
    }

    /**
     * Drops both views (their players are destroyed by the caller first); the next use makes new
     * ones.
     */
    public void release() {
        detailPlayer = null;
        listPlayer = null;
        pausedForPop = false;
    }

    // One flag: playback was paused for a dialog or an ad and is to resume when it closes.

    public void setPausedByDialog(boolean paused) {
        pausedForPop = paused;
    }

    public boolean isPausedByDialog() {
        return pausedForPop;
    }

    public void setPausedByAd(boolean paused) {
        pausedForPop = paused;
    }

    public boolean isPausedByAd() {
        return pausedForPop;
    }

    public void setPaused(boolean paused) {
        pausedForPop = paused;
    }

    public boolean isPaused() {
        return pausedForPop;
    }

    public void setShouldResume(boolean resume) {
        pausedForPop = resume;
    }

    public boolean shouldResume() {
        return pausedForPop;
    }
}
