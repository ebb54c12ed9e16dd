/*
 * Tests of the floating coin timer that drive the app through a TaskTest instance, reusing its
 * start(), cardImage() and row() helpers and its main and list fields. Each test launches, taps
 * the feed's first card image so the timer runs, then polls the server member for up to 60 s of
 * real time before asserting the credited seconds and coins.
 */
package com.lantevel.media.task;

import static com.lantevel.media.task.TaskTest.click;
import static com.lantevel.media.task.TaskTest.find;
import static com.lantevel.media.task.TaskTest.member;
import static com.lantevel.media.task.TaskTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lantevel.media.R;
import com.lantevel.media.TestApp;
import com.lantevel.media.ui.adapter.HomeMultiTaskListAdapter;
import com.lantevel.media.ui.tools.dialog.TasklistPopDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The floating coin timer, in a JVM of its own: what TaskTest's earlier starts leave behind stops its clock. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TimerTest {
    /**
     * Used only as a driver. Its main and list fields carry state from one helper call to the
     * next.
     */
    private final TaskTest app = new TaskTest();

    @Test
    public void floatingTimerCreditsWatchTimeAndOpensTaskPopup() throws Exception {
        app.start();
        click(app.cardImage());
        // Waits for lastTimerProfit, which appears once the first timer stage is credited.
        for (long end = System.currentTimeMillis() + 60_000; !member().has("lastTimerProfit") && System.currentTimeMillis() < end; ) TestApp.run(100); // a stage of the timer is 30 s
        assertTrue(member().toString(), member().get("timerTotal").getAsInt() > 0);
        assertEquals(member().get("timerTotal").getAsInt(), member().get("coins").getAsInt());
        click(app.main.getWindow().getDecorView().findViewById(R.id.rl_reward_content));
        // Pointing list at the popup's RecyclerView makes row() search the popup instead of the
        // task tab.
        app.list = find(app.main.getWindow().getDecorView(), TasklistPopDialog.class).findViewById(R.id.recyclerView);
        // It lists the tasks shown at home (homeDisplay) and no other (beside them, the bottom ad once it is ready).
        assertTrue(until(() -> app.list.getAdapter().getItemCount() > 0));
        // Exactly two adapter items carry a task. The other items carry none.
        assertEquals(2, ((HomeMultiTaskListAdapter) app.list.getAdapter()).getData().stream().filter(i -> i.getTask() != null).count());
        app.row("Watch 5 videos");
        app.row("Share a video");
    }

    @Test
    public void timerStepStopsAtTheDailyMaximum() throws Exception {
        app.start();
        member().addProperty("timerDay", java.time.LocalDate.now().toString());
        // Today's total is seeded at 295, so the cap of 300 leaves 5 seconds, credited as 5 coins.
        member().addProperty("timerTotal", 295);
        click(app.cardImage());
        for (long end = System.currentTimeMillis() + 60_000; member().get("timerTotal").getAsInt() < 300 && System.currentTimeMillis() < end; ) TestApp.run(100);
        assertEquals(300, member().get("timerTotal").getAsInt());
        assertEquals(5, member().get("coins").getAsInt());
    }
}
