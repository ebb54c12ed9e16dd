package com.lantevel.media;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.function.Consumer;

import stubserver.StubServer;

/**
 * Runs the app as Android would, against the server stand-in on this machine: the server starts
 * with fresh state on one port per sandbox, and the app's base-URL prefs point at it.
 */
public final class TestApp {
    private static int port;

    private TestApp() {
    }

    /** Starts the server stand-in with its seed state and points the app's base URLs at it. */
    public static int startServer() throws IOException {
        port = StubServer.start(port);
        // Robolectric's device has no ANDROID_ID; every phone has one.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c2a9d1e7b4c60");
        SPUtils.getInstance().put("BASE_URL_key", "http://127.0.0.1:" + port + "/video");
        SPUtils.getInstance().put("BASE_URL_2_key", "http://127.0.0.1:" + port + "/account");
        return port;
    }

    /**
     * Lets the main looper and the network run for the given time, in steps of 50 ms. Before each
     * step the app's requests in flight get their answers (up to 5 s of real time in all), so that
     * what the app sees does not hang on how busy this machine is.
     */
    public static void run(long millis) {
        okhttp3.Dispatcher network = com.lzy.okgo.OkGo.getInstance().getOkHttpClient().dispatcher();
        long patience = System.currentTimeMillis() + 5_000;
        for (long t = 0; t < millis; t += 50) {
            try {
                while (network.runningCallsCount() > 0 && System.currentTimeMillis() < patience) Thread.sleep(2);
                ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
                Thread.sleep(2);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Starts the activity the intent names, built and shown as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) throws ClassNotFoundException {
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(cls, intent);
        return c.setup().visible().get();
    }

    /**
     * Follows the app from the activity on screen to the next one it starts, until an activity
     * of the class wanted shows or the time runs out; returns it, or null.
     */
    public static <T extends Activity> T runUntil(Activity from, Class<T> wanted, long millis) throws ClassNotFoundException {
        return runUntil(from, wanted, millis, screen -> {
        });
    }

    /** The same, with what a user does on the screen shown at each step (e.g. choose a language). */
    public static <T extends Activity> T runUntil(Activity from, Class<T> wanted, long millis, Consumer<Activity> user) throws ClassNotFoundException {
        Activity current = from;
        for (long t = 0; t < millis && !wanted.isInstance(current); t += 100) {
            run(100);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Intents for other apps (settings, the store, a browser) are not followed.
            if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(from.getPackageName())) current = launch(next);
            user.accept(current);
        }
        return wanted.isInstance(current) ? wanted.cast(current) : null;
    }

    /** The first item of the first list under the view (e.g. the first language of the guide), or null. */
    public static View firstItem(View v) {
        if (v instanceof RecyclerView) return ((RecyclerView) v).getChildCount() > 0 ? ((RecyclerView) v).getChildAt(0) : null;
        if (!(v instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View found = firstItem(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** The text of the latest toast: the app's toast layouts carry it in textView, utilcode's in android:id/message. */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        if (t.getView() == null) return ShadowToast.getTextOfLatestToast();
        TextView tv = t.getView().findViewById(R.id.textView);
        return (tv != null ? tv : (TextView) t.getView().findViewById(android.R.id.message)).getText().toString();
    }
}
