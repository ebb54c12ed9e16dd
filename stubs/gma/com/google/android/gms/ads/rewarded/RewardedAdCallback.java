// Stand-in for Google Mobile Ads 19.x, a host that is not rebuilt: only the members the app calls, written from those calls.
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdCallback {
    public void onRewardedAdOpened() {}
    public void onRewardedAdClosed() {}
    public abstract void onUserEarnedReward(RewardItem reward);
    public void onRewardedAdFailedToShow(int errorCode) {}
}
