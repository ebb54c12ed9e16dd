/*
 * Countdown timer for one tier load. When it finishes while that tier's loadingFlag is still set,
 * it reports a failure with needWaite true to the wrapper listener. MPTierManager then skips the
 * no-fill count and falls back to the next tier. Ticks are ignored.
 */
package com.lantevel.media.ads.manager;

import android.os.CountDownTimer;

import com.lantevel.media.cache.Logger;

class LoadTimeoutTimer extends CountDownTimer {
    final OnLoadMultipriceAdListener listener;
    final MPTierManager tierManager;

    LoadTimeoutTimer(MPTierManager tierManager, long millisInFuture, long countDownInterval, OnLoadMultipriceAdListener listener) {
        super(millisInFuture, countDownInterval);
        this.tierManager = tierManager;
        this.listener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // The load callbacks clear this flag, so a load that already succeeded or failed turns the
        // finish into a no-op.
        if (tierManager.loadingFlag[0]) {
            Logger.c("adtype 第" + tierManager.tierIndex + "层倒计时结束，触发下层下载 " + tierManager.code);
            listener.onLoadFail(true);
        }
    }

}
