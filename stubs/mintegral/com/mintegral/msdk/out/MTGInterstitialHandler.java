// Stand-in for the Mintegral SDK (old com.mintegral.msdk package), a host that is not rebuilt: only the members the app calls, written from those calls.
package com.mintegral.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

/**
 * A placeholder image interstitial: a preload succeeds after a short post on the main looper; a
 * show reports shown, then, after its time on screen, closed.
 */
public class MTGInterstitialHandler {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private InterstitialListener listener;

    public MTGInterstitialHandler(Context context, Map<String, Object> properties) {}

    public void setInterstitialListener(InterstitialListener listener) { this.listener = listener; }

    public void preload() {
        handler.postDelayed(listener::onInterstitialLoadSuccess, 100);
    }

    public void show() {
        handler.post(listener::onInterstitialShowSuccess);
        handler.postDelayed(listener::onInterstitialClosed, 10000);
    }
}
