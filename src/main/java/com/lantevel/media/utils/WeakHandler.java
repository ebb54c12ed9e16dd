package com.lantevel.media.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * A Handler on the given looper; its owner drops its messages with removeCallbacksAndMessages.
 */
public class WeakHandler extends Handler {

    public WeakHandler(Looper looper) {
        super(looper);
    }
}
