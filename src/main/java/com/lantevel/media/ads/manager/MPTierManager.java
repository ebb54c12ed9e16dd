/*
 * Runs one tier of a price-tiered ad load for a virtual code and chains to lower tiers. init must
 * run first; it reads the tier's DSP list from the shared codeItem. loadAd checks the preload
 * limit, this tier's cache and the maxKeyTierIndex cap, then picks a DSP by probability and starts
 * a provider load through a wrapper listener. The wrapper caches results, counts no-fills per DSP
 * position code and, on failure, hands the same listener to the lazily built next tier.
 * loadingFlag is shared with LoadTimeoutTimer. The cache lookups walk the chain from this tier
 * downward.
 */
package com.lantevel.media.ads.manager;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.lantevel.media.cache.Logger;
import com.lantevel.media.ad.AdProvider;
import com.lantevel.media.model.ad.MPAdItem;
import com.lantevel.media.model.ad.MPTierItem;
import com.lantevel.media.model.ad.MPVirtualCodeItem;
import com.lantevel.media.model.response.AdConfigDspItem;
import com.lantevel.media.ui.App;
import com.lantevel.media.ui.tools.MigrationCache;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 比价机制
 */
public class MPTierManager {
    /**
     * Virtual code config shared by every tier of the chain; it supplies the tier list, the cache
     * size and maxKeyTierIndex.
     */
    private MPVirtualCodeItem codeItem;
    private MPTierItem tierItem;
    String code;
    private ArrayList<AdConfigDspItem> dspList;
    /**
     * Zero-based position of this tier in codeItem.getTier().
     */
    int tierIndex;
    /**
     * Built only by getNextTierManager. The cache lookups and isLoading follow it only once it
     * exists.
     */
    private MPTierManager nextTier;
    /**
     * Single-element array so the anonymous load listener and LoadTimeoutTimer can both flip it.
     * It starts true, so a fresh tier counts as loading until a load callback or the skip branch
     * clears it.
     */
    final Boolean loadingFlag[] = new Boolean[]{true};
    /**
     * Only ever written under this tier's code, so in practice it holds one inner map per tier.
     */
    private ConcurrentHashMap<String/*adcode*/, ConcurrentHashMap<String/*DSPCode*/, MPAdItem>> cachedAds = new ConcurrentHashMap();
    /**
     * init seeds 0 for each DSP position code of this tier. loadAd compares the count with that
     * DSP's noFillRetry to decide on a cooldown.
     */
    ConcurrentHashMap<String/*DSPCode*/,/*noFillRetry*/Integer> noFillCounts = new ConcurrentHashMap<String, Integer>();

    /**
     * Context and adCode are not used. With no DSPs configured, the result is the fallback from
     * AdManager.emptyDspItem().
     */
    public AdConfigDspItem pickDspItem(Context context, String adCode) {
        AdConfigDspItem dsp = null;
        if (dspList != null && dspList.size() > 0) {
            dsp = AdManager.pickDspByProbability(dspList);
        } else
            dsp = AdManager.emptyDspItem();

        return dsp;
    }

    /**
     * Memoized. A next tier is created only when codeItem has another tier. For example, with 3
     * tiers and tierIndex 2, nextIdx 3 is not below size 3, so the result is null.
     */
    public MPTierManager getNextTierManager() {
        if (nextTier == null) {
            int nextIdx = tierIndex + 1;
            if (codeItem.getTier().size() > nextIdx) {
                nextTier = new MPTierManager();
                nextTier.init(codeItem, nextIdx);
            }
        }
        return nextTier;
    }

    /**
     * Returns the first non-empty cache found from this tier down through the tiers created so
     * far, or null.
     */
    public ConcurrentHashMap<String, MPAdItem> findCachedAds() {
        if (cachedAds.get(code) != null && cachedAds.get(code).size() > 0)
            return cachedAds.get(code);
        else if (nextTier != null)
            return nextTier.findCachedAds();
        else
            return null;
    }

