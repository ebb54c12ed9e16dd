/*
 * Partial listener base with a public int tag; its getContext returns null, so loads through it
 * run without a context unless a subclass overrides it.
 */
package com.lantevel.media.ads.manager;

import android.content.Context;

public abstract class LoadListenerAdapter implements OnLoadMultipriceAdListener {

    public int tag = 0;

    @Override
    public Context getContext() {
        return null;
    }
}
