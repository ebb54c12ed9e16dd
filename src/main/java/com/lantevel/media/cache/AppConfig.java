package com.lantevel.media.cache;

/**
 * The app's state shared across screens, kept for the life of the process.
 */
public class AppConfig {
    /** Set on a first run: the install data is sent after activation. */
    public static boolean forceLogout;
    /** The app is shown in landscape (MainActivity sets it on a turn); a detail page made then shows its player full height. */
    public static boolean paused;
    /** The user allows playing on mobile data. */
    public static boolean uploading;
    /** Playing on mobile data (the notice was shown). */
    public static boolean offlineMode;
    /** Videos may play without asking (wifi, or mobile data allowed). */
    public static boolean enabledFlag;
    /** The network came back after a loss: the screens refresh. */
    public static boolean pendingRefresh;
    /** The status bar height in px, measured once; below 1 until then. */
    public static int retryCount;
    /** The height the immersive status bar takes from a full-height dialog, in px. */
    public static int immersiveHeight;
    /** The shared player is released when the detail page closes. */
    public static boolean loggedIn;
    /** The device's long-lived id (lid), from its id file. */
    public static String sessionUser;
    /** When the last device report was built, in ms. */
    public static long lastLoginTime;
    /** The monitor ticket that requests carry, cached from storage. */
    public static String sessionToken;
    /** An ad position that had no fill stays closed this long, in ms. */
    public static long lastSyncTime = 30_000;
    /** An ad position whose load failed stays closed this long, in ms. */
    public static long lastPingTime = 60_000;
    /** The ad network's app key; none is configured here. */
    public static String encryptedSecret = "";
    /** The storage bucket for uploaded pictures (set by ApiUrls from its prefs). */
    public static String bucketName = "";
    /** Where the storage credentials are fetched (set by ApiUrls from its prefs). */
    public static String stsUrl = "";
    /** The storage (OSS) endpoint that pictures are uploaded to (set by ApiUrls from its prefs). */
    public static String ossEndpoint = "";
}
