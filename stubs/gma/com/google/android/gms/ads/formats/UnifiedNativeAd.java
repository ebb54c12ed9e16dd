// Stand-in for Google Mobile Ads 19.x, a host that is not rebuilt: only the members the app calls, written from those calls.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.ColorDrawable;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.VideoController;

/** A placeholder native ad: headline, body, call to action, a coloured icon and a coloured media box. */
public class UnifiedNativeAd {
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }

    private final VideoController videoController = new VideoController();

    public String getHeadline() { return "Placeholder ad"; }
    public String getBody() { return "An ad stand-in: no ad network is reached."; }
    public String getCallToAction() { return "Open"; }
    public NativeAd.Image getIcon() { return new NativeAd.Image(new ColorDrawable(0xFF78909C)); }
    public String getPrice() { return null; }
    public String getStore() { return null; }
    public Double getStarRating() { return null; }
    public String getAdvertiser() { return null; }
    public MediaContent getMediaContent() { return new MediaContent() {}; }
    public VideoController getVideoController() { return videoController; }
    public void destroy() {}
}
