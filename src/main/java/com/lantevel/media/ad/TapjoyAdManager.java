/*
 * Wraps the Tapjoy SDK as one ad channel with three load-and-show flows: reward video through
 * loadInActivity and showRewardVideo, interstitial through requestAd and showVideoAd, and
 * wall-style placements through preloadInterstitial and showSplashAd. Each load builds a
 * TJPlacement with its own listener, stores it in a map, and requests content only if the SDK is
 * already connected. SDK callbacks log analytics event 10078 with a status string and post a
 * runnable to the main looper, which passes a one-item MPAdItem map to the caller's load listener
 * or reports a failure. On dismiss, a placement's entry is dropped, MultiPriceAdManager is asked
 * for the next ad for the same code, and a paused player is restarted if flagged.
 */
package com.lantevel.media.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lantevel.media.cache.Analytics;
import com.lantevel.media.cache.Logger;
import com.lantevel.media.ads.manager.MultiPriceAdManager;
import com.lantevel.media.ads.manager.OnLoadMultipriceAdListener;
import com.lantevel.media.model.ad.MPAdItem;
import com.lantevel.media.model.response.AdConfigDspItem;
import com.lantevel.media.ui.App;
import com.lantevel.media.ui.activity.base.BaseActivity;
import com.lantevel.media.ui.tools.PlayerManager;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJPlacementVideoListener;
import com.tapjoy.Tapjoy;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Singleton reached through getInstance, since the constructor is private. The reward and
 * interstitial maps are static, while the wall map, shownAds and the last-shown fields live on the
 * instance. Every listener and runnable below reaches shared state through the manager reference
 * it holds.
 */
public class TapjoyAdManager extends AdPositionManager implements AdProvider {

    /**
     * Outer key is the scene code passed to loadInActivity, and the inner key is the dsp position
     * code. showRewardVideo finds a placement through adType and then adItem.getAdId(), which
     * RewardReadyRunnable sets to that same position code. For example, code "x" with position "p"
     * is stored and read at rewardPlacements.get("x").get("p").
     */
    protected static ConcurrentHashMap<String, ConcurrentHashMap<String, TJPlacement>> rewardPlacements = new ConcurrentHashMap<>();
    /**
     * Same two-level layout as rewardPlacements. It is filled by requestAd, read by showVideoAd,
     * and trimmed in InterstitialPlacementListener.onContentDismiss. removeCache leaves this map
     * untouched.
     */
    protected static ConcurrentHashMap<String, ConcurrentHashMap<String, TJPlacement>> interstitialPlacements = new ConcurrentHashMap<>();
    /**
     * Keyed by TJPlacement GUID, not by position code. preloadInterstitial fills it, showSplashAd
     * scans it, and WallPlacementListener.onContentDismiss removes the dismissed entry.
     */
    ConcurrentHashMap<String, TJPlacement> integralWallPlacements = new ConcurrentHashMap<>();
    private boolean loading = false;
    private View specialView;
    private static volatile TapjoyAdManager instance;
    /**
     * The no-argument Handler binds to the Looper of the thread that first builds the singleton,
     * and Android throws if that thread has none. This handler only carries the 15-second timeout
     * runnables from loadInActivity.
     */
    Handler handler = new Handler();
    /**
     * Every load result and dismiss follow-up is posted through this handler, so the caller's
     * listeners and MultiPriceAdManager calls run on the main thread.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by showRewardVideo after a show attempt. RewardPlacementListener.onContentDismiss
     * removes this key from its own code's map, so the entry removed is whichever one was shown
     * last, read at dismiss time.
     */
    String lastRewardAdId = "";
    /**
     * Written into the "platform" field of event 10075 in showSplashAd and showRewardVideo. The
     * other events put the literal string "3" there.
     */
    private final int platformCode = 3;
    /**
     * Written by showVideoAd and read by InterstitialPlacementListener.onContentDismiss to pick
     * the entry to drop.
     */
    private String lastInterstitialAdId = "";

    private TapjoyAdManager() {
    }

