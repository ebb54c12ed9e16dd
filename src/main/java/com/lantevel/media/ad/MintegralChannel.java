/*
 * Connects the Mintegral ad SDK to the app's multi-price ad pipeline. It covers reward video,
 * interstitial image, interstitial video, app wall and native ads. Each load method builds an SDK
 * handler and files it in a map keyed by the app's position code and then by the SDK unit id
 * (dspItem.getDspPositionCode()). Success goes back to an OnLoadMultipriceAdListener as MPAdItem
 * objects of type 4 that point at this singleton. The matching show method finds the handler again
 * through the item's ad id; close callbacks ask MultiPriceAdManager to refill the position and
 * call consumePrimaryCallback. Native campaigns are drawn by renderNativeAd into position-specific
 * layouts, or bound into list rows by bindListItem.
 */
package com.lantevel.media.ad;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mintegral.msdk.interstitialvideo.out.MTGInterstitialVideoHandler;
import com.mintegral.msdk.nativex.view.MTGMediaView;
import com.mintegral.msdk.out.Campaign;
import com.mintegral.msdk.out.Frame;
import com.mintegral.msdk.out.InterstitialListener;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.mintegral.msdk.out.MTGBannerView;
import com.mintegral.msdk.out.MTGInterstitialHandler;
import com.mintegral.msdk.out.MTGRewardVideoHandler;
import com.mintegral.msdk.out.MtgNativeHandler;
import com.mintegral.msdk.out.MtgWallHandler;
import com.mintegral.msdk.out.NativeListener;
import com.mintegral.msdk.out.OnMTGMediaViewListener;
import com.mintegral.msdk.out.RewardVideoListener;
import com.mintegral.msdk.widget.MTGAdChoice;
import com.lantevel.media.R;
import com.lantevel.media.cache.AppConfig;
import com.lantevel.media.cache.Analytics;
import com.lantevel.media.cache.DisplayUtils;
import com.lantevel.media.cache.Logger;
import com.lantevel.media.cache.StringUtils;
import com.lantevel.media.ads.manager.AdManager;
import com.lantevel.media.ads.manager.MultiPriceAdManager;
import com.lantevel.media.ads.manager.OnLoadMultipriceAdListener;
import com.lantevel.media.model.ad.MPAdItem;
import com.lantevel.media.model.msg.MainReloadRewardAd;
import com.lantevel.media.model.response.AdConfigDspItem;
import com.lantevel.media.ui.App;
import com.lantevel.media.ui.activity.base.BaseActivity;
import com.lantevel.media.ui.tools.ImageLoader;
import com.lantevel.media.ui.tools.MemoryUtils;
import com.lantevel.media.ui.tools.PlayerManager;
import com.lantevel.media.ui.tools.UserSession;
import com.lantevel.media.widget.StarLevelLayoutView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * A single shared instance serves every position and every ad kind. So fields such as
 * rewardGranted and the last-shown ids are shared across positions rather than kept per position.
 */
public class MintegralChannel extends AdPositionManager implements AdProvider {

    /**
     * volatile lets the unlocked first check in getInstance see either null or a fully constructed
     * object, as the Java memory model requires for double-checked locking.
     */
    private static volatile MintegralChannel instance = null;

    /**
     * Private so that the only way to get an instance is getInstance.
     */
    private MintegralChannel() {
    }

    /**
     * Double-checked locking: the outer null check skips the lock once the instance exists. The
     * inner check stops two threads that both saw null from each building their own instance.
     */
    public static MintegralChannel getInstance() {
        if (instance == null) {
            synchronized (MintegralChannel.class) {
                if (instance == null) {
                    instance = new MintegralChannel();
                }
            }
        }
        return instance;
    }

    /**
     * Outer key is the app position code, inner key is the SDK unit id. loadInActivity adds
     * entries, showRewardVideo looks them up by MPAdItem ad id, and onAdClose removes the one
     * named by lastRewardAdId.
     */
    protected static ConcurrentHashMap<String, ConcurrentHashMap<String, MTGRewardVideoHandler>> rewardHandlers = new ConcurrentHashMap<>();

    /**
     * Same two-level layout for interstitial image handlers: filled by loadAd, read by
     * showOpenScreenAd, and trimmed in onInterstitialClosed using lastInterstitialAdId.
     */
    protected static ConcurrentHashMap<String, ConcurrentHashMap<String, MTGInterstitialHandler>> interstitialHandlers = new ConcurrentHashMap<>();

    /**
     * Same two-level layout for interstitial video handlers: filled by requestAd, read by
     * showVideoAd, and trimmed in the video onAdClose using lastInterstitialVideoAdId.
     */
    protected static ConcurrentHashMap<String, ConcurrentHashMap<String, MTGInterstitialVideoHandler>> interstitialVideoHandlers = new ConcurrentHashMap<>();

    /**
     * App wall handlers per position and unit id. preloadAd checks this map to decide between
     * creating and loading a new handler or calling the SDK's global preload.
     */
    protected static ConcurrentHashMap<String, ConcurrentHashMap<String, MtgWallHandler>> wallHandlers = new ConcurrentHashMap<>();

    /**
     * Native handlers keyed by SDK unit id alone, not by position. A handler made once by
     * loadWithRetry is reused for later loads of the same unit. renderNativeAd and bindListItem
     * fetch it to register click views.
     */
    private LinkedHashMap<String, MtgNativeHandler> nativeHandlers = new LinkedHashMap<>();

    /**
     * Set false when a reward video starts and true when its end card appears. onAdClose reads it
     * to decide whether the reward path runs. One flag serves all reward positions.
     */
    private boolean rewardGranted = false;

    /**
     * Banner views per position; removeCache releases and drops the entry for the key it is given.
     */
    private ConcurrentHashMap<String, MTGBannerView> bannerViews = new ConcurrentHashMap<>();

    private AdEntityCallback dialogHelper;

    private View specialView;

    /**
     * Holds the media view most recently rendered for each position. renderNativeAd destroys the
     * previous one before inflating a new layout.
     */
    private ConcurrentHashMap<String, MTGMediaView> mediaViews = new ConcurrentHashMap<>();

    /**
     * The no-argument Handler binds to the Looper of the thread that first builds the singleton.
     * Retry and timeout runnables are posted here and run on that thread.
     */
    Handler mainHandler = new Handler();

    /**
     * Unit id of the reward video last shown, set in showRewardVideo. onAdClose uses it to drop
     * that handler from rewardHandlers.
     */
    private String lastRewardAdId = "";

    /**
     * Unit id of the interstitial image last shown, set in showOpenScreenAd and used to remove its
     * handler on close.
     */
    private String lastInterstitialAdId = "";

    /**
     * Unit id of the interstitial video last shown, set in showVideoAd and used to remove its
     * handler on close.
     */
    private String lastInterstitialVideoAdId = "";

    /**
     * Time the interstitial image was last shown. The close callback compares the elapsed time
     * with retryDelayMillis.
     */
    private long lastInterstitialShownTime = 0;

    /**
     * Time the interstitial video was last shown, used the same way in the video close callback.
     */
    private long lastInterstitialVideoShownTime = 0;

    /**
     * 123dp in pixels, worked out once at construction. The task box popup subtracts it from the
     * screen width.
     */
    private int sideMargin = DisplayUtils.dp2px(123);

    /**
     * Schedules a delayed reward reload, and only for AD_POSITION_DEFAULT_VIDEO_2. The delay comes
     * from retryIntervals indexed by that position's retry count. When the delay ends, a
     * MainReloadRewardAd event with fromUser false goes out on EventBus for subscribers to reload.
     * Each call raises the count by one, and onVideoLoadSuccess resets it to zero.
     */
    private void scheduleRewardReload(final String positionCode) {

        if (!positionCode.equals("AD_POSITION_DEFAULT_VIDEO_2")) {
            return;
        }

        // A position with no recorded count starts at zero.
        int retryCount = retryCounts.get(positionCode) == null ? 0 : retryCounts.get(positionCode);
        // Same as retryCount > 4. Counts 0 to 4 each schedule a reload, so at most five follow one
        // another before a successful load resets the count. At count 5, 5 - 4 = 1 > 0, so the
        // method returns.
        if (retryCount - 4 > 0) {
            return;
        }
        Runnable retryRunnable = new Runnable() {
            @Override
            public void run() {
                MainReloadRewardAd event = new MainReloadRewardAd();
                event.setType(positionCode);
                event.setFromUser(false);
                EventBus.getDefault().post(event);
                // The runnable removes its own entry once it has posted, so retryTasks only holds
                // reloads that are still waiting.
                retryTasks.remove(positionCode);
            }
        };
        // Kept in retryTasks under the position code so other code can find the pending reload for
        // that position.
        retryTasks.put(positionCode, retryRunnable);
        // The count read above picks the delay: the first reload uses retryIntervals[0], the
        // second retryIntervals[1], and so on.
        mainHandler.postDelayed(retryRunnable, retryIntervals[retryCount]);
        // Incremented after posting, so the next call without a reset uses the next interval.
        retryCounts.put(positionCode, retryCount + 1);
    }

    /**
     * Native loads started here pass no listener. Loaded campaigns are then only logged, because
     * onAdLoaded takes its loadListener == null branch.
     */
    @Override
    public void showTieredAd(Context context, AdConfigDspItem dspItem, String positionCode, int requestNum) {
        loadWithRetry(context, dspItem, positionCode, requestNum, null);
    }

