// Stand-in for Google Mobile Ads 19.x, a host that is not rebuilt: only the members the app calls, written from those calls.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

/**
 * A placeholder rewarded video: a load succeeds after a short post on the main looper; a show
 * reports opened, then, after the video's time, the earned reward and closed.
 */
public class RewardedAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean loaded;

    public RewardedAd(Context context, String adUnitId) {}

    public boolean isLoaded() { return loaded; }

    public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
        handler.postDelayed(() -> {
            loaded = true;
            callback.onRewardedAdLoaded();
        }, 100);
    }

    public void show(Activity activity, RewardedAdCallback callback) {
        loaded = false;
        handler.post(callback::onRewardedAdOpened);
        handler.postDelayed(() -> {
            callback.onUserEarnedReward(new RewardItem() {});
            callback.onRewardedAdClosed();
        }, 10000);
    }
}
