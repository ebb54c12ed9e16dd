/*
 * Connects the app's ad positions to the Facebook Audience Network SDK through a lazily created
 * singleton. Interstitials are requested in requestAd, kept in the inherited facebookInterstitials
 * map under their DSP position code, and shown later by showVideoAd. Native ads are requested in
 * loadWithRetry, handed back wrapped in MPAdItem objects, and drawn by renderNativeAd or
 * bindListItem. Rewarded and interstitial showing share the inherited closeTimes map, whose values
 * are future timestamps that block a position code until they pass. SDK callbacks log numbered
 * analytics events and report outcomes to MultiPriceAdManager and to the supplied listeners.
 */
package com.lantevel.media.ad;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.lantevel.media.R;
import com.lantevel.media.cache.Analytics;
import com.lantevel.media.cache.AppConfig;
import com.lantevel.media.cache.Logger;
import com.lantevel.media.cache.StringUtils;
import com.lantevel.media.ads.manager.AdManager;
import com.lantevel.media.ads.manager.MultiPriceAdManager;
import com.lantevel.media.ads.manager.OnLoadMultipriceAdListener;
import com.lantevel.media.model.ad.MPAdItem;
import com.lantevel.media.model.response.AdConfigDspItem;
import com.lantevel.media.ui.App;
import com.lantevel.media.ui.activity.base.BaseActivity;
import com.lantevel.media.widget.StarLevelLayoutView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;

public class FacebookAdChannel extends AdPositionManager implements AdProvider {
    private int retryCount;
    private final int maxRetry = 3;

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a reference
     * to a partly constructed object.
     */
    private static volatile FacebookAdChannel instance;

    /**
     * Two-level map from position code to an inner map of keyed rewarded ads; showRewardVideo
     * shows the first loaded entry of the inner map for its code. Being static, it outlives
     * recreateInstance.
     */
    protected static ConcurrentHashMap<String, ConcurrentHashMap<String, RewardedVideoAd>> rewardedVideoAds =
            new ConcurrentHashMap<>();

    /**
     * Maps a position code to the MediaView that renderNativeAd last placed for it; the next
     * render for the same code destroys the old one first.
     */
    private ConcurrentHashMap<String, MediaView> mediaViews = new ConcurrentHashMap<>();
    private MediaView mediaView;
    private boolean loading = false;

    /**
     * Millisecond timestamp of the last interstitial display, written in onInterstitialDisplayed
     * and compared against retryDelayMillis when that ad is dismissed.
     */
    private long lastShowTime = 0;

    Handler handler;

    private FacebookAdChannel() {
        // The no-argument Handler binds to the Looper of the thread that first builds the
        // instance, so that thread must have a Looper or construction throws.
        handler = new Handler();

    }

    /**
     * Lazy singleton: the unsynchronized first check skips locking once the instance exists, and
     * the second check inside the lock stops two racing threads from each building one.
     */
    public static FacebookAdChannel getInstance() {
        if (instance == null) {
            synchronized (FacebookAdChannel.class) {
                if (instance == null) {
                    instance = new FacebookAdChannel();
                }
            }
        }
        return instance;
    }

    /**
     * With true, replaces the singleton outright and without locking; holders of the old instance
     * keep using it, while MPAdItems built afterwards by requestAd point at the new one because
     * they call getInstance at load time.
     */
    public static FacebookAdChannel recreateInstance(boolean shouldRecreate) {
        if (shouldRecreate) {
            instance = new FacebookAdChannel();
            return instance;
        } else {
            return getInstance();
        }
    }

    @Override
    public void showTieredAd(Context context, AdConfigDspItem adItem, String code, int age) {
        // Passes a null listener, so a successful load is only logged and counted, never delivered
        // to a caller.
        loadWithRetry(context, adItem, code, age, null);
    }

