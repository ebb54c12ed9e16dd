/*
 * Runs the app from StartActivity to MainActivity under Robolectric against StubServer. It checks
 * first-run setup, launch intents from a push and a link, the main tabs, back-to-exit, the
 * emulator check and the app's handling of the server's session error codes. firstRun resets
 * stored data, open screens, the logout flag and the server before each test. stop destroys every
 * activity recorded in shown. Tests read and edit the server's private state through reflection,
 * and await runs the app's loop until a condition on that state or the app holds.
 */
package com.lantevel.media.start;

import static com.lantevel.media.TestApp.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CacheDoubleUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lantevel.media.R;
import com.lantevel.media.TestApp;
import com.lantevel.media.cache.ActivityStack;
import com.lantevel.media.api.HttpClient;
import com.lantevel.media.api.MediaApi;
import com.lantevel.media.cache.AppConfig;
import com.lantevel.media.cache.DeviceUtils;
import com.lantevel.media.model.response.BaseResponse;
import com.lantevel.media.model.response.MemberInfoResponse;
import com.lantevel.media.ui.StartActivity;
import com.lantevel.media.ui.activity.GuideSetLanguageActivity;
import com.lantevel.media.ui.activity.MainActivity;
import com.lantevel.media.ui.activity.login.NewLoginActivity;
import com.lantevel.media.ui.fragment.MainFragment;
import com.lantevel.media.ui.tools.UserSession;
import com.lantevel.media.ui.tools.pop.ExchangeCoinPop;
import com.lzy.okgo.model.HttpParams;
import com.umeng.commonsdk.UMConfigure;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import stubserver.StubServer;

