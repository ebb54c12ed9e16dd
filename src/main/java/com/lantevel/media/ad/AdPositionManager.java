/*
 * Base ad-position manager that keeps static string-keyed maps of Long values and cached
 * interstitial handles, shared by every instance. It also keeps per-instance retry and timeout
 * bookkeeping and four per-position ad maps. getAdsByPosition picks one of those maps from a
 * position string. removeFromParent detaches and hides views. loadAdForPosition only forwards the
 * position to the MultiPriceAdManager singleton. isPermissionRequired gates positions on API level
 * and memory.
 */
package com.lantevel.media.ad;

import android.os.Build;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.facebook.ads.InterstitialAd;
import com.mintegral.msdk.out.MTGInterstitialHandler;
import com.lantevel.media.cache.DisplayUtils;
import com.lantevel.media.ads.manager.MultiPriceAdManager;
import com.lantevel.media.model.response.AdConfigDspItem;
import com.lantevel.media.ui.activity.base.BaseActivity;
import com.lantevel.media.ui.tools.AppConstants;
import com.lantevel.media.ui.tools.MemoryUtils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 广告位管理器
 */
public class AdPositionManager {
    /**
     * Static maps shared by all instances and subclasses, holding Long values keyed by string.
     */
    public static ConcurrentHashMap<String, Long> requestTimes = new ConcurrentHashMap<>();
    public static ConcurrentHashMap<String, Long> showTimes = new ConcurrentHashMap<>();
    public static ConcurrentHashMap<String, Long> failTimes = new ConcurrentHashMap<>();
    public static ConcurrentHashMap<String, Long> closeTimes = new ConcurrentHashMap<>();
    /**
     * Interstitial objects cached per string key, shared across all instances.
     */
    public static ConcurrentHashMap<String, MTGInterstitialHandler> mintegralInterstitials = new ConcurrentHashMap<>();
    public static ConcurrentHashMap<String, InterstitialAd> facebookInterstitials = new ConcurrentHashMap<>();
    protected final int maxLoadCount = 1;
    // 加载状态跟踪
    protected ConcurrentHashMap<String, Long> loadTimeMap = new ConcurrentHashMap<>();
    protected ConcurrentHashMap<String, Runnable> timeoutTasks = new ConcurrentHashMap<>();
    protected ConcurrentHashMap<String, Runnable> retryTasks = new ConcurrentHashMap<>();
    /**
     * Retry bookkeeping per key; the retryIntervals array below lists five delays from 10 seconds
     * up to 30 minutes.
     */
    protected ConcurrentHashMap<String, Integer> retryCounts = new ConcurrentHashMap<>();
    // 重试间隔配置（毫秒）
    protected int[] retryIntervals = {
            10 * 1000, 30 * 1000, 60 * 1000, 5 * 60 * 1000, 30 * 60 * 1000
    };
    protected AdConfigDspItem dspConfig;
    /**
     * The four position maps that getAdsByPosition selects from a position string.
     */
    protected ConcurrentHashMap<String, Object> taskPageAds = new ConcurrentHashMap<>();
    protected ConcurrentHashMap<String, Object> turntableInterstitialAds = new ConcurrentHashMap<>();
    protected ConcurrentHashMap<String, Object> turntableBannerAds = new ConcurrentHashMap<>();
    protected ConcurrentHashMap<String, Object> withdrawAds = new ConcurrentHashMap<>();

    // 状态标志
    protected boolean isLoading = false;
    protected boolean isShowing = false;
    // 加载状态管理
    protected long retryDelayMillis = 5000;
    /**
     * The retry limit and the timeout come from DisplayUtils lookups when the object is built, not
     * from constants.
     */
    protected int maxRetryCount = DisplayUtils.getValue(36);
    // 超时时间设置
    protected int timeoutSeconds = DisplayUtils.getValue(44);

    /**
     * Only four exact position strings map to a map; any other string returns null, and a null
     * position throws NullPointerException at the string switch.
     */
    public ConcurrentHashMap<String, Object> getAdsByPosition(String adPosition) {
        ConcurrentHashMap<String, Object> adMap = null;
        switch (adPosition) {
            case "AD_POSITION_WITHDRAW_INTERSTITIAL_NATIVE":
                adMap = getWithdrawAds();
                break;
            case "AD_POSITION_TASK_PAGE_INTERSTITIAL_NATIVE":
                adMap = getTaskPageAds();
                break;
            case "AD_POSITION_TURNTABLE_INTERSTITIAL_NATIVE":
                adMap = getTurntableInterstitialAds();
                break;
            case "AD_POSITION_TURNTABLE_BANNER":
                adMap = getTurntableBannerAds();
                break;
        }
        return adMap;
    }

    /**
     * Null input is ignored. The view is detached only when its parent is a FrameLayout, but it is
     * set to GONE whatever its parent is.
     */
    protected void removeFromParent(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent != null && parent instanceof FrameLayout) {
            ((FrameLayout) parent).removeView(view);
        }
        view.setVisibility(View.GONE);
    }

    /**
     * Passes the position to setUserId on the MultiPriceAdManager singleton unless it is one of
     * the two default video positions; the activity and callback are not used in this method. A
     * null position throws at equals.
     */
    public void loadAdForPosition(BaseActivity activity, String adPosition, AdCallback callback) {
        // 统一的广告加载入口
        if (!adPosition.equals("AD_POSITION_DEFAULT_VIDEO_1") && !adPosition.equals("AD_POSITION_DEFAULT_VIDEO_2")) {
            MultiPriceAdManager.getInstance().setUserId(adPosition);
        }
    }

    /**
     * Android 6.0 及以上且内存不足时，判断广告位是否在列表中
     */
    protected boolean isPermissionRequired(String adPosition) {
        // Returns true only on API 23 or later, when MemoryUtils.hasEnoughMemory() reports true,
        // and when the position equals an entry of exchangeBottomNativeAdPositions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (MemoryUtils.hasEnoughMemory()) {
                for (String position : AppConstants.exchangeBottomNativeAdPositions) {
                    if (adPosition.equals(position)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * These getters return the live field maps, so changes made by callers are seen by this
     * manager.
     */
    public ConcurrentHashMap<String, Object> getTurntableBannerAds() {
        return turntableBannerAds;
    }

    public ConcurrentHashMap<String, Object> getTurntableInterstitialAds() {
        return turntableInterstitialAds;
    }

    public ConcurrentHashMap<String, Object> getTaskPageAds() {
        return taskPageAds;
    }

    public ConcurrentHashMap<String, Object> getWithdrawAds() {
        return withdrawAds;
    }
}
