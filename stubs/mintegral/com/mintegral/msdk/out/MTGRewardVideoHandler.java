// Stand-in for the Mintegral SDK (old com.mintegral.msdk package), a host that is not rebuilt: only the members the app calls, written from those calls.
package com.mintegral.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A placeholder reward video: a load succeeds after a short post on the main looper; a show
 * reports shown, then, after the video's time, completed, the end card and a close with the full
 * view (the reward).
 */
public class MTGRewardVideoHandler {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String unitId;
    private RewardVideoListener listener;
    private boolean ready;

    public MTGRewardVideoHandler(Context context, String unitId) { this.unitId = unitId; }

    public void setRewardVideoListener(RewardVideoListener listener) { this.listener = listener; }
    public boolean isReady() { return ready; }

    public void load() {
        handler.postDelayed(() -> {
            listener.onLoadSuccess(unitId);
            ready = true;
            listener.onVideoLoadSuccess(unitId);
        }, 100);
    }

    public void show(String rewardId, String userId) {
        ready = false;
        handler.post(listener::onAdShow);
        handler.postDelayed(() -> {
            listener.onVideoComplete(unitId);
            listener.onEndcardShow(unitId);
            listener.onAdClose(true, "Reward", 1f);
        }, 10000);
    }
}