    @Override
    public void loadAd(Context context, AdConfigDspItem adItem, String code,
                       OnLoadMultipriceAdListener loadListener) {
        // Generic loading isn't supported by this channel: it reports failure at once with false.
        if (loadListener != null) {
            loadListener.onLoadFail(false);
        }
    }

    /**
     * Key of the inner rewardedVideoAds entry most recently shown by showRewardVideo; empty until
     * the first show.
     */
    private String currentCode = "";

    @Override
    public void showOpenScreenAd(Context context, String code, MPAdItem item, AdCallback callback) {
    }

    @Override
    public void showNativeAd(Context context, String code, View view, FrameLayout frameLayout,
                             AdCallback callback) {
        showFeedAd(context, code, null, view, frameLayout, callback);
    }

    @Override
    public void showRewardVideo(BaseActivity activity, MPAdItem adItem,
                                String code, AdCallback callback) {
        // When no inner map exists for the code, nothing happens and no callback fires.
        ConcurrentHashMap<String, RewardedVideoAd> rewardedVideoAdConcurrentHashMap
                = rewardedVideoAds.get(code);

        if (rewardedVideoAdConcurrentHashMap != null) {
            boolean flag = false;
            // Only the first loaded ad found is shown; when several are ready, the
            // ConcurrentHashMap's iteration order decides which one that is.
            for (String key : rewardedVideoAdConcurrentHashMap.keySet()) {
                if (rewardedVideoAdConcurrentHashMap.get(key) != null
                        && rewardedVideoAdConcurrentHashMap.get(key).isAdLoaded()) {
                    flag = true;
                    // onSuccess is reported before show() is called, so listeners hear of success
                    // before the ad is displayed.
                    if (callback != null) {
                        callback.onSuccess();
                    }
                    rewardedVideoAdConcurrentHashMap.get(key).show();
                    currentCode = key;

                    if (showTimes.get(key) == null) {
                        return;
                    }
                    // Seconds since this key's last recorded show, truncated by integer division:
                    // a gap of 90,500 ms is logged as time "90".
                    long lastShow = showTimes.get(key);
                    long intervalS = (System.currentTimeMillis() - lastShow) / 1000;
                    Analytics.logEvent(10075,
                            (Bundle bundle) -> {
                                bundle.putString("platform", "4");
                                bundle.putString("code", code);
                                bundle.putString("status", "2");
                                bundle.putString("time", intervalS + "");
                            });
                    break;
                }

            }

            // No loaded ad was found. closeTimes holds an unlock time; while that time is still in
            // the future the code is locked, and the call fails without renewing the lock or
            // logging.
            if (!flag) {
                if (closeTimes.get(code) == null) {
                    // First miss for this code: the lock is set to now plus
                    // AppConfig.lastSyncTime, which counts as milliseconds because it is added to
                    // currentTimeMillis.
                    closeTimes.put(code, System.currentTimeMillis() + AppConfig.lastSyncTime);
                } else {
                    long interval = closeTimes.get(code);
                    // Negative only while the stored unlock time is ahead of now: a stored value
                    // of 31,000 checked at 20,000 gives -11,000, so the code is still locked.
                    if (System.currentTimeMillis() - interval < 0) {
                        Logger.log("adtype rewardad 处于锁定时间 不展示兜底 " + code);

                        if (callback != null) {
                            callback.onError();
                        }
                        return;
                    }
                }

                // Once any earlier lock has expired, the lock is renewed, the miss is logged with
                // status "1" and time "0", and the caller gets onError.
                closeTimes.put(code, System.currentTimeMillis() + AppConfig.lastSyncTime);
                Analytics.logEvent(10075,
                        (Bundle bundle) -> {
                            bundle.putString("platform", "4");
                            bundle.putString("code", code);
                            bundle.putString("status", "1");
                            bundle.putString("time", 0 + "");
                        });

                if (callback != null) {
                    callback.onError();
                }
                return;
            }
        }
    }