    public ConcurrentHashMap<String, MPAdItem> findCachedAtLevel(int level) {
        // Exact match only. Tiers above the level are skipped but still traversed, and a level
        // below this tier's index can never match.
        if (tierIndex - level == 0) {
            if (cachedAds.get(code) != null && cachedAds.get(code).size() > 0) {
                Logger.c("adtype hasCache 第" + level + "层有缓存");
                return cachedAds.get(code);
            }
        }
        if (nextTier != null)
            return nextTier.findCachedAtLevel(level);
        else
            return null;
    }

    /**
     * This tier matches when tierIndex <= level, and later tiers are searched the same way up to that level.
     */
    public ConcurrentHashMap<String, MPAdItem> findCachedUpToLevel(int level) {
        // Example: starting at tier 0 with level 1, tiers 0 and 1 are checked. Tier 2 fails the
        // test, and the walk ends with null at the end of the chain.
        if (tierIndex - level <= 0) {
            if (cachedAds.get(code) != null && cachedAds.get(code).size() > 0) {
                Logger.c("adtype hasCacheLimitLevel 第" + level + "层有缓存");
                return cachedAds.get(code);
            }
        }
        if (nextTier != null)
            return nextTier.findCachedUpToLevel(level);
        else
            return null;
    }

    /**
     * Looks at this tier only, unlike findCachedAds.
     */
    public ConcurrentHashMap<String, MPAdItem> getCachedAds() {
        if (cachedAds.get(code) != null && cachedAds.get(code).size() > 0)
            return cachedAds.get(code);
        else
            return null;
    }

    /**
     * True if this tier or any created later tier still has its flag set.
     */
    public boolean isLoading() {
        if (loadingFlag[0])
            return true;
        else {
            if (nextTier != null)
                return nextTier.isLoading();
            else
                return false;
        }
    }


