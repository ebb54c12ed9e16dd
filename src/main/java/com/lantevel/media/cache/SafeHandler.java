package com.lantevel.media.cache;

import android.os.Handler;
import android.os.Looper;

/**
 * A Handler that needs no looper of its caller's thread: without one it runs on the main thread.
 */
public class SafeHandler extends Handler {

    public SafeHandler() {
        super(Looper.getMainLooper());
    }

    public SafeHandler(Handler.Callback callback) {
        super(Looper.getMainLooper(), callback);
    }

    public SafeHandler(Looper looper) {
        super(looper);
    }

    public void runDelayed(Runnable task, long delayMillis) {
        postDelayed(task, delayMillis);
    }
}
