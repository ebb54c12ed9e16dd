/*
 * Gathers what the app reports about the device: ids, version, locale, network, installed
 * messengers, root and emulator checks. Most methods are stateless reads of system services, Build
 * fields or files. isRealDevice combines a keyword scan of the build strings with a check for
 * emulator device files. getDeviceInfo folds the ids, build fields and both flags into one JSON
 * string. The only shared state is the time of the last accepted resume report, read and written
 * under the class lock.
 */
package com.lantevel.media.cache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.json.JSONObject;

import java.io.File;
import java.util.Locale;
import java.util.TimeZone;

/**
 * What the app reports about the device: ids, versions, network, locale, installed apps, and
 * whether it is a real phone rather than an emulator.
 */
public class DeviceUtils {
    /** Fingerprint, model, product and hardware words that only emulators carry. */
    private static final String[] EMULATOR_TRAITS = {"generic", "emulator", "google_sdk", "sdk_gphone", "sdk_google",
            "android sdk built for", "genymotion", "goldfish", "ranchu", "vbox86"};
    /**
     * These paths exist only on an emulator, and finding any one of them makes isRealDevice return
     * false.
     */
    private static final String[] EMULATOR_FILES = {"/dev/socket/qemud", "/dev/qemu_pipe", "/system/bin/qemu-props"};
    /**
     * Epoch ms of the last accepted resume report. It starts at 0, so the first call always
     * passes.
     */
    private static long lastResumeReport;

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        // The system's ANDROID_ID setting, returned as given.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getVersionName(Context context) {
        try {
            // Asks for the app's own package, so the "" fallback only covers a failed lookup.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static boolean isRooted() {
        // A su binary in any of these directories counts as rooted; only the file's existence is
        // checked.
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/", "/data/local/xbin/", "/data/local/bin/"}) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public static int getCpuCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    /** The screen density in dpi. */
    public static int getDil(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    /** The user's font scale. */
    public static float getDif() {
        // Reads the system resources, so this is the device setting and not an app-level override.
        return Resources.getSystem().getConfiguration().fontScale;
    }

    public static String getNetworkOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Gives "" when the device has no telephony service.
        return tm == null ? "" : tm.getNetworkOperatorName();
    }

    /** "WIFI", "MOBILE" or "NONE". */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No manager, no active network, or one not yet connected all give "NONE".
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        // Every connected type other than wifi, ethernet included, is reported as "MOBILE".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }

    public static boolean isFacebookInstalled(Context context) {
        return isInstalled(context, "com.facebook.katana");
    }

    public static boolean isMessengerInstalled(Context context) {
        return isInstalled(context, "com.facebook.orca");
    }

    public static boolean isWhatsAppInstalled(Context context) {
        return isInstalled(context, "com.whatsapp");
    }

    /**
     * The lookup throws NameNotFoundException for a package that is not installed, which means
     * false.
     */
    private static boolean isInstalled(Context context, String pkg) {
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * False when the build names an emulator (in its fingerprint, model, manufacturer, brand,
     * device, product or hardware) or the emulator's pipes exist.
     */
    public static boolean isRealDevice(Context context) {
        // The fields are joined with "|" and lowercased, so one contains check per trait covers
        // all of them. For example, a model "Android SDK built for x86" becomes "android sdk built
        // for x86" and matches that trait.
        String build = (Build.FINGERPRINT + "|" + Build.MODEL + "|" + Build.MANUFACTURER + "|" + Build.BRAND + "|"
                + Build.DEVICE + "|" + Build.PRODUCT + "|" + Build.HARDWARE).toLowerCase(Locale.US);
        for (String trait : EMULATOR_TRAITS) {
            if (build.contains(trait)) {
                return false;
            }
        }
        for (String path : EMULATOR_FILES) {
            if (new File(path).exists()) {
                return false;
            }
        }
        return true;
    }

    /**
     * The device as the anti-cheat report describes it, as JSON.
     */
    public static String getDeviceInfo(Context context) {
        try {
            // Any exception while building the object gives "" instead of partial JSON.
            return new JSONObject().put("brand", Build.BRAND).put("model", Build.MODEL).put("manufacturer", Build.MANUFACTURER)
                    .put("device", Build.DEVICE).put("product", Build.PRODUCT).put("hardware", Build.HARDWARE)
                    .put("fingerprint", Build.FINGERPRINT).put("sdk", Build.VERSION.SDK_INT).put("deviceId", getDeviceId(context))
                    .put("rooted", isRooted()).put("real", isRealDevice(context)).toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * True for the first resume and then at most once a minute, so a resume event is not logged
     * for every quick switch.
     */
    public static synchronized boolean shouldReportOnResume() {
        long now = System.currentTimeMillis();
        // Reports at 10:00:00, drops a call at 10:00:30, and reports again at 10:01:05. A dropped
        // call does not move the window.
        if (now - lastResumeReport < 60_000) {
            return false;
        }
        lastResumeReport = now;
        return true;
    }
}
