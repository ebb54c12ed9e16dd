/*
 * Turns the multi-level cache of one MPTierManager into a single load result for a position.
 * loadAd serves cached ads at once; otherwise it either starts a tier load or, if one is already
 * running, waits 8 seconds and then checks level 0, and the shared loadingLocked flag decides
 * which. A LoadListenerAdapter wraps the caller's listener so only its first outcome is delivered,
 * and is stored as loadListener so preload results reach it too. The tier manager is built lazily
 * by loadAd or preload from the virtual code, so setVirtualCode must come first and the query
 * methods must follow one of those calls.
 */
package com.lantevel.media.ads.manager;

import android.content.Context;
import android.os.CountDownTimer;

import com.lantevel.media.cache.Logger;
import com.lantevel.media.model.ad.MPAdItem;
import com.lantevel.media.model.ad.MPVirtualCodeItem;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CodeManager {
    
    /**
     * Wait in milliseconds before a caller queued behind a running load gets level-0 cache or a
     * failure; used as both total time and tick interval.
     */
    private static final long LOAD_TIMEOUT_MS = 8000;
    
    private MPVirtualCodeItem virtualCode;
    private String position;
    private OnLoadMultipriceAdListener loadListener;
    private MPTierManager tierManager;
    /**
     * Set while a tier load started by loadAd is in flight; cleared by either outcome of that
     * load, by preload callbacks, and when the wait timer finishes.
     */
    private boolean loadingLocked = false;

    public void setVirtualCode(MPVirtualCodeItem virtualCode) {
        this.virtualCode = virtualCode;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setLoadListener(OnLoadMultipriceAdListener loadListener) {
        this.loadListener = loadListener;
    }

    public OnLoadMultipriceAdListener getLoadListener() {
        return loadListener;
    }

    /**
     * Built once with the virtual code current at that moment and starting level 0; a later
     * setVirtualCode does not rebuild it.
     */
    private void ensureTierManager() {
        if (tierManager == null) {
            tierManager = new MPTierManager();
            tierManager.init(virtualCode, 0);
        }
    }

    /**
     * Only level 0 is checked, so ads cached at deeper levels do not stop a new preload. Like the
     * other query methods here it dereferences tierManager directly, so loadAd or preload must
     * have run first.
     */
    public void prefetchIfEmpty(Context context) {
        ConcurrentHashMap<String, MPAdItem> firstTierAds = tierManager.findCachedAtLevel(0);
        if (firstTierAds == null || firstTierAds.size() == 0) {
            preload(context);
        }
    }

    public boolean hasCachedAd() {
        ConcurrentHashMap<String, MPAdItem> cached = tierManager.findCachedAds();
        return cached != null && cached.size() > 0;
    }

    public boolean hasCachedAdAtLevel(int level) {
        ConcurrentHashMap<String, MPAdItem> adsAtLevel = tierManager.findCachedAtLevel(level);
        return adsAtLevel != null && adsAtLevel.size() > 0;
    }

    /**
     * Asks findCachedUpToLevel rather than findCachedAtLevel, so it looks at the range ending at
     * tier instead of one level.
     */
    public boolean hasAdAtTier(int tier) {
        ConcurrentHashMap<String, MPAdItem> ads = tierManager.findCachedUpToLevel(tier);
        return ads != null && ads.size() > 0;
    }

    /**
     * Takes whichever entry the map's iterator yields first, which for a ConcurrentHashMap follows
     * hash order rather than insertion order, and removes it from the returned map; an empty or
     * null cache gives null.
     */
    public MPAdItem pollAd(Context context) {
        ConcurrentHashMap<String, MPAdItem> cached = tierManager.findCachedAds();
        if (cached != null && cached.size() > 0) {
            Map.Entry<String, MPAdItem> entry = cached.entrySet().iterator().next();
            if (entry != null) {
                return cached.remove(entry.getKey());
            }
        }
        return null;
    }

    public void loadAd(OnLoadMultipriceAdListener listener) {
        ensureTierManager();

        // A non-empty cache is handed over immediately, with no lock, timer or adapter involved.
        ConcurrentHashMap<String, MPAdItem> cached = tierManager.getCachedAds();

        if (cached != null && cached.size() > 0) {
            Logger.debug("adtype MPCodeManager 第0层有缓存 直接展示 " + this.position);
            if (listener != null) {
                listener.onLoaded(cached);
                Logger.debug("adtype MPCodeManager 有缓存");
            }
        } else {
            // tag 大于 0 表示已回调过，只回调一次
            final LoadListenerAdapter adapter = new LoadListenerAdapter() {
                @Override
                public void onLoadFail(boolean fromCountDown) {
                    Logger.debug("adtype MPCodeManager doListener:" + this.hashCode() + ";TAG:" + tag);
                    if (tag > 0) {return;}
                    // 400 records a delivered failure and 200 below a delivered success; either
                    // value blocks later calls, such as a preload result arriving after the timer
                    // has already reported.
                    tag = 400;
                    if (listener != null) {
                        // 如果需要倒计时，则为倒计时完成的加载失败
                        listener.onLoadFail(fromCountDown);
                    }
                    Logger.debug("adtype MPCodeManager doListener:" + this.hashCode() + ";TAG:" + tag);
                }

                @Override
                public void onLoaded(ConcurrentHashMap<String, MPAdItem> ad) {
                    Logger.debug("adtype MPCodeManager doListener:" + this.hashCode() + ";TAG:" + tag);
                    if (tag > 0) {return;}
                    tag = 200;
                    ConcurrentHashMap<String, MPAdItem> cache;
                    Logger.debug("adtype MPCodeManager onLoaded 1 " + CodeManager.this.position);
                    // The map passed in is ignored; the cache is re-read across all levels, and if
                    // it is empty this success turns into onLoadFail(false).
                    cache = CodeManager.this.tierManager.findCachedAds();
                    if (cache != null && cache.size() > 0) {
                        Logger.debug("adtype MPCodeManager onLoaded 2 " + CodeManager.this.position);
                        if (listener != null) {
                            Logger.debug("adtype MPCodeManager onLoaded 3 " + CodeManager.this.position);
                            listener.onLoaded(cache);
                        }
                    } else {
                        Logger.debug("adtype MPCodeManager onLoaded 4 " + CodeManager.this.position);
                        if (listener != null) {
                            listener.onLoadFail(false);
                        }
                    }
                    Logger.debug("adtype MPCodeManager doListener:" + this.hashCode() + ";TAG:" + tag);
                }
            };

            // Stored so preload callbacks, which read loadListener when they fire, report into
            // this adapter and its once-only guard.
            loadListener = adapter;

            Logger.debug("adtype 第 0 层无缓存");

            // 当前正在请求，则放入等待，8s后在不会请求时进行展示
            Logger.debug("adtype isLoadingLocked = " + loadingLocked);
            // Another load already holds the lock, so this call does not start one and only
            // reports what level 0 holds after LOAD_TIMEOUT_MS.
            if (loadingLocked) {
                CountDownTimer timer = new CountDownTimer(LOAD_TIMEOUT_MS, LOAD_TIMEOUT_MS) {
                    @Override
                    public void onTick(long l) {}

                    @Override
                    public void onFinish() {
                        // Only level 0 is consulted here, while the adapter's success path reads
                        // every level.
                        ConcurrentHashMap<String, MPAdItem> zeroLevelAds = tierManager.findCachedAtLevel(0);
                        if (zeroLevelAds != null && zeroLevelAds.size() > 0) {
                            adapter.onLoaded(zeroLevelAds);
                        } else {
                            // 8s后，如果仍然无可用缓存，则算作加载失败
                            adapter.onLoadFail(true);
                        }
                        // Cleared even if the load that set it is still running, so the next
                        // loadAd may start a fresh request.
                        loadingLocked = false;
                        Logger.debug("adtype 倒计时结束 isLoadingLocked置为false");
                    }
                };
                timer.start();
            } else {
                // Set before the request so a loadAd call arriving meanwhile takes the timer
                // branch.
                loadingLocked = true;
                Logger.debug("adtype MPCodeManager doListener:" + adapter.hashCode() + ";TAG:" + adapter.tag);
                // Each outcome goes through the adapter first and then clears the lock; getContext
                // forwards to the caller's listener.
                OnLoadMultipriceAdListener mpAdLoadListener = new OnLoadMultipriceAdListener() {
                    @Override
                    public void onLoadFail(boolean fromCountDown) {
                        Logger.debug("adtype onLoadFail isLoadingLocked = false  fromCountDown: " + fromCountDown);
                        adapter.onLoadFail(fromCountDown);
                        loadingLocked = false;
                    }

                    @Override
                    public Context getContext() {
                        // Returns null if listener is null when the tier manager asks for a context.
                        return listener != null ? listener.getContext() : null;
                    }

                    @Override
                    public void onLoaded(ConcurrentHashMap<String, MPAdItem> ad) {
                        Logger.debug("adtype MPCodeManager onLoaded 0");
                        adapter.onLoaded(ad); // 加载触发的回调
                        loadingLocked = false;
                        Logger.debug("adtype onLoaded isLoadingLocked = false");
                    }
                };

                Logger.debug("adtype 触发层级下载");
                // The first argument is false here and true in preload; both paths otherwise make
                // the same tier manager call.
                tierManager.loadAd(false, mpAdLoadListener);
            }
        }
    }

    /**
     * 预加载
     */
    public void preload(Context context) {
        Logger.debug("adtype 触发预加载 " + this.position);
        ensureTierManager();

        // Results go to whatever loadListener holds when the callback runs, which may be an
        // adapter installed by a later loadAd.
        tierManager.loadAd(true, new OnLoadMultipriceAdListener() {
            @Override
            public void onLoadFail(boolean fromCountDown) {
                Logger.debug("adtype MPCodeManager preloadAd onLoadFail " + position);
                loadingLocked = false;
                // Timer-driven failures are not forwarded from here, so a preload failure reaches
                // the listener only as onLoadFail(false).
                if (loadListener != null && !fromCountDown) {
                    Logger.debug("adtype MPCodeManager preloadAd 回调 onLoadFail " + position);
                    loadListener.onLoadFail(fromCountDown);
                }
            }

            @Override
            public Context getContext() {
                // Returns the context given to preload, whereas loadAd's wrapper asks the caller's
                // listener.
                return context;
            }

            @Override
            public void onLoaded(ConcurrentHashMap<String, MPAdItem> ad) {
                Logger.debug("adtype MPCodeManager preloadAd onLoaded");
                loadingLocked = false;
                if (loadListener != null) {
                    loadListener.onLoaded(ad); // 加载触发的回调
                } else {
                    Logger.debug("adtype MPCodeManager preloadAd currentLoadListener == null " + position);
                }
            }
        });

    }
}
