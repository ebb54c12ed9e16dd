// Plain stand-in for Firebase Analytics, a service that is not rebuilt: only the members the app
// calls, written from those calls.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Keeps the events and user properties it is given, in this process, as the service would receive them. */
public final class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();
    /** Each event logged: its name and its parameters. */
    public final List<Map.Entry<String, Bundle>> events = new ArrayList<>();
    public final Map<String, String> userProperties = new HashMap<>();

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String name, Bundle params) {
        events.add(Map.entry(name, params == null ? new Bundle() : new Bundle(params)));
    }

    public void setUserProperty(String name, String value) {
        userProperties.put(name, value);
    }
}
