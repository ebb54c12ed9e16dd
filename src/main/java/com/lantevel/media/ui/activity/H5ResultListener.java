/*
 * Reports an ad's outcome back through the JS bridge of the host's owner. On error it sends code
 * 400 with the ad and callback ids and logs the tag. Nothing is sent once the owner activity is
 * destroyed or has no bridge, and success sends nothing.
 */
package com.lantevel.media.ui.activity;

import com.lantevel.media.cache.Logger;
import com.lantevel.media.ad.AdCallback;
import com.lantevel.media.jsbridge.WebJsBridge;

class H5ResultListener implements AdCallback {
    final WebviewAdLoader host;
    private final String adId;
    private final String callbackId;
    private final String tag;

    H5ResultListener(WebviewAdLoader host, String adId, String callbackId, String tag) {
        this.host = host;
        this.adId = adId;
        this.callbackId = callbackId;
        this.tag = tag;
    }

    @Override
    public void onError() {
        if (host.owner.isActivityDestroy()) return;
        WebJsBridge device = host.owner.device;
        if (device == null) return;
        device.sendAdCallback(400, adId, callbackId);
        Logger.log("adtype wheel 插屏视频 " + tag + " 回调h5 400");
    }

    @Override
    public void onSuccess() {
        if (host.owner.isActivityDestroy()) return;

    }
}
