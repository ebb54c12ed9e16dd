/*
 * Adapts AdMob to the app's AdProvider interface for native ads and rewarded video; the remaining
 * entry points either do nothing or answer at once with an error or a load failure. loadWithRetry
 * requests native ads and hands each one to the caller's OnLoadMultipriceAdListener wrapped in an
 * MPAdItem. showFeedAd and bindListItem later inflate a layout for the position, size it and fill
 * it through bindNativeAd, which also asks MultiPriceAdManager to refill level 0 of the placement
 * when nothing is ready there. loadInActivity loads a RewardedAd into the static per-position
 * rewardAdCache, and showRewardVideo takes the oldest entry, shows it and on close reports whether
 * the reward was earned. The singleton keeps one host activity, chosen by updateActivity, and
 * builds every ad loader and rewarded ad with it.
 */
package com.lantevel.media.ad;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.lantevel.media.R;
import com.lantevel.media.cache.Analytics;
import com.lantevel.media.cache.DisplayUtils;
import com.lantevel.media.cache.Logger;
import com.lantevel.media.cache.StringUtils;
import com.lantevel.media.ads.manager.MultiPriceAdManager;
import com.lantevel.media.ads.manager.OnLoadMultipriceAdListener;
import com.lantevel.media.model.ad.MPAdItem;
import com.lantevel.media.model.response.AdConfigDspItem;
import com.lantevel.media.ui.App;
import com.lantevel.media.ui.activity.MainActivity;
import com.lantevel.media.ui.activity.base.BaseActivity;
import com.lantevel.media.ui.tools.PlayerManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AdmobAdManager extends AdPositionManager implements AdProvider {

    private static volatile AdmobAdManager instance; // volatile 保证可见性
    /**
     * Channel code returned by getAdType and stamped on every MPAdItem this class creates;
     * InterstitialAdListener2 writes the same value 3 directly.
     */
    private final int channelType = 3;
    /**
     * Keyed by position. showFeedAd calls destroy() on the entry for a position before binding a new ad
     * there.
     */
    private ConcurrentHashMap<String, UnifiedNativeAd> nativeAds = new ConcurrentHashMap<>();
    /**
     * Per-position callbacks told the outcome of a rewarded load: onResult(true) after a failure,
     * onResult(false) after a successful load.
     */
    private LinkedHashMap<String, StateCallback> rewardListeners = new LinkedHashMap<>();
    /**
     * Static queue of loaded rewarded ads per position, appended in load order by loadInActivity
     * and drained from the front by showRewardVideo. updateActivity and removeCache empty it for
     * all positions at once.
     */
    protected static ConcurrentHashMap<String, List<RewardedAd>> rewardAdCache = new ConcurrentHashMap<>();
    /**
     * One flag for every position, written and read by the callback built in showRewardVideo for
     * whichever rewarded ad is on screen.
     */
    private boolean rewardEarned = false;

    private AdmobAdManager() {
    }

    public static AdmobAdManager getInstance() {
        if (instance == null) {// 第一个判断，已经初始化后无需进入同步块获取锁，可直接返回变量
            synchronized (AdmobAdManager.class) {
                if (instance == null) {
                    instance = new AdmobAdManager();
                }
            }
        }
        return instance;
    }

    private static void putBaseParams(String pos, Bundle params) {
        params.putString("ad", "");
        params.putString("platform", "1");
        params.putString("status", "1");
        params.putString("code", pos);
    }

    /**
     * Sizes the media view for the position, registers each asset view with the
     * UnifiedNativeAdView, fills it from the ad and attaches the ad, then refills the placement's
     * level-0 cache if it is empty. w and h are the caller's defaults and the switch overrides
     * them for known positions. Every asset id looked up here must exist in the layout, because
     * the results are dereferenced without null checks.
     */
    private void bindNativeAd(String pos, UnifiedNativeAd ad, UnifiedNativeAdView unifiedNativeAd, int w, int h) {
        Logger.log("adtype admob 展示原生 "+pos);

        MediaView mediaView = unifiedNativeAd.findViewById(R.id.ad_media);
        unifiedNativeAd.setMediaView(mediaView);
        RelativeLayout.LayoutParams mediaViewLp = (RelativeLayout.LayoutParams) mediaView.getLayoutParams();
        mediaViewLp.width = w;

        // Example on a 1080 px wide screen: the home video positions get height 211*1080/375 = 607
        // (607.68 truncated), the banner group gets 1080 x 104*1080/360 = 312, and the
        // interstitial group, if wideMargin were 210 px, gets width 870 and height 170*870/302 =
        // 489.
        switch (pos) {
            case "AD_POSITION_HOME_VIDEO_PLAYING_NATIVE":
            case "AD_POSITION_HOME_VIDEO_LIST_NATIVE"://首页视频列表原生
                mediaViewLp.height = (int) (211f * DisplayUtils.screenWidth() / 375f);
                break;
            case "AD_POSITION_TASK_PAGE_INTERSTITIAL_NATIVE"://任务页面插屏原生
            case "AD_POSITION_TURNTABLE_INTERSTITIAL_NATIVE"://大转盘插屏原生
            case "AD_POSITION_WITHDRAW_INTERSTITIAL_NATIVE"://提现页面插屏原生
                mediaViewLp.width = DisplayUtils.screenWidth() - wideMargin;
                mediaViewLp.height = (int) (170f * mediaViewLp.width / 302f);
                break;
            case "AD_POSITION_MEMBER_PROFIT_BANNER_NATIVE"://会员收益页面BANNER原生
            case "AD_POSITION_WITHDRAW_BANNER_NATIVE"://提现页面banner原生
            case "AD_POSITION_WITHDRAW_RESULT_BANNER_NATIVE"://提现结果页面banner原生
            case "AD_POSITION_GAME_BOTTOM_NATIVE":
                mediaViewLp.width = DisplayUtils.screenWidth();
                mediaViewLp.height = (int) (104f * DisplayUtils.screenWidth() / 360f);
                break;
            // Any other position keeps w and takes h as given, for example the 175 dp height
            // showFeedAd computes for the task page bottom position.
            default:
                mediaViewLp.height = h;
                break;
        }
        mediaView.setLayoutParams(mediaViewLp);
        unifiedNativeAd.setHeadlineView(unifiedNativeAd.findViewById(R.id.ad_headline));
        unifiedNativeAd.setBodyView(unifiedNativeAd.findViewById(R.id.ad_body));
        unifiedNativeAd.setCallToActionView(unifiedNativeAd.findViewById(R.id.ad_call_to_action));
        unifiedNativeAd.setIconView(unifiedNativeAd.findViewById(R.id.ad_app_icon));
        unifiedNativeAd.setPriceView(unifiedNativeAd.findViewById(R.id.ad_price));
        unifiedNativeAd.setStarRatingView(unifiedNativeAd.findViewById(R.id.ad_stars));
        unifiedNativeAd.setStoreView(unifiedNativeAd.findViewById(R.id.ad_store));
        unifiedNativeAd.setAdvertiserView(unifiedNativeAd.findViewById(R.id.ad_advertiser));
        ((TextView)unifiedNativeAd.getHeadlineView()).setText(ad.getHeadline());
        unifiedNativeAd.getMediaView().setMediaContent(ad.getMediaContent());

        // Optional assets the ad lacks are hidden: most become INVISIBLE and keep their space in
        // the layout, while a missing icon becomes GONE and gives its space up.
        if (ad.getBody() == null) {
            unifiedNativeAd.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            unifiedNativeAd.getBodyView().setVisibility(View.VISIBLE);
            ((TextView)unifiedNativeAd.getBodyView()).setText(ad.getBody());
        }

        if (ad.getCallToAction() == null) {
            unifiedNativeAd.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            unifiedNativeAd.getCallToActionView().setVisibility(View.VISIBLE);
            ((TextView)unifiedNativeAd.getCallToActionView()).setText(ad.getCallToAction());
        }

        if (ad.getIcon() == null) {
            unifiedNativeAd.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView)unifiedNativeAd.getIconView()).setImageDrawable(
                    ad.getIcon().getDrawable());
            unifiedNativeAd.getIconView().setVisibility(View.VISIBLE);
        }

        if (ad.getPrice() == null) {
            unifiedNativeAd.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            unifiedNativeAd.getPriceView().setVisibility(View.VISIBLE);
            ((TextView)unifiedNativeAd.getPriceView()).setText(ad.getPrice());
        }

        if (ad.getStore() == null) {
            unifiedNativeAd.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            unifiedNativeAd.getStoreView().setVisibility(View.VISIBLE);
            ((TextView)unifiedNativeAd.getStoreView()).setText(ad.getStore());
        }

        if (ad.getStarRating() == null) {
            unifiedNativeAd.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar)unifiedNativeAd.getStarRatingView()).setRating(ad.getStarRating().floatValue());
            unifiedNativeAd.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (ad.getAdvertiser() == null) {
            unifiedNativeAd.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView)unifiedNativeAd.getAdvertiserView()).setText(ad.getAdvertiser());
            unifiedNativeAd.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // All asset views are registered and filled before this call hands the ad to the view.
        unifiedNativeAd.setNativeAd(ad);
        VideoController vc = ad.getVideoController();

        if (vc.hasVideoContent()) {
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });

        }

        // Refill step: MultiPriceAdManager maps the position to its placement code. The load
        // listener is cleared first, so the relay below forwards results only to a listener
        // registered after this point.
        String placementId = MultiPriceAdManager.getInstance().resolvePositionCode(pos);
        MultiPriceAdManager.getInstance().getAdManager(placementId).setLoadListener(null);
        // A refill starts only when level 0 of the placement has nothing ready and the host
        // activity exists and is not finishing; otherwise only a log line is written.
        if(MultiPriceAdManager.getInstance().isAdReadyAtLevel(placementId, 0) == false && this.activity != null &&  activity.isFinishing() == false){
            Logger.log("adtype onLoggingImpression 第0层没有缓存，触发下载");MultiPriceAdManager.getInstance().showAdResolved(activity, placementId, false, new OnLoadMultipriceAdListener() {
                @Override
                public void onLoadFail(boolean success) {
                    OnLoadMultipriceAdListener l = MultiPriceAdManager.getInstance().getAdManager(placementId).getLoadListener();
                    // A failure is forwarded only when success is false and the registered
                    // listener is a different object; the listener is cleared in every case so it
                    // is not called again through this relay.
                    if (l != null && success == false && l != this) {
                        l.onLoadFail(success);
                    } else {
                        Logger.log("adtype MintegralAdManager currentLoadListener == this");
                    }
                    MultiPriceAdManager.getInstance().getAdManager(placementId).setLoadListener(null);
                }
                @Override
                public Context getContext() {
                    return activity;
                }
                @Override
                public void onLoaded(ConcurrentHashMap<String, MPAdItem> ads) {
                    OnLoadMultipriceAdListener currentLoadListener = MultiPriceAdManager.getInstance().getAdManager(placementId).getLoadListener();
                    // A successful load is forwarded, and the listener cleared, only when another
                    // listener was registered after the refill started; otherwise only a log line
                    // is written.
                    if (currentLoadListener != null && currentLoadListener != this) {
                        currentLoadListener.onLoaded(ads);
                        MultiPriceAdManager.getInstance().getAdManager(placementId).setLoadListener(null);
                    } else {
                        Logger.log("adtype MintegralAdManager currentLoadListener == this");
                    }
                }
            });

        }else{
            Logger.log("adtype onLoggingImpression 第0层还有缓存，不需要触发下载");
        }
    }
    /**
     * Pixel margins from DisplayUtils.dp: nativeSideMargin insets the interstitial-style native
     * views left and right in showFeedAd, and wideMargin is subtracted from the screen width for
     * their media view in bindNativeAd.
     */
    private int nativeSideMargin = DisplayUtils.dp(35);
    private int wideMargin = DisplayUtils.dp(70);

    /**
     * Host activity used to construct ad loaders and rewarded ads and as the context for refills;
     * only updateActivity assigns it.
     */
    private AppCompatActivity activity;

    @Override
    public int getAdType() {
        return channelType;
    }

    /**
     * A MainActivity always becomes the host, and a different one than the current host clears
     * rewardAdCache. Any other activity is adopted only when there is no host or the host is
     * finishing, and the cache is cleared then too. Clearing drops rewarded ads that
     * loadInActivity built with the previous host.
     */
    private void updateActivity(AppCompatActivity activity) {
        if (activity instanceof MainActivity) {
            if (activity != this.activity) {
                rewardAdCache.clear();
            }
            this.activity = activity;
        } else {
            if (this.activity == null || this.activity.isFinishing()) {
                rewardAdCache.clear();
                this.activity = activity;
            }
        }
    }

    @Override
    public void preloadAd(Context context, AdConfigDspItem ci, String pos, OnLoadMultipriceAdListener listener) {
    }

    /**
     * Answers with an immediate failure; native ads are loaded through loadWithRetry and rewarded
     * ads through loadInActivity.
     */
    @Override
    public void loadAd(Context activity, AdConfigDspItem ci, String pos, OnLoadMultipriceAdListener listener) {
        if(listener != null){
            listener.onLoadFail(false);
        }
    }

    /**
     * Fills a list row's admobView as a home-list native ad. On a 1080 px screen w = 1080 and h =
     * 234*1080/360 = 702, though bindNativeAd replaces that height with 607 for this position.
     */
    @Override
    public void bindListItem(Context context, MPAdItem ad, String pos, BaseViewHolder helper) {
        UnifiedNativeAdView unifiedNativeAdView = helper.getView(R.id.admobView);
        int w = DisplayUtils.screenWidth();
        int h = (int) (234f * w / 360f);
        bindNativeAd("AD_POSITION_HOME_VIDEO_LIST_NATIVE", ad.getAdmobAdItem(), unifiedNativeAdView, w, h);
    }

    @Override
    public void preloadInterstitial(Context context, AdConfigDspItem ci, String pos, OnLoadMultipriceAdListener listener) {
    }

    /**
     * Requests up to times native ads in one AdLoader call and reports each arrival separately, so
     * listener.onLoaded can run several times, each with a single-entry map keyed by a random
     * UUID. Contexts that are not a BaseActivity fail at once, since updateActivity needs an
     * AppCompatActivity. The loader is built with this.activity, which stays the old host when
     * updateActivity declines the passed one.
     */
    @Override
    public void loadWithRetry(Context activity, AdConfigDspItem ci, String pos, int times, OnLoadMultipriceAdListener listener) {
        if (!(activity instanceof BaseActivity)) {
            if (listener != null) {
                listener.onLoadFail(false);
            }
            return;
        }
        updateActivity((AppCompatActivity) activity);
        com.google.android.gms.ads.AdLoader.Builder builderParams = new com.google.android.gms.ads.AdLoader.Builder(this.activity, ci.getDspPositionCode());
        builderParams.forUnifiedNativeAd(nativeAd -> {
            Logger.log("adtype admob onAdLoaded " + pos + " 下载到原生广告");
            // Event 10078 is logged with status 2 here, 3 on failure and 7 on click, each with the
            // DSP code and the position.
            Analytics.logEvent(10078, bundle -> {
                bundle.putString("ad", ci.getDspPositionCode());
                bundle.putString("platform", "1");
                bundle.putString("status", "2");
                bundle.putString("code", pos);
            });
            if (listener != null) {
                ConcurrentHashMap<String, MPAdItem> concurrentHashMap = new ConcurrentHashMap<>();
                MPAdItem item = new MPAdItem();
                item.setAdmobAdItem(nativeAd);
                item.setType(getAdType());
                item.setAdId(ci.getDspPositionCode());
                concurrentHashMap.put(UUID.randomUUID().toString(), item);
                listener.onLoaded(concurrentHashMap);
            }
        });
        builderParams.withAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Logger.log("adtype admob onAdFailedToLoad " + errorCode);
                Analytics.logEvent(10078, bundle -> {
                    bundle.putString("ad", ci.getDspPositionCode());
                    bundle.putString("platform", "1");
                    bundle.putString("status", "3");
                    bundle.putString("code", pos);
                });
                if (listener != null) {
                    listener.onLoadFail(false);
                }
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Logger.log("adtype admob 广告点击");
                Analytics.logEvent(10078, bundle -> {
                    bundle.putString("ad", ci.getDspPositionCode());
                    bundle.putString("platform", "1");
                    bundle.putString("status", "7");
                    bundle.putString("code", pos);
                });
            }
        });
        // setRequestMultipleImages(false) limits each ad to one image asset; build() must come
        // after the callbacks above are set, and loadAds then starts the request for times ads.
        builderParams.withNativeAdOptions(new com.google.android.gms.ads.formats.NativeAdOptions.Builder().setRequestMultipleImages(false).setAdChoicesPlacement(0).setMediaAspectRatio(2).build()).build().loadAds(new com.google.android.gms.ads.AdRequest.Builder().build(), times);
    }

    /**
     * Loads without a listener, so results reach only the log and analytics.
     */
    @Override
    public void showTieredAd(Context activity, AdConfigDspItem ci, String pos, int times) {
        loadWithRetry(activity, ci, pos, times, null);
    }

    /**
     * Inflates the layout chosen for the position, sizes it, binds the ad through bindNativeAd and
     * makes it adParent's only child. A null ad makes the call do nothing, and a missing adParent
     * gives callback.onError; the popup position returns before either check. root is used only by
     * the play-end position, which reuses it when it is non-null.
     */
    @Override
    public void showFeedAd(Context activity,  String pos, MPAdItem ad, View root, FrameLayout adParent, AdCallback callback) {
        if(pos.equals("AD_POSITION_HOME_BOX_TASK_POPUP_NATIVE")){
            return;
        }
        if (ad != null) {
            if (adParent == null) {
                if(callback != null){
                    callback.onError();
                }
                return;
            }
            adParent.setVisibility(View.VISIBLE);
            UnifiedNativeAd admobAdItem = ad.getAdmobAdItem();

            // A different ad already shown at this position is destroyed before the new one takes
            // its slot; the same ad object shown again is kept alive.
            if (nativeAds != null) {
                if (nativeAds.get(pos) != null) {
                    UnifiedNativeAd oldAdItem = nativeAds.get(pos);
                    if (oldAdItem != null && oldAdItem != admobAdItem) {
                        oldAdItem.destroy();
                    }
                }
                nativeAds.put(pos, admobAdItem);
            }
            // Default size for positions that match no case: screen width minus 34 dp on each side
            // at a 284:165 ratio, so adw = 1000 px gives adh = 165*1000/284 = 580.
            int adw = DisplayUtils.screenWidth() - DisplayUtils.dp(34) * 2;
            int adh = (int) (165f * adw / 284f);
            UnifiedNativeAdView adLayout = (UnifiedNativeAdView) root;

            // Unknown positions keep type -1 and fall through to the default layout below.
            int type = -1;
            switch (pos) {
                case "AD_POSITION_HOME_VIDEO_PLAYING_NATIVE":
                    type = 1;
                    break;
                case "AD_POSITION_VIDEO_PAGE_PLAYING_NATIVE":
                    type = 2;
                    break;
                case "AD_POSITION_VIDEO_PAGE_PLAY_END_NATIVE":
                    type = 3;
                    break;
                case "AD_POSITION_MEMBER_PROFIT_BANNER_NATIVE"://会员收益页面BANNER原生
                    type = 4;
                    break;
                case "AD_POSITION_WITHDRAW_BANNER_NATIVE"://提现页面banner原生
                    type = 5;
                    break;
                case "AD_POSITION_WITHDRAW_RESULT_BANNER_NATIVE"://提现结果页面banner原生
                    type = 6;
                    break;
                case "AD_POSITION_GAME_BOTTOM_NATIVE":
                    type = 7;
                    break;
                case "AD_POSITION_HOME_BOX_TASK_POPUP_NATIVE"://弹窗广告
                    type = 8;
                    break;
                case "AD_POSITION_TASK_PAGE_INTERSTITIAL_NATIVE"://任务页面插屏原生
                    type = 9;
                    break;
                case "AD_POSITION_TURNTABLE_INTERSTITIAL_NATIVE"://大转盘插屏原生
                    type = 10;
                    break;
                case "AD_POSITION_WITHDRAW_INTERSTITIAL_NATIVE"://提现页面插屏原生
                    type = 11;
                    break;
                case "AD_POSITION_TASK_PAGE_BOTTOM_NATIVE":
                    type = 0;
                    break;
            }

            switch (type) {
                // A width of -1 is MATCH_PARENT, so the view fills adParent's width; bindNativeAd
                // also sets the media width to -1 and keeps the 175 dp height.
                case 0:
                    adLayout = (UnifiedNativeAdView) LayoutInflater.from(activity).inflate(R.layout.layout_ad_dialog_admob_nativevideo_taskpagebottom, null);
                    adw = -1;
                    adh = SizeUtils.dp2px(175f);
                    break;
                case 1:
                    adLayout = (UnifiedNativeAdView) LayoutInflater.from(activity).inflate(R.layout.layout_admob_native_unified_home, null);
                    adw = DisplayUtils.screenWidth();
                    adh = (int) (234f * adw / 360f);
                    break;
                case 2:
                    adLayout = (UnifiedNativeAdView) LayoutInflater.from(activity).inflate(R.layout.layout_admob_native_unified_detail_playing, null);
                    adw = DisplayUtils.screenWidth();
                    adh = (int) (120f * adw / 360f);
                    final UnifiedNativeAdView playingLayout = adLayout;
                    adLayout.findViewById(R.id.closeAd).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            removeFromParent(playingLayout);
                            adParent.setVisibility(View.GONE);
                            admobAdItem.destroy();
                        }
                    });
                    break;
                // Reuses root when given, detaching it from its old parent first. On a 1080 px
                // screen the clickable area becomes 1080 x 204*1080/360 = 612.
                case 3:
                    if (adLayout == null) {
                        adLayout = (UnifiedNativeAdView) LayoutInflater.from(activity).inflate(R.layout.layout_admob_native_unified_detail_playing, null);
                    } else {
                        removeFromParent(adLayout);
                        adParent.setVisibility(View.GONE);
                    }
                    adw = DisplayUtils.screenWidth();
                    adh = (int) (204f * adw / 360f);
                    RelativeLayout clickRe = adLayout.findViewById(R.id.clickRe);
                    // The parent of clickRe must be a LinearLayout for this cast to hold.
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) clickRe.getLayoutParams();
                    lp.width = adw;
                    lp.height = adh;
                    clickRe.setLayoutParams(lp);
                    // 拦截背景点击，防止点击穿透
                    adParent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                    final UnifiedNativeAdView playEndLayout = adLayout;
                    adLayout.findViewById(R.id.closeAd).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            removeFromParent(playEndLayout);
                            adParent.setVisibility(View.GONE);
                            admobAdItem.destroy();
                        }
                    });
                    break;
                case 4:
                case 5:
                case 6:
                case 7:
                    adLayout = (UnifiedNativeAdView) LayoutInflater.from(activity).inflate(R.layout.layout_admob_native_unified_home, null);
                    adw = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(32);
                    adh = SizeUtils.dp2px(175);
                    break;
                case 8:
                    adLayout = (UnifiedNativeAdView) LayoutInflater.from(activity).inflate(R.layout.layout_ad_dialog_admob_nativevideo_tasklistpop, null);
                    adw = DisplayUtils.screenWidth() - DisplayUtils.dp(120);
                    adh = DisplayUtils.dp(120);
                    break;
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; bindNativeAd sizes the media view
                // from the screen width minus wideMargin, and side margins are added below.
                case 9:
                case 10:
                case 11:
                    adLayout = (UnifiedNativeAdView) LayoutInflater.from(activity).inflate(R.layout.layout_admob_native_interstitial, null);
                    adw = -1;
                    adh = -2;
                    break;
                default:
                    adLayout = (UnifiedNativeAdView) LayoutInflater.from(activity).inflate(R.layout.layout_ad_dialog_admob_nativevideo, null);
                    break;
            }

            if (adLayout == null) {
                return;
            }
            bindNativeAd(pos, admobAdItem, adLayout, adw, adh);
            FrameLayout.LayoutParams labelParams = new FrameLayout.LayoutParams(adw, adh);
            // Only the three interstitial positions get side margins, which with a MATCH_PARENT
            // width inset the view by nativeSideMargin on each side.
            if (pos.equals("AD_POSITION_TASK_PAGE_INTERSTITIAL_NATIVE") ||
                    pos.equals("AD_POSITION_TURNTABLE_INTERSTITIAL_NATIVE") ||
                    pos.equals("AD_POSITION_WITHDRAW_INTERSTITIAL_NATIVE")) {
                labelParams.leftMargin = nativeSideMargin;
                labelParams.rightMargin = nativeSideMargin;
            }

            labelParams.gravity = Gravity.CENTER;
            // Emptying adParent first leaves only the current ad in it, so repeated calls replace
            // the ad instead of stacking them.
            adParent.removeAllViews();
            adParent.addView(adLayout, 0, labelParams);

            // For positions where isPermissionRequired holds, the layout must contain a colorBg
            // ImageView with FrameLayout params. It becomes an adw-sided square scaled 1.2x and
            // turns once every 800 ms without end, and the headline text is replaced by the ad
            // body passed through StringUtils.nonNull.
            if (isPermissionRequired(pos)) {
                Logger.log("adtype 旋转彩色背景：" + pos);
                ImageView colorBg = adLayout.findViewById(R.id.colorBg);
                colorBg.setImageResource(R.drawable.bg_colors);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) colorBg.getLayoutParams();
                layoutParams.width = adw;
                layoutParams.height = adw;
                colorBg.setLayoutParams(layoutParams);
                colorBg.setScaleX(1.2f);
                colorBg.setScaleY(1.2f);
                ObjectAnimator hunanObjectAnimator = ObjectAnimator.ofFloat(colorBg, View.ROTATION, 0, 360);// 属性旋转的属性值0到360
                hunanObjectAnimator.setDuration(800);// 动画执行时间
                hunanObjectAnimator.setInterpolator(new LinearInterpolator());// 线性均匀插值器
                hunanObjectAnimator.setRepeatCount(ValueAnimator.INFINITE);// 无限重复
                hunanObjectAnimator.start();

                TextView ad_headline = adLayout.findViewById(R.id.ad_headline);
                if (ad_headline != null) {
                    ad_headline.setText(StringUtils.nonNull(admobAdItem.getBody()));
                }
            }
            if (callback != null) {
                callback.onSuccess();
            }
            Analytics.logEvent(10078, bundle -> {
                bundle.putString("ad", "");
                bundle.putString("platform", "1");
                bundle.putString("status", "7");
                bundle.putString("code", pos);
            });

            // setOnClickListener replaces the handler installed in case 2 or 3, so this one runs
            // for those positions too. It always detaches the layout, hides adParent only at play
            // end and destroys the ad only for the two video-page positions; elsewhere the ad
            // stays in nativeAds until a later ad takes that position.
            ImageView ad_close_img = adLayout.findViewById(R.id.closeAd);
            if (ad_close_img != null) {
                final View shownLayout = adLayout;
                ad_close_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        removeFromParent(shownLayout);
                        if (pos.equals("AD_POSITION_VIDEO_PAGE_PLAY_END_NATIVE")) {
                            adParent.setVisibility(View.GONE);
                        }
                        if (pos.equals("AD_POSITION_VIDEO_PAGE_PLAYING_NATIVE") || pos.equals("AD_POSITION_VIDEO_PAGE_PLAY_END_NATIVE")) {
                            admobAdItem.destroy();
                        }
                    }
                });
            }
        }
    }

    /**
     * Passes a null ad, so showFeedAd returns without showing anything or calling callback.
     */
    @Override
    public void showNativeAd(Context context, String pos, View root, FrameLayout adParent, AdCallback callback) {
        showFeedAd(context, pos, null,null, adParent, callback);
    }

    /**
     * Same as showNativeAd: the null ad makes showFeedAd return without calling callback.
     */
    @Override
    public void showBannerAd(Context context, String pos, FrameLayout adParent, AdCallback callback) {
        showFeedAd(context, pos, null,null, adParent, callback);
    }

    /**
     * This channel answers video ad requests with an immediate onError.
     */
    @Override
    public void showVideoAd(BaseActivity activity, String pos, MPAdItem ad, AdCallback callback) {
        if(callback != null){
            callback.onError();
        }
    }

    /**
     * Splash requests get an immediate onError from this channel.
     */
    @Override
    public void showSplashAd(BaseActivity activity, String pos, AdCallback callback) {
        if(callback != null){
            callback.onError();
        }
    }

    /**
     * Loads one rewarded ad for the position with the host activity. On success the ad joins
     * rewardAdCache and the listener gets one MPAdItem that carries only the type and this
     * manager, not the ad; showRewardVideo takes the ad from the cache later. On failure the
     * listener gets onLoadFail(false).
     */
    @Override
    public void loadInActivity(final AppCompatActivity activity, AdConfigDspItem ci, final String pos, OnLoadMultipriceAdListener listener) {
        if (!(activity instanceof BaseActivity)) {
            if(listener != null){
                listener.onLoadFail(false);
            }
            return;
        }
        updateActivity(activity);
        RewardedAd rewardedAd = new RewardedAd(this.activity, ci.getDspPositionCode());
        final RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                Logger.log("adtype admob 激励视频下载失败 " + pos + "  " + errorCode);
                StateCallback sc = rewardListeners.get(pos);
                if(sc != null){
                    sc.onResult(true);
                }
                if(listener != null){
                    listener.onLoadFail(false);
                }
            }

            @Override
            public void onRewardedAdLoaded() {
                Logger.log( "adtype admob 激励视频下载成功 " + pos);
                StateCallback sc = rewardListeners.get(pos);
                if(sc != null){
                    sc.onResult(false);
                }
                // Cached only while rewardedAd.isLoaded() is true. showRewardVideo repeats this check on
                // the entry it takes.
                if (rewardedAd.isLoaded()) {
                    List<RewardedAd> list = rewardAdCache.get(pos);
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    list.add(rewardedAd);
                    rewardAdCache.put(pos, list);
                }
                if(listener != null){
                    ConcurrentHashMap<String, MPAdItem> concurrentHashMap = new ConcurrentHashMap<>();
                    MPAdItem item = new MPAdItem();
                    item.setType(getAdType());
                    item.setChannelManager(AdmobAdManager.getInstance());
                    concurrentHashMap.put(UUID.randomUUID().toString(), item);
                    listener.onLoaded(concurrentHashMap);
                }
            }
        };

        rewardedAd.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build(), adLoadCallback);
    }

    /**
     * Takes the oldest cached ad for the position; the passed MPAdItem is not read. The entry is
     * removed before its isLoaded check, so a stale ad is dropped and the next call tries the next
     * entry. An empty cache or a stale ad gives callback.onError.
     */
    @Override
    public void showRewardVideo(BaseActivity activity, MPAdItem ad, String pos, AdCallback callback) {
        List<RewardedAd> list = rewardAdCache.get(pos);
        if (list == null || list.isEmpty()) {
            if (callback != null) {
                callback.onError();
            }
            return;
        }
        RewardedAd rvAd = list.remove(0);
        if (rvAd == null || !rvAd.isLoaded()) {
            if (rewardAdCache.get(pos) == null) {
                Logger.log("adtype reward admob 缓存失效 1 " + pos);
            } else {
                Logger.log("adtype reward admob 缓存失效 2 " + pos);
            }
            if (callback != null) {
                callback.onError();
            }
            return;
        }
        // On one showing, onRewardedAdOpened() resets rewardEarned, onUserEarnedReward() sets it, and
        // onRewardedAdClosed() reads it.
        RewardedAdCallback adCallback = new RewardedAdCallback() {

            @Override
            public void onRewardedAdClosed() {
                Logger.log("adtype admob onRewardedAdClosed");
                Analytics.logEvent(10096, bundle -> {
                    bundle.putString("platform", "1");
                    bundle.putString("code", pos);
                    bundle.putString("type", "1");
                });
                // Closing starts the next load for the position through
                // MultiPriceAdManager.showAd; its listener relays results to any other listener
                // registered on the position's manager and clears it, as the relay in bindNativeAd
                // does.
                MultiPriceAdManager.getInstance().showAd(activity, pos, new OnLoadMultipriceAdListener() {
                    @Override
                    public void onLoadFail(boolean success) {
                        OnLoadMultipriceAdListener currentLoadListener = MultiPriceAdManager.getInstance().getAdManager(pos).getLoadListener();
                        if (currentLoadListener != null && success == false && currentLoadListener != this) {
                            currentLoadListener.onLoadFail(success);
                        } else {
                            Logger.log("adtype admob GoogleAdManager currentLoadListener == this");
                        }
                        MultiPriceAdManager.getInstance().getAdManager(pos).setLoadListener(null);
                    }

                    @Override
                    public Context getContext() {
                        return activity;
                    }

                    @Override
                    public void onLoaded(ConcurrentHashMap<String, MPAdItem> ads) {
                        OnLoadMultipriceAdListener currentLoadListener = MultiPriceAdManager.getInstance().getAdManager(pos).getLoadListener();
                        if (currentLoadListener != null && currentLoadListener != this) {
                            currentLoadListener.onLoaded(ads);
                            MultiPriceAdManager.getInstance().getAdManager(pos).setLoadListener(null);
                        } else {
                            Logger.log("adtype admob GoogleAdManager currentLoadListener == this");
                        }
                    }
                });
                // consumePrimaryCallback gets 1 when the reward was earned during this showing and
                // 2 otherwise.
                if (rewardEarned) {
                    MultiPriceAdManager.getInstance().consumePrimaryCallback(1);
                    rewardEarned = false;
                } else {
                    MultiPriceAdManager.getInstance().consumePrimaryCallback(2);
                }
                // Resumes the shared player if it was paused, but calls start only when the player
                // exists and still has a parent view.
                if (PlayerManager.getInstance().isPaused() == true) {
                    PlayerManager.getInstance().setPaused(false);
                    if (PlayerManager.getInstance().getPlayer(App.getInstance()) != null && PlayerManager.getInstance().getPlayer(App.getInstance()).getParent() != null) {
                        PlayerManager.getInstance().getPlayer(App.getInstance()).start();
                    }
                }
            }

            // The ad was already removed from the cache, so a failed showing does not put it back
            // for another try.
            @Override
            public void onRewardedAdFailedToShow(int errorCode) {
                Logger.log("adtype admob onRewardedAdFailedToShow errorCode " + errorCode);
                if(callback != null){
                    callback.onError();
                }
            }

            // callback.onSuccess fires when the ad opens, before any reward is earned; closing
            // does not call callback again.
            @Override
            public void onRewardedAdOpened() {
                if(callback != null){
                    callback.onSuccess();
                }
                rewardEarned = false;
                Logger.log("adtype admob reward  onRewardedVideoAdOpened " + pos);
                MultiPriceAdManager.getInstance().getAdManager(pos).setLoadListener(null);
                Analytics.logEvent(10094, bundle -> {
                    bundle.putString("platform", "1");
                    bundle.putString("code", pos);
                });
            }

            @Override
            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                Logger.log("adtype admob onUserEarnedReward ");
                rewardEarned = true;
                Analytics.logEvent(10095, bundle -> {
                    bundle.putString("platform", "1");
                    bundle.putString("code", pos);
                });
            }

            public void h(@NonNull com.google.android.gms.ads.reward.RewardItem result) {
            }
        };
        rvAd.show(activity, adCallback);
    }

    @Override
    public void requestAd(Context context, AdConfigDspItem ci, String pos, OnLoadMultipriceAdListener listener) {

    }

    /**
     * Interstitial video requests get an immediate onError from this channel.
     */
    @Override
    public void showInterstitialVideo(BaseActivity activity, String pos, MPAdItem ad, AdCallback callback) {
        if(callback != null){
            callback.onError();
        }
    }

    /**
     * Open-screen requests get an immediate onError from this channel.
     */
    @Override
    public void showOpenScreenAd(Context context, String pos, MPAdItem ad, AdCallback callback) {
        if(callback != null){
            callback.onError();
        }
    }

    /**
     * Empties rewardAdCache for every position; pos is not read.
     */
    @Override
    public void removeCache(String pos) {
        rewardAdCache.clear();
    }

    private View specialView;

    @Override
    public void destroyView(View view) {
        specialView = view;

        Logger.log("adtype Google setSpecialView");
    }

    @Override
    public void showIntegralWall(AppCompatActivity activity, String pos) {

    }

    @Override
    public void showRecommendationWall(AppCompatActivity activity, String pos) {

    }

    /**
     * InterstitialAdListener2 stores each loaded interstitial here by position and resets
     * interstitialLoading after a load or a failure.
     */
    ConcurrentHashMap<String, com.google.android.gms.ads.InterstitialAd> interstitialAds = new ConcurrentHashMap<>();
    boolean interstitialLoading = false;
}
