package com.lantevel.media.utils.chrometab.shared;

import androidx.browser.customtabs.CustomTabsClient;

/**
 * Told when the Custom Tabs service connects and disconnects.
 */
public interface ServiceConnectionListener {
    void onServiceConnected(CustomTabsClient client);

    void onServiceDisconnected();
}
