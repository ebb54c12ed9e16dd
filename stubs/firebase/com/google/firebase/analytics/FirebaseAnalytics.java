// Plain stand-in for Firebase Analytics, a service that is not rebuilt: only the members the app
// calls, written from those calls.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

/** Accepts events and user properties and records nothing. */
public final class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String name, Bundle params) {}

    public void setUserProperty(String name, String value) {}
}