    /**
     * Double-checked locking. The volatile field lets a thread that skips the lock still see a
     * fully built instance, and the second null check stops two threads that both passed the first
     * check from creating two instances.
     */
    public static TapjoyAdManager getInstance() {
        if (instance == null) {
            synchronized (TapjoyAdManager.class) {
                if (instance == null) {
                    instance = new TapjoyAdManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void requestAd(Context context, AdConfigDspItem dspItem, String adType, OnLoadMultipriceAdListener loadListener) {
        Logger.log("adtype admanager loadRewardAd " + adType);
        // Creates the per-type map before use, because the put at the end of this method
        // dereferences interstitialPlacements.get(adType) directly.
        if (interstitialPlacements.get(adType) == null) {
            ConcurrentHashMap<String, TJPlacement> tempPlacements = new ConcurrentHashMap<>();
            interstitialPlacements.put(adType, tempPlacements);
        }
        // The position code serves as the Tapjoy placement name. The listener captures this call's
        // dspItem, adType, loadListener and context, so each request reports to its own caller.
        TJPlacement tjPlacement = Tapjoy.getPlacement(dspItem.getDspPositionCode(), new InterstitialPlacementListener(this, dspItem, adType, loadListener, context));
        tjPlacement.setVideoListener(new TJPlacementVideoListener() {
            @Override
            public void onVideoStart(TJPlacement placement) {
                Logger.log("adtype onVideoStart");
            }

            @Override
            public void onVideoError(TJPlacement placement, String errorMessage) {
                Logger.log("adtype onVideoError");
            }

            @Override
            public void onVideoComplete(TJPlacement placement) {
                Logger.log("adtype onVideoComplete");
            }
        });
        // Storing under the position code replaces any earlier placement kept for the same
        // position and type.
        interstitialPlacements.get(adType).put(dspItem.getDspPositionCode(), tjPlacement);
        // When the SDK is not connected, the placement is stored but no request is sent, and this
        // method does not retry. No ready or failure callback comes from this call in that case.
        if (Tapjoy.isConnected()) {
            tjPlacement.requestContent();
        }

        // Status "1" is logged after the request step, whether or not content was actually
        // requested.
        Analytics.logEvent(10078, bundle -> {
            bundle.putString("ad", dspItem.getDspPositionCode());
            bundle.putString("platform", "3");
            bundle.putString("status", "1");
            bundle.putString("code", adType);
        });
    }

    @Override
    public void loadAd(Context context, AdConfigDspItem item, String scene, OnLoadMultipriceAdListener listener) {

    }

    /**
     * Holds the arguments of one requestAd call so that each SDK callback can log against the same
     * position and code and reach the same load listener.
     */
    static class InterstitialPlacementListener implements TJPlacementListener {
        final TapjoyAdManager manager;
        final AdConfigDspItem item;
        final String code;
        final OnLoadMultipriceAdListener loadListener;
        final Context context;

        InterstitialPlacementListener(TapjoyAdManager manager, AdConfigDspItem item, String code, OnLoadMultipriceAdListener loadListener, Context context) {
            this.manager = manager;
            this.item = item;
            this.code = code;
            this.loadListener = loadListener;
            this.context = context;
        }

        @Override
        public void onRequestSuccess(final TJPlacement tjPlacement) {
            Logger.log("adtype tapjoy 插屏视频 onRequestSuccess " + tjPlacement.getName());
        }

        @Override
        public void onRequestFailure(TJPlacement tjPlacement, TJError tjError) {
            Logger.log("adtype tapjoy 插屏视频 onRequestFailure " + tjPlacement.getName() + "  " + tjError.message);
            Analytics.logEvent(10078, bundle -> {
                bundle.putString("ad", item.getDspPositionCode());
                bundle.putString("platform", "3");
                bundle.putString("status", "3");
                bundle.putString("code", code);
            });
            manager.mainHandler.post(new InterstitialFailureRunnable(this));
        }

        @Override
        public void onContentReady(TJPlacement tjPlacement) {
            Logger.log("adtype tapjoy 插屏视频 onContentReady:" + tjPlacement.getName() + "  " + code);
            Analytics.logEvent(10078, bundle -> {
                bundle.putString("ad", item.getDspPositionCode());
                bundle.putString("platform", "3");
                bundle.putString("status", "2");
                bundle.putString("code", code);
            });
            Analytics.logEvent(10078, bundle -> {
                bundle.putString("ad", item.getDspPositionCode());
                bundle.putString("platform", "3");
                bundle.putString("status", "6");
                bundle.putString("code", code);
            });
            manager.mainHandler.post(new InterstitialReadyRunnable(this));
        }

        @Override
        public void onContentShow(final TJPlacement tjPlacement) {
            Logger.log("adtype tapjoy onContentShow " + tjPlacement.getName());
            MultiPriceAdManager.getInstance().getAdManager(code).setLoadListener(null);

            Logger.log("adtype reward tapjoy onRewardedVideoAdOpened " + code);

            Analytics.logEvent(10078, bundle -> {
                bundle.putString("ad", item.getDspPositionCode());
                bundle.putString("platform", "3");
                bundle.putString("status", "4");
                bundle.putString("code", code);
            });

            // This shared timestamp belongs to the singleton, so with overlapping interstitials it
            // holds the most recent show of any of them.
            manager.lastContentShowTime = System.currentTimeMillis();
        }

        @Override
        public void onContentDismiss(TJPlacement tjPlacement) {
            Logger.log("adtype tapjoy onContentDismiss " + tjPlacement.getName());
            interstitialPlacements.get(code).remove(manager.lastInterstitialAdId);
            if ((System.currentTimeMillis() - manager.lastContentShowTime) > manager.retryDelayMillis) {
                MultiPriceAdManager.getInstance().consumePrimaryCallback(1);
            } else {
                MultiPriceAdManager.getInstance().consumePrimaryCallback(2);
            }
            manager.mainHandler.post(new InterstitialDismissRunnable(this));
        }

        @Override
        public void onPurchaseRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s) {
            Logger.log("adtype tapjoy onPurchaseRequest " + tjPlacement.getName());
        }

        @Override
        public void onRewardRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s, int i) {
            Logger.log("adtype tapjoy onRewardRequest " + tjPlacement.getName());
        }

        @Override
        public void onClick(final TJPlacement tjPlacement) {
            Logger.log("adtype tapjoy 插屏视频 onClick " + tjPlacement.getName());
            Analytics.logEvent(10078, bundle -> {
                bundle.putString("ad", item.getDspPositionCode());
                bundle.putString("platform", "3");
                bundle.putString("status", "7");
                bundle.putString("code", code);
            });
        }
    }

    /**
     * Reports a failed load with isRetry false. When the caller passed no listener, nothing
     * happens.
     */
    static class InterstitialFailureRunnable implements Runnable {
        final InterstitialPlacementListener listener;

        InterstitialFailureRunnable(InterstitialPlacementListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            if (listener.loadListener != null) {
                listener.loadListener.onLoadFail(false);
            }
        }
    }

    /**
     * Wraps a ready placement as a single MPAdItem. Its type is 5, matching getAdType, its channel
     * manager is this singleton, and its ad id is the position code that showVideoAd later uses as
     * the lookup key.
     */
    static class InterstitialReadyRunnable implements Runnable {
        final InterstitialPlacementListener listener;

        InterstitialReadyRunnable(InterstitialPlacementListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            if (listener.loadListener != null) {
                Logger.log("adtype tapjoy 插屏视频 onContentReady 回调成功");
                ConcurrentHashMap<String, MPAdItem> map = new ConcurrentHashMap<>();
                MPAdItem item = new MPAdItem();
                item.setType(5);
                item.setChannelManager(TapjoyAdManager.getInstance());
                item.setAdId(listener.item.getDspPositionCode());
                // A random UUID key keeps every ready result distinct in the returned map. Only
                // the item's ad id ties it back to a placement.
                map.put(UUID.randomUUID().toString(), item);
                listener.loadListener.onLoaded(map);
            } else {
                Logger.log("adtype tapjoy 插屏视频 onContentReady loadListener = null");
            }
        }
    }

    /**
     * After an interstitial closes, this runnable requests the next ad for the same code, signals
     * completion and resumes playback.
     */
    static class InterstitialDismissRunnable implements Runnable {
        final InterstitialPlacementListener listener;

        InterstitialDismissRunnable(InterstitialPlacementListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            // The inline listener forwards results to whatever load listener the code's ad manager
            // holds when the result arrives, not to one captured now.
            MultiPriceAdManager.getInstance().showAdResolved(listener.context, listener.code, true,
                    new OnLoadMultipriceAdListener() {
                        @Override
                        public void onLoaded(ConcurrentHashMap<String, MPAdItem> adItemMap) {
                            OnLoadMultipriceAdListener currentLoadListener = MultiPriceAdManager.getInstance().getAdManager(listener.code).getLoadListener();
                            // The identity check keeps this listener from calling itself, which
                            // would recurse without end if it were the one registered. The
                            // listener is cleared after forwarding so the result is delivered
                            // once.
                            if (currentLoadListener != null && currentLoadListener != this) {
                                currentLoadListener.onLoaded(adItemMap);
                                MultiPriceAdManager.getInstance().getAdManager(listener.code).setLoadListener(null);
                            } else {
                                Logger.log("adtype TapjoyAdManager currentLoadListener == this");
                            }
                        }

                        @Override
                        public void onLoadFail(boolean isRetry) {
                            OnLoadMultipriceAdListener currentLoadListener = MultiPriceAdManager.getInstance().getAdManager(listener.code).getLoadListener();
                            // Only a final failure (isRetry false) is forwarded. Unlike onLoaded,
                            // the registered listener is cleared on every path here.
                            if (currentLoadListener != null && !isRetry && currentLoadListener != this) {
                                currentLoadListener.onLoadFail(isRetry);
                            } else {
                                Logger.log("adtype TapjoyAdManager currentLoadListener == this");
                            }
                            MultiPriceAdManager.getInstance().getAdManager(listener.code).setLoadListener(null);
                        }

                        @Override
                        public Context getContext() {
                            return listener.context;
                        }
                    }
            );

            MultiPriceAdManager.getInstance().consumePrimaryCallback(1);
            // The flag is cleared before starting playback, so a later dismiss does not start the
            // player again. The null check guards start() when no player is returned.
            if (PlayerManager.getInstance().shouldResume()) {
                PlayerManager.getInstance().setShouldResume(false);
                if (PlayerManager.getInstance().getPlayer(App.getInstance()) != null) {
                    PlayerManager.getInstance().getPlayer(App.getInstance()).start();
                }
            }
        }
    }

    /**
     * Written by InterstitialPlacementListener.onContentShow and read in its onContentDismiss. A
     * value of 0 means no interstitial has been shown yet.
     */
    long lastContentShowTime = 0;

    @Override
    public int getAdType() {
        return 5;
    }

    /**
     * Has an empty body, so calls have no effect.
     */
    public void showAd(Context context, String adType, boolean showNow, boolean autoLoadNext, AdConfigDspItem adConfigDspItem, AdCallback callback, int maxCacheCount, int maxLoadCount) {
    }

    /**
     * GUIDs of wall placements already shown. Only the presence of a key matters, since the value
     * repeats it. showSplashAd skips listed GUIDs, and WallPlacementListener.onContentDismiss
     * removes them.
     */
    ConcurrentHashMap<String, String> shownAds = new ConcurrentHashMap<>();

    @Override
    public void showSplashAd(final BaseActivity activity, final String scene, final AdCallback callback) {
        // Sets the activity before showContent so the SDK presents the placement from this screen.
        Tapjoy.setActivity(activity);
        boolean isAdOpen = false;
        for (String key : integralWallPlacements.keySet()) {
            if (integralWallPlacements.get(key) != null && integralWallPlacements.get(key).isContentAvailable() &&
                    integralWallPlacements.get(key).isContentReady()) {
                if (shownAds.get(key) == null) {
                    shownAds.put(key, key);
                    isAdOpen = true;
                    if (callback != null) {
                        callback.onSuccess();
                    }
                    Logger.log("adtype 调用积分墙展示方法 " + key);
                    integralWallPlacements.get(key).showContent();

                    // Without a ready timestamp in failTimes, the loop stops here and no status
                    // "2" event is logged.
                    if (failTimes.get(key) == null) {
                        break;
                    }
                    // The duration is whole seconds since content became ready, truncated by
                    // integer division. Example: ready at 10,000 ms and shown at 42,500 ms give
                    // 32,500 ms, which logs "32".
                    long time = System.currentTimeMillis() - failTimes.get(key);
                    long duration = time / 1000;
                    Analytics.logEvent(10075, bundle -> {
                        bundle.putString("platform", platformCode + "");
                        bundle.putString("code", scene);
                        bundle.putString("status", "2");
                        bundle.putString("time", "" + duration);
                        bundle.putString("ad", key);
                    });
                    break;
                }
            }
        }
        // With nothing shown, status "1" is logged with time 0 and an empty ad id, and the
        // callback gets onError.
        if (!isAdOpen) {
            Analytics.logEvent(10075, bundle -> {
                bundle.putString("platform", platformCode + "");
                bundle.putString("code", scene);
                bundle.putString("status", "1");
                bundle.putString("time", "" + 0);
                bundle.putString("ad", "");
            });
            if (callback != null) {
                callback.onError();
            }
        }
    }

    @Override
    public void showVideoAd(final BaseActivity activity, final String adType, MPAdItem adItem, final AdCallback callback) {
        Tapjoy.setActivity(activity);
        boolean isOpen = false;
        ConcurrentHashMap<String, TJPlacement> tempPlacements = interstitialPlacements.get(adType);
        if (tempPlacements != null) {
            String key = adItem.getAdId();
            if (tempPlacements.get(key) != null && tempPlacements.get(key).isContentAvailable() &&
                    tempPlacements.get(key).isContentReady()) {
                TJPlacement temp = tempPlacements.get(key);
                isOpen = true;
                // onSuccess is reported before showContent runs. lastInterstitialAdId is then
                // recorded for the dismiss handler.
                if (callback != null) {
                    callback.onSuccess();
                }
                temp.showContent();
                lastInterstitialAdId = key;
            }
            // A missing or not-ready placement logs status "1" with time 0 and calls onError.
            if (!isOpen) {
                Analytics.logEvent(10075, bundle -> {
                    bundle.putString("platform", "3");
                    bundle.putString("code", adType);
                    bundle.putString("status", "1");
                    bundle.putString("time", "" + 0);
                    bundle.putString("ad", "");
                });
                if (callback != null) {
                    callback.onError();
                }
            }
        }
    }

    @Override
    public void showBannerAd(Context context, String scene, FrameLayout adLayout, AdCallback callback) {
        showFeedAd(context, scene, null, null, adLayout, callback);
    }

    @Override
    public void showTieredAd(Context context, AdConfigDspItem item, String scene, int maxLoadCount) {
        loadWithRetry(context, item, scene, maxLoadCount, null);
    }

    @Override
    public void preloadAd(Context context, AdConfigDspItem item, String scene, OnLoadMultipriceAdListener listener) {

    }

    @Override
    public void loadWithRetry(Context context, AdConfigDspItem adConfigDspItem, String scene, int maxLoadCount, OnLoadMultipriceAdListener listener) {

    }

    @Override
    public void preloadInterstitial(Context context, AdConfigDspItem adConfigDspItem, String scene, OnLoadMultipriceAdListener listener) {
        Logger.log("adtype tapjoy loadIntegralWallAd " + scene);
        if (context instanceof Activity) {
            Tapjoy.setActivity((Activity) context);
        }
        TJPlacement tjPlacement = Tapjoy.getPlacement(adConfigDspItem.getDspPositionCode(), new WallPlacementListener(this, listener, adConfigDspItem, scene, context));
        tjPlacement.setVideoListener(new TJPlacementVideoListener() {
            @Override
            public void onVideoStart(TJPlacement placement) {
                Logger.log("adtype onVideoStart");
            }

            @Override
            public void onVideoError(TJPlacement placement, String errorMessage) {
                Logger.log("adtype onVideoError");
            }

            @Override
            public void onVideoComplete(TJPlacement placement) {
                Logger.log("adtype onVideoComplete");
            }
        });
        // Keyed by GUID so that showSplashAd, shownAds and failTimes all use the same key for this
        // placement.
        integralWallPlacements.put(tjPlacement.getGUID(), tjPlacement);
        // As in requestAd, content is requested only when connected. Status "1" below is logged
        // either way.
        if (Tapjoy.isConnected()) {
            tjPlacement.requestContent();
        }

        Analytics.logEvent(10078, bundle -> {
            bundle.putString("ad", adConfigDspItem.getDspPositionCode());
            bundle.putString("platform", "3");
            bundle.putString("status", "1");
            bundle.putString("code", scene);
        });
    }

    /**
     * Keeps the arguments of one preloadInterstitial call. The constructor takes loadListener
     * before item, which is the reverse of the interstitial and reward listeners.
     */
    static class WallPlacementListener implements TJPlacementListener {
        final TapjoyAdManager manager;
        final OnLoadMultipriceAdListener loadListener;
        final AdConfigDspItem item;
        final String code;
        final Context context;

        WallPlacementListener(TapjoyAdManager manager, OnLoadMultipriceAdListener loadListener, AdConfigDspItem item, String code, Context context) {
            this.manager = manager;
            this.loadListener = loadListener;
            this.item = item;
            this.code = code;
            this.context = context;
        }

        @Override
        public void onRequestSuccess(final TJPlacement tjPlacement) {
            Logger.log("adtype tapjoy wall onRequestSuccess " + tjPlacement.getName());
        }

        @Override
        public void onRequestFailure(TJPlacement tjPlacement, TJError tjError) {
            Logger.log("adtype tapjoy wall onRequestFailure " + tjPlacement.getName() + "  " + tjError.message);
            manager.mainHandler.post(new WallFailureRunnable(this));
            Analytics.logEvent(10078, bundle -> {
                bundle.putString("ad", item.getDspPositionCode());
                bundle.putString("platform", "3");
                bundle.putString("status", "3");
                bundle.putString("code", code);
            });
        }

        @Override
        public void onContentReady(TJPlacement tjPlacement) {
            Logger.log("adtype tapjoy wall onContentReady:" + tjPlacement.getGUID() + "  " + code);
            // Records when content became ready, under the placement GUID. It is the start time for
            // the duration in showSplashAd.
            failTimes.put(tjPlacement.getGUID(), System.currentTimeMillis());
            Analytics.logEvent(10078, bundle -> {
                bundle.putString("ad", item.getDspPositionCode());
                bundle.putString("platform", "3");
                bundle.putString("status", "2");
                bundle.putString("code", code);
            });
            manager.mainHandler.post(new WallReadyRunnable(this));
            Analytics.logEvent(10078, bundle -> {
                bundle.putString("ad", item.getDspPositionCode());
                bundle.putString("platform", "3");
                bundle.putString("status", "6");
                bundle.putString("code", code);
            });
        }

        @Override
        public void onContentShow(final TJPlacement tjPlacement) {
            Logger.log("adtype tapjoy wall onContentShow " + tjPlacement.getName());
            MultiPriceAdManager.getInstance().getAdManager(code).setLoadListener(null);
            Analytics.logEvent(10078, bundle -> {
                bundle.putString("ad", item.getDspPositionCode());
                bundle.putString("platform", "3");
                bundle.putString("status", "4");
                bundle.putString("code", code);
            });
        }

        @Override
        public void onContentDismiss(TJPlacement tjPlacement) {
            Logger.log("adtype tapjoy onContentDismiss " + tjPlacement.getName());
            manager.shownAds.remove(tjPlacement.getGUID());
            manager.integralWallPlacements.remove(tjPlacement.getGUID());
            manager.mainHandler.post(new WallDismissRunnable(this));
        }

        @Override
        public void onPurchaseRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s) {
            Logger.log("adtype tapjoy onPurchaseRequest " + tjPlacement.getName());

        }

        @Override
        public void onRewardRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s, int i) {
            Logger.log("adtype tapjoy onRewardRequest " + tjPlacement.getName());
        }

        @Override
        public void onClick(final TJPlacement tjPlacement) {
            Logger.log("adtype tapjoy onClick " + tjPlacement.getName());
            Analytics.logEvent(10078, bundle -> {
                bundle.putString("ad", item.getDspPositionCode());
                bundle.putString("platform", "3");
                bundle.putString("status", "7");
                bundle.putString("code", code);
            });
        }
    }

