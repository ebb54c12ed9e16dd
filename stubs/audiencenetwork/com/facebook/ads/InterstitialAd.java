// Stand-in for Facebook Audience Network 6.x, a host that is not rebuilt: only the members the app calls, written from those calls.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A placeholder interstitial: a load succeeds after a short post on the main looper; a show
 * reports displayed and the impression, then, after the ad's time on screen, dismissed.
 */
public class InterstitialAd implements Ad {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) { this.placementId = placementId; }

    @Override public String getPlacementId() { return placementId; }
    @Override public void destroy() { loaded = false; }
    public boolean isAdLoaded() { return loaded; }
    public boolean isAdInvalidated() { return false; }
    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() { return new InterstitialAdLoadConfigBuilder(); }

    public void loadAd(InterstitialLoadAdConfig config) {
        listener = config.listener;
        handler.postDelayed(() -> {
            loaded = true;
            listener.onAdLoaded(this);
        }, 100);
    }

    public boolean show() {
        loaded = false;
        handler.post(() -> {
            listener.onInterstitialDisplayed(this);
            listener.onLoggingImpression(this);
        });
        handler.postDelayed(() -> listener.onInterstitialDismissed(this), 10000);
        return true;
    }

    public class InterstitialAdLoadConfigBuilder {
        private InterstitialAdListener listener;

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener) { this.listener = listener; return this; }
        public InterstitialLoadAdConfig build() { return new InterstitialLoadAdConfig(listener); }
    }

    public static class InterstitialLoadAdConfig {
        final InterstitialAdListener listener;

        InterstitialLoadAdConfig(InterstitialAdListener listener) { this.listener = listener; }
    }
}
