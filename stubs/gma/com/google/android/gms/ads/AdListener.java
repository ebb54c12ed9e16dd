// Stand-in for Google Mobile Ads 19.x, a host that is not rebuilt: only the members the app calls, written from those calls.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {}
    public void onAdFailedToLoad(int errorCode) {}
    public void onAdOpened() {}
    public void onAdLoaded() {}
    public void onAdClicked() {}
}