    @Override
    public void showVideoAd(BaseActivity activity, String code, MPAdItem adItem, AdCallback callback) {

        // Uses the same closeTimes lock as showRewardVideo, so a lock set by a rewarded miss, an
        // interstitial error or an impression blocks this call until it passes.
        if (closeTimes.get(code) != null) {
            long lockTimes = closeTimes.get(code);
            if (System.currentTimeMillis() - lockTimes < 0) {
                Logger.log("adtype rewardad 处于锁定时间 不展示插屏 " + code);
                if (callback != null) {
                    callback.onError();
                }
                return;
            }
        }

        // adItem must be non-null. Its ad id is the DSP position code set in requestAd's
        // onAdLoaded, which is also the key requestAd stores the interstitial under, so this finds
        // the ad that load produced.
        InterstitialAd interstitialAd = facebookInterstitials.get(adItem.getAdId());
        // An ad that is loaded but invalidated by the SDK is treated like a missing one and
        // reported through onError.
        if (interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
            interstitialAd.show();
            Logger.log("adtype facebook show" + code);

            Analytics.logEvent(10078,
                    (Bundle bundle) -> {
                        bundle.putString("ad", "");
                        bundle.putString("platform", "2");
                        bundle.putString("status", "1");
                        bundle.putString("code", code);
                    });

            if (callback != null) {
                callback.onSuccess();
            }
        } else {
            if (callback != null) {
                callback.onError();
            }
        }
    }

    @Override
    public void showInterstitialVideo(BaseActivity activity, String code, MPAdItem adItem, AdCallback callback) {

    }

    @Override
    public void showBannerAd(Context context, String code, FrameLayout container, AdCallback callback) {
        showFeedAd(context, code, null, null, container, callback);
    }

    @Override
    public void requestAd(Context context, AdConfigDspItem adItem,
                          String code, OnLoadMultipriceAdListener loadListener) {

        // isShowing works as a single-request gate: while one interstitial request is pending,
        // further calls return at once and their listener is never notified. Only onError and
        // onAdLoaded clear it.
        if (isShowing) {
            return;
        } else {
            isShowing = true;
        }
        // An interstitial already stored for this position code is reused and loaded again;
        // otherwise a new one is created on the application context.
        InterstitialAd interstitialAd = facebookInterstitials.get(adItem.getDspPositionCode());
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(App.getInstance(), adItem.getDspPositionCode());
        }

        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDismissed(Ad ad) {
                // How long the ad stayed up decides the value passed to consumePrimaryCallback:
                // with retryDelayMillis at 3,000, a dismissal 5,000 ms after
                // onInterstitialDisplayed passes 1, and one after 2,000 ms passes 2.
                if (System.currentTimeMillis() - lastShowTime > retryDelayMillis) {
                    MultiPriceAdManager.getInstance().consumePrimaryCallback(1);
                } else {
                    MultiPriceAdManager.getInstance().consumePrimaryCallback(2);

                }

                MultiPriceAdManager.getInstance().pauseAd(App.getInstance(), code);
                // The map slot is cleared only if it still holds this ad, so an interstitial
                // stored later under the same code isn't dropped; this ad is then destroyed either
                // way.
                if (facebookInterstitials.get(adItem.getDspPositionCode()) == ad) {
                    facebookInterstitials.put(adItem.getDspPositionCode(), null);
                }

                ad.destroy();
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Logger.log("adtype 插屏图片广告 " + code + " onInterstitialShowSuccess");
                // Once the ad is on screen, the load listener of this code's AdManager is
                // detached, and the display time read by onInterstitialDismissed is recorded
                // below.
                MultiPriceAdManager.getInstance().getAdManager(code).setLoadListener(null);

                EventBus.getDefault().post("WEBVIEW_INSTITIALAD_SHOW_SUCCESS");

                Analytics.logEvent(10078, (Bundle bundle) -> {
                    bundle.putString("ad", adItem.getDspPositionCode());
                    bundle.putString("platform", "2");
                    bundle.putString("status", "4");
                    bundle.putString("code", code);
                });

                lastShowTime = System.currentTimeMillis();

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Logger.log("adtype 插屏图片广告 " + code + " onInterstitialLoadFail:" + adError.getErrorMessage());

                // Reopens the isShowing gate so a later requestAd can try again, and locks the
                // code for AppConfig.lastPingTime milliseconds, during which showVideoAd refuses.
                isShowing = false;
                closeTimes.put(code, System.currentTimeMillis() + AppConfig.lastPingTime);

                Analytics.logEvent(10078, (Bundle bundle) -> {
                    bundle.putString("ad", adItem.getDspPositionCode());
                    bundle.putString("platform", "2");
                    bundle.putString("status", "3");
                    bundle.putString("code", code);
                });

                if (loadListener != null) {
                    loadListener.onLoadFail(false);
                }

                // The failed ad is dropped from facebookInterstitials if still stored, then
                // destroyed.
                if (facebookInterstitials.get(adItem.getDspPositionCode()) == ad) {
                    facebookInterstitials.remove(adItem.getDspPositionCode());
                }
                ad.destroy();
            }

