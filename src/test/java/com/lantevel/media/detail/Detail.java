package com.lantevel.media.detail;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CacheDoubleUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lantevel.media.R;
import com.lantevel.media.TestApp;
import com.lantevel.media.ui.StartActivity;
import com.lantevel.media.ui.activity.GuideSetLanguageActivity;
import com.lantevel.media.ui.activity.MainActivity;
import com.lantevel.media.ui.activity.login.NewLoginActivity;
import com.lantevel.media.ui.activity.login.NextLoginActivity;
import com.lantevel.media.ui.fragment.detail.DragDetailFragment;
import com.lzy.okgo.OkGo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.regex.Pattern;

import stubserver.StubServer;

/** The user's way into the detail panel: the start, the Video tab, a card; and what the screen and the server show. */
final class Detail {
    static MainActivity main;
    static DragDetailFragment detail;
    static ActivityController<MainActivity> controller;

    /** The app from its launcher start to MainActivity (the language guide's first language on a first run). */
    static MainActivity start() throws Exception {
        if (Boolean.getBoolean("log")) org.robolectric.shadows.ShadowLog.stream = System.out;
        TestApp.startServer();
        // a new install has counted no watch yet (the cache's memory outlives a test)
        CacheDoubleUtils.getInstance().remove("WATCH_RECORD");
        return follow(Robolectric.buildActivity(StartActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().visible().get());
    }

    /** As TestApp.runUntil, from the screen shown to MainActivity, keeping its controller (the system's part in a turn of the phone). */
    static MainActivity follow(Activity screen) throws Exception {
        controller = null;
        for (int t = 0; t < 300 && controller == null; t++) {
            TestApp.run(100);
            Intent next = nextStarted();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(MainActivity.class.getName()))
                controller = Robolectric.buildActivity(MainActivity.class, next).setup().visible();
            else if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(screen.getPackageName())) screen = TestApp.launch(next);
            if (screen instanceof GuideSetLanguageActivity) {
                View first = first(screen.getWindow().getDecorView(), RecyclerView.class);
                if (first != null && ((RecyclerView) first).getChildCount() > 0) ((RecyclerView) first).getChildAt(0).performClick();
            }
        }
        return main = controller.get();
    }

    /** Taps the bottom bar of the feed card in the given row: the detail panel opens on its video. */
    static DragDetailFragment open(int row) throws Exception {
        // the detail goes on from the second the feed's player has reached on the card
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recyclerView);
        for (int t = 0; t < 100 && list.findViewHolderForAdapterPosition(row) == null; t++) settle(100);
        click(list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.bottomRe));
        settle(1_000);
        return detail = fragment(main, DragDetailFragment.class);
    }

    /** Logs in by phone as a user would: the login screen, the number, the SMS code the server sent. */
    static void login(Activity from, String phone) throws Exception {
        NewLoginActivity login = TestApp.runUntil(from, NewLoginActivity.class, 3_000);
        ((EditText) login.findViewById(R.id.et_input_number)).setText(phone);
        click(login.findViewById(R.id.tv_login_next));
        NextLoginActivity next = TestApp.runUntil(login, NextLoginActivity.class, 5_000);
        JsonArray codes = state().getAsJsonArray("smsCodes");
        ((EditText) next.findViewById(R.id.et_sms_code)).setText(codes.get(codes.size() - 1).getAsJsonObject().get("code").getAsString());
        click(next.findViewById(R.id.tv_login));
        settle(1_000);
    }

    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
        return find(activity.getSupportFragmentManager().getFragments().toArray(new Fragment[0]), cls);
    }

    private static <T extends Fragment> T find(Fragment[] fragments, Class<T> cls) {
        for (Fragment f : fragments) {
            if (cls.isInstance(f)) return cls.cast(f);
            T inner = find(f.getChildFragmentManager().getFragments().toArray(new Fragment[0]), cls);
            if (inner != null) return inner;
        }
        return null;
    }

    /** A click as a finger gives it: after the app's fast-click guard (500 ms) has passed. */
    static void click(View v) throws InterruptedException {
        Thread.sleep(520);
        v.performClick();
        settle(1_000);
    }

    /** Lets the app run for the given time, then until the requests it sent have come back. */
    static void settle(long millis) throws InterruptedException {
        TestApp.run(millis);
        okhttp3.Dispatcher requests = OkGo.getInstance().getOkHttpClient().dispatcher();
        for (int i = 0; i < 3; i++) {
            for (int t = 0; t < 500 && requests.runningCallsCount() + requests.queuedCallsCount() > 0; t++) Thread.sleep(10);
            TestApp.run(100);
        }
    }

    /** The first view of the class under root (a visible one), or null. */
    static View first(View v, Class<?> cls) {
        if (cls.isInstance(v)) return v;
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = first(((ViewGroup) v).getChildAt(i), cls);
                if (found != null) return found;
            }
        return null;
    }

    /** The visible TextView under root showing exactly this text, or null. */
    static TextView text(View v, String text) {
        return text(v, Pattern.compile(Pattern.quote(text)));
    }

    /** The visible TextView under root whose whole text matches, or null. */
    static TextView text(View v, Pattern text) {
        if (v instanceof TextView && text.matcher(((TextView) v).getText()).matches() && v.isShown()) return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = text(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The server stand-in's state. */
    static JsonObject state() throws Exception {
        java.lang.reflect.Field f = StubServer.class.getDeclaredField("state");
        f.setAccessible(true);
        return (JsonObject) f.get(null);
    }

    /** A record of the server's list with the given id. */
    static JsonObject record(String list, long id) throws Exception {
        for (JsonElement e : state().getAsJsonArray(list))
            if (e.getAsJsonObject().get("id").getAsLong() == id) return e.getAsJsonObject();
        return null;
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
