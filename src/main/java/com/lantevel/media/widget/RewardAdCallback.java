/*
 * Listener passed to MultiPriceAdManager.showAd, holding the view and the ad position. A load
 * failure goes straight back to the view's failure handler. When the load succeeds, it fetches the
 * item for the position and shows it directly with a ShowAdCallback, which sends show errors to
 * the same handler. Its context is the view's activity.
 */
package com.lantevel.media.widget;

import android.content.Context;

import com.lantevel.media.ads.manager.MultiPriceAdManager;
import com.lantevel.media.ads.manager.OnLoadMultipriceAdListener;
import com.lantevel.media.model.ad.MPAdItem;

import java.util.concurrent.ConcurrentHashMap;

class RewardAdCallback implements OnLoadMultipriceAdListener {
    /**
     * Package-private so that ShowAdCallback can reach the view and the position.
     */
    final AdCustomView adCustomView;
    final String position;

    RewardAdCallback(AdCustomView adCustomView, String position) {
        this.adCustomView = adCustomView;
        this.position = position;
    }

    @Override
    public void onLoadFail(boolean isByStaticPriority) {
        this.adCustomView.doWhenRewardAdShowError(this.position);
    }

    @Override
    public Context getContext() {
        return this.adCustomView.activity;
    }

    @Override
    public void onLoaded(ConcurrentHashMap<String, MPAdItem> stringMPAdItemMap) {
        MPAdItem adItem = MultiPriceAdManager.getInstance().getAdItem(this.adCustomView.activity, this.position);
        MultiPriceAdManager.getInstance().directShowAdNoHolder(this.adCustomView.activity, this.position, null, adItem, new ShowAdCallback(this));
    }
}
