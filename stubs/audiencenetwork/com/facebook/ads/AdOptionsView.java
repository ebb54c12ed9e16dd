// Stand-in for Facebook Audience Network 6.x, a host that is not rebuilt: only the members the app calls, written from those calls.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdOptionsView extends LinearLayout {
    public AdOptionsView(Context context, NativeAdBase nativeAd, NativeAdLayout nativeAdLayout) { super(context); }
}
