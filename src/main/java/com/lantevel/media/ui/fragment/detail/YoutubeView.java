package com.lantevel.media.ui.fragment.detail;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The panel's content backdrop behind the player container. DetailModel moves it with the panel:
 * updateVideoView gets the panel's top (0 expanded, the screen bottom minus the mini bar collapsed)
 * and the backdrop shows only while some of the video area is on screen.
 */
public class YoutubeView extends FrameLayout {
    public enum PlayerState {UNSTARTED, PLAYING, PAUSED, ENDED}

    public interface PlayerCallback {
        void onPositionChanged(int newPosition, int duration);

        void onStateChanged(PlayerState playbackState);

        void onPlayStarted();

        void onSeek(int newPosition);
    }

    private PlayerCallback callback;

    public YoutubeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(PlayerCallback callback) {
        this.callback = callback;
    }

    public void refreshBackgroundView() {
        setBackgroundColor(Color.BLACK);
    }

    public void updateVideoView(int top) {
        setVisibility(top < getResources().getDisplayMetrics().heightPixels ? VISIBLE : INVISIBLE);
    }

    /** Rests hidden below the screen until the panel slides up. */
    public void goMin() {
        updateVideoView(getResources().getDisplayMetrics().heightPixels);
    }
}
