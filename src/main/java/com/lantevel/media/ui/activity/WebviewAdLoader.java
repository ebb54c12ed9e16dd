package com.lantevel.media.ui.activity;

import com.lantevel.media.ads.manager.OnLoadMultipriceAdListener;

/**
 * A load listener for an ad that a web page asked for; its H5ResultListener answers the page
 * through the owner's bridge.
 */
abstract class WebviewAdLoader implements OnLoadMultipriceAdListener {
    final WebviewActivity owner;

    WebviewAdLoader(WebviewActivity owner) {
        this.owner = owner;
    }
}