/** The start, the main screen's tabs and exit and the replies that recover a session. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Screens in launch order without repeats, because the runUntil callback in start may see the
     * same screen more than once.
     */
    private final Set<Activity> shown = new LinkedHashSet<>();

    @Before
    public void firstRun() throws Exception {
        // A fresh install: nothing stored, no screen open, and the install data still awaited (App's first-run flag).
        CacheDoubleUtils.getInstance().clear();
        // Screens left on the stack by an earlier test would otherwise take part in this start.
        ActivityStack.getInstance().finishAll();
        AppConfig.forceLogout = true;
        UserSession.accountStatus = null;
        // codes is static and outlives each test, so an earlier 402 or -100 could satisfy a later
        // await without this clear.
        codes.clear();
        // The server must run before any launch, because StartActivity activates against it at
        // once.
        TestApp.startServer();
    }

    @After
    public void stop() {
        // Screens left open would keep their subscriptions and views into the next test.
        for (Activity a : shown) if (!a.isDestroyed()) new Instrumentation().callActivityOnDestroy(a);
        // Clears the stack after the explicit destroys, so the next firstRun starts empty.
        ActivityStack.getInstance().finishAll();
        MainFragment.setNormalPageMode(true); // the tab layout is static: back to the default three tabs
        // Paired with startServer in firstRun; sessionRepliesReactivateAskLoginOrForceClose starts
        // it a second time, and one stop here ends it.
        StubServer.stop();
    }

    @Test
    public void firstRunChoosesLanguageActivatesGuestAndOpensMain() throws Exception {
        MainActivity main = start(new Intent());

        // The guide was passed through on the way, so it is in shown even though it has closed.
        assertTrue(shown.stream().anyMatch(a -> a instanceof GuideSetLanguageActivity));
        // App started the Umeng SDK, although its servers cannot be reached here.
        assertTrue(UMConfigure.getInitStatus());
        // The guest the server created for this device holds the token the app stored, and later requests carried it.
        JsonObject guest = member(UserSession.getToken());
        assertEquals(0, guest.get("type").getAsInt());
        // The device id the app sent is compared as the fixed string the test environment yields.
        assertEquals("5f3c2a9d1e7b4c60", guest.get("deviceId").getAsString());
        // Exactly one device record means activation registered the device once.
        assertEquals(1, state().getAsJsonArray("devices").size());
        // firstRun set accountStatus to null, so only a reply in this run can satisfy the wait.
        await(() -> UserSession.accountStatus != null);
        // The work mode flag of the server's config shows the Tasks tab.
        assertEquals(View.VISIBLE, main.findViewById(R.id.bo2).getVisibility());
    }

    @Test
    public void pushOfType21OpensTasksTabAndCreditsItsReward() throws Exception {
        // The push arrives as extras on the launch intent, type "21" with id "9001".
        MainActivity main = start(new Intent().putExtra("type", "21").putExtra("id", "9001"));

        // No language guide on this path: the push goes straight to Main, which shows the Tasks tab.
        assertTrue(shown.stream().noneMatch(a -> a instanceof GuideSetLanguageActivity));
        assertTrue(main.findViewById(R.id.bo2).isSelected());
        // The reward is credited by a request after Main opens, so the check waits rather than
        // asserts once.
        await(() -> member(UserSession.getToken()).get("coins").getAsLong() == 50);
    }

    @Test
    public void exchangeLinkOpensCoinExchangeOnMain() throws Exception {
        // The deep link's page=exchange query names the screen to show on Main.
        MainActivity main = start(new Intent(Intent.ACTION_VIEW, Uri.parse("intube://open?page=exchange")));

        await(() -> find(main.getWindow().getDecorView(), ExchangeCoinPop.class) != null);
    }

    @Test
    public void tabsSwitchReselectAndNetworkNotice() throws Exception {
        MainActivity main = start(new Intent());
        ViewPager pager = main.findViewById(R.id.mViewPager);
        Events listener = new Events();
        // Events collects every String posted on the default bus. It is unregistered in finally so
        // a failed assertion does not leave it subscribed for later tests.
        EventBus.getDefault().register(listener);
        try {
            // The order bo2, bo3, bo1 changes tab on each click and ends on the first tab. The
            // pager is then on PAGE_VIDEO, and no reselect event has been posted yet.
            for (int tab : new int[]{R.id.bo2, R.id.bo3, R.id.bo1}) {
                main.findViewById(tab).performClick();
                TestApp.run(200);
                assertTrue(main.findViewById(tab).isSelected());
            }
            assertEquals(MainFragment.PAGE_VIDEO, pager.getCurrentItem());
            assertTrue(listener.events.stream().noneMatch(e -> e.startsWith("HOME_BOTTOM_RESELECT")));
            main.findViewById(R.id.bo1).performClick();
            // Clicking the already selected first tab posts the reselect event with suffix 0.
            assertTrue(listener.events.contains("HOME_BOTTOM_RESELECT0"));
        } finally {
            EventBus.getDefault().unregister(listener);
        }

        // Each call broadcasts the change, and the app answers with a toast naming the new state.
        network(false);
        assertEquals(main.getString(R.string.net_status_close), toast());
        network(true);
        assertEquals(main.getString(R.string.net_status_wifi), toast());
    }

    @Test
    public void workModeOffHidesTasksAndBackTwiceExits() throws Exception {
        // Editing the live config before start makes the config reply carry DICT_WORK_MODE as "0".
        for (JsonElement item : state().getAsJsonArray("config"))
            if (item.getAsJsonObject().get("code").getAsString().equals("DICT_WORK_MODE")) item.getAsJsonObject().addProperty("value", "0");
        MainActivity main = start(new Intent());
        assertEquals(View.GONE, main.findViewById(R.id.bo2).getVisibility());
        // With the Tasks tab hidden, the pager holds only 2 pages.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.mViewPager)).getAdapter().getCount());

        // Back asks first; a second press within 2 s (of the clock MainActivity reads) closes, a later one asks again.
        for (int wait : new int[]{2_100, 0}) {
            main.onBackPressed();
            TestApp.run(100);
            assertEquals(main.getString(R.string.pressback_to_exit), toast());
            assertFalse(main.isFinishing());
            Thread.sleep(wait);
        }
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void emulatorIsRefusedAndReportedRealDevicePasses() throws Exception {
        // Robolectric's default build values count as a real device.
        assertTrue(DeviceUtils.isRealDevice(RuntimeEnvironment.getApplication()));
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11/RSR1/1:userdebug/dev-keys");
        // MainActivity is built directly, so its own device check runs without StartActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shown.add(main);
        // The emulator is reported to the server as one entry in its acs array.
        await(() -> state().has("acs") && state().getAsJsonArray("acs").size() == 1);
        assertTrue(main.isFinishing());
        assertEquals(main.getString(R.string.shoud_run_realphone), toast());
    }

    @Test
    public void sessionRepliesReactivateAskLoginOrForceClose() throws Exception {
        MainActivity main = start(new Intent());
        String first = UserSession.getToken();

        // 401: the server forgot every session; the app activates again and carries the new token.
        TestApp.startServer();
        // The old token is unknown to the restarted server, which answers 401.
        MediaApi.getMember(main, MemberInfoResponse.class, new Ignore());
        await(() -> !first.equals(UserSession.getToken()));
        JsonObject guest = member(UserSession.getToken());

        // 402: a guest's comment needs a login.
        shadowOf(main.getApplication()).clearNextStartedActivities();
        // fillHeaders is overridden to put the comment's videoId and content into the request
        // body.
        MediaApi.postComment(main, BaseResponse.class, new Ignore() {
            @Override
            public HashMap<String, Object> fillHeaders(HashMap<String, Object> body) {
                body.put("videoId", 1001);
                body.put("content", "Nice");
                return body;
            }
        });
        await(() -> codes.contains(402));
        assertEquals(NewLoginActivity.class.getName(), shadowOf(main.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // -100: the server closed the account; its text shows, and the dialog's button closes the app.
        guest.addProperty("closed", "This account is closed");
        MediaApi.getMember(main, MemberInfoResponse.class, new Ignore());
        await(() -> codes.contains(-100));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("This account is closed", ((TextView) dialog.findViewById(R.id.dialog_text)).getText().toString());
        dialog.findViewById(R.id.iv_close).performClick();
        TestApp.run(100);
        assertTrue(main.isFinishing());
    }

    /** Launches StartActivity as the launcher would and follows it to MainActivity, choosing the first language offered. */
    private MainActivity start(Intent intent) throws Exception {
        // setClass keeps the caller's action, data and extras but targets StartActivity.
        Activity start = Robolectric.buildActivity(StartActivity.class, intent.setClass(RuntimeEnvironment.getApplication(), StartActivity.class)).setup().visible().get();
        shown.add(start);
        // The callback is handed each screen on the way. On the language guide it clicks the first
        // row once the list has any rows.
        MainActivity main = TestApp.runUntil(start, MainActivity.class, 120_000, screen -> {
            shown.add(screen);
            View first = screen instanceof GuideSetLanguageActivity ? find(screen.getWindow().getDecorView(), RecyclerView.class) : null;
            if (first != null && ((RecyclerView) first).getChildCount() > 0) ((RecyclerView) first).getChildAt(0).performClick();
        });
        assertNotNull(main);
        shown.add(main);
        // One more second lets Main's own first requests finish before the test checks them.
        TestApp.run(1_000);
        return main;
    }

    /**
     * Checks may throw, so lambdas can read server state through reflection.
     */
    interface Check {
        boolean holds() throws Exception;
    }

    /** Lets the app and the server run until the check holds (at most 20 s of real time). */
    private static void await(Check check) throws Exception {
        // The check runs first, then 50 ms of the app per round, and fails once 20 s of wall time
        // has passed.
        for (long end = System.currentTimeMillis() + 20_000; !check.holds(); TestApp.run(50))
            if (System.currentTimeMillis() > end) throw new AssertionError("not reached in time");
    }

    /** Wi-Fi on or every network off, as the system announces it. */
    private static void network(boolean wifi) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            // Only Wi-Fi is connected when wifi is true; network(false) marks both types
            // disconnected.
            boolean on = wifi && type == ConnectivityManager.TYPE_WIFI;
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        }
        // The app learns of the change only from this broadcast; the shadow's network info alone
        // is not announced.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestApp.run(200);
    }

    /**
     * Public, as EventBus calls subscriber methods on public classes.
     */
    public static class Events {
        final List<String> events = new ArrayList<>();

        @Subscribe
        public void on(String event) { events.add(event); }
    }

    /** The error codes the test's own requests got; what the app does with them is what the tests check. */
    private static final List<Integer> codes = new ArrayList<>();

    /**
     * Passes params and body through unchanged and records each error code in codes for await to
     * find.
     */
    private static class Ignore implements HttpClient.ParamsCallback<Object>, HttpClient.HeaderCallback<Object> {
        public HttpParams buildParams(HttpParams params) { return params; }
        public HashMap<String, Object> fillHeaders(HashMap<String, Object> body) { return body; }
        public void onSuccess(Object data) { }
        public void onError(int code, String message, Object data) { codes.add(code); }
    }

    /**
     * Depth-first search that returns the first view of the class, the root included, or null.
     */
    private static View find(View v, Class<?> cls) {
        if (cls.isInstance(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), cls);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * The server's static state object itself is returned, so edits to it change what the server
     * replies.
     */
    private static JsonObject state() throws Exception {
        java.lang.reflect.Field f = StubServer.class.getDeclaredField("state");
        f.setAccessible(true);
        return (JsonObject) f.get(null);
    }

    /**
     * Matches on token by linear search and fails the test when no member holds it.
     */
    private static JsonObject member(String token) throws Exception {
        for (JsonElement m : state().getAsJsonArray("members"))
            if (m.getAsJsonObject().get("token").getAsString().equals(token)) return m.getAsJsonObject();
        throw new AssertionError("no member with token " + token);
    }
}
