/*
 * Finds a Custom Tabs capable browser package through CustomTabsPackages and uses it to open URIs,
 * or binds its service for warmup and prefetch. bindService hands the library a ServiceConnection
 * wrapping this object, and connection events set or clear the client. getSession lazily builds
 * one session from that client. unbindService must pair with bindService on an activity and clears
 * client, session and connection, while the optional ConnectionCallback hears of connects and
 * disconnects.
 */
package com.lantevel.media.cache.chrometab;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;

import com.lantevel.media.utils.chrometab.shared.CustomTabsPackages;
import com.lantevel.media.utils.chrometab.shared.ServiceConnection;
import com.lantevel.media.utils.chrometab.shared.ServiceConnectionListener;

import java.util.List;

public class CustomTabsHelper implements ServiceConnectionListener {
    private ConnectionCallback callback;
    private CustomTabsClient client;
    private CustomTabsServiceConnection connection;
    private CustomTabsSession session;

    public interface ConnectionCallback {
        void onConnected();

        void onDisconnected();
    }

    public interface CustomTabsFallback {
        void onFallback(Activity activity, Uri uri);
    }

    /**
     * With no suitable package the fallback, if any, handles the URI; otherwise the intent is
     * pinned to the found package so that browser opens it.
     */
    public static void openCustomTab(Activity activity, CustomTabsIntent customTabsIntent, Uri uri, CustomTabsFallback customTabsFallback) {
        String packageName = CustomTabsPackages.findPackageName(activity);
        if (packageName == null) {
            if (customTabsFallback != null) {
                customTabsFallback.onFallback(activity, uri);
            }
        } else {
            customTabsIntent.intent.setPackage(packageName);
            customTabsIntent.launchUrl(activity, uri);
        }
    }
 /**
  * Unlike openCustomTab there is no fallback: when no package is found nothing opens.
  */
 public static void openInBrowser(Context context, CustomTabsIntent customTabsIntent, Uri uri) {
        String packageChrome = CustomTabsPackages.findPackageName(context);
        if (packageChrome != null){
            customTabsIntent.intent.setPackage(packageChrome);
            customTabsIntent.launchUrl(context, uri);
        }
    }

    /**
     * Does nothing while a client is connected or when no package exists; otherwise the client
     * arrives later through onServiceConnected.
     */
    public void bindService(Activity activity) {
        if (this.client != null) {
            return;
        }
        String packageName = CustomTabsPackages.findPackageName(activity);
        if (packageName == null) {
            return;
        }
        this.connection = new ServiceConnection(this);
        CustomTabsClient.bindCustomTabsService(activity, packageName, this.connection);
    }

    /**
     * One session is cached per client; losing the client drops it, so a reconnect builds a new
     * one.
     */
    public CustomTabsSession getSession() {
        if (this.client == null) {
            this.session = null;
        } else if (this.session == null) {
            this.session = this.client.newSession(null);
        }
        return this.session;
    }

    /**
     * Returns false until the service has connected, so prefetch hints sent earlier are dropped.
     */
    public boolean mayLaunchUrl(Uri uri, Bundle bundle, List<Bundle> list) {
        if (this.client == null)
            return false;
        CustomTabsSession session = getSession();
        if (session == null)
            return false;
        return session.mayLaunchUrl(uri, bundle, list);
    }

    @Override
    public void onServiceConnected(CustomTabsClient customTabsClient) {
        this.client = customTabsClient;
        // warmup(0) asks the connected browser to get ready before any URL is launched.
        this.client.warmup(0);
        if (this.callback != null) {
            this.callback.onConnected();
        }
    }

    @Override
    public void onServiceDisconnected() {
        this.client = null;
        this.session = null;
        if (this.callback != null) {
            this.callback.onDisconnected();
        }
    }

    public void setCallback(ConnectionCallback connectionCallback) {
        this.callback = connectionCallback;
    }

    /**
     * Does nothing if bindService never made a connection; otherwise clears state so a later
     * bindService passes its client check and connects again.
     */
    public void unbindService(Activity activity) {
        if (this.connection == null) {
            return;
        }
        activity.unbindService(this.connection);
        this.client = null;
        this.session = null;
        this.connection = null;
    }
}