    /**
     * Loads one reward video unit for a position. It records the request time, sets a 15 second
     * load deadline with a matching timeout runnable, and builds a handler bound to the activity.
     * The handler is filed under position and unit id, and load() is called. The listener gets one
     * MPAdItem on video load success or onLoadFail(false) on failure. After the ad closes, the
     * handler asks MultiPriceAdManager to show or refill the position.
     */
    @Override
    public void loadInActivity(AppCompatActivity activity, AdConfigDspItem dspItem, String positionCode, OnLoadMultipriceAdListener listener) {
        Logger.log("adtype admanager loadRewardAd " + positionCode);
        // Keyed by unit id. Both load callbacks subtract this from the current time to log the
        // load cost in seconds.
        AdPositionManager.requestTimes.put(dspItem.getDspPositionCode(), System.currentTimeMillis());

        // Deadline 15000 ms ahead. Callbacks test now - deadline < 0 to see whether they arrived
        // before the timeout runnable ran.
        loadTimeMap.put(positionCode, System.currentTimeMillis() + 15000L);

        // This timeout runnable only removes itself from timeoutTasks. The load callbacks cancel
        // it when they arrive before the deadline.
        Runnable timeoutRun = new Runnable() {
            @Override
            public void run() {
                timeoutTasks.remove(positionCode);
            }
        };
        mainHandler.postDelayed(timeoutRun, 15000L);
        timeoutTasks.put(positionCode, timeoutRun);

        // The inner map is created on the first load for this position; later loads reuse it.
        if (rewardHandlers.get(positionCode) == null) {
            ConcurrentHashMap<String, MTGRewardVideoHandler> hashMap = new ConcurrentHashMap<>();
            rewardHandlers.put(positionCode, hashMap);
        }

        // A new handler is made on every call. Storing it at the end replaces any earlier handler
        // for the same unit id.
        MTGRewardVideoHandler rewardVideoHandler = new MTGRewardVideoHandler(activity, dspItem.getDspPositionCode());
        rewardVideoHandler.setRewardVideoListener(new RewardVideoListener() {
            /**
             * INFO 展示成功
             */
            @Override
            public void onAdShow() {

                // Cleared at the start of each showing so an end card from an earlier video cannot
                // count for this one.
                rewardGranted = false;
                Logger.log("adtype reward mintegral onRewardedVideoAdOpened " + positionCode);
                // Clears the load listener held by this position's AdManager once the ad is on
                // screen. The refill listeners built in onAdClose read that field before
                // forwarding anything.
                MultiPriceAdManager.getInstance().getAdManager(positionCode).setLoadListener(null);
                Analytics.logEvent(10078, bundle -> {
                    bundle.putString("platform", "2");
                    bundle.putString("code", positionCode);
                    bundle.putString("status", "4");
                    bundle.putString("ad", dspItem.getDspPositionCode());
                });

                Analytics.logEvent(10094, bundle -> {
                    bundle.putString("platform", "2");
                    bundle.putString("code", positionCode);
                    bundle.putString("ad", dspItem.getDspPositionCode());
                });
            }

            /**
             * 播放到endcard页面
             * @param unitId
             */
            @Override
            public void onEndcardShow(String unitId) {

                // Reaching the end card is what marks the reward as earned; onAdClose only rewards
                // when this is true.
                rewardGranted = true;
                Logger.log("adtype mintegral rewardad onEndcardShow " + rewardGranted);
            }

            @Override
            public void onLoadSuccess(String unitId) {
                Logger.log("adtype mintegral rewardad onLoadSuccess:" + positionCode);
                Analytics.logEvent(10078, bundle -> {
                    bundle.putString("platform", "2");
                    bundle.putString("code", positionCode);
                    bundle.putString("status", "2");
                    bundle.putString("ad", dspItem.getDspPositionCode());
                });
            }

            @Override
            public void onShowFail(String failMsg) {

                Analytics.logEvent(10078, bundle -> {
                    bundle.putString("platform", "2");
                    bundle.putString("code", positionCode);
                    bundle.putString("status", "5");
                    bundle.putString("ad", dspItem.getDspPositionCode());
                });
            }

            @Override
            public void onVideoAdClicked(String unitId) {

                Logger.log("adtype mintegral rewardad onVideoAdClicked");
                Analytics.logEvent(10078, bundle -> {
                    bundle.putString("platform", "2");
                    bundle.putString("code", positionCode);
                    bundle.putString("status", "7");
                    bundle.putString("ad", dspItem.getDspPositionCode());
                });
            }

            @Override
            public void onVideoComplete(String unitId) {
                Logger.log("adtype mintegral rewardad onVideoComplete");
                Analytics.logEvent(10095, bundle -> {
                    bundle.putString("platform", "2");
                    bundle.putString("code", positionCode);
                    bundle.putString("ad", dspItem.getDspPositionCode());
                });
            }

            @Override
            public void onVideoLoadFail(String errorMsg) {
                Logger.log("adtype mintegral rewardad " + positionCode + " onVideoLoadFail errorMsg:" + errorMsg);

                // Cancels the timeout only while still before the deadline. For example, with the
                // request at t and deadline t+15000, a failure at t+3000 gives 3000 - 15000 < 0
                // and cancels. A failure at t+20000 skips this, because the runnable has already
                // run.
                if (System.currentTimeMillis() - loadTimeMap.get(positionCode) < 0) {
                    mainHandler.removeCallbacks(timeoutTasks.get(positionCode));
                }
                if (listener != null) {
                    listener.onLoadFail(false);
                }

                // Cost in whole seconds by integer division: a load that took 2500 ms logs time 2.
                long startTime = AdPositionManager.requestTimes.get(dspItem.getDspPositionCode());
                long cost = (System.currentTimeMillis() - startTime) / 1000;
                Analytics.logEvent(10076, bundle -> {
                    bundle.putString("platform", "2");
                    bundle.putString("code", positionCode);
                    bundle.putString("status", "1");
                    bundle.putString("time", "" + cost);
                    bundle.putString("ad", dspItem.getDspPositionCode());
                });

                Analytics.logEvent(10078, bundle -> {
                    bundle.putString("platform", "2");
                    bundle.putString("code", positionCode);
                    bundle.putString("status", "3");
                    bundle.putString("ad", dspItem.getDspPositionCode());
                });
            }

            @Override
            public void onVideoLoadSuccess(String unitId) {
                Logger.log("adtype mintegral rewardad onVideoLoadSuccess:" + positionCode + "  unitId:" + unitId);

                // Stores when this unit became ready. showRewardVideo later logs the seconds
                // between ready and shown.
                AdPositionManager.showTimes.put(dspItem.getDspPositionCode(), System.currentTimeMillis());
                // Same deadline test as in onVideoLoadFail: the timeout runnable is cancelled only
                // if success arrived within 15 seconds.
                if (System.currentTimeMillis() - loadTimeMap.get(positionCode) < 0) {
                    mainHandler.removeCallbacks(timeoutTasks.get(positionCode));
                }
                // A successful load resets the retry count and drops any pending retry entry, so
                // the next scheduleRewardReload starts again from retryIntervals[0].
                retryCounts.put(positionCode, 0);
                retryTasks.remove(positionCode);

                if (listener != null) {

                    // One item keyed by a random UUID. It carries no campaign, only the unit id as
                    // ad id, which showRewardVideo uses to find this handler.
                    ConcurrentHashMap<String, MPAdItem> mpAdItems = new ConcurrentHashMap<>();
                    MPAdItem mpAdItem = new MPAdItem();
                    mpAdItem.setType(4);
                    mpAdItem.setChannelManager(MintegralChannel.getInstance());
                    mpAdItem.setAdId(dspItem.getDspPositionCode());
                    mpAdItems.put(UUID.randomUUID().toString(), mpAdItem);
                    listener.onLoaded(mpAdItems);
                }
                long startTime = AdPositionManager.requestTimes.get(dspItem.getDspPositionCode());
                long cost = (System.currentTimeMillis() - startTime) / 1000;
                Analytics.logEvent(10076, bundle -> {
                    bundle.putString("platform", "2");
                    bundle.putString("code", positionCode);
                    bundle.putString("status", "2");
                    bundle.putString("time", "" + cost);
                    bundle.putString("ad", dspItem.getDspPositionCode());
                });

                Analytics.logEvent(10078, bundle -> {
                    bundle.putString("platform", "2");
                    bundle.putString("code", positionCode);
                    bundle.putString("status", "6");
                    bundle.putString("ad", dspItem.getDspPositionCode());
                });
            }

            @Override
            public void onAdClose(boolean isCompleteView, String RewardName, float RewardAmout) {
                Logger.log("adtype mintegral rewardad onAdClose rewardinfo :RewardName:" + RewardName + "RewardAmout:" + RewardAmout
                        + " isCompleteView：" + isCompleteView + "  广告位id：" + dspItem.getDspPositionCode());

                Analytics.logEvent(10096, bundle -> {
                    bundle.putString("platform", "2");
                    bundle.putString("code", positionCode);
                    bundle.putString("ad", dspItem.getDspPositionCode());
                    bundle.putString("type", isCompleteView ? "1" : "2");
                });
                // Drops the handler of the unit just shown, named by lastRewardAdId, so a spent
                // handler is not shown again.
                rewardHandlers.get(positionCode).remove(lastRewardAdId);
                // Asks the multi-price manager to show or refill this position through an
                // anonymous listener. A failure is forwarded only when a different stored listener
                // exists and hasAdResult is false, and the stored listener is then cleared. A load
                // is forwarded only to a stored listener other than this one, and is cleared only
                // after forwarding.
                MultiPriceAdManager.getInstance().showAd(activity, positionCode, new OnLoadMultipriceAdListener() {
                    @Override
                    public void onLoadFail(boolean hasAdResult) {
                        OnLoadMultipriceAdListener loadListener = MultiPriceAdManager.getInstance().getAdManager(positionCode).getLoadListener();
                        if (loadListener != null && !hasAdResult && loadListener != this) {
                            loadListener.onLoadFail(hasAdResult);
                        } else {
                            Logger.log("adtype MintegralAdManager currentLoadListener == this");
                        }
                        MultiPriceAdManager.getInstance().getAdManager(positionCode).setLoadListener(null);
                    }

                    @Override
                    public Context getContext() {
                        return activity;
                    }

                    @Override
                    public void onLoaded(ConcurrentHashMap<String, MPAdItem> mpAdItems) {
                        OnLoadMultipriceAdListener loadListener = MultiPriceAdManager.getInstance().getAdManager(positionCode).getLoadListener();
                        if (loadListener != null && loadListener != this) {
                            loadListener.onLoaded(mpAdItems);
                            MultiPriceAdManager.getInstance().getAdManager(positionCode).setLoadListener(null);
                        } else {
                            Logger.log("adtype MintegralAdManager currentLoadListener == this");
                        }
                    }
                });
                // A complete view rewards only when the end card set rewardGranted, and then calls
                // consumePrimaryCallback(1). A complete view without the end card calls neither 1
                // nor 2. An incomplete view calls consumePrimaryCallback(2).
                if (isCompleteView) {
                    Logger.log("adtype onRewardedAdClosed");
                    Logger.log("adtype mintegral isRewarded:" + rewardGranted);
                    if (rewardGranted) {
                        // Reset before consuming, so a second close callback cannot pay the same
                        // reward twice.
                        rewardGranted = false;
                        MultiPriceAdManager.getInstance().consumePrimaryCallback(1);
                    }

                    // The shared player restarts only when something set shouldResume. The flag is
                    // cleared first so a later close does not restart it again.
                    if (PlayerManager.getInstance().shouldResume()) {
                        PlayerManager.getInstance().setShouldResume(false);
                        if (PlayerManager.getInstance().getPlayer(App.getInstance()) != null) PlayerManager.getInstance().getPlayer(App.getInstance()).start();
                    }
                } else {
                    MultiPriceAdManager.getInstance().consumePrimaryCallback(2);
                }

            }
        });
        // Stored under the unit id before load() starts, so a show that follows a load report can
        // find it.
        rewardHandlers.get(positionCode).put(dspItem.getDspPositionCode(), rewardVideoHandler);
        Logger.log("adtype mRewardedVideoAdHashMap " + positionCode);
        rewardVideoHandler.load();

        // Logs event 10078 for the load request itself, with the position and unit id.
        Analytics.logEvent(10078, bundle -> {
            bundle.putString("platform", "2");
            bundle.putString("status", "1");
            bundle.putString("code", positionCode);
            bundle.putString("ad", dspItem.getDspPositionCode());
        });
    }

