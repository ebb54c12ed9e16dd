/*
 * Defines the contract each ad channel fulfils so a caller can drive any platform the same way.
 * The load methods take an AdConfigDspItem and a position string and report through an
 * OnLoadMultipriceAdListener rather than a return value. The show methods render into a Context,
 * an activity, a container or a list item and report through an AdCallback.
 * AdManager.providerForType returns an implementation of this interface for a numeric type, and
 * positions key both loading and cache removal.
 */
package com.lantevel.media.ad;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lantevel.media.ads.manager.OnLoadMultipriceAdListener;
import com.lantevel.media.model.ad.MPAdItem;
import com.lantevel.media.model.response.AdConfigDspItem;
import com.lantevel.media.ui.activity.base.BaseActivity;

/**
 * 各广告 SDK 的通用接口
 * TapJoy、AdMob 等平台均实现此接口，由 AdManager 统一调度
 */
public interface AdProvider {

    /**
     * Takes the platform entry chosen from configuration plus the position; the outcome arrives
     * only through the listener.
     */
    void requestAd(Context context, AdConfigDspItem dspItem, String position, OnLoadMultipriceAdListener listener);

    // ===== 预加载缓存 =====

    void preloadAd(Context context, AdConfigDspItem dspItem, String position, OnLoadMultipriceAdListener listener);

    /**
     * Returns an int type code; AdManager.providerForType maps 0 and 4, 2, 3 and 5 to concrete
     * channels, and pickDspByProbability stamps those same codes onto the chosen item.
     */
    int getAdType();

    // ===== 统一展示接口 =====

    /** 开屏广告 */
    void showOpenScreenAd(Context context, String position, MPAdItem adItem, AdCallback callback);

    /** 视频激励广告 */
    void showRewardVideo(BaseActivity activity, MPAdItem adItem, String position, AdCallback callback);

    /** Reward 广告加载重试 */
    void loadWithRetry(Context context, AdConfigDspItem dspItem, String position, int retryCount, OnLoadMultipriceAdListener listener);

    /** 原生广告 */
    void showNativeAd(Context context, String position, View destroyView, FrameLayout container, AdCallback callback);

    /** 三方积分墙 */
    void showIntegralWall(AppCompatActivity activity, String position);

    /** 推荐墙 */
    void showRecommendationWall(AppCompatActivity activity, String position);

    /** 带商品的视频激励广告 */
    void showVideoAd(BaseActivity activity, String position, MPAdItem mpAdItem, AdCallback callback);

    /** Feed 广告 */
    void showFeedAd(Context context, String position, MPAdItem adItem, View destroyView, FrameLayout container, AdCallback callback);

    /** Banner 广告 */
    void showBannerAd(Context context, String position, FrameLayout container, AdCallback callback);

    /** 激励插屏广告 */
    void showInterstitialVideo(BaseActivity activity, String position, MPAdItem adItem, AdCallback callback);

    /** 带展示参数的广告展示 */
    void showTieredAd(Context context, AdConfigDspItem dspItem, String position, int adIndex);

    /** 清除广告缓存 */
    void removeCache(String position);

    /** ListView Item 绑定广告 */
    void bindListItem(Context context, MPAdItem adItem, String position, BaseViewHolder item);

    /** 开屏广告 */
    void showSplashAd(BaseActivity activity, String position, AdCallback callback);

    /**
     * 多价竞价在 Activity 中预加载
     */
    void loadInActivity(AppCompatActivity activity, AdConfigDspItem dspItem, String position, OnLoadMultipriceAdListener listener);

    /**
     * Same parameter shape as the other load methods, so a caller can pass the same dspItem,
     * position and listener to any of them.
     */
    void preloadInterstitial(Context context, AdConfigDspItem dspItem, String position, OnLoadMultipriceAdListener mpAdLoadListener);

    void loadAd(Context context, AdConfigDspItem dspItem, String position, OnLoadMultipriceAdListener listener);

    /**
     * Takes a View, the same type the native and feed show methods receive as their destroyView
     * argument.
     */
    void destroyView(View adView);
}
