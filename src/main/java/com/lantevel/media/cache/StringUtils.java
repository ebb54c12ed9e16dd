package com.lantevel.media.cache;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputFilter;

import com.lantevel.media.cache.api.crypto.Crypto;
import com.lantevel.media.cache.api.crypto.CryptoKeys;
import com.lantevel.media.cache.api.crypto.SignUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Text helpers, the protocol's text steps (hash, secret, reply decryption) and the User-Agent values. */
public final class StringUtils {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String ALPHANUMERIC = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmptyText(CharSequence s) {
        return isEmpty(s);
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static boolean isNumber(String s) {
        return s != null && s.trim().matches("-?\\d+(\\.\\d+)?");
    }

    /** The text, or "" for null; the names below are the same step. */
    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    public static String orEmpty(String s) {
        return nullToEmpty(s);
    }

    public static String nonNull(String s) {
        return nullToEmpty(s);
    }

    public static String emptyIfNull(String s) {
        return nullToEmpty(s);
    }

    public static String textOrEmpty(String s) {
        return nullToEmpty(s);
    }

    public static String safeString(String s) {
        return nullToEmpty(s);
    }

    public static String format(String s) {
        return nullToEmpty(s);
    }

    public static String formatText(String s) {
        return nullToEmpty(s);
    }

    public static String formatCoins(String s) {
        return nullToEmpty(s);
    }

    public static String formatNumber(String s) {
        return nullToEmpty(s);
    }

    public static String trim(String s) {
        return nullToEmpty(s).trim();
    }

    /** A server message for display: "" for null, escaped line breaks made real. */
    public static String formatMessage(String message) {
        return nullToEmpty(message).replace("\\n", "\n");
    }

    /** "v" in front of a version name that has none. */
    public static String formatVersion(String version) {
        String v = nullToEmpty(version);
        return v.isEmpty() || v.toLowerCase(Locale.ROOT).startsWith("v") ? v : "v" + v;
    }

    /** 999 as is, 1234 as 1.2K, 1234567 as 1.2M. */
    public static String formatCount(long count) {
        if (count < 1000) return String.valueOf(count);
        return count < 1000000 ? String.format(Locale.US, "%.1fK", count / 1000.0) : String.format(Locale.US, "%.1fM", count / 1000000.0);
    }

    /** All but the last four characters (all but the first of a short text) as '*'. */
    public static String mask(String s) {
        StringBuilder t = new StringBuilder(nullToEmpty(s));
        int n = t.length();
        for (int i = n > 4 ? 0 : 1; i < (n > 4 ? n - 4 : n); i++) t.setCharAt(i, '*');
        return t.toString();
    }

    public static String encodeFileName(String name) {
        try {
            return URLEncoder.encode(name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return name;
        }
    }

    /** The url with name=value added to its query, or the value replaced if name is there. */
    public static String appendQueryParam(String url, String name, String value) {
        if (isEmpty(url)) return url;
        String v = encodeFileName(value);
        Matcher m = Pattern.compile("([?&]" + Pattern.quote(name) + "=)[^&#]*").matcher(url);
        if (m.find()) return url.substring(0, m.end(1)) + v + url.substring(m.end());
        return url + (url.contains("?") ? "&" : "?") + name + "=" + v;
    }

    public static String setQueryParam(String url, String name, String value) {
        return appendQueryParam(url, name, value);
    }

    /** An image URL asking the image service (OSS) for a copy px wide. */
    public static String resizeUrl(String url, int px) {
        return appendQueryParam(url, "x-oss-process", "image/resize,w_" + px);
    }

    public static String dealPicUrl(String url, int px) {
        return resizeUrl(url, px);
    }

    public static String toSizedUrl(String url, int px) {
        return resizeUrl(url, px);
    }

    public static String resizeImageUrl(String url, int px) {
        return resizeUrl(url, px);
    }

    public static InputFilter lengthFilter(int max) {
        return new InputFilter.LengthFilter(max);
    }

    public static void copyToClipboard(String text, Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /** The default language code, used when the system language is not supported. */
    public static String getLanguage() {
        return "EN";
    }

    public static String getRandomString(int length) {
        StringBuilder s = new StringBuilder(length);
        for (int i = 0; i < length; i++) s.append(ALPHANUMERIC.charAt(RANDOM.nextInt(ALPHANUMERIC.length())));
        return s.toString();
    }

    /** SignUtils.hash: SHA-256 hex. */
    public static String hash(String text) {
        return SignUtils.hash(text);
    }

    /** SignUtils.encodeSecret: the Signature-Secret form of an encrypted key. */
    public static String encodeSecret(String secret) {
        return SignUtils.encodeSecret(secret);
    }

    /** Swaps each pair of neighbouring characters ("abcde" gives "badce"); its own inverse. */
    public static String swapCharPositions(String s) {
        if (s == null) return null;
        char[] c = s.toCharArray();
        for (int i = 0; i + 1 < c.length; i += 2) {
            char t = c[i];
            c[i] = c[i + 1];
            c[i + 1] = t;
        }
        return new String(c);
    }

    public static String encode(byte[] data) {
        return data == null ? "" : Base64.getEncoder().encodeToString(data);
    }

    /**
     * Opens an encrypted reply. The Signature-Secret header is, URL-encoded, encodeSecret of the
     * URL-safe Base64 of the reply key RSA-encrypted to the app; the body is the Base64 of
     * Crypto.encryptBody under that key. Null if it does not open.
     */
    public static String decrypt(String data, String secret) {
        try {
            String encrypted = encodeSecret(URLDecoder.decode(secret, "UTF-8"));
            byte[] key = Crypto.decrypt(Base64.getUrlDecoder().decode(encrypted), CryptoKeys.signKey());
            return new String(Crypto.decryptBody(Base64.getDecoder().decode(data.trim()), key), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * "android/appVersion/systemVersion/model/deviceId/channel": the client values that the request
     * signature covers besides the sent headers ('/' in the model becomes '_', null becomes "").
     */
    public static String getUserAgent(Context context) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return "android/" + nullToEmpty(version) + "/" + Build.VERSION.RELEASE + "/" + Build.MODEL.replace('/', '_')
                + "/" + nullToEmpty(deviceId) + "/" + getChannel(context);
    }

    public static String getUserAgentClient(Context context) {
        return getUserAgent(context);
    }

    /** The active network's type ("WIFI", "MOBILE", ...), or "NONE". */
    public static String getUserAgentNetWork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null || !info.isConnected() ? "NONE" : nullToEmpty(info.getTypeName());
    }

    public static String getMacAddress(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return nullToEmpty(wm.getConnectionInfo().getMacAddress());
        } catch (Exception e) {
            return "";
        }
    }

    /** The install channel from the manifest's UMENG_CHANNEL meta-data, "google" without one. */
    public static String getChannel(Context context) {
        String channel = metaData(context, "UMENG_CHANNEL");
        return isEmpty(channel) ? "google" : channel;
    }

    /** The AdMob application id from the manifest. */
    public static String getAdsAppId(Context context) {
        return nullToEmpty(metaData(context, "com.google.android.gms.ads.APPLICATION_ID"));
    }

    public static String metaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            Object value = meta == null ? null : meta.get(name);
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
