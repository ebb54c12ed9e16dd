/*
 * Writes app messages to logcat. Every method ends in Log.d, Log.i or Log.w, with the tag "media"
 * unless a tag is passed. The many method names differ only in which of these three levels they
 * reach.
 */
package com.lantevel.media.cache;

import android.util.Log;

/**
 * The app's log. Every call writes to logcat under one tag, or under the tag given.
 */
public class Logger {
    private static final String TAG = "media";

    /**
     * String.valueOf writes a null message as the text "null" instead of handing null to Log.
     */
    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logWithTag(String tag, String msg) {
        log(tag, msg);
    }

    public static void debug(String msg) {
        log(msg);
    }

    public static void debug(String tag, String msg) {
        log(tag, msg);
    }

    public static void logDebug(String msg) {
        log(msg);
    }

    public static void logd(String msg) {
        log(msg);
    }

    /**
     * c, debug, logDebug and logd all forward to log(msg), so they log at debug level under the
     * default tag.
     */
    public static void c(String msg) {
        log(msg);
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        i(msg);
    }

    public static void logInfo(String msg) {
        i(msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }
}
