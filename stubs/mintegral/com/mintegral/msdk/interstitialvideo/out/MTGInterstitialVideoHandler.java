// Stand-in for the Mintegral SDK (old com.mintegral.msdk package), a host that is not rebuilt: only the members the app calls, written from those calls.
package com.mintegral.msdk.interstitialvideo.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A placeholder interstitial video: a load succeeds after a short post on the main looper; a show
 * reports shown, then, after the video's time, completed, the end card and closed.
 */
public class MTGInterstitialVideoHandler {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String unitId;
    private InterstitialVideoListener listener;

    public MTGInterstitialVideoHandler(Context context, String unitId) { this.unitId = unitId; }

    public void setInterstitialVideoListener(InterstitialVideoListener listener) { this.listener = listener; }

    public void load() {
        handler.postDelayed(() -> {
            listener.onLoadSuccess(unitId);
            listener.onVideoLoadSuccess(unitId);
        }, 100);
    }

    public void show() {
        handler.post(listener::onAdShow);
        handler.postDelayed(() -> {
            listener.onVideoComplete(unitId);
            listener.onEndcardShow(unitId);
            listener.onAdClose(true);
        }, 10000);
    }
}
