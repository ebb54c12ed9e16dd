/*
 * Drives the server's web pages inside WebviewActivity and checks what the app does for their
 * scripts. Each test opens a page with WebApp.page, then follows links, clicks buttons and reads
 * the callback output through Browser.shown. It then checks the intents started, toasts, analytics
 * events, EventBus posts and the server's member state. Tests that need a logged-in session first
 * start the app with WebApp.start. listen() and Listener collect EventBus posts from the moment of
 * registration. printed() polls the page output against wall-clock time.
 */
package com.lantevel.media.web;

import static com.lantevel.media.web.WebApp.event;
import static com.lantevel.media.web.WebApp.page;
import static com.lantevel.media.web.WebApp.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.CacheDoubleUtils;
import com.google.gson.JsonObject;
import com.lantevel.media.R;
import com.lantevel.media.TestApp;
import com.lantevel.media.cache.StringUtils;
import com.lantevel.media.model.PushMsg;
import com.lantevel.media.model.msg.IFSCMessage;
import com.lantevel.media.ui.activity.MainActivity;
import com.lantevel.media.ui.activity.WebviewActivity;
import com.lantevel.media.ui.activity.login.NewLoginActivity;
import com.lantevel.media.ui.tools.AppConstants;
import com.lantevel.media.ui.tools.UserSession;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The web pages of the server stand-in in the app's web view, and what their scripts ask of the app. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Browser.class)
public class WebTest {
    @Rule
    public final TestRule app = WebApp.installed();

    @Test
    public void pageHasTitleHistoryShareBarBottomAdTimedTaskAndRoutesAppLinks() {
        ActivityController<WebviewActivity> c = page("/h5/invite?code=MEDIA1", b -> {
            // isShowAD 1 asks the page for the bottom ad, and taskTimerId names the timer whose
            // play time is saved on pause.
            b.putInt("isShowAD", 1);
            b.putString("taskTimerId", "game1");
        });
        WebviewActivity a = c.get();
        assertEquals("Join me", a.titleTv.getText().toString());
        assertTrue(Browser.shown.html.contains("Your friend's code: MEDIA1"));
        Browser.shown.follow("Get the app");
        TestApp.run(300);
        assertEquals("Get the app", a.titleTv.getText().toString());
        // After following a link, a back press returns through the web view's history instead of
        // closing the activity.
        a.onBackPressed();
        TestApp.run(300);
        assertEquals("Join me", a.titleTv.getText().toString());
        assertFalse(a.isFinishing());
        View bar = a.findViewById(R.id.shareBottomRe);
        // A positive translation means the share bar is pushed below its resting place, that is,
        // hidden.
        assertTrue(bar.getTranslationY() > 0);
        Browser.shown.click("Invite friends");
        TestApp.run(500);
        assertEquals(0, bar.getTranslationY(), 0);
        Browser.shown.click("Hide");
        TestApp.run(500);
        assertTrue(bar.getTranslationY() > 0);
        // The bottom ad is asked for (event 10093).
        assertEquals("AD_POSITION_COMMON_NATIVE", event(10093).getString("code"));
        // 3000 ms run before pause, and at least 2000 ms of it is expected to be counted.
        TestApp.run(3000);
        c.pause();
        // The key joins a prefix, the user id, a space and the timer id.
        long played = (Long) CacheDoubleUtils.getInstance().getSerializable("TIME_GAME_TIME_TASK_TIME" + UserSession.getUserId() + " game1", 0L);
        assertTrue("played " + played, played >= 2000);
        // A link in the app's scheme goes where a push of its type goes: type 21, the tasks tab.
        Activity checkin = page("/h5/checkin", b -> {
        }).get();
        Browser.shown.follow("All tasks");
        // Read straight from the shadow, without skipping permission requests.
        Intent next = shadowOf(checkin).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("21", ((PushMsg) next.getSerializableExtra("data")).getType());
    }

    /** Links off the page's own site open outside the app: the store, and another site in the browser. */
    @Test
    public void storeLinkOpensTheStore() {
        WebviewActivity a = page("/h5/open?code=MEDIA1", b -> {
        }).get();
        Browser.shown.follow("Install");
        // The store link leaves the app as a view intent carrying the link as data.
        assertEquals("market://details?id=com.lantevel.media", WebApp.started(a).getDataString());
        String page = Browser.shown.real.getUrl();
        // Returning true means the web view itself does not load the off-site link, which the
        // unchanged URL below confirms.
        assertTrue(Browser.shown.getWebViewClient().shouldOverrideUrlLoading(Browser.shown.real, "https://elsewhere.example/offer"));
        assertEquals("https://elsewhere.example/offer", WebApp.started(a).getDataString());
        assertEquals(page, Browser.shown.real.getUrl());
    }

