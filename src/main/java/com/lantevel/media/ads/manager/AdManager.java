/*
 * Process-wide singleton that picks an ad platform for a request and holds ad resources waiting to
 * be freed. pickDspByProbability draws one AdConfigDspItem by weight and stamps a numeric type
 * from its dspCode. providerForType then turns that type into an AdProvider channel, and an empty
 * item with type 0 stands for no pick. The position arrays classify position strings through
 * containsString. The instance keeps used ads per position plus used Facebook and Mintegral media
 * views, which the release and destroy methods free; all three collections are created in the
 * constructor.
 */
package com.lantevel.media.ads.manager;

import android.os.Build;

import com.facebook.ads.MediaView;
import com.mintegral.msdk.nativex.view.MTGMediaView;
import com.lantevel.media.cache.Logger;
import com.lantevel.media.cache.StringUtils;
import com.lantevel.media.ad.AdMediaHolder;
import com.lantevel.media.ad.AdProvider;
import com.lantevel.media.ad.AdmobAdManager;
import com.lantevel.media.ad.FacebookAdChannel;
import com.lantevel.media.ad.MintegralChannel;
import com.lantevel.media.ad.TapjoyAdManager;
import com.lantevel.media.model.response.AdConfigDspItem;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AdManager {

    /**
     * volatile so the double-checked lock in getInstance cannot hand another thread a partly
     * constructed instance.
     */
    private static volatile AdManager instance;

    /**
     * Keyed by position, holding at most one holder each, because putAd releases any previous
     * holder before storing a new one.
     */
    private ConcurrentHashMap<String, AdMediaHolder> cachedAds; // 已经用过的广告，待释放
    private Set<MediaView> facebookViews; // 已经用过的FB广告视图，待销毁
    private Set<MTGMediaView> mintegralViews; // 已经用过的Mintegral广告视图，待销毁

    /**
     * The unsynchronised null test keeps the common path lock-free; the second test inside the
     * lock stops two threads that both saw null from creating two instances.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Matched by exact, case-sensitive equality in isRewardVideoPosition; each array below works
     * the same way for its own predicate.
     */
    private static String[] rewardVideoPositions = {
            // 转盘 - 广告更多奖励
            "AD_POSITION_TURNTABLE_MORE_PROFIT",
            // 游戏 - 激励视频广告
            "AD_POSITION_GAME_EXCITATION_VIDEO",
            // 签到 - 广告更多奖励
            "AD_POSITION_CHECKIN_MORE_PROFIT_VIDEO",
            // 任务 - 广告更多奖励
            "AD_POSITION_TASK_REWARD_MORE_PROFIT",
            // 兑换 - 视频广告
            "AD_POSITION_EXCHANGE_VIDEO",
            // 任务 - 视频广告
            "AD_POSITION_TASK_CORE_VIDEO",
            // 时段奖励
            "AD_POSITION_TIME_SCOPE_REWARD_VIDEO",
            // 普通奖励视频
            "AD_POSITION_COMMON_REWARD_VIDEO",
    };

    private static String[] wheelVideoPositions = {
            // 转盘 - 插屏视频广告
            "AD_POSITION_WHEEL_INTERSTITIAL_VIDEO",
    };

    private static String[] bannerPositions = {
            // 转盘 - banner 广告
            "AD_POSITION_TURNTABLE_BANNER",
            // 插屏广告
            "AD_POSITION_SINGLE_INTERSTITIAL",
            // 转盘 - 插屏横幅
            "AD_POSITION_WHEEL_INTERSTITIAL_BANNER",
    };

    private static String[] integralWallPositions = {
            // 积分墙
            "AD_POSITION_COMMON_INTEGRAL_WALL",
    };

    private static String[] recommendationWallPositions = {
            // 推荐墙
            "AD_POSITION_COMMON_RECOMMENDATION_WALL",
    };

    private static String[] openScreenPositions = {
            // 开屏广告
            "AD_POSITION_OPEN_SCREEN",
    };

    /**
     *哪个多价方式胜出
     */
    public static AdConfigDspItem pickDspByProbability(List<AdConfigDspItem> adPlatformItemList) {
        // An empty list yields the type-0 empty item rather than null, so callers can always read
        // the result.
        if (adPlatformItemList.isEmpty()) {
            return emptyDspItem();
        } else {
            double rand = Math.random(); // 随机生成一个 0-1 的数
            double start = 0; // 概率的初始值
            double end = 0; // 概率的结束值
            float totalProbability = AdManager.sumProbability(adPlatformItemList);
            // With a zero total every term becomes 0 / 1, so end stays 0, no interval matches and
            // the loop falls through to the empty item.
            if (totalProbability == 0) {totalProbability = 1;} // 防止0被除
            for (int i = 0; i < adPlatformItemList.size(); i++){
                final AdConfigDspItem item = adPlatformItemList.get(i);
                // 找出该平台的概率
                double probability = item.getProbability();
                // Worked example: probabilities 30 and 70 give a total of 100 and the intervals
                // (0, 0.3) and (0.3, 1.0); a draw of 0.45 fails the first test, start moves to
                // 0.3, end grows to 1.0, and the second item wins. An item with probability 0 gets
                // an empty interval and is never picked.
                end += (probability)/(totalProbability); // 概率区间按照这个广告的概率的值叠加
                // 判断对应陪率区间逻辑
                if (rand > start && rand < end) {// 随机数在哪个区间就返回对应那个
                    // 广告 dspCode 为空，直接错误
                    if (StringUtils.isEmpty(item.getDspCode())) {
                        return emptyDspItem();
                    }
                    // mintegral
                    if (item.getDspCode().equals("mintegral")) {
                        // 4 is the type providerForType maps to MintegralChannel; 2, 3 and 5 below
                        // map to FacebookAdChannel, AdmobAdManager and TapjoyAdManager in the same
                        // way.
                        item.setAdType_pri(4); // 根据编号找出是哪个平台的 adtype
                        Logger.debug("adtype multiprice 选中 mintegral 平台");
                        return item;
                    }
                    // facebook
                    else if (item.getDspCode().equals("FB")) {
                        item.setAdType_pri(2); // 根据编号找出是哪个平台的 adtype
                        Logger.debug("adtype multiprice 选中 facebook 平台");
                        return item;
                    }
                    // google
                    else if (item.getDspCode().equals("GOOG")) {
                        item.setAdType_pri(3); // 根据编号找出是哪个平台的 adtype
                        Logger.debug("adtype multiprice 选中 google 平台");
                        return item;
                    }
                    // tapjoy
                    else if (item.getDspCode().equals("Tapjoy")) {
                        item.setAdType_pri(5); // 根据编号找出是哪个平台的 adtype
                        Logger.debug("adtype multiprice 选中 tapjoy 平台");
                        return item;
                    }
                    // 否则返回错误
                    else {
                        // A dspCode other than the four recognised strings, compared
                        // case-sensitively, also yields the empty item instead of trying the next
                        // entry.
                        return emptyDspItem();
                    }
                } else {
                    start = end; // 概率的初始值在上个概率的结束值的位置
                }
            }
            return emptyDspItem();
        }
    }

    /**
     * pickDspByProbability divides each item's probability by this total so the stacked intervals
     * span 0 to 1.
     */
    public static float sumProbability(List<AdConfigDspItem> list) {
        float result = 0;
        for (AdConfigDspItem item : list) {
            result += item.getProbability();
        }
        return result;
    }

    /**
     * Case 0, the type emptyDspItem sets, resolves to MintegralChannel just as 4 does; any other
     * unlisted type returns null, so callers must check before use.
     */
    public static AdProvider providerForType(int type) {
        switch (type) {
            case 4:
            case 0:
                return MintegralChannel.getInstance();
            case 2:
                return FacebookAdChannel.getInstance();
            case 3:
                return AdmobAdManager.getInstance();
            case 5:
                return TapjoyAdManager.getInstance();
            default:
                return null;
        }
    }

    /**
     * Calls destroy on each registered view, then clears the set.
     */
    public void destroyFacebookViews() {
        // The null and size checks make a call on an empty set do nothing; clearing after the loop
        // means a later call does not destroy the same views again.
        if (facebookViews != null && facebookViews.size() > 0) {
            for (MediaView view : facebookViews) {
                if (view != null) {
                    view.destroy();
                }
            }
            facebookViews.clear();
        }
    }

    /**
     * Same pattern as destroyFacebookViews, applied to the Mintegral media views.
     */
    public void destroyMintegralViews() {
        if (mintegralViews != null && mintegralViews.size() > 0) {
            for (MTGMediaView view : mintegralViews) {
                if (view != null) {
                    view.destory();
                }
            }
            mintegralViews.clear();
        }
    }

    /**
     * release runs on the stored holder before it leaves the map; a position with no holder is
     * ignored.
     */
    public void releaseAd(String position) {
        if (cachedAds.get(position) != null) {
            Logger.debug("adtype 释放不再展示的广告");
            cachedAds.get(position).release();
            cachedAds.remove(position);
        }
    }

    public void addFacebookView(MediaView view) {
        if (facebookViews != null) {
            facebookViews.add(view);
        }
    }

    public void addMintegralView(MTGMediaView view) {
        if (mintegralViews != null) {
            mintegralViews.add(view);
        }
    }

    /**
     * A second put for one position releases the first holder rather than silently dropping it.
     */
    public void putAd(String position, AdMediaHolder adMediaHolder) {

        if (cachedAds.get(position) != null) {
            cachedAds.get(position).release();
            cachedAds.remove(position);
        }

        cachedAds.put(position, adMediaHolder);
    }

    public static boolean containsString(String[] arr, String targetValue) {
        // Both branches test membership with equals; the stream path runs only on API 24 and
        // above, where java.util.stream exists, and the list path covers older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Arrays.stream(arr).filter((s) -> s.equals(targetValue)).count() > 0;
        } else {
            return Arrays.asList(arr).contains(targetValue);
        }
    }

    public static boolean isRecommendationPosition(String position) {
        return containsString(recommendationWallPositions, position);
    }

    public static boolean isIntegralWallPosition(String position) {
        return containsString(integralWallPositions, position);
    }

    public static boolean isBannerPosition(String position) {
        return containsString(bannerPositions, position);
    }

    public static boolean isWheelVideoPosition(String position) {
        return containsString(wheelVideoPositions, position);
    }

    public static boolean isRewardVideoPosition(String position) {
        return containsString(rewardVideoPositions, position);
    }

    public static boolean isOpenScreenPosition(String position) {
        return containsString(openScreenPositions, position);
    }

    /**
     * 空 DSP Item
     */
    public static AdConfigDspItem emptyDspItem() {
        // A fresh item with type 0 and otherwise default fields marks that no platform was chosen;
        // providerForType(0) still returns MintegralChannel.
        AdConfigDspItem item = new AdConfigDspItem();
        item.setAdType_pri(0);
        return item;
    }

    /**
     * The add and destroy methods null-check these collections, while releaseAd and putAd use
     * cachedAds directly.
     */
    public AdManager() {
        facebookViews = new HashSet<>();
        mintegralViews = new HashSet<>();
        cachedAds = new ConcurrentHashMap<>();
    }
}
