// Stand-in for the Tapjoy SDK 12.x, a host that is not rebuilt: only the members the app calls, written from those calls.
package com.tapjoy;

import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * A placeholder placement (video or offerwall): a request succeeds after a short post on the main
 * looper; a show reports the content shown and the video started, then, after its time on screen,
 * the video completed and the content dismissed.
 */
public class TJPlacement {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String name;
    private final String guid = UUID.randomUUID().toString();
    private final TJPlacementListener listener;
    private TJPlacementVideoListener videoListener;
    private boolean ready;

    TJPlacement(String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public String getName() { return name; }
    public String getGUID() { return guid; }
    public void setVideoListener(TJPlacementVideoListener videoListener) { this.videoListener = videoListener; }
    public boolean isContentAvailable() { return ready; }
    public boolean isContentReady() { return ready; }

    public void requestContent() {
        handler.postDelayed(() -> {
            ready = true;
            listener.onRequestSuccess(this);
            listener.onContentReady(this);
        }, 100);
    }

    public void showContent() {
        ready = false;
        handler.post(() -> {
            listener.onContentShow(this);
            if (videoListener != null) videoListener.onVideoStart(this);
        });
        handler.postDelayed(() -> {
            if (videoListener != null) videoListener.onVideoComplete(this);
            listener.onContentDismiss(this);
        }, 10000);
    }
}
