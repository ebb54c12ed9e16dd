/*
 * Singleton entry point for multi-price ads. It maps each raw position to one of six shared codes
 * and keeps one CodeManager per shared code. A manager is built lazily from the JSON tier config
 * read from CacheDoubleUtils, with the prefs value as a fallback. Loads, readiness checks and ad
 * polling are delegated to those managers. directShowAd hands a polled MPAdItem to the AdProvider
 * matching the position type. The class also holds the reward result callbacks, the user id, the
 * code-to-DSP mapping filled by MPTierManager, and the Tapjoy connection.
 */
package com.lantevel.media.ads.manager;

import android.content.Context;
import android.os.Build;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.CacheDoubleUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.gms.ads.VideoController;
import com.lantevel.media.cache.AppConfig;
import com.lantevel.media.cache.Logger;
import com.lantevel.media.cache.PrefsUtil;
import com.lantevel.media.cache.StringUtils;
import com.lantevel.media.ad.AdCallback;
import com.lantevel.media.ad.AdProvider;
import com.lantevel.media.api.JsonUtils;
import com.lantevel.media.model.HomeFeedsVideoAdItem;
import com.lantevel.media.model.HomeVideoFacebookAdItem;
import com.lantevel.media.model.HomeVideoGoogleAdItem;
import com.lantevel.media.model.HomeVideoMintegralAdItem;
import com.lantevel.media.model.ad.MPAdItem;
import com.lantevel.media.model.ad.MPVirtualCodeItem;
import com.lantevel.media.model.response.CommonConfigItem;
import com.lantevel.media.ui.App;
import com.lantevel.media.ui.activity.base.BaseActivity;
import com.lantevel.media.ui.tools.UserSession;
import com.tapjoy.TJConnectListener;
import com.tapjoy.Tapjoy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;

public class MultiPriceAdManager {
    private static final long BYTES_PER_MB = 1048576L;
    private String userId;
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile MultiPriceAdManager instance = null;
    /**
     * Keyed by resolved position code. Only ensureCodeItem adds entries, and this class never
     * removes them.
     */
    private LinkedHashMap<String, CodeManager> adManagers = new LinkedHashMap<>();
    private IntResultCallback secondaryCallback;
    /**
     * Written by putPositionMapping on each MPTierManager load and read by getPositionMapping; a
     * later write for the same code replaces the earlier one.
     */
    private HashMap<String, String> positionMapping = new HashMap<>();
    private IntResultCallback primaryCallback;

    /**
     * Tapjoy logging is switched off, and the user id is sent only when one is set. The callback
     * fires on both success and failure, so callers continue either way.
     */
    private void connectTapjoy(Context context, TapjoyConnectCallback callback) {
        Hashtable<String, Object> connectFlags = new Hashtable<String, Object>();
        connectFlags.put("TJC_OPTION_ENABLE_LOGGING", "false");

        if (!StringUtils.isEmpty(UserSession.getUserId()))
            connectFlags.put("TJC_OPTION_USER_ID", UserSession.getUserId());

        Tapjoy.connect(context, AppConfig.encryptedSecret, connectFlags, new TJConnectListener() {
            @Override
            public void onConnectSuccess() {
                Logger.c("adtype tapjoy onConnectSuccess");
                if (callback != null)
                    callback.onFinished();
            }

            @Override
            public void onConnectFailure() {
                Logger.c("adtype tapjoy onConnectFailure");
                if (callback != null)
                    callback.onFinished();
            }
        });
    }

