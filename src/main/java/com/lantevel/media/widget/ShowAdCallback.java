/*
 * Forwards a display error to the owning view's failure handler with the stored position; on
 * success it does nothing.
 */
package com.lantevel.media.widget;

import com.lantevel.media.ad.AdCallback;

class ShowAdCallback implements AdCallback {
    final RewardAdCallback rewardAdCallback;

    ShowAdCallback(RewardAdCallback rewardAdCallback) {
        this.rewardAdCallback = rewardAdCallback;
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError() {
        rewardAdCallback.adCustomView.doWhenRewardAdShowError(rewardAdCallback.position);
    }
}
