// Stand-in for Google Mobile Ads 19.x, a host that is not rebuilt: only the members the app calls, written from those calls.
package com.google.android.gms.ads.formats;

/** Placeholder ads ignore the options. */
public class NativeAdOptions {
    public static class Builder {
        public Builder setRequestMultipleImages(boolean requestMultipleImages) { return this; }
        public Builder setAdChoicesPlacement(int adChoicesPlacement) { return this; }
        public Builder setMediaAspectRatio(int mediaAspectRatio) { return this; }
        public NativeAdOptions build() { return new NativeAdOptions(); }
    }
}
