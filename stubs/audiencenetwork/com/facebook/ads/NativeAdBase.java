// Stand-in for Facebook Audience Network 6.x, a host that is not rebuilt: only the members the app calls, written from those calls.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** A placeholder native ad: a load succeeds after a short post on the main looper, with fixed texts. */
public abstract class NativeAdBase implements Ad {
    public enum MediaCacheFlag { NONE, ALL }

    final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    NativeAdListener listener;

    NativeAdBase(Context context, String placementId) { this.placementId = placementId; }

    @Override public String getPlacementId() { return placementId; }
    @Override public void destroy() {}
    public String getAdvertiserName() { return "Placeholder ad"; }
    public String getAdBodyText() { return "An ad stand-in: no ad network is reached."; }
    public String getSponsoredTranslation() { return "Sponsored"; }
    public String getAdCallToAction() { return "Open"; }
    public boolean hasCallToAction() { return true; }
    public void unregisterView() {}
    public NativeAdLoadConfigBuilder buildLoadAdConfig() { return new NativeAdLoadConfigBuilder(); }

    public void loadAd(NativeLoadAdConfig config) {
        listener = config.listener;
        handler.postDelayed(() -> {
            listener.onAdLoaded(this);
            listener.onMediaDownloaded(this);
        }, 100);
    }

    public class NativeAdLoadConfigBuilder {
        private NativeAdListener listener;

        public NativeAdLoadConfigBuilder withAdListener(NativeAdListener listener) { this.listener = listener; return this; }
        public NativeAdLoadConfigBuilder withMediaCacheFlag(MediaCacheFlag flag) { return this; }
        public NativeLoadAdConfig build() { return new NativeLoadAdConfig(listener); }
    }

    public static class NativeLoadAdConfig {
        final NativeAdListener listener;

        NativeLoadAdConfig(NativeAdListener listener) { this.listener = listener; }
    }
}
