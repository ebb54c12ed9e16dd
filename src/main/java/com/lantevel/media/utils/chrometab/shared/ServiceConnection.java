/*
 * Passes the Custom Tabs connect and disconnect events on to one listener that is held weakly, so
 * this connection does not keep the listener alive. Once the listener is collected, the events are
 * dropped.
 */
package com.lantevel.media.utils.chrometab.shared;

import android.content.ComponentName;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsServiceConnection;

import java.lang.ref.WeakReference;

/**
 * The connection to the Custom Tabs service; it passes the events on to its listener while the
 * listener lives.
 */
public class ServiceConnection extends CustomTabsServiceConnection {
    private final WeakReference<ServiceConnectionListener> listener;

    public ServiceConnection(ServiceConnectionListener listener) {
        this.listener = new WeakReference<>(listener);
    }

    @Override
    public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
        // The referent is read once into a local so that it cannot be cleared between the null
        // check and the call.
        ServiceConnectionListener l = listener.get();
        if (l != null) {
            l.onServiceConnected(client);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        ServiceConnectionListener l = listener.get();
        if (l != null) {
            l.onServiceDisconnected();
        }
    }
}