    /**
     * Reports a failed wall load with isRetry false. When the caller passed no listener, nothing
     * happens.
     */
    static class WallFailureRunnable implements Runnable {
        final WallPlacementListener listener;

        WallFailureRunnable(WallPlacementListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            if (listener.loadListener != null) {
                listener.loadListener.onLoadFail(false);
            }
        }
    }

    /**
     * Builds the same one-item result as the other ready runnables. Its ad id is the position
     * code, while the wall map is keyed by GUID.
     */
    static class WallReadyRunnable implements Runnable {
        final WallPlacementListener listener;

        WallReadyRunnable(WallPlacementListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            if (listener.loadListener != null) {
                ConcurrentHashMap<String, MPAdItem> map = new ConcurrentHashMap<>();
                MPAdItem item = new MPAdItem();
                item.setType(5);
                item.setChannelManager(TapjoyAdManager.getInstance());
                item.setAdId(listener.item.getDspPositionCode());
                map.put(UUID.randomUUID().toString(), item);
                listener.loadListener.onLoaded(map);
            }
        }
    }

    /**
     * Follows a wall dismiss. It uses showAd rather than showAdResolved, and it reports to the
     * secondary callback instead of calling consumePrimaryCallback.
     */
    static class WallDismissRunnable implements Runnable {
        final WallPlacementListener listener;

