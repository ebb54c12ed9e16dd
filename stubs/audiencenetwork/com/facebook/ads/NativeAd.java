// Stand-in for Facebook Audience Network 6.x, a host that is not rebuilt: only the members the app calls, written from those calls.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd extends NativeAdBase {
    public NativeAd(Context context, String placementId) { super(context, placementId); }

    /** Fills the media and icon views with plain colour and reports the impression. */
    public void registerViewForInteraction(View view, MediaView mediaView, MediaView adIconView, List<View> clickableViews) {
        if (mediaView != null) mediaView.setBackgroundColor(0xFFB0BEC5);
        if (adIconView != null) adIconView.setBackgroundColor(0xFF78909C);
        handler.post(() -> { if (listener != null) listener.onLoggingImpression(this); });
    }
}