            @Override
            public void onAdClicked(Ad ad) {
                Logger.log("adtype 插屏图片广告 " + code + "  onInterstitialAdClick");
                Analytics.logEvent(10078, (Bundle bundle) -> {
                    bundle.putString("ad", adItem.getDspPositionCode());
                    bundle.putString("platform", "2");
                    bundle.putString("status", "7");
                    bundle.putString("code", code);
                });
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Logger.log("adtype 插屏图片广告 " + code + " onInterstitialShowFail");
                // An impression also locks the code for AppConfig.lastPingTime milliseconds, so
                // showVideoAd won't show another interstitial for this code until that time
                // passes.
                closeTimes.put(code, System.currentTimeMillis() + AppConfig.lastPingTime);

                Analytics.logEvent(10078, (Bundle bundle) -> {
                    bundle.putString("ad", adItem.getDspPositionCode());
                    bundle.putString("platform", "2");
                    bundle.putString("status", "5");
                    bundle.putString("code", code);
                });
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Logger.log("adtype 插屏图片广告 " + code + " onInterstitialLoadSuccess");
                isShowing = false;
                Analytics.logEvent(10078, (Bundle bundle) -> {
                    bundle.putString("ad", adItem.getDspPositionCode());
                    bundle.putString("platform", "2");
                    bundle.putString("status", "2");
                    bundle.putString("code", code);
                });

                if (loadListener != null) {
                    // Hands the loaded interstitial back as one MPAdItem of type 2, matching
                    // getAdType, keyed by a random UUID so each load is a distinct entry. The item
                    // carries only the position code, and showVideoAd looks the ad up by it.
                    ConcurrentHashMap<String, MPAdItem> adItemConcurrentHashMap = new ConcurrentHashMap<>();
                    MPAdItem item = new MPAdItem();
                    item.setType(2);
                    item.setAdId(adItem.getDspPositionCode());
                    item.setChannelManager(FacebookAdChannel.getInstance());
                    adItemConcurrentHashMap.put(UUID.randomUUID().toString(), item);
                    loadListener.onLoaded(adItemConcurrentHashMap);
                }
            }
        };

        // The listener is attached in the load config before the ad is stored; all later state
        // changes for this request come through that listener's callbacks.
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
        facebookInterstitials.put(adItem.getDspPositionCode(), interstitialAd);
    }

    @Override
    public void loadInActivity(AppCompatActivity activity, AdConfigDspItem adItem, String code,
                               OnLoadMultipriceAdListener callback) {
        if (callback != null) {
            callback.onLoadFail(false);
        }
    }

    @Override
    public void bindListItem(Context context, MPAdItem adItem, String code, BaseViewHolder holder) {
        // Only MPAdItems carrying a NativeAd are bound; any other item leaves the holder as it
        // was.
        if (!(adItem.getFacebookAd() instanceof NativeAd)) return;

        NativeAd nativeAd = (NativeAd) adItem.getFacebookAd();

        // A recycled holder may still be tied to an earlier registration of this ad, so that
        // registration is dropped before the new one at the end.
        nativeAd.unregisterView();

        NativeAdLayout nativeAdLayout = holder.getView(R.id.nl_facebook);
        LinearLayout adChoicesContainer = (LinearLayout) nativeAdLayout.findViewById(R.id.native_privacy_information_icon_image);
        AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, nativeAdLayout);
        // Clearing the container first leaves exactly one AdOptionsView after repeated binds of
        // the same holder.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);


        MediaView adChannelMediaView = holder.getView(R.id.fb_media_view);

        if (adChannelMediaView != null) {
            // The media view is registered with AdManager, but only when the holder's layout
            // contains one.
            AdManager.getInstance().addFacebookView(adChannelMediaView);
        }

        holder.setText(R.id.fb_tv_app_name, nativeAd.getAdvertiserName());

        holder.setText(R.id.fb_native_text, StringUtils.orEmpty(nativeAd.getAdBodyText()));

        holder.setText(R.id.fb_native_sponsored_text_view, StringUtils.orEmpty(nativeAd.getSponsoredTranslation()));

        holder.setText(R.id.fb_tv_native_cta, nativeAd.getAdCallToAction());
        holder.setGone(R.id.fb_tv_native_cta, nativeAd.hasCallToAction());


        MediaView nativeAdIcon = holder.getView(R.id.fb_native_icon_image);
        // These views become click targets for the ad once registered together with the layout,
        // media view and icon.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(adChannelMediaView);
        clickableViews.add(nativeAdIcon);
        clickableViews.add(holder.getView(R.id.fb_tv_app_name));
        clickableViews.add(holder.getView(R.id.fb_tv_native_cta));
        clickableViews.add(holder.getView(R.id.fb_native_text));
        nativeAd.registerViewForInteraction(nativeAdLayout, adChannelMediaView, nativeAdIcon, clickableViews);
    }

    @Override
    public void preloadAd(Context context, AdConfigDspItem adItem, String code, OnLoadMultipriceAdListener loadListener) {
    }

    @Override
    public void loadWithRetry(Context context, AdConfigDspItem adItem, String code, int age, OnLoadMultipriceAdListener loadListener) {
        Logger.log("adtype 原生 " + code + " 平台广告id：" + adItem.getDspPositionCode());
        // Each call builds a fresh NativeAd and makes a single request; its outcome reaches the
        // caller only through loadListener.
        final NativeAdBase nativeAd = new NativeAd(context, adItem.getDspPositionCode());
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                Logger.log("adtype facebook onMediaDownloaded " + code + " 下载到原生广告");
                Analytics.logEvent(10078, (Bundle bundle) -> {
                    bundle.putString("ad", adItem.getDspPositionCode());
                    bundle.putString("platform", "2");
                    bundle.putString("status", "2");
                    bundle.putString("code", code);
                });

                if (loadListener != null) {
                    // Wraps the ad in an MPAdItem of type 2 keyed by the SDK placement id. Unlike
                    // interstitials, the loaded ad object itself is attached so that showFeedAd
                    // and bindListItem can render it.
                    ConcurrentHashMap<String, MPAdItem> adItemConcurrentHashMap = new ConcurrentHashMap<>();
                    MPAdItem item = new MPAdItem();
                    item.setType(2);
                    item.setFacebookAd(ad);
                    item.setAdId(adItem.getDspPositionCode());
                    Logger.log("adtype adid:" + adItem.getDspPositionCode());
                    adItemConcurrentHashMap.put(ad.getPlacementId(), item);
                    loadListener.onLoaded(adItemConcurrentHashMap);
                } else {
                    Logger.log("adtype facebook onMediaDownloaded " + code + " loadListener == null");
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Logger.log("adtype faceboook Native " + code + " onAdLoadError " + adError.getErrorMessage() + " 平台广告id：" + adItem.getDspPositionCode());
                Analytics.logEvent(10078, (Bundle bundle) -> {
                    bundle.putString("ad", adItem.getDspPositionCode());
                    bundle.putString("platform", "2");
                    bundle.putString("status", "3");
                    bundle.putString("code", code);
                });

                // Failure is passed on as onLoadFail(false); this method makes no further attempt
                // itself.
                if (loadListener != null) {
                    loadListener.onLoadFail(false);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                Logger.log("adtype faceboook Native 广告点击");
                Analytics.logEvent(10078, (Bundle bundle) -> {
                    bundle.putString("ad", adItem.getDspPositionCode());
                    bundle.putString("platform", "2");
                    bundle.putString("status", "7");
                    bundle.putString("code", code);
                });

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Logger.log("adtype faceboook Native 广告展示 " + code);
                Analytics.logEvent(10078, (Bundle bundle) -> {
                    bundle.putString("ad", adItem.getDspPositionCode());
                    bundle.putString("platform", "2");
                    bundle.putString("status", "4");
                    bundle.putString("code", code);
                });

                // An impression triggers the same listener detach as an interstitial display and
                // the same pauseAd call as an interstitial dismissal.
                MultiPriceAdManager.getInstance().getAdManager(code).setLoadListener(null);
                MultiPriceAdManager.getInstance().pauseAd(App.getInstance(), code);
            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }


        };

        // Request an ad
        nativeAd.loadAd(
                nativeAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL)
                        .build());

        // Status "1" is logged right after the request is issued and before any callback, so every
        // attempt is counted even if the SDK never answers.
        Analytics.logEvent(10078, (Bundle bundle) -> {
            bundle.putString("ad", adItem.getDspPositionCode());
            bundle.putString("platform", "2");
            bundle.putString("status", "1");
            bundle.putString("code", code);
        });
    }

    @Override
    public void showFeedAd(Context context, String code, MPAdItem adItem, View convertView, FrameLayout container, AdCallback callback) {
        // Renders only when the item holds a NativeAd; any other item is ignored without invoking
        // the callback.
        if (adItem != null && adItem.getFacebookAd() instanceof NativeAd) {
            renderNativeAd(context, code, convertView, container, callback, adItem);
        }
    }

    @Override
    public void showSplashAd(BaseActivity activity, String code, AdCallback callback) {
    }

    @Override
    public void preloadInterstitial(Context context, AdConfigDspItem adItem, String code, OnLoadMultipriceAdListener callback) {

    }

    private void renderNativeAd(Context context, String code, View convertView, FrameLayout container,
                                AdCallback callback, MPAdItem adItem) {
        // The cast relies on showFeedAd having checked that the item holds a NativeAd.
        NativeAd nativeAd = (NativeAd) adItem.getFacebookAd();

        // The MediaView left by the previous render for this code is destroyed first, even when
        // the container turns out to be null.
        if (mediaViews != null && mediaViews.get(code) != null) {
            mediaViews.get(code).destroy();
        }
        if (container == null) {
            if (callback != null) {
                callback.onError();
            }
            return;
        }
        container.setVisibility(View.VISIBLE);
        View facebookRoot;
        // Picks a layout per position code. Codes not listed get the default dialog layout, and
        // the home box task popup code is refused with onError before any view is built.
        switch (code) {
            case "AD_POSITION_VIDEO_PAGE_PLAYING_NATIVE":
                facebookRoot = LayoutInflater.from(context).
                        inflate(R.layout.layout_ad_facebook_nativevideo_detailvideoplaying, null);
                break;

            case "AD_POSITION_VIDEO_PAGE_PLAY_END_NATIVE":
                facebookRoot = LayoutInflater.from(context).inflate(R.layout.layout_facebook_nativevideo_onvideocompletion, null);
                break;

            case "AD_POSITION_HOME_VIDEO_PLAYING_NATIVE":
                facebookRoot = LayoutInflater.from(context).inflate(R.layout.layout_facebook_nativevideo_recycleview_mediaview_item, null);
                break;

            case "AD_POSITION_WITHDRAW_INTERSTITIAL_NATIVE":
            case "AD_POSITION_TURNTABLE_INTERSTITIAL_NATIVE":
            case "AD_POSITION_TASK_PAGE_INTERSTITIAL_NATIVE":
                facebookRoot = LayoutInflater.from(context).inflate(R.layout.layout_facebook_native_interstitial, null);
                break;

            case "AD_POSITION_HOME_BOX_TASK_POPUP_NATIVE":
                if (callback != null) {
                    callback.onError();
                }
                return;

            case "AD_POSITION_MEMBER_PROFIT_BANNER_NATIVE":
            case "AD_POSITION_WITHDRAW_BANNER_NATIVE":
            case "AD_POSITION_WITHDRAW_RESULT_BANNER_NATIVE":
            case "AD_POSITION_GAME_BOTTOM_NATIVE":
                facebookRoot = LayoutInflater.from(context).inflate(R.layout.layout_facebook_native_pagebottom, null);
                break;

            case "AD_POSITION_TURNTABLE_NATIVE_PRI":
                facebookRoot = LayoutInflater.from(context).inflate(R.layout.layout_facebook_native_wheel_topandbottom, null);
                break;

            case "AD_POSITION_TASK_PAGE_BOTTOM_NATIVE":

                facebookRoot = LayoutInflater.from(context).
                        inflate(R.layout.layout_ad_dialog_facebook_nativevideo_taskpagebottom, null);
                break;

            default:
                facebookRoot = LayoutInflater.from(context).
                        inflate(R.layout.layout_ad_dialog_facebook_nativevideo, null);
                break;


        }

        MediaView adChannelMediaView = facebookRoot.findViewById(R.id.mMediaview);
        if (adChannelMediaView != null) {
            // Recorded under the code so the next render can destroy it; when the item has a
            // release tag, the view is also stored in AdManager under that tag inside an
            // AdMediaHolder.
            mediaViews.put(code, adChannelMediaView);
            if (!StringUtils.isEmpty(adItem.getTagForRelease())) {
                AdMediaHolder holder = new AdMediaHolder();
                holder.setFacebookMediaView(adChannelMediaView);
                AdManager.getInstance().putAd(adItem.getTagForRelease(), holder);
            }


        }

        // Filling and registering happen only when the inflated root is a NativeAdLayout, the type
        // that AdOptionsView takes.
        if (facebookRoot instanceof NativeAdLayout) {
            NativeAdLayout nativeAdLayout = (NativeAdLayout) facebookRoot;
            LinearLayout adChoicesContainer = (LinearLayout) nativeAdLayout.findViewById(R.id.native_privacy_information_icon_image);
            AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, nativeAdLayout);
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adOptionsView, 0);

            ImageView closeView = facebookRoot.findViewById(R.id.closeAd);
            if (closeView != null) {
                // Closing detaches the ad view from its parent; for the play-end position the
                // container is also hidden.
                closeView.setOnClickListener((v) -> {
                    removeFromParent(facebookRoot);
                    if (code.equals("AD_POSITION_VIDEO_PAGE_PLAY_END_NATIVE")) {
                        container.setVisibility(View.GONE);
                    }
                });

                // For the playing position the close button is hidden, so that ad has no close
                // control.
                if (code.equals("AD_POSITION_VIDEO_PAGE_PLAYING_NATIVE")) {
                    closeView.setVisibility(View.GONE);
                }
            }

            MediaView nativeAdIcon = facebookRoot.findViewById(R.id.native_icon_image);

            StarLevelLayoutView starLevelLayoutView = facebookRoot.findViewById(R.id.starView);
            // Always five stars, drawn with the same icon for both star states, whatever the ad's
            // content.
            int startColor = R.mipmap.ic_star_ad;
            if (starLevelLayoutView != null) {
                starLevelLayoutView.setRating(5, startColor, startColor);
            }
            TextView appAppName = facebookRoot.findViewById(R.id.mTvAppName);
            if (appAppName != null) {
                appAppName.setText(StringUtils.orEmpty(nativeAd.getAdvertiserName()));
            }
            TextView nativeAdCallToAction = facebookRoot.findViewById(R.id.native_cta);
            if (nativeAdCallToAction != null) {
                nativeAdCallToAction.setText(StringUtils.orEmpty(nativeAd.getAdCallToAction()));
            }
            TextView mTvDesPrompt = facebookRoot.findViewById(R.id.native_text);
            if (mTvDesPrompt != null) {
                mTvDesPrompt.setText(StringUtils.orEmpty(nativeAd.getAdBodyText()));
            }
            TextView mTvSponsored = facebookRoot.findViewById(R.id.native_sponsored_text_view);
            if (mTvSponsored != null) {
                mTvSponsored.setText(StringUtils.orEmpty(nativeAd.getSponsoredTranslation()));
            }

            facebookRoot.setVisibility(View.VISIBLE);

            // Centred at full width and natural height; earlier children are removed so the
            // container holds only this ad.
            FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            containerParams.gravity = Gravity.CENTER;
            container.removeAllViews();
            container.addView(facebookRoot, 0, containerParams);

            // For codes matched by isPermissionRequired, the colored background is set, scaled to
            // 1.2 times, and spun without end at constant speed, one turn every 800 ms.
            if (isPermissionRequired(code)) {
                ImageView imageView = facebookRoot.findViewById(R.id.colorBg);
                imageView.setImageResource(R.drawable.bg_colors);
                // Makes the background square, sized from the root's measured width once laid out.
                facebookRoot.post(() -> {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                    params.width = params.height = facebookRoot.getMeasuredWidth();
                    imageView.setLayoutParams(params);
                });
                imageView.setScaleX(1.2f);
                imageView.setScaleY(1.2f);
                ObjectAnimator rotation = ObjectAnimator.ofFloat(imageView, View.ROTATION, 0f, 360.f);
                rotation.setDuration(800);
                rotation.setInterpolator(new LinearInterpolator());
                rotation.setRepeatCount(Animation.INFINITE);
                rotation.start();
            }


            // Optional views become click targets only when the chosen layout contains them; the
            // media view is added in every case.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(adChannelMediaView);
            if (nativeAdIcon != null) clickableViews.add(nativeAdIcon);
            if (appAppName != null) clickableViews.add(appAppName);
            if (nativeAdCallToAction != null) clickableViews.add(nativeAdCallToAction);
            if (mTvDesPrompt != null) clickableViews.add(mTvDesPrompt);
            nativeAd.registerViewForInteraction(facebookRoot, adChannelMediaView, nativeAdIcon, clickableViews);
            // onSuccess fires only after the view is in the container and registered with the SDK.
            if (callback != null) {

                callback.onSuccess();
            }

        }
    }

    @Override
    public int getAdType() {
        // 2 is the same type value stamped on every MPAdItem this channel creates.
        return 2;
    }

    @Override
    public void showIntegralWall(AppCompatActivity activity, String code) {

    }

    @Override
    public void destroyView(View view) {

    }

    @Override
    public void showRecommendationWall(AppCompatActivity activity, String code) {

    }

    @Override
    public void removeCache(String code) {

    }
}
