// Stand-in for Facebook Audience Network 6.x, a host that is not rebuilt: only the members the app calls, written from those calls.
package com.facebook.ads;

/** The app only keeps these in a map and never builds or loads one, so none is ever loaded. */
public class RewardedVideoAd {
    public boolean isAdLoaded() { return false; }
    public boolean show() { return false; }
}