    /**
     * Shows a loaded reward video for the item's unit id, after first handing the position to
     * loadAdForPosition in the parent class. A ready handler calls onSuccess, plays with the user
     * id and records lastRewardAdId. If the position has handlers but this one is missing or not
     * ready, a per-position lock window decides whether the failure is logged. No handler map for
     * the position means onError straight away.
     */
    @Override
    public void showRewardVideo(BaseActivity activity, MPAdItem mpAdItem, String positionCode, AdCallback callback) {

        super.loadAdForPosition(activity, positionCode, callback);

        boolean showed = false;
        ConcurrentHashMap<String, MTGRewardVideoHandler> handlers = rewardHandlers.get(positionCode);
        if (handlers != null) {
            MTGRewardVideoHandler rewardVideoHandler = handlers.get(mpAdItem.getAdId());
            // A handler that exists but is not ready counts as not shown and falls through to the
            // lock-window branch below.
            if (rewardVideoHandler != null && rewardVideoHandler.isReady()) {
                if (callback != null) {
                    // onSuccess fires before show() is called, so callers hear of success as soon
                    // as a ready handler is found.
                    callback.onSuccess();
                }
                // The first show argument is the fixed string "1"; the second is the current user
                // id from UserSession.
                rewardVideoHandler.show("1", UserSession.getUserId());
                showed = true;
                lastRewardAdId = mpAdItem.getAdId();

                // If no ready time was stored for this unit, the delay event is skipped rather
                // than logged with a missing start.
                if (AdPositionManager.showTimes.get(mpAdItem.getAdId()) != null) {
                    long startTime = AdPositionManager.showTimes.get(mpAdItem.getAdId());
                    long time = (System.currentTimeMillis() - startTime) / 1000;
                    Analytics.logEvent(10075, bundle -> {
                        bundle.putString("platform", "2");
                        bundle.putString("code", positionCode);
                        bundle.putString("status", "2");
                        bundle.putString("time", "" + time);
                        bundle.putString("ad", mpAdItem.getAdId());
                    });
                }
            }

            // closeTimes holds, per position, a time before which repeat failures are not logged.
            // Suppose lastSyncTime were 60000. A failure at 0 locks until 60000. A failure at
            // 30000 finds 30000 - 60000 < 0 and returns with onError only. A failure at 70000 is
            // past the lock, so it opens a new window to 130000 and logs.
            if (!showed) {
                if (AdPositionManager.closeTimes.get(positionCode) == null) {
                    AdPositionManager.closeTimes.put(positionCode, System.currentTimeMillis() + AppConfig.lastSyncTime);
                } else {
                    long lockTime = AdPositionManager.closeTimes.get(positionCode);
                    if (System.currentTimeMillis() - lockTime < 0) {
                        Logger.log("adtype rewardad 处于锁定时间 不展示兜底 " + positionCode);
                        if (callback != null) {
                            callback.onError();
                        }
                        return;
                    }
                }

                // Restarts the window from now. On the first failure this overwrites the value set
                // just above with the same kind of value.
                AdPositionManager.closeTimes.put(positionCode, System.currentTimeMillis() + AppConfig.lastSyncTime);
                Analytics.logEvent(10075, bundle -> {
                    bundle.putString("platform", "2");
                    bundle.putString("code", positionCode);
                    bundle.putString("status", "1");
                    bundle.putString("time", "0");
                    bundle.putString("ad", "");
                });
                if (callback != null) {
                    callback.onError();
                }
            }
        } else {
            // The position never loaded a reward handler in this process, so the callback gets
            // onError with no analytics.
            Logger.log("adtype mintegral rewardad 播放失败1");
            if (callback != null) {
                callback.onError();
            }
        }
    }

    /**
     * Loads an app wall unit. It creates and loads a wall handler on first use for this position
     * and unit; later it calls the SDK's global preload with the unit id and layout_type 3. The
     * listener is told of success at once with one MPAdItem, without waiting for any SDK result.
     */
    @Override
    public void preloadAd(Context context, AdConfigDspItem dspItem, String positionCode, OnLoadMultipriceAdListener listener) {
        if (wallHandlers.get(positionCode) == null) {
            ConcurrentHashMap<String, MtgWallHandler> hashMap = new ConcurrentHashMap<>();
            wallHandlers.put(positionCode, hashMap);
        }
        // Read back after the lazy creation above, so this finds the map that was just put if none
        // existed.
        ConcurrentHashMap<String, MtgWallHandler> hashMap = wallHandlers.get(positionCode);
        if (hashMap != null) {

            // The first request for this unit builds a handler from the SDK's default wall
            // properties and stores it before loading.
            if (hashMap.get(dspItem.getDspPositionCode()) == null) {
                Map<String, Object> properties = MtgWallHandler.getWallProperties(dspItem.getDspPositionCode());
                MtgWallHandler mtgWallHandler = new MtgWallHandler(properties, context);
                wallHandlers.get(positionCode).put(dspItem.getDspPositionCode(), mtgWallHandler);
                mtgWallHandler.load();
            } else {
                // Later requests for the same unit reuse the stored handler and only ask the SDK
                // to preload with this property map.
                MIntegralSDK mtgWall = MIntegralSDKFactory.getMIntegralSDK();
                Map<String, Object> properties = new HashMap<>();
                properties.put("layout_type", 3);
                properties.put("unit_id", dspItem.getDspPositionCode());
                mtgWall.preload(properties);
            }

            if (listener != null) {

                ConcurrentHashMap<String, MPAdItem> mpAdItems = new ConcurrentHashMap<>();
                MPAdItem adItem = new MPAdItem();
                adItem.setType(4);
                adItem.setChannelManager(MintegralChannel.getInstance());
                adItem.setAdId(dspItem.getDspPositionCode());
                mpAdItems.put(UUID.randomUUID().toString(), adItem);
                listener.onLoaded(mpAdItems);
            }
        } else {
            if (listener != null) {
                listener.onLoadFail(false);
            }
        }
    }

