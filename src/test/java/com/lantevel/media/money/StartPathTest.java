package com.lantevel.media.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.lantevel.media.R;
import com.lantevel.media.TestApp;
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
 * J1 from the program's start: the Earn tab's cash header opens the balance page on its cash history.
 * A phone's screen: on Robolectric's default 470 dp the served native ad leaves the history no height.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartPathTest {
    @Test
    public void earnTabHeaderOpensCashHistory() throws Exception {
        TestApp.startServer();
        Activity start = Robolectric.buildActivity(StartActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().visible().get();
        MainActivity main = TestApp.runUntil(start, MainActivity.class, 30_000, screen -> {
            if (screen instanceof GuideSetLanguageActivity) {
                RecyclerView list = Money.all(screen.getWindow().getDecorView(), RecyclerView.class, null, new ArrayList<>()).get(0);
                if (list.getChildCount() > 0) list.getChildAt(0).performClick();
            }
        });
        assertNotNull(main);
        for (JsonElement m : Money.members())
            if (m.getAsJsonObject().get("token").getAsString().equals(UserSession.getToken()))
                m.getAsJsonObject().add("flows", JsonParser.parseString("[{type:2,amount:'2.5',source:1,description:'Exchange from coins',createTime:1700000000000}]"));
        Money.click(Money.text(main, "Earn"));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Money.click(main.findViewById(R.id.toMyBalance));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MeNormalActivity balance = TestApp.launch(next);
        Money.settle();
        Money.text(balance, "Exchange from coins");
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) balance.findViewById(R.id.mViewPager)).getCurrentItem());
    }
}
