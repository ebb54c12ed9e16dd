/*
 * Drives the tasks screen through a TaskTest instance, whose start, tasksTab, doDraw, row and next
 * helpers run the app. TaskTest's static helpers handle clicks, view search, timed waits and
 * reading the member and task records on the server. The tests cover what each task type's button
 * does, time counted on a game page over two visits, the reward dialog of a claim with its
 * extra-coin video, and the money pop on back. Each test calls app.start before tasksTab; later
 * steps reuse app.main and app.list, which those calls set.
 */
package com.lantevel.media.task;

import static com.lantevel.media.task.TaskTest.click;
import static com.lantevel.media.task.TaskTest.find;
import static com.lantevel.media.task.TaskTest.member;
import static com.lantevel.media.task.TaskTest.parent;
import static com.lantevel.media.task.TaskTest.string;
import static com.lantevel.media.task.TaskTest.task;
import static com.lantevel.media.TestApp.toast;
import static com.lantevel.media.task.TaskTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CacheDoubleUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;
import com.lantevel.media.R;
import com.lantevel.media.TestApp;
import com.lantevel.media.ui.activity.WebviewActivity;
import com.lantevel.media.ui.activity.login.NewLoginActivity;
import com.lantevel.media.ui.fragment.MainFragment;
import com.lantevel.media.ui.fragment.task.TaskTypeListActivity;
import com.lantevel.media.ui.tools.pop.GuideBackMoneyPop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Task dispatch, the reward dialog of a claim, the exit pop: a JVM of their own, as TaskTest's earlier starts leave their sessions behind. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TaskFlowTest {
    /**
     * JUnit makes a new test object per method, so each test gets its own TaskTest and its own
     * main screen.
     */
    private final TaskTest app = new TaskTest();

    @Test
    public void gameSignUpAndOfferwallTasksRunTheirAction() throws Exception {
        app.start();
        app.tasksTab();
        // Type 15 sends a guest to sign up.
        click(app.doDraw("Sign up and withdraw Rs 10"));
        // next gives the intent of the activity the click started.
        assertEquals(NewLoginActivity.class.getName(), app.next().getComponent().getClassName());
        // Type 49 shows the offerwall's placement.
        click(app.doDraw("Install apps from the offerwall"));
        // The offerwall leaves no screen to check, so the test waits for an in_10078 event with
        // status "4" and ad "tj-offerwall" among the events recorded.
        assertTrue(until(() -> FirebaseAnalytics.getInstance(app.main).events.stream().anyMatch(e -> e.getKey().equals("in_10078")
                && "4".equals(e.getValue().getString("status")) && "tj-offerwall".equals(e.getValue().getString("ad")))));
        // Type 14 (as 45-48) opens its page; back from it the task is counted and claimed.
        click(parent(app.row("Games"), RecyclerView.class));
        TaskTypeListActivity games = TestApp.launch(app.next());
        // Pointing app.list at the games page makes doDraw search its rows instead of the main
        // list's.
        app.list = games.findViewById(R.id.recyclerView);
        click(app.doDraw("Try a new game"));
        Intent web = shadowOf(games).getNextStartedActivityForResult().intent;
        assertEquals("https://www.example.com/newgame", web.getStringExtra("url"));
        // Returning RESULT_OK to the games page stands for closing the web page, which triggers
        // counting and claiming.
        shadowOf(games).receiveResult(web, Activity.RESULT_OK, null);
        until(() -> member().get("coins").getAsInt() > 0);
        // Task 5001 is marked finished, and the member gains 40 coins.
        assertEquals(1, task("5001").get("finishStatus").getAsInt());
        assertEquals(40, member().get("coins").getAsInt());
    }

    @Test
    public void gameTimeOfTwoVisitsOnOneDayAddsUpToItsGoal() throws Exception {
        app.start();
        app.tasksTab();
        // Type 13 counts the time on its page: 3 minutes, then 3 more the same day, pass its 5.
        for (int visit = 1; visit <= 2; visit++) {
            click(app.doDraw("Play a game for 5 minutes"));
            Intent web = shadowOf(app.main).getNextStartedActivityForResult().intent;
            ActivityController<WebviewActivity> page = Robolectric.buildActivity(WebviewActivity.class, web).setup();
            // Advances the main looper's clock by three minutes while the page is open.
            ShadowLooper.idleMainLooper(3, TimeUnit.MINUTES);
            // Ending the page's lifecycle stops its timing before the result goes back to Main.
            page.pause().stop().destroy();
            shadowOf(app.main).receiveResult(web, Activity.RESULT_OK, null);
            // Three seconds let the count and claim requests reach the server.
            TestApp.run(3000);
            assertEquals(visit == 1 ? 0 : 80, member().get("coins").getAsInt());
        }
        assertEquals(1, task("1004").get("finishStatus").getAsInt());
    }

    @Test
    public void claimShowsRewardDialogWhoseVideoAddsTheExtraCoins() throws Exception {
        app.start();
        // A video shared earlier today (the share is DetailTest's): the share task is to be claimed.
        JsonObject shared = new JsonObject(), tasks = new JsonObject();
        shared.addProperty("count", 1);
        shared.addProperty("finishStatus", 0);
        shared.addProperty("finishTime", 0);
        shared.addProperty("day", java.time.LocalDate.now().toString());
        tasks.add("1003", shared);
        member().add("tasks", tasks);
        app.tasksTab();
        click(app.doDraw("Share a video"));
        // Waits for a dialog that has numTv, since another dialog may be the latest at first.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.numTv) != null);
        Dialog reward = ShadowDialog.getLatestDialog();
        // The claim credits 30 coins before the video, and the dialog shows them twice.
        assertEquals(30, member().get("coins").getAsInt());
        assertEquals("30", ((TextView) reward.findViewById(R.id.numTv)).getText().toString());
        assertEquals("30", ((TextView) reward.findViewById(R.id.coinTv1)).getText().toString());
        // Its "more" reward video: the server adds the extra coins and the dialog closes.
        click(reward.findViewById(R.id.doubleCoin));
        until(() -> member().get("coins").getAsInt() > 30);
        // The video adds another 30: 30 plus 30 makes 60.
        assertEquals(60, member().get("coins").getAsInt());
        TestApp.run(500);
        assertEquals(app.main.getString(R.string.got_extra_coins, "30"), toast());
        assertFalse(reward.isShowing());
    }

    @Test
    public void backShowsTheMoneyPopOnceADayWhichLeadsToTasksOrCloses() throws Exception {
        app.start();
        // Coins set on the server show only after the app fetches them, so the next wait checks
        // the ticker.
        member().addProperty("coins", 1234);
        app.tasksTab();
        until(() -> "1234".equals(((com.robinhood.ticker.TickerView) app.main.findViewById(R.id.coinTv)).getText()));
        click(app.main.findViewById(R.id.bo1));
        app.main.onBackPressed();
        View decor = app.main.getWindow().getDecorView(), pop = find(decor, GuideBackMoneyPop.class);
        assertEquals("1234", ((TextView) pop.findViewById(R.id.tv_coins_num)).getText().toString());
        // This button moves to the task page and keeps the app open.
        click(pop.findViewById(R.id.tv_open_red));
        assertEquals(MainFragment.PAGE_TASK, MainFragment.currentIndex);
        assertFalse(app.main.isFinishing());
        // Once a day: the next back asks for a second press; a day later the pop's close leaves the app.
        app.main.onBackPressed();
        assertEquals(string(R.string.pressback_to_exit), toast());
        // Backdating the last-shown time by 86,400,000 ms, one day, makes the pop due again.
        CacheDoubleUtils.getInstance().put("SHOW_BACK_VIDEO_LIST_TIME", System.currentTimeMillis() - 86_400_000L);
        app.main.onBackPressed();
        // Closing the pop, not its task button, leaves the app.
        click(find(decor, GuideBackMoneyPop.class).findViewById(R.id.iv_close));
        assertTrue(app.main.isFinishing());
    }
}
