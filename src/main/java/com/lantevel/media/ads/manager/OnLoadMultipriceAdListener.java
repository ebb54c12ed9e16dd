/*
 * Receives the outcome of a tiered load: a map of loaded ads, or a failure with a flag for waiting
 * on refresh, plus the context the load runs in.
 */
package com.lantevel.media.ads.manager;

import android.content.Context;

import com.lantevel.media.model.ad.MPAdItem;

import java.util.concurrent.ConcurrentHashMap;

public interface OnLoadMultipriceAdListener {
    void onLoaded(ConcurrentHashMap<String, MPAdItem> adItemList);

    void onLoadFail(boolean needWaitRefresh);

    Context getContext();
}
