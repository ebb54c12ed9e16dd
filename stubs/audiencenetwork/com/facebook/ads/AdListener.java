// Stand-in for Facebook Audience Network 6.x, a host that is not rebuilt: only the members the app calls, written from those calls.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);
    void onAdLoaded(Ad ad);
    void onAdClicked(Ad ad);
    void onLoggingImpression(Ad ad);
}