    /**
     * Each early exit either reports to the listener or hands off to the next tier. The one
     * exception is a missing provider, which returns with no callback and leaves the flag
     * unchanged.
     */
    public void loadAd(boolean isPreload, OnLoadMultipriceAdListener listener) {

        if (listener == null) {
            Logger.c("adtype OnLoadMultipriceAdListener == null");
        }
        // A preload is refused when the config allows no cached ads. It fails with needWaite
        // false.
        if (isPreload && codeItem.getCacheSize() < 1) {
            Logger.c("adtype isPreload && codeItem.getCacheSize() < 1");
            if (listener != null)
                listener.onLoadFail(false);
            return;
        } else {
            ConcurrentHashMap<String, MPAdItem> cacheds = getCachedAds();
            // A cache hit ends the call only when there is a listener to receive it. Without one,
            // a new load starts even though ads are cached.
            if (cacheds != null && cacheds.size() > 0) {
                if (listener != null) {
                    Logger.c("adtype 第" + tierIndex + "层有缓存 直接展示 " + code);
                    listener.onLoaded(cacheds);
                    return;
                }
            }
        }

        //单次请求最多请求指定层
        if (codeItem.getMaxKeyTierIndex() > 0 && tierIndex + 1 - codeItem.getMaxKeyTierIndex() > 0) {
            // Example: with maxKeyTierIndex 2, tier 1 gives 1+1-2 = 0 and passes, while tier 2
            // gives 1 and first looks for a cache here and below. If none is found, the load still
            // proceeds.
            Logger.c("adtype 第" + tierIndex + "层 已超过 maxKeyTierIndex 限制");
            ConcurrentHashMap<String, MPAdItem> cached = findCachedAds();
            if (cached != null && cached.size() > 0) {
                if (listener != null) {
                    Logger.c("adtype 下面所有层中某层有缓存 直接展示");
                    listener.onLoaded(cached);
                    return;
                }
            } else {
                Logger.c("adtype 下面所有层中没有缓存 继续执行原有逻辑，触发下载");
            }
        }

        // With no listener the load goes on without a context.
        final Context context = listener != null ? listener.getContext() : null;
        AdConfigDspItem adChannelType = pickDspItem(context, code);

        // 0: no usable channel
        if (adChannelType.getAdType_pri() == 0) {
            Logger.c("adtype adChannelType.getAdType_pri() == AdChannelType.AD_CHANNEL_ERR");
            if (getNextTierManager() != null) {
                if (!MultiPriceAdManager.getInstance().isAdReadyUpToLevel(code, tierIndex)) {
                    Logger.c("adtype 第" + tierIndex + "层下载失败，触发下层下载 AD_CHANNEL_ERR " + code);
                    nextTier.loadAd(isPreload, listener);
                }
            } else if (listener != null)
                listener.onLoadFail(false);
            return;
        }


        // Example: with noFillRetry 2, a count of 3 exceeds it. This load then skips to the next
        // tier, or fails with needWaite true on the last tier, and schedules TierCooldownTimer for
        // noFillExpire seconds converted to milliseconds.
        if (noFillCounts.get(adChannelType.getDspPositionCode()) > adChannelType.getNoFillRetry()) {
            Logger.c("adtype MPTierManager 第" + tierIndex + "层 累计失败次数到达" + adChannelType.getNoFillRetry() + "次 触发冷却 冷却时间：" + adChannelType.getNoFillExpire() + "s");

            if (getNextTierManager() != null) {
                Logger.c("adtype MPTierManager触发下层下载 1");
                nextTier.loadAd(isPreload, listener);
            } else if (listener != null) {
                listener.onLoadFail(true);
            }

            // Posted to the main looper because CountDownTimer builds its Handler on the thread
            // that constructs it.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    new TierCooldownTimer(MPTierManager.this, adChannelType.getNoFillExpire() * 1000L, adChannelType.getNoFillExpire() * 1000L, adChannelType).start();
                }
            });
            return;
        }

        AdProvider adProvider = AdManager.providerForType(adChannelType.getAdType_pri());
        if (adProvider == null)
            return;
        // Set before the provider call so that the timer and the callbacks treat this load as
        // pending.
        loadingFlag[0] = true;
        // Wraps the caller's listener. It caches results, updates the no-fill count and decides
        // the fallback before anything is forwarded.
        OnLoadMultipriceAdListener loadAdListener = new OnLoadMultipriceAdListener() {
            @Override
            public void onLoaded(ConcurrentHashMap<String, MPAdItem> adItemList) {
                // The first callback clears the flag, so a later timer finish does nothing.
                if (loadingFlag[0]) {
                    loadingFlag[0] = false;
                    Logger.c("adtype 第" + tierIndex + "层 下载成功 loadAdStart[0] = false");
                }
                if (adItemList != null && adItemList.size() > 0) {
                    Logger.c("adtype multiprice " + code + " onLoaded " + adItemList.size());
                    // Later loads merge into the existing map; entries with equal keys are
                    // replaced.
                    if (cachedAds.get(code) == null) {
                        cachedAds.put(code, adItemList);
                    } else {
                        cachedAds.get(code).putAll(adItemList);
                    }
                }
                Logger.c("adtype 第" + tierIndex + "层下载成功 " + code);
                if (listener != null) {
                    Logger.c("adtype 第" + tierIndex + "层下载成功 通知MPCodeManager " + code);
                    // Forwarded even when adItemList is null or empty.
                    listener.onLoaded(adItemList);
                }
            }

            @Override
            public void onLoadFail(boolean needWaite) {
                // set when this was the last tier and the failure was already handled here
                boolean lastTierHandled = false;
                // Only provider failures with needWaite false count as no-fill. Timer failures
                // pass true and are not counted.
                if (!needWaite) {
                    // With init having seeded 0, the first failure makes the count 1, the second
                    // 2, and so on.
                    Integer count = noFillCounts.get(adChannelType.getDspPositionCode());
                    if (count == null)
                        count = 0;
                    else
                        count++;
                    noFillCounts.put(adChannelType.getDspPositionCode(), count);
                }

                // Only the first failure while loading triggers fallback or the final callback. A
                // later failure for the same load skips this block.
                if (loadingFlag[0]) {
                    loadingFlag[0] = false;
                    if (getNextTierManager() != null) {
                        if (!MultiPriceAdManager.getInstance().isAdReadyUpToLevel(code, tierIndex)) {
                            Logger.c("adtype 第" + tierIndex + "层下载失败，真正触发下层下载 " + code);
                            nextTier.loadAd(isPreload, listener);
                        }
                    } else {
                        lastTierHandled = true;
                        if (listener != null) {
                            Logger.c("adtype MPTierManager 回调 onLoadFail 第" + tierIndex + "层 " + code);
                            listener.onLoadFail(needWaite);
                        }
                    }
                } else
                    Logger.c("adtype loadAdStart[0]==false");
                if (!needWaite && !lastTierHandled) {
                    // Example: on the last tier the timer fires first and the listener gets
                    // onLoadFail(true). When the provider later fails with false, the flag is
                    // already clear, so this branch reports onLoadFail(false) once nothing in the
                    // chain is loading.
                    if (getNextTierManager() == null && !isLoading() && listener != null) {
                        listener.onLoadFail(needWaite);
                    }
                }
            }

            @Override
            public Context getContext() {
                return listener != null ? listener.getContext() : null;
            }
        };

        // When the DSP has a positive timeout, a fixed 5000 ms timer is started, whatever the
        // configured value.
        if (adChannelType.getAdTimeout() > 0) {
            Logger.c("adtype MPTierManager 2");
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    new LoadTimeoutTimer(MPTierManager.this, 5000, 5000, loadAdListener).start();
                }
            });
        }

        Logger.c("adtype MPTierManager 触发下载 " + tierIndex);

        if (AdManager.isRewardVideoPosition(code)) {
            // Reward video loads need the listener's context to be an AppCompatActivity because of
            // this cast; a null context passes the cast.
            adProvider.loadInActivity((AppCompatActivity) context, adChannelType, code, loadAdListener);

        } else if (AdManager.isBannerPosition(code)) {
            adProvider.loadAd(context, adChannelType, code, loadAdListener);
        } else if (AdManager.isWheelVideoPosition(code)) {
            adProvider.requestAd(context, adChannelType, code, loadAdListener);
        } else if (AdManager.isIntegralWallPosition(code)) {
            adProvider.preloadInterstitial(context, adChannelType, code, loadAdListener);
        } else if (AdManager.isRecommendationPosition(code)) {
            adProvider.preloadAd(context, adChannelType, code, loadAdListener);
        } else if ((adChannelType.getAdType_pri() == 4 && !MigrationCache.isWorkModeOn(App.getInstance())) || (adChannelType.getAdType_pri() == 2 && Build.VERSION.SDK_INT < 24)) {
            // 4: Mintegral, 2: Facebook
            Logger.c("adtype Mintegral 绕审模式 不展示原生 || Facebook 系统版本小于7.0");
            // The provider is not called. The flag is cleared and fallback runs as in onLoadFail,
            // but no no-fill is counted.
            if (loadingFlag[0]) {
                loadingFlag[0] = false;
            }
            if (getNextTierManager() != null) {
                if (!MultiPriceAdManager.getInstance().isAdReadyUpToLevel(code, tierIndex)) {
                    Logger.c("adtype 第" + tierIndex + "层下载失败，真正触发下层下载 " + code);
                    nextTier.loadAd(isPreload, listener);
                }
            } else {
                if (listener != null) {
                    listener.onLoadFail(false);
                }
            }
        } else {
            // A preload asks for codeItem's cache size; a normal load asks for 2.
            adProvider.loadWithRetry(context, adChannelType, code, isPreload ? codeItem.getCacheSize() : 2, loadAdListener);
        }

        // Reached by every dispatch branch, including the skipped one, so the mapping records the
        // DSP picked even when nothing was requested.
        MultiPriceAdManager.getInstance().putPositionMapping(code, adChannelType.getDspPositionCode());
    }

    /**
     * If codeItem is null or the index is past its tiers, dspList stays null and pickDspItem falls
     * back.
     */
    public void init(MPVirtualCodeItem codeItem, int tierIndex) {
        this.codeItem = codeItem;
        this.tierIndex = tierIndex;
        if (codeItem != null) {
            this.code = codeItem.getCode();
            if (codeItem.getTier() != null && codeItem.getTier().size() > tierIndex) {
                tierItem = codeItem.getTier().get(tierIndex);
                dspList = tierItem.getDsp();
            }
        }
        if (dspList != null)

            for (int i = 0; i < dspList.size(); i++) {
                AdConfigDspItem dsp = dspList.get(i);
                Integer integer = noFillCounts.get(dsp.getDspPositionCode());
                // Existing counts are kept if init runs again on the same instance.
                if (integer == null)
                    noFillCounts.put(dsp.getDspPositionCode(), 0);
            }
    }
}
