// Stand-in for Google Mobile Ads 19.x, a host that is not rebuilt: only the members the app calls, written from those calls.
package com.google.android.gms.ads;

/** The app only keeps these in a map; it never builds, loads or shows one. */
public class InterstitialAd {
}
