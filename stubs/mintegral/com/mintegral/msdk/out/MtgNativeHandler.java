// Stand-in for the Mintegral SDK (old com.mintegral.msdk package), a host that is not rebuilt: only the members the app calls, written from those calls.
package com.mintegral.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Placeholder native ads: a load gives one placeholder campaign after a short post on the main
 * looper; registering a view reports the impression.
 */
public class MtgNativeHandler {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private NativeListener.NativeAdListener listener;

    public MtgNativeHandler(Map<String, Object> properties, Context context) {}

    public static Map<String, Object> getNativeProperties(String unitId) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("unit_id", unitId);
        return properties;
    }

    public void setAdListener(NativeListener.NativeAdListener listener) { this.listener = listener; }
    public void setTrackingListener(NativeListener.NativeTrackingListener listener) {}

    public void load() {
        handler.postDelayed(() -> listener.onAdLoaded(Collections.singletonList(new Campaign()), 0), 100);
    }

    public void registerView(View view, Campaign campaign) {
        handler.post(() -> listener.onLoggingImpression(0));
    }

    public void release() {}
}
