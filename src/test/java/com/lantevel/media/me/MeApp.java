package com.lantevel.media.me;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CacheDoubleUtils;
import com.google.gson.JsonObject;
import com.lantevel.media.TestApp;
import com.lantevel.media.ui.StartActivity;
import com.lantevel.media.ui.activity.GuideSetLanguageActivity;
import com.lantevel.media.ui.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Test helpers: the app from its start, the user's taps, what the server holds. */
final class MeApp {
    private MeApp() {
    }

    /** A fresh server and an empty session, then App and StartActivity until MainActivity shows. */
    static MainActivity start() throws Exception {
        if (Boolean.getBoolean("log")) org.robolectric.shadows.ShadowLog.stream = System.out;
        TestApp.startServer();
        // A first run, as App reads it from an empty cache (its memory outlives a test).
        CacheDoubleUtils.getInstance().clear();
        com.lantevel.media.cache.AppConfig.forceLogout = true;
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity start = Robolectric.buildActivity(StartActivity.class, launch).setup().visible().get();
        Activity[] at = {start};
        MainActivity main = TestApp.runUntil(start, MainActivity.class, 30_000, screen -> {
            at[0] = screen;
            if (screen instanceof GuideSetLanguageActivity && item(screen, 0) != null) item(screen, 0).performClick();
        });
        if (main == null) throw new AssertionError("stuck at " + at[0] + " " + text(at[0].getWindow().getDecorView()));
        return main;
    }

    /** The next screen the app opened from this one (null if none within the time). */
    static <T extends Activity> T next(Activity from, Class<T> wanted) throws Exception {
        return TestApp.runUntil(from, wanted, 5_000);
    }

    static JsonObject state() throws Exception {
        java.lang.reflect.Field f = StubServer.class.getDeclaredField("state");
        f.setAccessible(true);
        return (JsonObject) f.get(null);
    }

    static void click(Activity a, int id) throws InterruptedException {
        click(a.findViewById(id));
    }

    static void click(View v) throws InterruptedException {
        Thread.sleep(600); // ClickGuard drops taps closer than 500 ms
        v.performClick();
        TestApp.run(1_000);
        Thread.sleep(200); // the network's real time
        TestApp.run(200);
    }

    /** Runs the app until the condition holds (at most 15 s of real time, the network's). */
    static void until(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15_000; !condition.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(50)) TestApp.run(100);
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
        TestApp.run(200);
    }

    /** The i-th item of the first list on the screen. */
    static View item(Activity a, int i) {
        RecyclerView list = find(a.getWindow().getDecorView(), RecyclerView.class);
        return list == null ? null : list.getChildAt(i);
    }

    static <V extends View> V find(View v, Class<V> type) {
        if (type.isInstance(v) && v.isShown()) return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                V found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    /** The first text in the view tree, shown or not. */
    static String text(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String t = text(((ViewGroup) v).getChildAt(i));
            if (t != null) return t;
        }
        return null;
    }

    /** The member record of the app's session on the server. */
    static JsonObject member() throws Exception {
        for (com.google.gson.JsonElement e : state().getAsJsonArray("members"))
            if (e.getAsJsonObject().get("token").getAsString().equals(com.lantevel.media.ui.tools.UserSession.getToken())) return e.getAsJsonObject();
        return null;
    }

    /** Logs in from the Me tab with the SMS code the server sent to this number. */
    static void login(MainActivity main, String number) throws Exception {
        click(main, com.lantevel.media.R.id.bo3);
        click(main, com.lantevel.media.R.id.btn_login);
        Activity login = next(main, com.lantevel.media.ui.activity.login.NewLoginActivity.class);
        type(login, com.lantevel.media.R.id.et_input_number, number);
        click(login, com.lantevel.media.R.id.tv_login_next);
        Activity code = next(login, com.lantevel.media.ui.activity.login.NextLoginActivity.class);
        type(code, com.lantevel.media.R.id.et_sms_code, smsCode());
        click(code, com.lantevel.media.R.id.tv_login);
        until(() -> com.lantevel.media.ui.tools.UserSession.getLoginType() == 2);
    }

    /** The last SMS code the server sent. */
    static String smsCode() throws Exception {
        com.google.gson.JsonArray codes = state().getAsJsonArray("smsCodes");
        return codes.get(codes.size() - 1).getAsJsonObject().get("code").getAsString();
    }

    static android.app.Dialog dialog() {
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    static void click(android.app.Dialog d, int id) throws InterruptedException {
        click(d.findViewById(id));
    }

    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
