package com.lantevel.media.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lantevel.media.R;
import com.lantevel.media.TestApp;
import com.lantevel.media.ads.manager.MultiPriceAdManager;
import com.lantevel.media.ui.StartActivity;
import com.lantevel.media.ui.activity.GuideSetLanguageActivity;
import com.lantevel.media.ui.activity.MainActivity;
import com.lantevel.media.ui.activity.me.MeNormalActivity;
import com.lantevel.media.ui.tools.UserSession;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/**
 * From the program's start: the Earn tab's cash header opens the balance page on its cash history, its coins
 * header the coin history.
 * A phone's screen: on Robolectric's default 470 dp the served native ad leaves the history no height.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartPathTest {
    @Test
    public void earnTabHeaderOpensCashHistory() throws Exception {
        MainActivity main = start();
        member().add("flows", JsonParser.parseString("[{type:2,amount:'2.5',source:1,description:'Exchange from coins',createTime:1700000000000}]"));
        Money.click(Money.text(main, "Earn"));
        MeNormalActivity balance = open(main.findViewById(R.id.toMyBalance));
        Money.text(balance, "Exchange from coins");
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) balance.findViewById(R.id.mViewPager)).getCurrentItem());
    }

    /** A claimed task: its coins come with their row in the coin history. */
    @Test
    public void claimedTaskShowsInCoinHistory() throws Exception {
        MainActivity main = start();
        Money.click(Money.text(main, "Earn"));
        View row = Money.text(main, "Watch a coin video");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        Money.click(row.findViewById(R.id.doDraw));
        for (long end = System.currentTimeMillis() + 30_000; member().get("coins").getAsInt() == 0 && System.currentTimeMillis() < end; ) TestApp.run(200);
        MeNormalActivity coins = open(main.findViewById(R.id.toMyCoins));
        Money.text(coins, "Watch a coin video");
        Money.text(coins, "+ 100");
    }

    private static MainActivity start() throws Exception {
        TestApp.startServer();
        // The ad manager holds the ads an earlier test's app loaded: this app loads its own.
        java.lang.reflect.Field ads = MultiPriceAdManager.class.getDeclaredField("instance");
        ads.setAccessible(true);
        ads.set(null, null);
        Activity start = Robolectric.buildActivity(StartActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().visible().get();
        MainActivity main = TestApp.runUntil(start, MainActivity.class, 30_000, screen -> {
            if (screen instanceof GuideSetLanguageActivity) {
                RecyclerView list = Money.all(screen.getWindow().getDecorView(), RecyclerView.class, null, new ArrayList<>()).get(0);
                if (list.getChildCount() > 0) list.getChildAt(0).performClick();
            }
        });
        assertNotNull(main);
        return main;
    }

    /** The member whose session the app holds. */
    private static JsonObject member() throws Exception {
        for (JsonElement m : Money.members())
            if (m.getAsJsonObject().get("token").getAsString().equals(UserSession.getToken())) return m.getAsJsonObject();
        throw new AssertionError("no member with the app's session");
    }

    /** The balance page that this header entry opens. */
    private static MeNormalActivity open(View entry) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Money.click(entry);
        MeNormalActivity balance = TestApp.launch(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Money.settle();
        return balance;
    }
}
