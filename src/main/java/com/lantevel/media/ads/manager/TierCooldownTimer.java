/*
 * CountDownTimer whose finish writes 0 into the MPTierManager's shared noFillCounts map for the
 * item's position code, then logs the tier index. Ticks do nothing, so only the full duration
 * matters.
 */
package com.lantevel.media.ads.manager;

import android.os.CountDownTimer;

import com.lantevel.media.cache.Logger;
import com.lantevel.media.model.response.AdConfigDspItem;

/**
 * 多价冷却计时器
 */
class TierCooldownTimer extends CountDownTimer {
    final MPTierManager tierManager;
    final AdConfigDspItem dspItem;

    TierCooldownTimer(MPTierManager tierManager, long millisInFuture, long countDownInterval, AdConfigDspItem dspItem) {
        super(millisInFuture, countDownInterval);
        this.tierManager = tierManager;
        this.dspItem = dspItem;
    }

    @Override
    public void onTick(long l) {}

    @Override
    public void onFinish() {
        // 冷却结束时，重置该广告位的计数
        tierManager.noFillCounts.put(dspItem.getDspPositionCode(), 0);
        Logger.debug("adtype MPTierManager 第" + tierManager.tierIndex + "层 解除冷却");
    }
}
