// Plain stand-in for the innosdk anti-fraud SDK, a service that is not rebuilt: only the members
// the app calls, written from those calls.
package com.inno.innosdk.pb;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AntiMain {
    private static final Map<String, String> values = new HashMap<>();
    private static String loginId;

    /** A device key derived from ANDROID_ID: the same device gives the same key. */
    public static String loadInfo(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return UUID.nameUUIDFromBytes(String.valueOf(androidId).getBytes(StandardCharsets.UTF_8)).toString();
    }

    public static synchronized void setValueMap(String key, String value) {
        values.put(key, value);
    }

    public static synchronized void login(String id) {
        loginId = id;
    }
}
