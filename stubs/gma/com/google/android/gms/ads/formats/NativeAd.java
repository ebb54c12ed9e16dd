// Stand-in for Google Mobile Ads 19.x, a host that is not rebuilt: only the members the app calls, written from those calls.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public class NativeAd {
    public static class Image {
        private final Drawable drawable;

        public Image(Drawable drawable) { this.drawable = drawable; }
        public Drawable getDrawable() { return drawable; }
    }
}
