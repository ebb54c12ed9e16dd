// Stand-in for the Tapjoy SDK 12.x, a host that is not rebuilt: only the members the app calls, written from those calls.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Hashtable;

/** Connecting needs no network here: it reports success on the main looper. */
public class Tapjoy {
    private static boolean connected;

    public static boolean connect(Context context, String sdkKey, Hashtable<String, ?> flags, TJConnectListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            connected = true;
            if (listener != null) listener.onConnectSuccess();
        });
        return true;
    }

    public static boolean isConnected() { return connected; }
    public static void setActivity(Activity activity) {}
    public static TJPlacement getPlacement(String placementName, TJPlacementListener listener) { return new TJPlacement(placementName, listener); }
}
