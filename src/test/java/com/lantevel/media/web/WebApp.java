package com.lantevel.media.web;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.CacheDoubleUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lantevel.media.TestApp;
import com.lantevel.media.cache.AppConfig;
import com.lantevel.media.ui.tools.update.UpdateManager;
import com.lantevel.media.ui.StartActivity;
import com.lantevel.media.ui.activity.GuideSetLanguageActivity;
import com.lantevel.media.ui.activity.MainActivity;
import com.lantevel.media.ui.activity.WebviewActivity;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;
import java.util.function.Consumer;

import stubserver.StubServer;

/** The web tests' way into the app: a fresh install started as Android starts it, and what they read back. */
final class WebApp {
    static String base;

    private WebApp() {
    }

    /** A fresh install (no session in the app's memory cache either) against a fresh server. */
    static void install() throws Exception {
        // A new process: no session in memory, no ticket, no update prompt of an earlier run.
        if (Boolean.getBoolean("log")) org.robolectric.shadows.ShadowLog.stream = System.out;
        CacheDoubleUtils.getInstance().clear();
        AppConfig.sessionToken = null;
        AppConfig.forceLogout = true; // what App.onCreate reads from an empty cache: a first run
        java.lang.reflect.Field update = UpdateManager.class.getDeclaredField("instance");
        update.setAccessible(true);
        update.set(null, null);
        FirebaseAnalytics.getInstance(null).events.clear();
        base = "http://127.0.0.1:" + TestApp.startServer();
    }

    /** Each test of a class with this rule begins with a fresh install and ends with the server stopped. */
    static TestRule installed() {
        return new ExternalResource() {
            @Override
            protected void before() throws Exception {
                install();
            }

            @Override
            protected void after() {
                StubServer.stop();
            }
        };
    }

    /** Launches the app with this intent's extras and data, as the launcher or a push would, until MainActivity shows. */
    static MainActivity start(Intent launch) throws Exception {
        launch.setClass(RuntimeEnvironment.getApplication(), StartActivity.class);
        Activity start = Robolectric.buildActivity(StartActivity.class, launch).setup().visible().get();
        MainActivity main = TestApp.runUntil(start, MainActivity.class, 120_000, screen -> {
            if (screen instanceof GuideSetLanguageActivity) {
                View first = TestApp.firstItem(screen.getWindow().getDecorView());
                if (first != null) first.performClick();
            }
        });
        if (main == null) throw new AssertionError("MainActivity did not show");
        return main;
    }

    /** The web view on a page of the server (path null: no URL), with these extras. */
    static ActivityController<WebviewActivity> page(String path, Consumer<Bundle> extras) {
        Bundle b = new Bundle();
        if (path != null) b.putString("url", base + path);
        extras.accept(b);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class).putExtras(b);
        ActivityController<WebviewActivity> c = Robolectric.buildActivity(WebviewActivity.class, i).setup().visible();
        TestApp.run(300);
        return c;
    }

    /** The next screen the activity started, past the permission requests. */
    static Intent started(Activity a) {
        Intent next;
        do next = shadowOf(a).getNextStartedActivity(); while (next != null && next.getAction() != null && next.getAction().endsWith("REQUEST_PERMISSIONS"));
        return next;
    }

    /** An app on the phone that takes this link (a browser, the store). */
    static void resolves(String link) {
        android.content.pm.ResolveInfo app = new android.content.pm.ResolveInfo();
        app.activityInfo = new android.content.pm.ActivityInfo();
        app.activityInfo.packageName = "com.example.browser";
        app.activityInfo.name = "Main";
        app.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(link)), app);
    }

    /** Whether a text shows on the activity's screen within this time (pops close by themselves). */
    static boolean appears(Activity a, String text, long millis) {
        for (long t = 0; t <= millis; t += 100) {
            if (PushTest.find(a.getWindow().getDecorView(), TextView.class, text) != null) return true;
            TestApp.run(100);
        }
        return false;
    }

    static String toast() {
        TestApp.run(100);
        return TestApp.toast();
    }

    /** The parameters of the last event of this number that the app logged, or null. */
    static Bundle event(int number) {
        Bundle found = null;
        for (Map.Entry<String, Bundle> e : FirebaseAnalytics.getInstance(null).events) if (e.getKey().equals("in_" + number)) found = e.getValue();
        return found;
    }

    /** The server's state (StubServer keeps it to itself). */
    static JsonObject state() throws Exception {
        java.lang.reflect.Field f = StubServer.class.getDeclaredField("state");
        f.setAccessible(true);
        return (JsonObject) f.get(null);
    }

    /** The server's member record of this id. */
    static JsonObject member(String id) throws Exception {
        JsonArray members = state().getAsJsonArray("members");
        for (int i = 0; i < members.size(); i++) if (members.get(i).getAsJsonObject().get("id").getAsString().equals(id)) return members.get(i).getAsJsonObject();
        return null;
    }
}
