/*
 * Callbacks for player events: a URL change, play, pause, completion, release and errors with a
 * message.
 */
package com.lantevel.media.ui.tools;

public interface PlayerListener {
    void onUrlChanged(String url);
    void onPlay();
    void onPause();
    void onComplete();
    void onRelease();
    void onError(String errorMsg);
}
