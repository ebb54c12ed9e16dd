package com.lantevel.media.money;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lantevel.media.TestApp;
import com.lantevel.media.api.HttpClient;
import com.lantevel.media.api.MediaApi;
import com.lantevel.media.model.response.CommonConfigResponse;
import com.lantevel.media.ui.tools.UserSession;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.OkGo;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Helpers of the money tests: a logged-in member on the server stand-in, views by text. */
final class Money {
    private Money() {
    }

    /** Fresh server; its seed member (type 2) gets a session, these coins and cash; the app holds the session. */
    static JsonObject member(int coins, double cash) throws Exception {
        TestApp.startServer();
        JsonObject m = members().get(0).getAsJsonObject();
        m.addProperty("token", "money10");
        m.addProperty("coins", coins);
        m.addProperty("cash", cash);
        UserSession.setToken("money10");
        UserSession.setLoginType(2);
        UserSession.profitAccountInfo = null;
        UserSession.saveBinds(null);
        // The common config, as the start fetches and stores it.
        MediaApi.getCommonConfig(RuntimeEnvironment.getApplication(), CommonConfigResponse.class, new HttpClient.ParamsCallback<CommonConfigResponse>() {
            public HttpParams buildParams(HttpParams p) {
                return p;
            }

            public void onSuccess(CommonConfigResponse r) {
                UserSession.saveCommonConfig(r.getData());
            }

            public void onError(int code, String message, CommonConfigResponse r) {
            }
        });
        settle();
        return m;
    }

    /** The server stand-in's members (its state is package-private). */
    static JsonArray members() throws Exception {
        Field f = Class.forName("stubserver.StubServer").getDeclaredField("state");
        f.setAccessible(true);
        return ((JsonObject) f.get(null)).getAsJsonArray("members");
    }

    static <T extends Activity> T open(Class<T> cls, Intent extras) throws Exception {
        T a = TestApp.launch(extras.setClass(RuntimeEnvironment.getApplication(), cls));
        settle();
        return a;
    }

    /** Every shown view under root whose class is c (and, for text views, whose text contains text). */
    static <V extends View> List<V> all(View root, Class<V> c, String text, List<V> out) {
        if (c.isInstance(root) && root.isShown() && (text == null || ((TextView) root).getText().toString().contains(text))) out.add(c.cast(root));
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) all(((ViewGroup) root).getChildAt(i), c, text, out);
        return out;
    }

    static TextView text(Activity a, String text) {
        List<TextView> l = all(a.getWindow().getDecorView(), TextView.class, text, new ArrayList<>());
        if (l.isEmpty()) throw new AssertionError("no text \"" + text + "\" on " + a);
        return l.get(l.size() - 1);
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** A tap as a user makes it: apart from the last one (ClickGuard drops taps within 500 ms). */
    static void click(View v) {
        try {
            Thread.sleep(510);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        v.performClick();
        settle();
    }

    /** Runs the main looper until the app's requests are answered and handled (at most 10 s). */
    static void settle() {
        okhttp3.Dispatcher d = OkGo.getInstance().getOkHttpClient().dispatcher();
        for (int i = 0, quiet = 0; i < 100 && quiet < 5; i++) {
            TestApp.run(100);
            quiet = d.runningCallsCount() + d.queuedCallsCount() == 0 ? quiet + 1 : 0;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    static void pick(AdapterView<?> grid, int position) {
        grid.performItemClick(null, position, 0);
        TestApp.run(300);
    }
}