    @Test
    public void configWithQuotesReachesThePageAsItsJson() {
        // As Java text, the cached value is a list of one entry whose value holds escaped quotes
        // and a backslash.
        CacheDoubleUtils.getInstance().put("COMMON_CONFIG", "[{\"code\":\"DICT_NOTE\",\"value\":\"Say \\\"hi\\\" \\\\o/\"}]");
        page("/h5/feedback", b -> {
        });
        Browser.shown.click("Rules");
        String out = Browser.shown.out();
        // The list arrives as an object keyed by code, with its escapes kept, so the page can
        // parse it as JSON.
        assertTrue(out, out.contains("getSysConfDictCallback {\"DICT_NOTE\":\"Say \\\"hi\\\" \\\\o/\"}"));
    }

    @Test
    public void pageWithoutUrlSaysSoAndCloses() {
        WebviewActivity a = page(null, b -> {
        }).get();
        // With no url extra, the page reports an error and closes.
        assertEquals(a.getString(R.string.data_error_try), toast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void pageScriptsGetUserConfigAndHeadersAndCheckIn() throws Exception {
        // Starting the app first creates the session whose user, token and ticket the page reads.
        WebApp.start(new Intent(Intent.ACTION_MAIN));
        WebviewActivity a = page("/h5/checkin", b -> {
        }).get();
        Browser.shown.click("Me");
        assertTrue(Browser.shown.out(), Browser.shown.out().contains("\"name\":\"" + UserSession.getNickname() + "\""));
        // A guest is sent to log in first; once logged in, the check-in is made and its answer given.
        Browser.shown.click("Check in");
        assertEquals(NewLoginActivity.class.getName(), WebApp.started(a).getComponent().getClassName());
        JsonObject member = WebApp.member(UserSession.getUserId());
        // A login is simulated on both sides: the server's member type, the local login type, and
        // the bus message the page waits for.
        member.addProperty("type", 2);
        UserSession.setLoginType(AppConstants.typeTwo);
        EventBus.getDefault().post("LOGIN_SUCCESS");
        TestApp.run(1000);
        // The home screen checks in on the same login: whichever comes second is told so (200500); one day is credited.
        assertTrue(Browser.shown.out(), Browser.shown.out().matches("(?s).*checkInCallback \\{\"code\":200(500)?}.*"));
        assertEquals(1, member.getAsJsonArray("checkins").size());

        page("/h5/feedback", b -> {
        });
        Browser.shown.click("Send feedback");
        Browser.shown.click("Rules");
        String out = Browser.shown.out();
        assertTrue(out, out.contains("\"Authentication\":\"" + UserSession.getToken() + "\""));
        assertTrue(out, out.matches("(?s).*\"X-Skynet-Key\":\"[^\"]+\".*"));
        // The ticket is expected to be passed through StringUtils.swapCharPositions, taken from
        // the first device the server recorded.
        assertTrue(out, out.contains("\"ticket\":\"" + StringUtils.swapCharPositions(WebApp.state().getAsJsonArray("devices").get(0).getAsJsonObject().get("ticket").getAsString())));
        assertTrue(out, out.contains("getSysConfDictCallback {") && out.contains("\"DICT_WORK_MODE\":\"1\""));
    }

    @Test
    public void pageScriptsOpenPagesStoresAppsAndTabs() {
        WebviewActivity a = page("/h5/feedback", b -> {
        }).get();
        Browser.shown.click("Privacy policy");
        assertEquals(WebApp.base + "/h5/privacy", WebApp.started(a).getStringExtra("url"));
        Browser.shown.click("Help");
        // "Help" is expected to open the same privacy page as "Privacy policy".
        assertEquals(WebApp.base + "/h5/privacy", WebApp.started(a).getStringExtra("url"));
        // No browser takes the link here.
        Browser.shown.click("Open in browser");
        // No app resolves the link, so the error toast appears instead.
        assertEquals(a.getString(R.string.data_error_try), toast());

        a = page("/h5/game", b -> {
        }).get();
        Browser.shown.click("Share score");
        // No app is installed in the test device, so the check answers 0.
        assertTrue(Browser.shown.out().contains("isInstallAppCallback {\"result\":0}"));
        Browser.shown.click("Send score");
        // With the app missing, nothing is started.
        assertNull(WebApp.started(a));
        // Once an app resolves the store link, the same kind of button starts it.
        WebApp.resolves("market://details?id=com.whatsapp");
        Browser.shown.click("Get WhatsApp");
        assertEquals("market://details?id=com.whatsapp", WebApp.started(a).getDataString());

        a = page("/h5/shop", b -> {
        }).get();
        Browser.shown.click("Phone recharge");
        assertEquals(WebApp.base + "/h5/recharge", WebApp.started(a).getStringExtra("url"));
        // Registered before the tab buttons and never unregistered, so it keeps collecting for the
        // rest of the test.
        List<Object> posted = listen();
        Browser.shown.click("Watch videos");
        assertTrue(a.isFinishing());
        a = page("/h5/shop", b -> {
        }).get();
        Browser.shown.click("Me");
        assertTrue(a.isFinishing());
        a = page("/h5/shop", b -> {
        }).get();
        Browser.shown.click("Withdraw");
        assertTrue(a.isFinishing());
        // "Me" and "Withdraw" both post the user-center message, in the order the buttons were
        // clicked.
        assertEquals(List.of("HOME_SHOW_VIDEO_LIST", "HOME_SHOW_USERCENTER", "HOME_SHOW_USERCENTER"), posted);

        a = page("/h5/recharge", b -> {
        }).get();
        Browser.shown.click("Recharge 10");
        // The recharge page closes itself with RESULT_OK for its caller.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    @Test
    public void pageScriptsShareDownloadAndPickIfsc() {
        WebviewActivity a = page("/h5/invite?code=MEDIA1", b -> {
        }).get();
        Browser.shown.click("Copy link");
        String copied = ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        // startsWith, because more text may follow the _ienv=1 parameter.
        assertTrue(copied, copied.startsWith(WebApp.base + "/h5/invite?code=MEDIA1&_ienv=1"));
        assertEquals(a.getString(R.string.copy_success), toast());
        Browser.shown.click("WhatsApp");
        // No messaging app is installed, so the share says it cannot find one.
        assertEquals(a.getString(R.string.cantfind_whatsapp), toast());
        Browser.shown.click("Save");
        // Gives the save 1500 ms before its toast is read.
        TestApp.run(1500);
        assertEquals("Saved", toast());

        a = page("/h5/ifsc", b -> {
        }).get();
        List<Object> posted = listen();
        // One click posts the IFSCMessage, tells the page 200 and closes the activity.
        Browser.shown.click("HDFC0000060");
        assertEquals("HDFC0000060", ((IFSCMessage) posted.get(0)).getCode());
        assertTrue(Browser.shown.out().contains("postIFSCCallback {\"code\":200}"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void pageScriptsPlayAdsToTheirEndAndShowTheBox() throws Exception {
        WebApp.start(new Intent(Intent.ACTION_MAIN));
        WebviewActivity a = page("/h5/turntable", b -> {
        }).get();
        // The turntable's reward video (the common reward position) is watched to its end: the page is told 200.
        Browser.shown.click("Spin again");
        // event() returns the last 10092 logged, so this reads the ad position just asked for.
        assertEquals("AD_POSITION_COMMON_REWARD_VIDEO", event(10092).getString("code"));
        assertTrue(Browser.shown.out(), printed("playADCallback {\"code\":200}"));
        // v2 plays the wheel's interstitial video the page names; watched past 5 s of real time (the app's
        // clock), its answer is 200 with the page's from and type.
        Browser.shown.click("Double");
        assertEquals("AD_POSITION_WHEEL_INTERSTITIAL_VIDEO", event(10092).getString("code"));
        TestApp.run(1000);
        // The 5 s check follows wall time, which running the looper does not advance, so a real
        // sleep is needed past it.
        Thread.sleep(5_100);
        assertTrue(Browser.shown.out(), printed("playADCallback {\"code\":200,\"from\":\"lottery\",\"type\":\"5\"}"));
        // The box: the popup's animation at 0.55 without the double-coin row, gone after 2 s; the page is told nothing.
        String out = Browser.shown.out();
        Browser.shown.click("Open the box");
        TestApp.run(500);
        View screen = a.getWindow().getDecorView();
        assertEquals(0.55f, ((LottieAnimationView) screen.findViewById(R.id.resultAniView)).getScale(), 0.001);
        assertEquals(View.GONE, screen.findViewById(R.id.doubleCoin).getVisibility());
        TestApp.run(2500);
        // After 2500 ms more, the popup's view is no longer in the window.
        assertNull(screen.findViewById(R.id.resultAniView));
        assertEquals(out, Browser.shown.out());
        Browser.shown.click("Close");
        assertTrue(a.isFinishing());
    }

    /** Whether the page's callbacks print this within 30 s of real time. */
    private static boolean printed(String text) {
        // Bounded by the wall clock, not by looper time, and runs the looper for 200 ms between
        // checks.
        for (long end = System.currentTimeMillis() + 30_000; System.currentTimeMillis() < end; TestApp.run(200))
            if (Browser.shown.out().contains(text)) return true;
        return false;
    }

    /** What the app posts on its event bus from now on. */
    private static List<Object> listen() {
        // Never unregistered, so the list keeps growing for the rest of the test.
        Listener l = new Listener();
        EventBus.getDefault().register(l);
        return l.posted;
    }

    public static class Listener {
        final List<Object> posted = new ArrayList<>();

        @Subscribe
        public void on(String event) {
            // Only the home-tab messages are kept, so other string posts do not upset the list
            // assertions.
            if (event.startsWith("HOME_SHOW")) posted.add(event);
        }

        @Subscribe
        public void on(IFSCMessage event) {
            posted.add(event);
        }
    }
}