    public static MultiPriceAdManager getInstance() {
        if (instance == null) {
            synchronized (MultiPriceAdManager.class) {
                if (instance == null) {
                    instance = new MultiPriceAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * The prefs fallback is written back into the cache, even when it is empty, so later reads hit
     * the cache first.
     */
    private MPVirtualCodeItem findCodeItem(String adCode) {
        MPVirtualCodeItem result = null;

        String jsoncache = CacheDoubleUtils.getInstance().getString("AD_CONFIG_MULTIPRICE", "");

        if (StringUtils.isEmpty(jsoncache)) {
            jsoncache = (String) PrefsUtil.get(App.getInstance(), "AD_CONFIG_MULTIPRICE", "");
            CacheDoubleUtils.getInstance().put("AD_CONFIG_MULTIPRICE", jsoncache);
        }
        if (!StringUtils.isEmpty(jsoncache)) {
            ArrayList<MPVirtualCodeItem> cacheItem = JsonUtils.parseList(jsoncache, MPVirtualCodeItem.class);
            if (cacheItem == null || cacheItem.size() <= 0)
                return null;
            for (MPVirtualCodeItem mpVirtualCodeItem : cacheItem) {
                // Entries without tiers are skipped and the search goes on, unlike ensureCodeItem,
                // which stops at the first code match.
                if (adCode.equals(mpVirtualCodeItem.getCode()) && mpVirtualCodeItem.getTier() != null && mpVirtualCodeItem.getTier().size() > 0) {
                    result = mpVirtualCodeItem;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Does nothing when a manager already exists for the position. Otherwise it builds one from
     * the first config entry with a matching code.
     */
    private void ensureCodeItem(Context context, String adPosition) {
        CodeManager codeManager = adManagers.get(adPosition);
        if (codeManager == null) {
            String jsoncache = CacheDoubleUtils.getInstance().getString("AD_CONFIG_MULTIPRICE", "");

            if (StringUtils.isEmpty(jsoncache)) {
                jsoncache = (String) PrefsUtil.get(context, "AD_CONFIG_MULTIPRICE", "");
                CacheDoubleUtils.getInstance().put("AD_CONFIG_MULTIPRICE", jsoncache);
            }

            if (!StringUtils.isEmpty(jsoncache)) {
                ArrayList<MPVirtualCodeItem> cacheItem = JsonUtils.parseList(jsoncache, MPVirtualCodeItem.class);
                if (cacheItem == null || cacheItem.size() <= 0)
                    return;
                for (MPVirtualCodeItem mpVirtualCodeItem : cacheItem) {
                    if (!StringUtils.isEmpty(mpVirtualCodeItem.getCode()) && mpVirtualCodeItem.getCode().equals(adPosition)) {
                        if (mpVirtualCodeItem.getTier() != null && mpVirtualCodeItem.getTier().size() > 0) {
                            CodeManager manager = new CodeManager();
                            manager.setPosition(adPosition);
                            manager.setVirtualCode(mpVirtualCodeItem);
                            adManagers.put(adPosition, manager);
                        }
                        // Stops at the first code match even when that entry has no tiers, in
                        // which case no manager is created.
                        break;
                    }
                }
            }
        }
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSecondaryCallback(IntResultCallback secondaryCallback) {
        this.secondaryCallback = secondaryCallback;
    }

    public void setPrimaryCallback(IntResultCallback primaryCallback) {
        this.primaryCallback = primaryCallback;
    }

    public void showAd(Context context, String position, OnLoadMultipriceAdListener listener) {
        showAdResolved(context, position, false, listener);
    }

    public void showAd(Context context, String position, OnLoadMultipriceAdListener listener, boolean skipResolve) {
        showAdResolved(context, position, skipResolve, listener);
    }

    /**
     * Shows the loaded ad of the position at once, with no result callback.
     */
    public void showInterstitialAd(Context context, String position) {
        // Polls one ad and shows it straight away. If the poll yields nothing, directShowAd
        // returns early because there is no listener to tell.
        directShowAdNoHolder(context, position, null, getAdItem(context, position), null);
    }

    /**
     * Unless skipResolve is set, the position is first mapped to its shared code. A missing
     * manager fails with needWaite false.
     */
    public void showAdResolved(Context context, String position, boolean skipResolve, OnLoadMultipriceAdListener listener) {

        Logger.c("adtype MultiPriceAdManager showAd " + position);

        if (!skipResolve)
            position = resolvePositionCode(position);
        ensureCodeItem(context, position);
        CodeManager adManager = adManagers.get(position);

        if (adManager == null) {
            Logger.c("adtype MultiPriceAdManager 1");
            if (listener != null)
                listener.onLoadFail(false);
            return;
        }
        // Without a listener nothing is loaded.
        if (listener != null) {
            Logger.c("adtype MultiPriceAdManager 2");
            adManager.loadAd(listener);
        }
    }

    public boolean isAdReady(String position) {
        // Only this check resolves the position. The two level checks below expect an already
        // resolved code, such as the one MPTierManager passes.
        position = resolvePositionCode(position);
        CodeManager manager = adManagers.get(position);
        if (manager == null)
            return false;
        return manager.hasCachedAd();
    }

    public boolean isAdReadyAtLevel(String position, int index) {
        CodeManager manager = adManagers.get(position);
        if (manager == null)
            return false;
        return manager.hasCachedAdAtLevel(index);
    }

    /**
     * MPTierManager uses this to decide whether to fall back to the next tier.
     */
    public boolean isAdReadyUpToLevel(String position, int index) {
        CodeManager manager = adManagers.get(position);
        if (manager == null)
            return false;
        return manager.hasAdAtTier(index);
    }

    public boolean isTapjoySupported() {
        boolean support = true;
        CommonConfigItem tapjoySupport = UserSession.getCommonConfig(App.getInstance(), "DICT_AD_TAPJOY_ANDROID_MINIMUM_VERSION");
        if (tapjoySupport != null) {
            String tj = tapjoySupport.getValue();
            if (!StringUtils.isEmpty(tj)) {
                int suportVersion = Integer.parseInt(tj);
                // Example: a configured value "21" on SDK 23 gives 2 >= 0, so the result is true.
                // A missing or empty value also leaves it true.
                support = (Build.VERSION.SDK_INT - suportVersion) >= 0;
            }
        }

        return support;
    }

    /**
     * Asks the position's manager to prefetch when it has nothing cached; unknown positions are
     * ignored.
     */
    public void pauseAd(Context context, String positionCode) {
        positionCode = resolvePositionCode(positionCode);
        CodeManager adManager = adManagers.get(positionCode);
        if (adManager != null)
            adManager.prefetchIfEmpty(context);
    }

    public HomeFeedsVideoAdItem createVideoAdItem(int type) {
        // 4: Mintegral, 2: Facebook, 3: AdMob
        if (type == 4) {
            return new HomeVideoMintegralAdItem();
        } else if (type == 2) {
            return new HomeVideoFacebookAdItem();
        } else if (type == 3) {
            return new HomeVideoGoogleAdItem();
        }
        return null;
    }

    public void directShowAd(Context context, String adPositon, FrameLayout adView, MPAdItem adItem, BaseViewHolder holder, AdCallback listener) {

        Logger.c("adtype directShowAd " + adPositon);

        // A null ad is reported through onError when a listener exists.
        if (adItem == null) {
            Logger.c("adtype directShowAd " + adPositon + " adItem == null");
            if (listener != null) {

                Logger.c("adtype directShowAd " + adPositon + " listener.onError");
                listener.onError();
            } else
                Logger.c("adtype directShowAd " + adPositon + " listener == null");
            return;
        }

        // The non-native branches cast the context to BaseActivity and return silently if the ad
        // has no channel manager. Reward video and integral wall pass the resolved code; the
        // others pass the raw position.
        if (AdManager.isRewardVideoPosition(adPositon)) {
            Logger.c("adtype directShowAd " + adPositon + " rewardad");
            String code = resolvePositionCode(adPositon);
            AdProvider adProvider = adItem.getChannelManager();
            if (adProvider == null)
                return;
            adProvider.showRewardVideo((BaseActivity) context, adItem, code, listener);


        } else if (AdManager.isIntegralWallPosition(adPositon)) {
            Logger.c("adtype directShowAd " + adPositon + " IntegralWall");

            String code = resolvePositionCode(adPositon);
            AdProvider adProvider = adItem.getChannelManager();
            if (adProvider == null)
                return;
            adProvider.showSplashAd((BaseActivity) context, code, listener);
        } else if (AdManager.isBannerPosition(adPositon)) {
            Logger.c("adtype directShowAd " + adPositon + " Interstitial");
            AdProvider adProvider = adItem.getChannelManager();
            if (adProvider == null)
                return;
            adProvider.showOpenScreenAd((BaseActivity) context, adPositon, adItem, listener);
        } else if (AdManager.isWheelVideoPosition(adPositon)) {
            Logger.c("adtype directShowAd " + adPositon + " Interstitial");
            AdProvider adProvider = adItem.getChannelManager();
            if (adProvider == null)
                return;
            adProvider.showVideoAd((BaseActivity) context, adPositon, adItem, listener);
        } else if (AdManager.isRecommendationPosition(adPositon)) {
            Logger.c("adtype directShowAd " + adPositon + " appwall");
            AdProvider adProvider = adItem.getChannelManager();
            if (adProvider == null)
                return;
            adProvider.showInterstitialVideo((BaseActivity) context, adPositon, adItem, listener);
        } else {
            Logger.c("adtype directShowAd " + adPositon + " native");
            // Native ads get their provider from the ad type, not from the ad's channel manager.
            AdProvider adProvider = AdManager.providerForType(adItem.getType());
            // The home video list position is bound into the view holder; other native positions
            // render into adView.
            if (adPositon.equals("AD_POSITION_HOME_VIDEO_LIST_NATIVE"))
                adProvider.bindListItem(context, adItem, "AD_POSITION_HOME_VIDEO_LIST_NATIVE", holder);
            else
                adProvider.showFeedAd(context, adPositon, adItem, null, adView, listener);
        }
    }

    public void directShowAdNoHolder(Context context, String adPositon, FrameLayout adView, MPAdItem adItem, AdCallback listener) {
        directShowAd(context, adPositon, adView, adItem, null, listener);
    }

    public String getPositionMapping(String position) {
        return positionMapping.get(position);
    }

    public MPAdItem getAdItem(Context context, String position) {
        return getAdItemResolved(context, position, false);
    }

    /**
     * Returns the next ad from the manager's pool, or null when the position has no manager.
     */
    public MPAdItem getAdItemResolved(Context context, String position, boolean skipResolve) {
        if (!skipResolve)
            position = resolvePositionCode(position);
        CodeManager adManager = adManagers.get(position);
        if (adManager == null)
            return null;
        return adManager.pollAd(context);
    }

    public CodeManager getAdManager(String position) {
        return this.adManagers.get(position);
    }

    public String getUserId() {
        return userId;
    }

    public IntResultCallback getSecondaryCallback() {
        return secondaryCallback;
    }

    public String resolvePositionCode(String position) {
        // The first matching predicate wins, and any position that matches none maps to the common
        // native code.
        if (AdManager.isRewardVideoPosition(position)) {
            position = "AD_POSITION_COMMON_REWARD_VIDEO";
        } else if (AdManager.isBannerPosition(position)) {
            position = "AD_POSITION_SINGLE_INTERSTITIAL";
        } else if (AdManager.isIntegralWallPosition(position)) {
            position = "AD_POSITION_COMMON_INTEGRAL_WALL";
        } else if (AdManager.isRecommendationPosition(position)) {
            position = "AD_POSITION_COMMON_RECOMMENDATION_WALL";
        } else if (AdManager.isWheelVideoPosition(position)) {
            position = "AD_POSITION_WHEEL_INTERSTITIAL_VIDEO";
        } else
            position = "AD_POSITION_COMMON_NATIVE";


        return position;
    }

    public IntResultCallback getPrimaryCallback() {
        return primaryCallback;
    }

    public void initTapjoy(Context context, TapjoyConnectCallback callback) {
        connectTapjoy(context, callback);
    }

    /**
     * One-shot: the callback is cleared after use, so a second call does nothing.
     */
    public void consumePrimaryCallback(int rewardCoins) {
        if (primaryCallback != null) {
            primaryCallback.onResult(rewardCoins);
            primaryCallback = null;
        }
    }

    public void releaseAdmobAd(MPAdItem mpAdItem) {
        // 4: Mintegral, 3: AdMob
        if (mpAdItem.getType() != 4 && mpAdItem.getType() == 3) {
            com.google.android.gms.ads.formats.UnifiedNativeAd googleAdItem = mpAdItem.getAdmobAdItem();
            if (googleAdItem != null) {
                VideoController nativeVideoController = googleAdItem.getVideoController();
                if (nativeVideoController != null && nativeVideoController.hasVideoContent()) {
                    nativeVideoController.stop();
                }
            }
        }
    }

    /**
     * Builds the manager if needed and starts a preload for the resolved position; preload below
     * delegates here.
     */
    public void destroyAd(Context context, String position) {
        position = resolvePositionCode(position);
        ensureCodeItem(context, position);
        CodeManager adManager = adManagers.get(position);
        if (adManager != null) {
            adManager.preload(context);
        }
    }

    public void preload(Context context, String position) {
        destroyAd(context, position);
    }

    public void clearPositionState(String adPosition) {
        // Passed to AdManager.releaseAd without resolving the position.
        AdManager.getInstance().releaseAd(adPosition);
    }

    public void putPositionMapping(String adCode, String dspCode) {
        positionMapping.put(adCode, dspCode);
    }
}
