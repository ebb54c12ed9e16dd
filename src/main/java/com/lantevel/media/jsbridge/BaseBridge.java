/*
 * Holds the hosting Activity, a SafeHandler and an optional JsCallback for JavaScript bridge
 * subclasses; notifyJs forwards a string to that callback and does nothing when none was given.
 */
package com.lantevel.media.jsbridge;

import android.app.Activity;

import com.lantevel.media.cache.SafeHandler;

public class BaseBridge {
    protected Activity activity;
    protected SafeHandler presenter;
    JsCallback callback;

    public BaseBridge(Activity activity, JsCallback callback, SafeHandler presenter) {
        this.activity = activity;
        this.presenter = presenter;
        this.callback = callback;
    }

    protected void notifyJs(String value) {
        if (this.callback != null) {
            this.callback.callJs(value);
        }
    }

    public interface JsCallback {
        void callJs(String jsMethod);
    }

}