        WallDismissRunnable(WallPlacementListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            MultiPriceAdManager.getInstance().showAd(listener.context, listener.code, new OnLoadMultipriceAdListener() {
                @Override
                public void onLoaded(ConcurrentHashMap<String, MPAdItem> adItemMap) {
                    // The current listener is read at callback time, and the check skips this
                    // inline listener itself so that forwarding does not recurse.
                    OnLoadMultipriceAdListener currentLoadListener = MultiPriceAdManager.getInstance().getAdManager(listener.code).getLoadListener();
                    if (currentLoadListener != null && currentLoadListener != this) {
                        currentLoadListener.onLoaded(adItemMap);
                        MultiPriceAdManager.getInstance().getAdManager(listener.code).setLoadListener(null);
                    } else {
                        Logger.log("adtype TapjoyAdManager currentLoadListener == this");
                    }
                }

                @Override
                public void onLoadFail(boolean isRetry) {
                    OnLoadMultipriceAdListener currentLoadListener = MultiPriceAdManager.getInstance().getAdManager(listener.code).getLoadListener();
                    // A retry failure is not forwarded, but the registered listener is cleared in
                    // every case.
                    if (currentLoadListener != null && !isRetry && currentLoadListener != this) {
                        currentLoadListener.onLoadFail(isRetry);
                    } else {
                        Logger.log("adtype TapjoyAdManager currentLoadListener == this");
                    }
                    MultiPriceAdManager.getInstance().getAdManager(listener.code).setLoadListener(null);
                }

                @Override
                public Context getContext() {
                    return listener.context;
                }
            });
            // The secondary callback gets 1 only when one is set; otherwise this step is skipped.
            if (MultiPriceAdManager.getInstance().getSecondaryCallback() != null) {
                MultiPriceAdManager.getInstance().getSecondaryCallback().onResult(1);
            }
            // Clears the resume flag before starting playback, so the player is restarted only
            // once.
            if (PlayerManager.getInstance().shouldResume()) {
                PlayerManager.getInstance().setShouldResume(false);
                if (PlayerManager.getInstance().getPlayer(App.getInstance()) != null) {
                    PlayerManager.getInstance().getPlayer(App.getInstance()).start();
                }
            }
        }
    }