    /**
     * Loads an interstitial image unit with the application context, not the caller's, and files
     * the handler under position and unit id. A load failure or show failure locks the position in
     * closeTimes for AppConfig.lastPingTime. A close picks consumePrimaryCallback 1 or 2 from how
     * long the ad stayed up, refills the position and removes the handler last shown.
     */
    @Override
    public void loadAd(Context context, AdConfigDspItem dspItem, String positionCode, OnLoadMultipriceAdListener listener) {
        if (interstitialHandlers.get(positionCode) == null) {
            ConcurrentHashMap<String, MTGInterstitialHandler> hashMap = new ConcurrentHashMap<>();
            interstitialHandlers.put(positionCode, hashMap);
        }

        ConcurrentHashMap<String, Object> properties = new ConcurrentHashMap<>();
        properties.put("unit_id", dspItem.getDspPositionCode());
        // Built with App.getInstance(), so the handler holds the application context rather than
        // an activity.
        MTGInterstitialHandler interstitialHandler = new MTGInterstitialHandler(App.getInstance(), properties);
        interstitialHandler.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialAdClick() {

                Logger.log("adtype 插屏图片广告 " + positionCode + "  onInterstitialAdClick");
                Analytics.logEvent(10078, bundle -> {
                    bundle.putString("platform", "2");
                    bundle.putString("code", positionCode);
                    bundle.putString("status", "7");
                    bundle.putString("ad", dspItem.getDspPositionCode());
                });
            }

            @Override
            public void onInterstitialLoadSuccess() {

                Logger.log("adtype 插屏图片广告 " + positionCode + " onInterstitialLoadSuccess");

                Analytics.logEvent(10078, bundle -> {
                    bundle.putString("platform", "2");
                    bundle.putString("code", positionCode);
                    bundle.putString("status", "2");
                    bundle.putString("ad", dspItem.getDspPositionCode());
                });

                // One item keyed by a random UUID, with the unit id as ad id for showOpenScreenAd
                // to look up.
                if (listener != null) {
                    ConcurrentHashMap<String, MPAdItem> mpAdItems = new ConcurrentHashMap<>();
                    MPAdItem mpAdItem = new MPAdItem();
                    mpAdItem.setType(4);
                    mpAdItem.setAdId(dspItem.getDspPositionCode());
                    mpAdItem.setChannelManager(MintegralChannel.getInstance());
                    mpAdItems.put(UUID.randomUUID().toString(), mpAdItem);
                    listener.onLoaded(mpAdItems);
                }
            }

            @Override
            public void onInterstitialLoadFail(String errorMsg) {

                Logger.log("adtype 插屏图片广告 " + positionCode + " onInterstitialLoadFail:" + errorMsg);

                // The lock ends at now + AppConfig.lastPingTime. It sits in the same closeTimes
                // map that showRewardVideo checks.
                AdPositionManager.closeTimes.put(positionCode, System.currentTimeMillis() + AppConfig.lastPingTime);

                Analytics.logEvent(10078, bundle -> {
                    bundle.putString("platform", "2");
                    bundle.putString("code", positionCode);
                    bundle.putString("status", "3");
                    bundle.putString("ad", dspItem.getDspPositionCode());
                });

                if (listener != null) {
                    listener.onLoadFail(false);
                }
            }

            @Override
            public void onInterstitialShowSuccess() {

                Logger.log("adtype 插屏图片广告 " + positionCode + " onInterstitialShowSuccess");
                // Clears the position's stored load listener once the ad is up; the refill
                // listener built in onInterstitialClosed checks that field.
                MultiPriceAdManager.getInstance().getAdManager(positionCode).setLoadListener(null);
                // Posts a plain String on EventBus; subscribers whose event parameter type is
                // String receive it.
                EventBus.getDefault().post("WEBVIEW_INSTITIALAD_SHOW_SUCCESS");
                Analytics.logEvent(10078, bundle -> {
                    bundle.putString("platform", "2");
                    bundle.putString("code", positionCode);
                    bundle.putString("status", "4");
                    bundle.putString("ad", dspItem.getDspPositionCode());
                });
                // Recorded here so onInterstitialClosed can measure how long the ad stayed up.
                lastInterstitialShownTime = System.currentTimeMillis();

            }

            @Override
            public void onInterstitialShowFail(String errorMsg) {

                Logger.log("adtype 插屏图片广告 " + positionCode + " onInterstitialShowFail");
                AdPositionManager.closeTimes.put(positionCode, System.currentTimeMillis() + AppConfig.lastPingTime);
                Analytics.logEvent(10078, bundle -> {
                    bundle.putString("platform", "2");
                    bundle.putString("code", positionCode);
                    bundle.putString("status", "5");
                    bundle.putString("ad", dspItem.getDspPositionCode());
                });
            }

            @Override
            public void onInterstitialClosed() {

                // Suppose retryDelayMillis were 5000. Shown at t and closed at t+8000 gives 8000 >
                // 5000, so 1 is consumed; closed at t+3000 gives 2. If no show was recorded, the
                // time is still 0, the difference is huge, and 1 is chosen.
                if (System.currentTimeMillis() - lastInterstitialShownTime > retryDelayMillis) {
                    MultiPriceAdManager.getInstance().consumePrimaryCallback(1);
                } else {
                    MultiPriceAdManager.getInstance().consumePrimaryCallback(2);
                }

                // Refills with showAdResolved, passing true, through a listener that follows the
                // same forwarding rules as the reward close path.
                MultiPriceAdManager.getInstance().showAdResolved(context, positionCode, true, new OnLoadMultipriceAdListener() {
                    @Override
                    public void onLoadFail(boolean hasAdResult) {
                        OnLoadMultipriceAdListener loadListener = MultiPriceAdManager.getInstance().getAdManager(positionCode).getLoadListener();
                        if (loadListener != null && !hasAdResult && loadListener != this) {
                            loadListener.onLoadFail(hasAdResult);
                        } else {
                            Logger.log("adtype MintegralAdManager onLoadFail currentLoadListener == this " + positionCode);
                        }
                        MultiPriceAdManager.getInstance().getAdManager(positionCode).setLoadListener(null);
                    }

                    @Override
                    public Context getContext() {
                        return context;
                    }

                    @Override
                    public void onLoaded(ConcurrentHashMap<String, MPAdItem> mpAdItems) {
                        OnLoadMultipriceAdListener loadListener = MultiPriceAdManager.getInstance().getAdManager(positionCode).getLoadListener();
                        if (loadListener != null && loadListener != this) {
                            loadListener.onLoaded(mpAdItems);
                            MultiPriceAdManager.getInstance().getAdManager(positionCode).setLoadListener(null);
                        } else {
                            Logger.log("adtype MintegralAdManager onLoaded currentLoadListener == this " + positionCode);
                        }
                    }
                });
                // Removes the handler named by lastInterstitialAdId, which showOpenScreenAd set,
                // after the refill has been requested.
                interstitialHandlers.get(positionCode).remove(lastInterstitialAdId);

            }
        });
        // Stored before preload() so a later show can find it under the unit id once the listener
        // reports success.
        interstitialHandlers.get(positionCode).put(dspItem.getDspPositionCode(), interstitialHandler);
        interstitialHandler.preload();
    }

    /**
     * Returns without calling the callback when the item or its campaign is missing. Otherwise it
     * hands the campaign to renderNativeAd.
     */
    @Override
    public void showFeedAd(Context context, String positionCode, MPAdItem adItem, View specialView, FrameLayout rootContainer, AdCallback callback) {
        if (adItem == null || adItem.getMtgAdItem() == null) return;

        renderNativeAd(context, positionCode, specialView, rootContainer, callback, adItem);
    }

    /**
     * Only stores the given view in the specialView field and logs; nothing is released here.
     */
    @Override
    public void destroyView(View view) {
        specialView = view;
        Logger.log("adtype Mintegral setSpecialView");
    }

    /**
     * Passes a null ad item, so showFeedAd returns at its first check and the callback is never
     * called.
     */
    @Override
    public void showNativeAd(Context context, String positionCode, View specialView, FrameLayout rootContainer, AdCallback callback) {
        showFeedAd(context, positionCode, null, null, rootContainer, callback);
    }

    /**
     * Same as showNativeAd: the null ad item makes showFeedAd return without calling the callback.
     */
    @Override
    public void showBannerAd(Context context, String positionCode, FrameLayout rootContainer, AdCallback callback) {
        showFeedAd(context, positionCode, null, null, rootContainer, callback);
    }

    /**
     * Loads an interstitial video unit with the application context and files the handler under
     * position and unit id. The listener hears of success only when the video is cached, in
     * onVideoLoadSuccess. A close uses the same timing rule and refill as the image interstitial,
     * then removes the handler last shown.
     */
    @Override
    public void requestAd(Context context, AdConfigDspItem dspItem, String positionCode, OnLoadMultipriceAdListener listener) {
        if (interstitialVideoHandlers.get(positionCode) == null) {
            ConcurrentHashMap<String, MTGInterstitialVideoHandler> hashMap = new ConcurrentHashMap<>();
            interstitialVideoHandlers.put(positionCode, hashMap);
        }

        MTGInterstitialVideoHandler interstitialVideoHandler = new MTGInterstitialVideoHandler(App.getInstance(), dspItem.getDspPositionCode());
        interstitialVideoHandler.setInterstitialVideoListener(new InterstitialVideoListener() {
            /**
             * 视频加载成功
             * @param unitId
             */
            @Override
            public void onLoadSuccess(String unitId) {
                // onLoadSuccess only logs; success goes to the listener later, from the cache
                // callback.
                Analytics.logEvent(10078, bundle -> {
                    bundle.putString("platform", "2");
                    bundle.putString("code", positionCode);
                    bundle.putString("status", "2");
                    bundle.putString("ad", dspItem.getDspPositionCode());
                });
            }


            /**
             * 视频加载失败
             * @param errorMsg
             */
            @Override
            public void onVideoLoadFail(String errorMsg) {

                Logger.log("adtype 插屏视频广告 " + positionCode + " onVideoLoadFail:" + errorMsg);

                Analytics.logEvent(10078, bundle -> {
                    bundle.putString("platform", "2");
                    bundle.putString("code", positionCode);
                    bundle.putString("status", "3");
                    bundle.putString("ad", dspItem.getDspPositionCode());
                });

                // The listener learns of the failure; unlike the image interstitial, no closeTimes
                // lock is set here.
                if (listener != null) {
                    listener.onLoadFail(false);
                }
            }

            /**
             * 视频缓存成功
             * @param unitId
             */
            @Override
            public void onVideoLoadSuccess(String unitId) {

                // The listener is told here, once the video is cached, with one item keyed by a
                // random UUID.
                Logger.log("adtype 插屏视频广告 " + positionCode + " onInterstitialLoadSuccess");
                Analytics.logEvent(10078, bundle -> {
                    bundle.putString("platform", "2");
                    bundle.putString("code", positionCode);
                    bundle.putString("status", "6");
                    bundle.putString("ad", dspItem.getDspPositionCode());
                });
                if (listener != null) {

                    ConcurrentHashMap<String, MPAdItem> mpAdItems = new ConcurrentHashMap<>();
                    MPAdItem mpAdItem = new MPAdItem();
                    mpAdItem.setType(4);
                    mpAdItem.setAdId(dspItem.getDspPositionCode());
                    mpAdItem.setChannelManager(MintegralChannel.getInstance());
                    mpAdItems.put(UUID.randomUUID().toString(), mpAdItem);
                    listener.onLoaded(mpAdItems);
                }
            }

            /**
             * 广告展示成功
             */
            @Override
            public void onAdShow() {

                Logger.log("adtype 插屏视频广告 " + positionCode + " onAdShow");
                // Clears the position's stored load listener once the video is up, as the image
                // interstitial does on show.
                MultiPriceAdManager.getInstance().getAdManager(positionCode).setLoadListener(null);
                EventBus.getDefault().post("WEBVIEW_INSTITIALAD_SHOW_SUCCESS");
                Analytics.logEvent(10078, bundle -> {
                    bundle.putString("platform", "2");
                    bundle.putString("code", positionCode);
                    bundle.putString("status", "4");
                    bundle.putString("ad", dspItem.getDspPositionCode());
                });
                // Kept so onAdClose can measure how long the video stayed up.
                lastInterstitialVideoShownTime = System.currentTimeMillis();
            }

            /**
             * 展示失败
             * @param errorMsg
             */
            @Override
            public void onShowFail(String errorMsg) {

                Logger.log("adtype 插屏视频广告 " + positionCode + " onShowFail");
                Analytics.logEvent(10078, bundle -> {
                    bundle.putString("platform", "2");
                    bundle.putString("code", positionCode);
                    bundle.putString("status", "5");
                    bundle.putString("ad", dspItem.getDspPositionCode());
                });
            }

            @Override
            public void onAdClose(boolean completeView) {

                // Same rule as the image interstitial: more than retryDelayMillis on screen
                // consumes 1, a shorter stay consumes 2.
                if (System.currentTimeMillis() - lastInterstitialVideoShownTime > retryDelayMillis) {
                    MultiPriceAdManager.getInstance().consumePrimaryCallback(1);
                } else {
                    MultiPriceAdManager.getInstance().consumePrimaryCallback(2);
                }

                MultiPriceAdManager.getInstance().showAdResolved(context, positionCode, true, new OnLoadMultipriceAdListener() {
                    @Override
                    public void onLoadFail(boolean hasAdResult) {
                        OnLoadMultipriceAdListener loadListener = MultiPriceAdManager.getInstance().getAdManager(positionCode).getLoadListener();
                        if (loadListener != null && !hasAdResult && loadListener != this) {
                            loadListener.onLoadFail(hasAdResult);
                        } else {
                            Logger.log("adtype MintegralAdManager onLoadFail currentLoadListener == this " + positionCode);
                        }
                        MultiPriceAdManager.getInstance().getAdManager(positionCode).setLoadListener(null);
                    }

                    @Override
                    public Context getContext() {
                        return context;
                    }

                    @Override
                    public void onLoaded(ConcurrentHashMap<String, MPAdItem> mpAdItems) {
                        OnLoadMultipriceAdListener loadListener = MultiPriceAdManager.getInstance().getAdManager(positionCode).getLoadListener();
                        if (loadListener != null && loadListener != this) {
                            loadListener.onLoaded(mpAdItems);
                            MultiPriceAdManager.getInstance().getAdManager(positionCode).setLoadListener(null);
                        } else {
                            Logger.log("adtype MintegralAdManager onLoaded currentLoadListener == this " + positionCode);
                        }
                    }
                });
                // Drops the handler named by lastInterstitialVideoAdId, which showVideoAd set.
                interstitialVideoHandlers.get(positionCode).remove(lastInterstitialVideoAdId);
            }

            /**
             * 视频播放完整
             * @param unitId
             */
            @Override
            public void onVideoComplete(String unitId) {


            }

            /**
             * 广告点击时候回调
             * @param unitId
             */
            @Override
            public void onVideoAdClicked(String unitId) {

                Logger.log("adtype 插屏视频广告 " + positionCode + "  onInterstitialAdClick");
                Analytics.logEvent(10078, bundle -> {
                    bundle.putString("platform", "2");
                    bundle.putString("code", positionCode);
                    bundle.putString("status", "7");
                    bundle.putString("ad", dspItem.getDspPositionCode());
                });
            }

            @Override
            public void onEndcardShow(String unitId) {

            }

            @Override
            public void onAdCloseWithIVReward(boolean completeView, int rewardAmout) {

            }
        });
        // Stored under the unit id before load() so showVideoAd can find it.
        interstitialVideoHandlers.get(positionCode).put(dspItem.getDspPositionCode(), interstitialVideoHandler);
        interstitialVideoHandler.load();
    }

    /**
     * Opens the app wall for the item's unit id. It does nothing if the activity is already
     * destroyed. A fresh wall handler is built from default properties for that activity and
     * started. Any exception from building or starting it becomes onError; otherwise onSuccess.
     */
    @Override
    public void showInterstitialVideo(BaseActivity activity, String positionCode, MPAdItem mpAdItem, AdCallback callback) {

        if (activity.isDestroyed()) return;

        try {
            Map<String, Object> properties = MtgWallHandler.getWallProperties(mpAdItem.getAdId());
            MtgWallHandler mtgWallHandler = new MtgWallHandler(properties, activity);
            mtgWallHandler.startWall();
            Logger.log("adtype mintegral appwall 展示成功");
            if (callback != null) {
                callback.onSuccess();
            }
        } catch (Exception e) {
            Logger.log("adtype mintegral appwall 展示失败：" + e.getLocalizedMessage());
            if (callback != null) {
                callback.onError();
            }
        }
    }

    /**
     * Shows the interstitial video for the item's unit id. It records lastInterstitialVideoAdId,
     * calls show(), reports onSuccess and logs the show request. No readiness check is made. A
     * missing handler gives onError, but no handler map for the position returns without calling
     * the callback.
     */
    @Override
    public void showVideoAd(BaseActivity activity, String positionCode, MPAdItem mpAdItem, AdCallback callback) {
        if (interstitialVideoHandlers.get(positionCode) != null) {
            MTGInterstitialVideoHandler mtgInterstitialVideoHandler = interstitialVideoHandlers.get(positionCode).get(mpAdItem.getAdId());
            if (mtgInterstitialVideoHandler != null) {
                lastInterstitialVideoAdId = mpAdItem.getAdId();
                mtgInterstitialVideoHandler.show();
                if (callback != null) {
                    callback.onSuccess();
                }
                Analytics.logEvent(10078, bundle -> {
                    bundle.putString("platform", "2");
                    bundle.putString("code", positionCode);
                    bundle.putString("status", "1");
                    bundle.putString("ad", "");
                });
            } else {
                if (callback != null) {
                    callback.onError();
                }
            }
        }
    }

    /**
     * Shows the interstitial image for the item's unit id in the same way as showVideoAd. A
     * missing handler gives onError; a missing position map leaves the callback uncalled.
     */
    @Override
    public void showOpenScreenAd(Context context, String positionCode, MPAdItem mpAdItem, AdCallback callback) {
        if (interstitialHandlers.get(positionCode) != null) {
            MTGInterstitialHandler interstitialHandler = interstitialHandlers.get(positionCode).get(mpAdItem.getAdId());
            if (interstitialHandler != null) {
                lastInterstitialAdId = mpAdItem.getAdId();
                interstitialHandler.show();
                if (callback != null) {
                    callback.onSuccess();
                }
                Analytics.logEvent(10078, bundle -> {
                    bundle.putString("platform", "2");
                    bundle.putString("code", positionCode);
                    bundle.putString("status", "1");
                    bundle.putString("ad", "");
                });
            } else {
                if (callback != null) {
                    callback.onError();
                }
            }
        }
    }


    /**
     * Loads native campaigns for one unit. The handler is reused per unit id with its tracking
     * listener attached once, and its ad listener is replaced on every call so the latest position
     * and loadListener get results. A non-empty campaign list becomes one MPAdItem per campaign.
     * An impression triggers a refill when level 0 of the position has nothing cached.
     */
    @Override
    public void loadWithRetry(Context context, AdConfigDspItem dspItem, String positionCode, int requestNum, OnLoadMultipriceAdListener loadListener) {
        Map<String, Object> properties = MtgNativeHandler.getNativeProperties(dspItem.getDspPositionCode());
        Logger.log("adtype 原生 " + positionCode + " 平台广告id：" + dspItem.getDspPositionCode());
        int width = DisplayUtils.getScreenWidth();

        // Video height keeps a 140:284 ratio to screen width; on a 1080 px screen that is 1080 *
        // 140 / 284 = 532.39, truncated to 532.
        int height = (int) ((width) * 140f / 284f);

        properties.put("native_video_height", height);
        // Video is asked for only above API level 28 and when MemoryUtils reports enough memory.
        properties.put("videoSupport", (Build.VERSION.SDK_INT > 28) && MemoryUtils.hasEnoughMemory());
        // ad_num asks the SDK for requestNum campaigns in one load.
        properties.put("ad_num", requestNum);
        properties.put("native_video_width", width);

        // These properties reach the SDK only when a new handler is built here. An existing
        // handler for the unit keeps the properties it was built with.
        MtgNativeHandler mtgHandler = nativeHandlers.get(dspItem.getDspPositionCode());
        if (mtgHandler == null) {
            mtgHandler = new MtgNativeHandler(properties, context);
            mtgHandler.setTrackingListener(new NativeListener.NativeTrackingListener() {
                @Override
                public boolean onInterceptDefaultLoadingDialog() {
                    // Returning false leaves the SDK's default loading dialog in place.
                    return false;
                }

                @Override
                public void onShowLoading(Campaign campaign) {

                }

                @Override
                public void onDismissLoading(Campaign campaign) {

                }

                @Override
                public void onDownloadStart(Campaign campaign) {

                }

                @Override
                public void onDownloadProgress(int i) {
                    Logger.log("progress----" + i);
                }

                @Override
                public void onDownloadFinish(Campaign campaign) {
                    Logger.log("finish---");
                }

                @Override
                public void onStartRedirection(Campaign campaign, String s) {

                }

                @Override
                public void onRedirectionFailed(Campaign campaign, String s) {

                }

                @Override
                public void onFinishRedirection(Campaign campaign, String s) {

                }
            });
            nativeHandlers.put(dspItem.getDspPositionCode(), mtgHandler);
        }

        // Replaced on every call, so the position code and listener captured here are the ones
        // that get the next load result for this unit.
        mtgHandler.setAdListener(new NativeListener.NativeAdListener() {
            @Override
            public void onAdLoaded(List<Campaign> campaigns, int template) {

                // A null or empty campaign list reports nothing, so the listener hears neither
                // success nor failure.
                if (campaigns != null && campaigns.size() > 0) {
                    Logger.log("adtype mintegral detail onAdLoaded " + positionCode + " 下载到原生广告");
                    Analytics.logEvent(10078, bundle -> {
                        bundle.putString("platform", "2");
                        bundle.putString("code", positionCode);
                        bundle.putString("status", "2");
                        bundle.putString("ad", dspItem.getDspPositionCode());
                    });
                    if (loadListener != null) {

                        ConcurrentHashMap<String, MPAdItem> mpAdItems = new ConcurrentHashMap<>();
                        for (Campaign campaign : campaigns) {
                            MPAdItem mpAdItem = new MPAdItem();
                            mpAdItem.setType(4);
                            mpAdItem.setMtgAdItem(campaign);
                            mpAdItem.setAdId(dspItem.getDspPositionCode());
                            Logger.log("adtype adid:" + dspItem.getDspPositionCode());
                            // Keyed by campaign id, so two campaigns with the same id leave one
                            // item in the map.
                            mpAdItems.put(campaign.getId(), mpAdItem);
                        }
                        loadListener.onLoaded(mpAdItems);
                    } else {
                        Logger.log("adtype mintegral detail onAdLoaded " + positionCode + " loadListener == null");
                    }
                }

            }

            @Override
            public void onAdLoadError(String s) {
                Logger.log("adtype mintegral detail " + positionCode + " onAdLoadError " + s + " 平台广告id：" + dspItem.getDspPositionCode());
                Analytics.logEvent(10078, bundle -> {
                    bundle.putString("platform", "2");
                    bundle.putString("code", positionCode);
                    bundle.putString("status", "3");
                    bundle.putString("ad", dspItem.getDspPositionCode());
                });
                if (loadListener != null) {
                    loadListener.onLoadFail(false);
                }
            }

            @Override
            public void onAdClick(Campaign campaign) {
                Logger.log("adtype mintegral detail 广告点击");
                Analytics.logEvent(10078, bundle -> {
                    bundle.putString("platform", "2");
                    bundle.putString("code", positionCode);
                    bundle.putString("status", "7");
                    bundle.putString("ad", dspItem.getDspPositionCode());
                });
            }

            @Override
            public void onAdFramesLoaded(List<Frame> frames) {

            }

            @Override
            public void onLoggingImpression(int adSourceType) {
                Logger.log("adtype mintegral detail 广告展示 " + positionCode);
                Analytics.logEvent(10078, bundle -> {
                    bundle.putString("platform", "2");
                    bundle.putString("code", positionCode);
                    bundle.putString("status", "4");
                    bundle.putString("ad", dspItem.getDspPositionCode());
                });
                // Clears the position's stored load listener once an impression is logged.
                MultiPriceAdManager.getInstance().getAdManager(positionCode).setLoadListener(null);
                // Checks level 0 of this position's multi-price cache. A refill through
                // showAdResolved is requested only when that level has no ready ad.
                if (!MultiPriceAdManager.getInstance().isAdReadyAtLevel(positionCode, 0)) {
                    Logger.log("adtype onLoggingImpression 第0层没有缓存，触发下载 " + positionCode);
                    MultiPriceAdManager.getInstance().showAdResolved(context, positionCode, true, new OnLoadMultipriceAdListener() {
                        @Override
                        public void onLoadFail(boolean hasAdResult) {
                            OnLoadMultipriceAdListener loadListener = MultiPriceAdManager.getInstance().getAdManager(positionCode).getLoadListener();
                            if (loadListener != null && !hasAdResult && loadListener != this) {
                                loadListener.onLoadFail(hasAdResult);
                            } else {
                                Logger.log("adtype MintegralAdManager currentLoadListener == this");
                            }
                            MultiPriceAdManager.getInstance().getAdManager(positionCode).setLoadListener(null);
                        }

                        @Override
                        public Context getContext() {
                            return context;
                        }

                        @Override
                        public void onLoaded(ConcurrentHashMap<String, MPAdItem> mpAdItems) {
                            OnLoadMultipriceAdListener loadListener = MultiPriceAdManager.getInstance().getAdManager(positionCode).getLoadListener();
                            if (loadListener != null && loadListener != this) {
                                loadListener.onLoaded(mpAdItems);
                                MultiPriceAdManager.getInstance().getAdManager(positionCode).setLoadListener(null);
                            } else {
                                Logger.log("adtype MintegralAdManager currentLoadListener == this");
                            }
                        }
                    });
                } else {
                    Logger.log("adtype onLoggingImpression 第0层还有缓存，不需要触发下载");
                }
            }
        });
        // Started after the ad listener is set, so results from this load reach the listener built
        // above.
        mtgHandler.load();
        Analytics.logEvent(10078, bundle -> {
            bundle.putString("platform", "2");
            bundle.putString("status", "1");
            bundle.putString("code", positionCode);
            bundle.putString("ad", dspItem.getDspPositionCode());
        });
    }


    /**
     * Draws one native campaign into rootContainer. It destroys the previous media view for the
     * position, picks a layout and size by position code, sizes the media view, and wires the
     * close button. It then fills icon, name, description and call-to-action, adds the view
     * centred in the container, and optionally animates a background. Finally it registers the
     * click area with the unit's native handler and calls onSuccess. A null container gives
     * onError before anything is inflated.
     */
    private void renderNativeAd(Context context, String positionCode, View specialView, FrameLayout rootContainer, AdCallback callback, MPAdItem mpAdItem) {

        Campaign ad = mpAdItem.getMtgAdItem();
        // Releases the media view from this position's previous render before drawing a new one.
        if (mediaViews != null && mediaViews.get(positionCode) != null) {
            mediaViews.get(positionCode).destory();
        }
        // The previous media view is already destroyed at this point, so an error here leaves the
        // position with no live media view.
        if (rootContainer == null) {
            if (callback != null) {
                callback.onError();
            }
            return;
        }
        rootContainer.setVisibility(View.VISIBLE);

        // Starts from the caller's specialView. Every branch replaces it with an inflated layout
        // except play-end with a non-null specialView, which keeps it.
        View rootView = specialView;
        // Default size for positions the switch does not resize: screen width minus 34dp per side,
        // at a 140:284 ratio. On a 1080 px screen at density 3 that is 1080 - 204 = 876 wide and
        // 876 * 140 / 284 = 431 tall.
        int width = DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(34) * 2;
        int height = (int) ((width) * 140f / 284f);
        RelativeLayout clickRe = null;

        switch (positionCode) {
            case "AD_POSITION_TASK_PAGE_BOTTOM_NATIVE": // 任务页-任务下方
                rootView = LayoutInflater.from(context).inflate(R.layout.layout_ad_dialog_mintegral_nativevideo_taskpagebottom, null);
                width = DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(16 * 2);

                // At density 3 on a 1080 px screen: width 1080 - 96 = 984, height 984 * 185 / 660
                // = 275.
                height = (int) (width * 185.0f / 660.0f);
                break;
            case "AD_POSITION_HOME_VIDEO_PLAYING_NATIVE":/* 首页视频播放中——原生 */
            case "AD_POSITION_HOME_VIDEO_LIST_NATIVE":  // 首页视频列表
                rootView = LayoutInflater.from(context).inflate(R.layout.layout_mintegral_nativevideo_recycleview_mediaview_item, null);
                width = DisplayUtils.getScreenWidth();
                // The full-width home slots use a 234:360 container, so a 1080 px screen gives 702
                // px of height.
                height = (int) (width * 234f / 360f);
                break;
            case "AD_POSITION_VIDEO_PAGE_PLAYING_NATIVE":  // 视频详情 视频播放中广告
                rootView = LayoutInflater.from(context).inflate(R.layout.layout_ad_mintegral_nativevideo_detailvideoplaying, null);
                width = DisplayUtils.getScreenWidth();
                // Full width at a 120:360 ratio: 1080 px wide gives a 360 px tall container.
                height = (int) (width * 120f / 360f);
                break;
            case "AD_POSITION_VIDEO_PAGE_PLAY_END_NATIVE":  // 视频播放结束广告
                // With a caller-supplied view, it is detached from its old parent and the
                // container is hidden. The container stays hidden after the view is added back
                // below.
                if (specialView == null) {
                    rootView = LayoutInflater.from(context).inflate(R.layout.layout_ad_mintegral_nativevideo_detailvideoplaying, null);
                } else {
                    removeFromParent(specialView);
                    rootContainer.setVisibility(View.GONE);
                }
                width = DisplayUtils.getScreenWidth();
                height = (int) (width * 204f / 360f);
                // clickRe is the area later registered for clicks on this position, centred and
                // sized to 204:360 of screen width.
                clickRe = rootView.findViewById(R.id.clickRe);
                RelativeLayout.LayoutParams clickParams = (RelativeLayout.LayoutParams) clickRe.getLayoutParams();
                clickParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                clickParams.width = width;
                clickParams.height = height;
                clickRe.setLayoutParams(clickParams);
                // An empty click listener also makes the container clickable, so taps on it stop
                // there.
                rootContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                // The media view gets the same width and height as clickRe, so the registered
                // click area covers the video.
                MTGMediaView detailMediaView = rootView.findViewById(R.id.mMediaview);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) detailMediaView.getLayoutParams();
                params.width = width;
                params.height = height;
                detailMediaView.setLayoutParams(params);
                break;
            case "AD_POSITION_MEMBER_PROFIT_BANNER_NATIVE":    // 会员收益页面置底
            case "AD_POSITION_WITHDRAW_BANNER_NATIVE":     // 提现页面置底
            case "AD_POSITION_WITHDRAW_RESULT_BANNER_NATIVE": // 提现结果页置底
            case "AD_POSITION_GAME_BOTTOM_NATIVE":       // 游戏中心置底
                rootView = LayoutInflater.from(context).inflate(R.layout.layout_mintegral_native_pagebottom, null);
                width = DisplayUtils.getScreenWidth();
                // Full width at 140:360: a 1080 px screen gives 420 px.
                height = (int) (width * 140f / 360f);
                break;
            // 转盘信息流
            case "AD_POSITION_TURNTABLE_NATIVE_PRI":
                rootView = LayoutInflater.from(context).inflate(R.layout.layout_mintegral_native_wheel_topandbottom, null);
                width = DisplayUtils.getScreenWidth();
                // Full width at 88:375: a 1080 px screen gives 1080 * 88 / 375 = 253 px.
                height = (int) (width * 88f / 375f);
                break;
            case "AD_POSITION_HOME_BOX_TASK_POPUP_NATIVE": // 任务宝箱弹窗
                rootView = LayoutInflater.from(context).inflate(R.layout.layout_ad_dialog_mintegral_nativevideo_tasklistpop, null);
                // Narrower than the screen by the 123dp margin, with a fixed 69dp height. The top
                // bar and description are hidden for this popup.
                width = DisplayUtils.getScreenWidth() - sideMargin;
                height = DisplayUtils.dp2px(69);
                rootView.findViewById(R.id.adTopLin).setVisibility(View.GONE);
                rootView.findViewById(R.id.adDescTv).setVisibility(View.GONE);
                break;
            case "AD_POSITION_TASK_PAGE_INTERSTITIAL_NATIVE":  // 任务页面
            case "AD_POSITION_TURNTABLE_INTERSTITIAL_NATIVE":  // 转盘页面
            case "AD_POSITION_WITHDRAW_INTERSTITIAL_NATIVE":   // 提现页面
                rootView = LayoutInflater.from(context).inflate(R.layout.layout_mintegral_native_interstitial, null);
                // These layout constants later go straight into the FrameLayout.LayoutParams built
                // for the container.
                width = ViewGroup.LayoutParams.MATCH_PARENT;
                height = ViewGroup.LayoutParams.WRAP_CONTENT;
                break;
            default:
                rootView = LayoutInflater.from(context).inflate(R.layout.layout_ad_dialog_mintegral_nativevideo, null);
                break;
        }

        // Media view size is set separately from the container size chosen above. For the home
        // slots on a 1080 px screen, the media view is 1080 * 190 / 360 = 570 tall inside a 702 px
        // container.
        MTGMediaView mMediaView = rootView.findViewById(R.id.mMediaview);
        if (mMediaView != null) {
            mediaViews.put(positionCode, mMediaView);

            if (positionCode.equals("AD_POSITION_HOME_VIDEO_PLAYING_NATIVE")
                    || positionCode.equals("AD_POSITION_HOME_VIDEO_LIST_NATIVE")) {

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mMediaView.getLayoutParams();
                params.width = DisplayUtils.getScreenWidth();
                params.height = (int) (DisplayUtils.getScreenWidth() * 190f / 360f);

                mMediaView.setLayoutParams(params);
            } else if (positionCode.equals("AD_POSITION_TASK_PAGE_INTERSTITIAL_NATIVE")) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mMediaView.getLayoutParams();
                params.width = DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(35 * 2);
                // Width is the screen minus 70dp, height at 170:302. At density 3 on a 1080 px
                // screen: 1080 - 210 = 870 wide, 870 * 170 / 302 = 489 tall.
                params.height = (int) (params.width * 170f / 302f);
                mMediaView.setLayoutParams(params);
            } else if (positionCode.equals("AD_POSITION_MEMBER_PROFIT_BANNER_NATIVE")
                    || positionCode.equals("AD_POSITION_WITHDRAW_BANNER_NATIVE")
                    || positionCode.equals("AD_POSITION_WITHDRAW_RESULT_BANNER_NATIVE")
                    || positionCode.equals("AD_POSITION_GAME_BOTTOM_NATIVE")) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mMediaView.getLayoutParams();
                params.width = DisplayUtils.getScreenWidth();
                // Banner-style slots use a 104:360 media view: 300 px tall on a 1080 px screen,
                // inside a 420 px container.
                params.height = (int) (DisplayUtils.getScreenWidth() * 104f / 360f);
                mMediaView.setLayoutParams(params);
            } else if (positionCode.equals("AD_POSITION_TURNTABLE_NATIVE_PRI")) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mMediaView.getLayoutParams();
                params.width = DisplayUtils.getScreenWidth();
                // Turntable reuses the container height from the switch, 253 px on a 1080 px
                // screen.
                params.height = height;
                Logger.log("adtype width:" + params.width + "  height:" + height);
                mMediaView.setLayoutParams(params);
            }
        }

        MTGAdChoice adChoiceView = rootView.findViewById(R.id.adChoice);
        ImageView closeAd = rootView.findViewById(R.id.closeAd);
        // Layouts without a close button skip this block. The button is hidden while a video
        // plays, shown at play end, and left as the layout sets it elsewhere.
        if (closeAd != null) {
            if (positionCode.equals("AD_POSITION_VIDEO_PAGE_PLAYING_NATIVE")) {
                closeAd.setVisibility(View.GONE);
            } else if (positionCode.equals("AD_POSITION_VIDEO_PAGE_PLAY_END_NATIVE")) {
                closeAd.setVisibility(View.VISIBLE);
            }
            // rootView is reassigned in the switch, so a final copy is needed for the anonymous
            // listener to capture it.
            View finalRootView = rootView;
            closeAd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the ad view, hides the container for play-end, and tells
                    // ExtendedAdCallback callers through onAdClosed; plain AdCallback callers are
                    // not told.
                    removeFromParent(finalRootView);
                    if (positionCode.equals("AD_POSITION_VIDEO_PAGE_PLAY_END_NATIVE")) {
                        rootContainer.setVisibility(View.GONE);
                    }
                    if (callback != null && callback instanceof ExtendedAdCallback) {
                        ((ExtendedAdCallback) callback).onAdClosed();
                    }
                }
            });
        }

        SimpleDraweeView guideAppIcon = rootView.findViewById(R.id.mIvIcon);
        // The icon loads only when the campaign supplies a non-empty URL; otherwise the layout's
        // default stays.
        if (guideAppIcon != null && !StringUtils.isEmpty(ad.getIconUrl())) {
            ImageLoader.loadImage(ad.getIconUrl(), guideAppIcon);
        }

        StarLevelLayoutView nativeRate = rootView.findViewById(R.id.starView);
        if (nativeRate != null) {
            // The rating is set to 5 with the same star image for both states, whatever the
            // campaign holds.
            nativeRate.setRating(5, R.mipmap.ic_star_ad, R.mipmap.ic_star_ad);
        }

        TextView guideAppName = rootView.findViewById(R.id.mTvAppName);
        // nullToEmpty shows an empty label when the campaign has no app name; the two fields below
        // are handled the same way.
        if (guideAppName != null) guideAppName.setText(StringUtils.nullToEmpty(ad.getAppName()));

        TextView nativeCta = rootView.findViewById(R.id.native_cta);
        if (nativeCta != null) nativeCta.setText(StringUtils.nullToEmpty(ad.getAdCall()));

        TextView tvAppDesc = rootView.findViewById(R.id.mTvAppDesc);
        if (tvAppDesc != null) tvAppDesc.setText(StringUtils.nullToEmpty(ad.getAppDesc()));


        rootView.setVisibility(View.VISIBLE);

        FrameLayout.LayoutParams rootViewParams = new FrameLayout.LayoutParams(width, height);
        rootViewParams.gravity = Gravity.CENTER;
        // Clears earlier content so the container holds just this ad at index 0, centred, at the
        // size picked above.
        rootContainer.removeAllViews();
        rootContainer.addView(rootView, 0, rootViewParams);

        // For positions the parent class flags, a square colour background as wide as the ad is
        // scaled to 1.2 and spun 360 degrees every 800 ms, linearly and without end.
        if (isPermissionRequired(positionCode)) {
            ImageView colorBg = rootView.findViewById(R.id.colorBg);
            colorBg.setImageResource(R.drawable.bg_colors);

            FrameLayout.LayoutParams paramsBg = (FrameLayout.LayoutParams) colorBg.getLayoutParams();
            paramsBg.width = width;
            paramsBg.height = width;
            colorBg.setLayoutParams(paramsBg);
            colorBg.setScaleX(1.2f);
            colorBg.setScaleY(1.2f);
            ObjectAnimator animator = ObjectAnimator.ofFloat(colorBg, View.ROTATION, 0f, 360f);
            animator.setDuration(800);
            animator.setInterpolator(new LinearInterpolator());
            animator.setRepeatCount(ObjectAnimator.INFINITE);
            animator.start();
        }


        if (mMediaView != null) {
            // Clicks are logged under the fixed code AD_POSITION_COMMON_NATIVE with an empty ad
            // id, not under this position.
            mMediaView.setOnMediaViewListener(new OnMTGMediaViewListener() {
                @Override
                public void onVideoAdClicked(Campaign campaign) {
                    Analytics.logEvent(10078, bundle -> {
                        bundle.putString("status", "7");
                        bundle.putString("platform", "2");
                        bundle.putString("ad", "");
                        bundle.putString("code", "AD_POSITION_COMMON_NATIVE");
                    });
                }

                public void onVideoStart() {
                    Logger.log("adtype onVideoStart");
                }

                public void onFinishRedirection(Campaign campaign, String url) {
                    Logger.log("adtype onFinishRedirection");
                }

                public void onRedirectionFailed(Campaign campaign, String url) {
                    Logger.log("adtype onRedirectionFailed");
                }

                public void onStartRedirection(Campaign campaign, String url) {
                    Logger.log("adtype onStartRedirection");
                }

                public void onEnterFullscreen() {
                    Logger.log("adtype onEnterFullscreen");
                }

                public void onExitFullscreen() {
                    Logger.log("adtype onExitFullscreen");
                }
            });
            mMediaView.setNativeAd(ad);
            // Full-screen playback is turned off for the media view.
            mMediaView.setIsAllowFullScreen(false);
            // Items with a release tag have their media view wrapped in an AdMediaHolder and
            // registered with AdManager under that tag.
            if (!StringUtils.isEmpty(mpAdItem.getTagForRelease())) {
                AdMediaHolder holder = new AdMediaHolder();
                holder.setMintegralMediaView(mMediaView);
                AdManager.getInstance().putAd(mpAdItem.getTagForRelease(), holder);
            }
        }

        // The ad-choice badge is bound to the same campaign as the media view.
        adChoiceView.setCampaign(ad);

        // Click registration needs the native handler for the item's unit id; if removeCache
        // released it, the view is shown but not registered. For play-end only clickRe is
        // registered, elsewhere the whole root view.
        MtgNativeHandler mtgHandler = nativeHandlers.get(mpAdItem.getAdId());
        if (mtgHandler != null) {
            if (positionCode.equals("AD_POSITION_VIDEO_PAGE_PLAY_END_NATIVE")) {
                mtgHandler.registerView(clickRe, ad);
            } else {
                mtgHandler.registerView(rootView, ad);
            }
        }

        // onSuccess comes after the view is attached and registered.
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * Binds a native campaign into a list row held by a BaseViewHolder. It fills the row's media
     * view, texts and ad-choice badge, and registers the whole row with the unit's native handler
     * for clicks. The media view is also handed to AdManager.addMintegralView.
     */
    @Override
    public void bindListItem(Context context, MPAdItem mpAdItem, String positionCode, BaseViewHolder baseViewHolder) {

        Campaign ad = mpAdItem.getMtgAdItem();

        MTGMediaView mMediaView = baseViewHolder.getView(R.id.mMediaview);
        if (mMediaView != null) {
            // Passes the row's media view to AdManager.addMintegralView before configuring it.
            AdManager.getInstance().addMintegralView(mMediaView);
            mMediaView.setOnMediaViewListener(new OnMTGMediaViewListener() {
                @Override
                public void onVideoAdClicked(Campaign campaign) {
                    // As in renderNativeAd, clicks are logged under the fixed code
                    // AD_POSITION_COMMON_NATIVE with an empty ad id.
                    Analytics.logEvent(10078, bundle -> {
                        bundle.putString("status", "7");
                        bundle.putString("platform", "2");
                        bundle.putString("ad", "");
                        bundle.putString("code", "AD_POSITION_COMMON_NATIVE");
                    });
                }

                public void onVideoStart() {
                    Logger.log("adtype onVideoStart");
                }

                public void onFinishRedirection(Campaign campaign, String url) {
                    Logger.log("adtype onFinishRedirection");
                }

                public void onRedirectionFailed(Campaign campaign, String url) {
                    Logger.log("adtype onRedirectionFailed");
                }

                public void onStartRedirection(Campaign campaign, String url) {
                    Logger.log("adtype onStartRedirection");
                }

                public void onEnterFullscreen() {
                    Logger.log("adtype onEnterFullscreen");
                }

                public void onExitFullscreen() {
                    Logger.log("adtype onExitFullscreen");
                }
            });
            mMediaView.setNativeAd(ad);
            mMediaView.setIsAllowFullScreen(false);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mMediaView.getLayoutParams();
            // Full screen width, with height at 234:360 less timeoutSeconds pixels; on a 1080 px
            // screen that is 702 - timeoutSeconds.
            params.width = DisplayUtils.getScreenWidth();

            params.height = (int) (DisplayUtils.getScreenWidth() * 234f / 360f) - timeoutSeconds;

            mMediaView.setLayoutParams(params);
        }

        // The icon loads only when the campaign has a non-empty URL.
        if (!TextUtils.isEmpty(ad.getIconUrl())) {
            ImageLoader.loadImage(ad.getIconUrl(), baseViewHolder.getView(R.id.mIvIcon));
        }
        baseViewHolder.setText(R.id.mTvAppName, ad.getAppName() + "");
        baseViewHolder.setText(R.id.mTvAppDesc, ad.getAppDesc() + "");
        baseViewHolder.setText(R.id.native_cta, ad.getAdCall());

        MTGAdChoice adChoiceView = baseViewHolder.getView(R.id.adChoice);
        adChoiceView.setCampaign(ad);

        // Found by the item's unit id; without a handler the row still shows but is not registered
        // for clicks.
        MtgNativeHandler mtgHandler = nativeHandlers.get(mpAdItem.getAdId());
        if (mtgHandler != null) {
            mtgHandler.registerView(baseViewHolder.itemView, ad);
        }
    }

    /**
     * Does nothing for this channel.
     */
    @Override
    public void showIntegralWall(AppCompatActivity activity, String mobId) {
    }

    /**
     * Returns at once without calling the callback.
     */
    @Override
    public void showSplashAd(BaseActivity activity, String positionCode, AdCallback callback) {
        return;
    }

    /**
     * Releases and removes the banner view and native handler stored under the given key. A later
     * loadWithRetry for that key builds a fresh handler with its tracking listener.
     */
    @Override
    public void removeCache(String positionCode) {
        if (bannerViews.get(positionCode) != null) {
            bannerViews.get(positionCode).release();
            bannerViews.remove(positionCode);
        }
        if (nativeHandlers.get(positionCode) != null) {
            nativeHandlers.get(positionCode).release();
            nativeHandlers.remove(positionCode);
        }
        Logger.log("adtype mintegral ondestroy");
    }

    /**
     * Does nothing for this channel; the listener is never called.
     */
    @Override
    public void preloadInterstitial(Context context, AdConfigDspItem dspItem, String positionCode, OnLoadMultipriceAdListener listener) {
    }

    /**
     * Returns 4, the same value set as the type on every MPAdItem built in this channel.
     */
    @Override
    public int getAdType() {
        return 4;
    }

    /**
     * Does nothing for this channel.
     */
    @Override
    public void showRecommendationWall(AppCompatActivity activity, String mobId) {
    }
}
