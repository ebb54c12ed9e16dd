package com.lantevel.media.utils.chrometab.shared;

import android.content.Context;

import androidx.browser.customtabs.CustomTabsClient;

/**
 * Finds the browser that opens Custom Tabs.
 */
public class CustomTabsPackages {

    /**
     * The package of the default browser when it supports Custom Tabs, else of another that
     * does; null when none does.
     */
    public static String findPackageName(Context context) {
        return CustomTabsClient.getPackageName(context, null);
    }
}
