/*
 * Receives the callbacks of one AdMob interstitial load for a position and ties them into the app.
 * A load or a failure resets the owning AdmobAdManager's interstitialLoading flag. A load is
 * reported to the OnLoadMultipriceAdListener as one MPAdItem and the ad is stored in the manager's
 * interstitialAds, while a failure is reported as onLoadFail(false). Opening, clicking and closing
 * are passed on to analytics, EventBus and MultiPriceAdManager.
 */
package com.lantevel.media.ad;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.lantevel.media.cache.Analytics;
import com.lantevel.media.cache.AppConfig;
import com.lantevel.media.cache.Logger;
import com.lantevel.media.ads.manager.MultiPriceAdManager;
import com.lantevel.media.ads.manager.OnLoadMultipriceAdListener;
import com.lantevel.media.model.ad.MPAdItem;
import com.lantevel.media.model.response.AdConfigDspItem;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;

class InterstitialAdListener2 extends AdListener {
    final AdmobAdManager manager;
    final String position;
    final AdConfigDspItem config;
    final OnLoadMultipriceAdListener listener;
    final InterstitialAd interstitialAd;
    final Context context;

    InterstitialAdListener2(AdmobAdManager adManager, String position, AdConfigDspItem ci, OnLoadMultipriceAdListener loadListener, InterstitialAd interstitialAd, Context context)
    {
        manager = adManager;
        this.position = position;
        config = ci;
        listener = loadListener;
        this.interstitialAd = interstitialAd;
        this.context = context;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        // Closing hands the position to MultiPriceAdManager.pauseAd with the context given at
        // construction.
        MultiPriceAdManager.getInstance().pauseAd(context, position);
    }

    @Override
    public void onAdFailedToLoad(int msg)
    {
        super.onAdFailedToLoad(msg);
        Logger.log("adtype admob 插屏图片广告 " + position + " onInterstitialShowFail msg = " + msg);
        manager.interstitialLoading = false;
        // Stores a time lastPingTime beyond now as the position's entry in the closeTimes map
        // shared through AdPositionManager.
        AdPositionManager.closeTimes.put(position, System.currentTimeMillis() + AppConfig.lastPingTime);

        Analytics.logEvent(10078, params -> {
            params.putString("ad", config.getDspPositionCode());
            params.putString("platform", "1");
            params.putString("status", "3");
            params.putString("code", position);
        });

        if (listener != null) {
            listener.onLoadFail(false);
        }
    }

    @Override
    public void onAdOpened()
    {
        super.onAdOpened();
        // Clears the position's load listener, then posts the string event on EventBus's default
        // bus for its subscribers.
        MultiPriceAdManager.getInstance().getAdManager(position).setLoadListener(null);
        EventBus.getDefault().post("WEBVIEW_INSTITIALAD_SHOW_SUCCESS");
        Analytics.logEvent(10078, params -> {
            params.putString("ad", config.getDspPositionCode());
            params.putString("platform", "1");
            params.putString("status", "3");
            params.putString("code", position);
        });
    }

    @Override
    public void onAdLoaded()
    {
        super.onAdLoaded();
        Logger.log("adtype admob 插屏图片广告 " + position +  " onAdLoaded");
        manager.interstitialLoading = false;

        Analytics.logEvent(10078, params -> {
            params.putString("ad", config.getDspPositionCode());
            params.putString("platform", "1");
            params.putString("status", "2");
            params.putString("code", position);
        });

        // The ad is put into interstitialAds only after listener.onLoaded returns, so code running
        // synchronously inside onLoaded does not find it there yet.
        if (listener != null) {
            ConcurrentHashMap<String, MPAdItem> map = new ConcurrentHashMap<>();
            MPAdItem item = new MPAdItem();
            // 3 is the same channel code that AdmobAdManager.getAdType returns.
            item.setType(3);
            item.setAdId(config.getDspPositionCode());
            MPAdItem ad_item = item;
            ad_item.setChannelManager(AdmobAdManager.getInstance());
            map.put(UUID.randomUUID().toString(), ad_item);
            listener.onLoaded(map);
        }
        manager.interstitialAds.put(position, interstitialAd);
    }

    @Override
    public void onAdClicked()
    {
        super.onAdClicked();
        Logger.log("adtype admob  插屏图片广告 " + position + "  onInterstitialAdClick");

        Analytics.logEvent(10078, params -> {
            params.putString("ad", config.getDspPositionCode());
            params.putString("platform", "1");
            params.putString("status", "7");
            params.putString("code", position);
        });
    }
}
