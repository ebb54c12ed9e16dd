/*
 * Exercises how the app handles a push, both when it launches the app and when it reaches an app
 * already running. The registration id goes into the app's prefs before a cold start through
 * WebApp.start. The member record, analytics events and the screen are then checked. Warm pushes
 * build StartActivity again and hand the intent it started to the running MainActivity, and an
 * EventBus subscriber records the videos opened. A second test feeds app-scheme links to the web
 * view's client and checks which screen is started next. The recursive find is the view search
 * that WebApp.appears also relies on.
 */
package com.lantevel.media.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.lantevel.media.TestApp;
import com.lantevel.media.cache.PrefsUtil;
import com.lantevel.media.model.PushMsg;
import com.lantevel.media.model.msg.OpenDetailWhenMainactivityOnNewIntent;
import com.lantevel.media.ui.StartActivity;
import com.lantevel.media.ui.activity.MainActivity;
import com.lantevel.media.ui.activity.WebviewActivity;
import com.lantevel.media.ui.fragment.MainFragment;
import com.lantevel.media.ui.tools.UserSession;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Pushes: the push SDK stores its registration id and starts the app with the push's
 * extras (StartActivity.initPushData); here the test does both.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Browser.class)
public class PushTest {
    @Rule
    public final TestRule app = WebApp.installed();

    @Test
    public void pushOpensItsPlaceColdAndWarmReportsItAndShowsItsReward() throws Exception {
        // The prefs key is the channel name that the member record is later expected to carry as
        // pushChannel, and the value is its pushId, so it must be written before the cold start.
        PrefsUtil.put(RuntimeEnvironment.getApplication(), "jiguang", "reg-7f3a");
        // A push of type 21, id 9001 and no href. WebApp.start sends it through StartActivity and
        // waits for MainActivity.
        MainActivity main = WebApp.start(push("21", "9001", null));
        // Polls the screen every 100 ms for up to 3000 ms.
        assertTrue(WebApp.appears(main, "Your daily tasks are ready +50", 3000));
        // The record object held in the server's state, which the test reads again after the warm
        // pushes rather than fetching it anew.
        JsonObject member = WebApp.member(UserSession.getUserId());
        // The registration id is bound to the member activated.
        assertEquals("jiguang", member.get("pushChannel").getAsString());
        assertEquals("reg-7f3a", member.get("pushId").getAsString());
        // Type 21: the tasks tab, the push reported once and its 50 coins shown.
        assertEquals(MainFragment.PAGE_TASK, find(main.getWindow().getDecorView(), ViewPager.class).getCurrentItem());
        assertTrue(member.getAsJsonArray("pushReports").contains(new JsonPrimitive("9001")));
        assertEquals(50, member.get("coins").getAsLong());
        // WebApp.event looks for the key "in_10046" and returns the parameters of the last such
        // event.
        assertEquals("21", WebApp.event(10046).getString("type"));

        // Warm: type 1 goes to MainActivity's onNewIntent, which opens the video and reports the push.
        Opened listener = new Opened();
        EventBus.getDefault().register(listener);
        // warm() returns the StartActivity it built, and WebApp.started reads the intent that
        // activity started, skipping permission requests. That intent carries sourceId 101.
        Intent toMain = WebApp.started(warm(push("1", "9002", null).putExtra("sourceId", "101")));
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, toMain);
        TestApp.run(1000);
        EventBus.getDefault().unregister(listener);
        // Exactly one open, and it is for source 101.
        assertEquals(List.of("101"), listener.videos);
        assertTrue(member.getAsJsonArray("pushReports").contains(new JsonPrimitive("9002")));

        // Another type opens its link in the web view, which reports it: a cash reward.
        Intent toPage = WebApp.started(warm(push("3", "9003", WebApp.base + "/h5/checkin")));
        assertEquals(WebviewActivity.class.getName(), toPage.getComponent().getClassName());
        // The started intent is launched by hand, since nothing in the test starts it otherwise.
        Activity page = TestApp.launch(toPage);
        assertTrue(WebApp.appears(page, "Cash gift Rs 1.5", 3000));
        assertEquals(1.5, member.get("cash").getAsDouble(), 0);
    }

    @Test
    public void appLinksRouteByPushType() {
        // The page content does not matter here: it only needs to set Browser.shown to a live web
        // view whose client can be called.
        Activity page = WebApp.page("/h5/privacy", b -> {
        }).get();
        // Each row holds a push type, an href and the class expected to start. A type-5 row whose
        // href is itself an app-scheme link expects the nested link's type, 21.
        String[][] routes = {
                {"1", "", MainActivity.class.getName()},
                {"21", WebApp.base + "/h5/shop", MainActivity.class.getName()},
                {"3", "", MainActivity.class.getName()},
                {"3", WebApp.base + "/h5/shop", WebviewActivity.class.getName()},
                {"5", "intube://open?type=21", MainActivity.class.getName()}};
        for (String[] r : routes) {
            // The href is Uri-encoded so its own ':', '?' and '=' do not break the outer query.
            // For example, the type-5 href becomes intube%3A%2F%2Fopen%3Ftype%3D21.
            Browser.shown.real.getWebViewClient().shouldOverrideUrlLoading(Browser.shown.real,
                    "intube://open?type=" + r[0] + "&sourceId=7&href=" + Uri.encode(r[1]));
            Intent next = WebApp.started(page);
            // The type is the failure message, so a failing row names itself.
            assertEquals(r[0], r[2], next.getComponent().getClassName());
            // Web view intents carry the link as "url", and all others carry a PushMsg as "data".
            if (next.hasExtra("url")) assertEquals(r[1], next.getStringExtra("url"));
            else assertEquals(r[0].equals("5") ? "21" : r[0], ((PushMsg) next.getSerializableExtra("data")).getType());
        }
    }

    /**
     * The class and its method are public so EventBus can find and call the subscriber.
     */
    public static class Opened {
        final List<String> videos = new ArrayList<>();

        @Subscribe
        public void on(OpenDetailWhenMainactivityOnNewIntent e) {
            videos.add(e.getPushMsg().getSourceId());
        }
    }

    /**
     * Builds only the extras. WebApp.start or warm sets the component, and the href extra is left
     * out when it is null.
     */
    private static Intent push(String type, String id, String href) {
        Intent i = new Intent().putExtra("type", type).putExtra("id", id);
        return href == null ? i : i.putExtra("href", href);
    }

    /** The push SDK starts the app again while it runs. */
    private static Activity warm(Intent push) {
        // The push always targets StartActivity, whatever class the intent named before.
        push.setClass(RuntimeEnvironment.getApplication(), StartActivity.class);
        Activity start = Robolectric.buildActivity(StartActivity.class, push).setup().get();
        // Gives StartActivity 1500 ms of looper time to forward the push.
        TestApp.run(1500);
        return start;
    }

    static <T extends View> T find(View v, Class<T> cls) {
        return find(v, cls, null);
    }

    static <T extends View> T find(View v, Class<T> cls, String text) {
        // The view itself is tested before its children, and children are tested in index order.
        // With a text filter, the view is cast to TextView, so a non-null text must only be used
        // with TextView classes.
        if (cls.isInstance(v) && (text == null || ((TextView) v).getText().toString().contains(text))) return cls.cast(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), cls, text);
            if (found != null) return found;
        }
        // Null when no view in the subtree matches.
        return null;
    }
}