    @Override
    public void loadInActivity(final AppCompatActivity activity, AdConfigDspItem dspItem, final String code, final OnLoadMultipriceAdListener loadListener) {
        Logger.log("adtype admanager loadRewardAd " + code);
        if (!MultiPriceAdManager.getInstance().isTapjoySupported()) {
            Logger.log("adtype tapjoy 当前版本不满足服务端配置的最低支持的tapjoy激励视频版本 直接走失败逻辑");
            if (loadListener != null) {
                loadListener.onLoadFail(false);
            }
            return;
        }
        // The request time is stored under the position code and later turned into load seconds
        // for event 10076 in the listener.
        AdPositionManager.requestTimes.put(dspItem.getDspPositionCode(), System.currentTimeMillis());
        // Sets a deadline 15 s ahead, keyed by code. Example: a call at 100,000 ms sets 115,000. A
        // ready callback at 108,000 ms computes 108,000 - 115,000 < 0, so the pending timeout
        // runnable is cancelled.
        loadTimeMap.put(code, System.currentTimeMillis() + 15000L);
        // The timeout task only removes its own entry from timeoutTasks. A later load with the
        // same code overwrites both the deadline and the task entry, so cancellation targets the
        // newest one.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                timeoutTasks.remove(code);
            }
        };
        handler.postDelayed(runnable, 15000L);
        timeoutTasks.put(code, runnable);
        // Ensures the per-code map exists, because the put below dereferences
        // rewardPlacements.get(code) directly.
        if (rewardPlacements.get(code) == null) {
            ConcurrentHashMap<String, TJPlacement> tempPlacements = new ConcurrentHashMap<>();
            rewardPlacements.put(code, tempPlacements);
        }

        // The listener keeps the activity, which RewardDismissRunnable later passes to
        // MultiPriceAdManager.showAd.
        TJPlacement tjPlacement = Tapjoy.getPlacement(dspItem.getDspPositionCode(), new RewardPlacementListener(this, dspItem, code, loadListener, activity));
        // Unlike the other flows, video start and completion are logged as events 10094 and 10095
        // with this load's code and position.
        tjPlacement.setVideoListener(new TJPlacementVideoListener() {
            @Override
            public void onVideoStart(TJPlacement placement) {
                Logger.log("adtype onVideoStart");
                Analytics.logEvent(10094, bundle -> {
                    bundle.putString("platform", "3");
                    bundle.putString("code", code);
                    bundle.putString("ad", dspItem.getDspPositionCode());
                });
            }

            @Override
            public void onVideoError(TJPlacement placement, String errorMessage) {
                Logger.log("adtype onVideoError");
            }

            @Override
            public void onVideoComplete(TJPlacement placement) {
                Logger.log("adtype onVideoComplete");
                Analytics.logEvent(10095, bundle -> {
                    bundle.putString("platform", "3");
                    bundle.putString("code", code);
                    bundle.putString("ad", dspItem.getDspPositionCode());
                });
            }
        });
        // Replaces any earlier reward placement stored for the same code and position.
        rewardPlacements.get(code).put(dspItem.getDspPositionCode(), tjPlacement);
        // Content is requested only when connected. Status "1" below is logged either way.
        if (Tapjoy.isConnected()) {
            tjPlacement.requestContent();
        }

        Analytics.logEvent(10078, bundle -> {
            bundle.putString("ad", dspItem.getDspPositionCode());
            bundle.putString("platform", "3");
            bundle.putString("status", "1");
            bundle.putString("code", code);
        });
    }

    /**
     * Keeps the arguments of one loadInActivity call. Its callbacks read the deadline and request
     * time that the call stored.
     */
    static class RewardPlacementListener implements TJPlacementListener {
        final TapjoyAdManager manager;
        final AdConfigDspItem item;
        final String code;
        final OnLoadMultipriceAdListener loadListener;
        final AppCompatActivity activity;

        RewardPlacementListener(TapjoyAdManager manager, AdConfigDspItem item, String code, OnLoadMultipriceAdListener loadListener, AppCompatActivity activity) {
            this.manager = manager;
            this.item = item;
            this.code = code;
            this.loadListener = loadListener;
            this.activity = activity;
        }

        @Override
        public void onRequestSuccess(final TJPlacement tjPlacement) {
            Logger.log("adtype tapjoy onRequestSuccess " + tjPlacement.getName());
        }

        @Override
        public void onRequestFailure(TJPlacement tjPlacement, TJError tjError) {
            Logger.log("adtype tapjoy onRequestFailure " + tjPlacement.getName() + "  " + tjError.message);
            Analytics.logEvent(10078, bundle -> {
                bundle.putString("ad", item.getDspPositionCode());
                bundle.putString("platform", "3");
                bundle.putString("status", "3");
                bundle.putString("code", code);
            });
            if (System.currentTimeMillis() - manager.loadTimeMap.get(code) < 0) {
                manager.handler.removeCallbacks(manager.timeoutTasks.get(code));
            }
            manager.mainHandler.post(new RewardFailureRunnable(this));
            // The value is unboxed to a long. loadInActivity stores this entry before building the
            // placement.
            long times = AdPositionManager.requestTimes.get(item.getDspPositionCode());
            long durable = (System.currentTimeMillis() - times) / 1000;
            Analytics.logEvent(10076, bundle -> {
                bundle.putString("platform", "3");
                bundle.putString("code", code);
                bundle.putString("status", "1");
                bundle.putString("time", "" + durable);
                bundle.putString("ad", item.getDspPositionCode());
            });
        }

        @Override
        public void onContentReady(TJPlacement tjPlacement) {
            Logger.log("adtype tapjoy rewardad onContentReady:" + tjPlacement.getName() + "  " + code);
            AdPositionManager.showTimes.put(item.getDspPositionCode(), System.currentTimeMillis());
            Analytics.logEvent(10078, bundle -> {
                bundle.putString("ad", item.getDspPositionCode());
                bundle.putString("platform", "3");
                bundle.putString("status", "2");
                bundle.putString("code", code);
            });
            if (System.currentTimeMillis() - manager.loadTimeMap.get(code) < 0) {
                manager.handler.removeCallbacks(manager.timeoutTasks.get(code));
            }
            manager.mainHandler.post(new RewardReadyRunnable(this));
            // Load time in whole seconds. Example: a request at 200,000 ms and ready at 207,900 ms
            // give 7,900 ms, which logs "7".
            long times = AdPositionManager.requestTimes.get(item.getDspPositionCode());
            long durable = (System.currentTimeMillis() - times) / 1000;
            Analytics.logEvent(10076, bundle -> {
                bundle.putString("platform", "3");
                bundle.putString("code", code);
                bundle.putString("status", "2");
                bundle.putString("time", "" + durable);
                bundle.putString("ad", item.getDspPositionCode());
            });
            Analytics.logEvent(10078, bundle -> {
                bundle.putString("ad", item.getDspPositionCode());
                bundle.putString("platform", "3");
                bundle.putString("status", "6");
                bundle.putString("code", code);
            });
        }

        @Override
        public void onContentShow(final TJPlacement tjPlacement) {
            Logger.log("adtype tapjoy onContentShow " + tjPlacement.getName());
            MultiPriceAdManager.getInstance().getAdManager(code).setLoadListener(null);

            Logger.log("adtype reward tapjoy onRewardedVideoAdOpened " + code);

            Analytics.logEvent(10078, bundle -> {
                bundle.putString("ad", item.getDspPositionCode());
                bundle.putString("platform", "3");
                bundle.putString("status", "4");
                bundle.putString("code", code);
            });
        }

        @Override
        public void onContentDismiss(TJPlacement tjPlacement) {
            Logger.log("adtype tapjoy onContentDismiss " + tjPlacement.getName());
            if (rewardPlacements.get(code) != null) {
                rewardPlacements.get(code).remove(manager.lastRewardAdId);
            }

            // Logs close event 10096 with type "1" before the dismiss follow-up is posted.
            Analytics.logEvent(10096, bundle -> {
                bundle.putString("platform", "3");
                bundle.putString("code", code);
                bundle.putString("ad", item.getDspPositionCode());
                bundle.putString("type", "1");
            });

            manager.mainHandler.post(new RewardDismissRunnable(this));
        }

        @Override
        public void onPurchaseRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s) {
            Logger.log("adtype tapjoy onPurchaseRequest " + tjPlacement.getName());

        }

        @Override
        public void onRewardRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s, int i) {
            Logger.log("adtype tapjoy onRewardRequest " + tjPlacement.getName());
        }

        @Override
        public void onClick(final TJPlacement tjPlacement) {
            Logger.log("adtype tapjoy onClick " + tjPlacement.getName());
            Analytics.logEvent(10078, bundle -> {
                bundle.putString("ad", item.getDspPositionCode());
                bundle.putString("platform", "3");
                bundle.putString("status", "7");
                bundle.putString("code", code);
            });
        }
    }

    /**
     * Reports a failed reward load with isRetry false. When the caller passed no listener, nothing
     * happens.
     */
    static class RewardFailureRunnable implements Runnable {
        final RewardPlacementListener listener;

        RewardFailureRunnable(RewardPlacementListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            if (listener.loadListener != null) {
                listener.loadListener.onLoadFail(false);
            }
        }
    }

    /**
     * Hands the caller one MPAdItem whose ad id is the position code, which is the inner key
     * showRewardVideo uses.
     */
    static class RewardReadyRunnable implements Runnable {
        final RewardPlacementListener listener;

        RewardReadyRunnable(RewardPlacementListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            if (listener.loadListener != null) {
                ConcurrentHashMap<String, MPAdItem> map = new ConcurrentHashMap<>();
                MPAdItem item = new MPAdItem();
                item.setType(5);
                item.setChannelManager(TapjoyAdManager.getInstance());
                item.setAdId(listener.item.getDspPositionCode());
                map.put(UUID.randomUUID().toString(), item);
                listener.loadListener.onLoaded(map);
            }
        }
    }

    /**
     * After a reward video closes, this runnable requests the next ad for the code, calls
     * consumePrimaryCallback(1), and resumes a flagged player.
     */
    static class RewardDismissRunnable implements Runnable {
        final RewardPlacementListener listener;

        RewardDismissRunnable(RewardPlacementListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            MultiPriceAdManager.getInstance().showAd(listener.activity, listener.code, new OnLoadMultipriceAdListener() {
                @Override
                public void onLoaded(ConcurrentHashMap<String, MPAdItem> adItemMap) {
                    // Forwards to the listener registered at callback time, skipping itself to
                    // avoid recursion, and clears it after forwarding.
                    OnLoadMultipriceAdListener currentLoadListener = MultiPriceAdManager.getInstance().getAdManager(listener.code).getLoadListener();
                    if (currentLoadListener != null && currentLoadListener != this) {
                        currentLoadListener.onLoaded(adItemMap);
                        MultiPriceAdManager.getInstance().getAdManager(listener.code).setLoadListener(null);
                    } else {
                        Logger.log("adtype TapjoyAdManager currentLoadListener == this");
                    }
                }

                @Override
                public void onLoadFail(boolean isRetry) {
                    OnLoadMultipriceAdListener currentLoadListener = MultiPriceAdManager.getInstance().getAdManager(listener.code).getLoadListener();
                    // Only a final failure is forwarded. The registered listener is cleared in
                    // every case.
                    if (currentLoadListener != null && !isRetry && currentLoadListener != this) {
                        currentLoadListener.onLoadFail(isRetry);
                    } else {
                        Logger.log("adtype TapjoyAdManager currentLoadListener == this");
                    }
                    MultiPriceAdManager.getInstance().getAdManager(listener.code).setLoadListener(null);
                }

                @Override
                public Context getContext() {
                    return listener.activity;
                }
            });
            MultiPriceAdManager.getInstance().consumePrimaryCallback(1);
            // The resume flag is cleared first, so the player is started at most once per flag.
            if (PlayerManager.getInstance().shouldResume()) {
                PlayerManager.getInstance().setShouldResume(false);
                if (PlayerManager.getInstance().getPlayer(App.getInstance()) != null) {
                    PlayerManager.getInstance().getPlayer(App.getInstance()).start();
                }
            }
        }
    }

    @Override
    public void showRewardVideo(final BaseActivity activity, MPAdItem adItem, final String adType, final AdCallback callback) {
        if (!MultiPriceAdManager.getInstance().isTapjoySupported()) {
            if (callback != null) {
                callback.onError();
            }
            return;
        }

        Tapjoy.setActivity(activity);
        boolean isAdOpen = false;
        ConcurrentHashMap<String, TJPlacement> tempPlacements = rewardPlacements.get(adType);
        // With no map for this type, the callback gets onError and nothing is logged.
        if (tempPlacements != null) {
            String key = adItem.getAdId();
            if (tempPlacements.get(key) != null) {
                // Both checks must pass before showing. Otherwise the status "1" branch below
                // reports the failure.
                if (tempPlacements.get(key).isContentAvailable() &&
                        tempPlacements.get(key).isContentReady()) {
                    TJPlacement temp = tempPlacements.get(key);
                    // onSuccess is reported only if showContent returns without throwing, and
                    // onError if it throws. Either way, lastRewardAdId and isAdOpen are set next,
                    // so the failure branch below is skipped.
                    try {
                        temp.showContent();
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    } catch (Exception e) {
                        if (callback != null) {
                            callback.onError();
                        }
                    }
                    lastRewardAdId = key;
                    isAdOpen = true;

                    // Without a recorded ready time for this key, the method returns without
                    // logging the status "2" event.
                    if (showTimes.get(key) == null) {
                        return;
                    }
                    // Whole seconds from ready to show. Example: ready at 50,000 ms and shown at
                    // 53,400 ms give 3,400 ms, which logs "3".
                    long time = System.currentTimeMillis() - showTimes.get(key);
                    long duration = time / 1000;
                    Analytics.logEvent(10075, bundle -> {
                        bundle.putString("platform", platformCode + "");
                        bundle.putString("code", adType);
                        bundle.putString("status", "2");
                        bundle.putString("time", "" + duration);
                        bundle.putString("ad", key);
                    });
                }
            }
            if (!isAdOpen) {
                Analytics.logEvent(10075, bundle -> {
                    bundle.putString("platform", "3");
                    bundle.putString("code", adType);
                    bundle.putString("status", "1");
                    bundle.putString("time", "" + 0);
                    bundle.putString("ad", "");
                });
                if (callback != null) {
                    callback.onError();
                }
            }
        } else if (callback != null) {
            callback.onError();
        }
    }

    @Override
    public void showOpenScreenAd(Context context, String scene, MPAdItem adItem, AdCallback callback) {

    }

    @Override
    public void showIntegralWall(AppCompatActivity activity, String adType) {
    }

    @Override
    public void showRecommendationWall(AppCompatActivity activity, String adType) {
    }

    @Override
    public void removeCache(String code) {
        rewardPlacements.clear();
        integralWallPlacements.clear();
    }

    @Override
    public void showNativeAd(Context context, String scene, View imageView, FrameLayout adLayout, AdCallback callback) {
        showFeedAd(context, scene, null, null, adLayout, callback);
    }

    @Override
    public void showFeedAd(Context context, String scene, MPAdItem adItem, View shadowView, FrameLayout adLayout, AdCallback callback) {

    }

    @Override
    public void showInterstitialVideo(BaseActivity activity, String adType, MPAdItem adItem, AdCallback callback) {

    }

    @Override
    public void bindListItem(Context context, MPAdItem adItem, String type, final BaseViewHolder holder) {

    }

    @Override
    public void destroyView(View view) {
        // Drops any kept reference to a view. Nothing else is released here.
        specialView = null;
        Logger.log("adtype Google setSpecialView");
    }
}
