// Stand-in for Facebook Audience Network 6.x, a host that is not rebuilt: only the members the app calls, written from those calls.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Initialisation needs no network here: it reports success on the main looper. */
public class AudienceNetworkAds {
    public interface InitListener {
        void onInitialized(InitResult result);
    }

    public interface InitResult {
        String getMessage();
    }

    public static InitSettingsBuilder buildInitSettings(Context context) { return new InitSettingsBuilder(); }

    public static class InitSettingsBuilder {
        private InitListener listener;

        public InitSettingsBuilder withInitListener(InitListener listener) { this.listener = listener; return this; }

        public void initialize() {
            if (listener != null) new Handler(Looper.getMainLooper()).post(() -> listener.onInitialized(() -> "Initialized"));
        }
    }
}
