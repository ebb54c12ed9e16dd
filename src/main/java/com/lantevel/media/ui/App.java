package com.lantevel.media.ui;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.work.Configuration;

import com.blankj.utilcode.util.CacheDoubleUtils;
import com.blankj.utilcode.util.Utils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.lantevel.media.cache.AppConfig;
import com.lantevel.media.cache.StringUtils;
import com.lantevel.media.cache.ad.audience.FbAudienceInitializer;
import com.umeng.commonsdk.UMConfigure;

/**
 * The application. It keeps the app-wide instance, sets up the libraries the code uses before any
 * screen opens, and tracks whether an activity is in the foreground and how long the app has spent
 * in the background since it started.
 */
public class App extends Application implements Configuration.Provider {
    public static App instance;

    private long startTime;
    private int startedActivities;
    private long backgroundSince;
    private long backTimeAll;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        startTime = System.currentTimeMillis();
        Utils.init(this);
        // Umeng, as its SDK asks: pre-init, then init, with the key and channel of the manifest's meta-data.
        String umengKey = StringUtils.metaData(this, "UMENG_APPKEY");
        UMConfigure.preInit(this, umengKey, StringUtils.getChannel(this));
        UMConfigure.init(this, umengKey, StringUtils.getChannel(this), UMConfigure.DEVICE_TYPE_PHONE, null);
        // A first run waits for the install data before activating; StartActivity's Branch
        // listener clears the flag once that data has come.
        AppConfig.forceLogout = (boolean) CacheDoubleUtils.getInstance().getSerializable("FIRSTIN_FOR_BRANCH", true);
        Fresco.initialize(this);
        FbAudienceInitializer.initialize(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                // Coming back from the background adds the time spent there.
                if (startedActivities++ == 0 && backgroundSince > 0) {
                    backTimeAll += System.currentTimeMillis() - backgroundSince;
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (--startedActivities == 0) {
                    backgroundSince = System.currentTimeMillis();
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * When the process started, in milliseconds.
     */
    public long getStartTime() {
        return startTime;
    }

    /**
     * True while at least one activity is started, that is while the app is in the foreground.
     */
    public boolean isActive() {
        return startedActivities > 0;
    }

    /**
     * Total milliseconds spent in the background since the start, not counting a background stay
     * that has not ended yet.
     */
    public long getBackTimeAll() {
        return backTimeAll;
    }

    /**
     * WorkManager starts on first use with the default configuration (the count-event worker).
     */
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
