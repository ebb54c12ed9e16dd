// Stand-in for Google Mobile Ads 19.x, a host that is not rebuilt: only the members the app calls, written from those calls.
package com.google.android.gms.ads.reward;

/** Named only as a parameter type in the app. */
public interface RewardItem {
}
