/*
 * Robolectric tests that drive the app from its launcher screen to MainActivity against a local
 * test server, whose JSON state (read by reflection from stubserver.StubServer) the tests both
 * seed and assert on. Each test calls start() first, because it starts the server, sets the main
 * field and clears intents started during launch. The other helpers depend on that field.
 * tasksTab() then sets list, which row() and doDraw() search, and click() spaces taps past the
 * app's 500 ms tap guard. Calendars is registered as the calendar provider so the reminder test
 * can count the rows the app inserts.
 */
package com.lantevel.media.task;

import static com.lantevel.media.TestApp.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CacheDoubleUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lantevel.media.R;
import com.lantevel.media.TestApp;
import com.lantevel.media.ads.manager.MultiPriceAdManager;
import com.lantevel.media.cache.PrefsUtil;
import com.lantevel.media.ui.StartActivity;
import com.lantevel.media.ui.activity.GuideSetLanguageActivity;
import com.lantevel.media.ui.activity.MainActivity;
import com.lantevel.media.ui.activity.TransWebviewActivity;
import com.lantevel.media.ui.activity.WebviewActivity;
import com.lantevel.media.ui.activity.login.NewLoginActivity;
import com.lantevel.media.ui.activity.login.NextLoginActivity;
import com.lantevel.media.ui.fragment.MainFragment;
import com.lantevel.media.ui.fragment.task.TaskTypeListActivity;
import com.lantevel.media.ui.tools.UserSession;
import com.lantevel.media.ui.tools.pop.GuideMoneyGiftPop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The tasks and earning jobs, from the app's start against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TaskTest {
    /**
     * Set by start(). shown(), dialogView() and tasksTab() search its window, and TimerTest reads
     * it through its own instance.
     */
    MainActivity main;
    /**
     * Set by tasksTab(), or directly by TimerTest. row() scrolls and searches only inside it, so
     * it must be assigned before row() or doDraw() is called.
     */
    RecyclerView list;
    /**
     * False unless a test sets it. start() copies it into the server's money object, so it must be
     * set before start().
     */
    private boolean kycLocking;

    @Test
    public void taskCentreListsGroupsWithProgressAndHeader() throws Exception {
        // Must precede start(), which writes it to the server before the app fetches anything.
        kycLocking = true;
        start();
        // Changed on the server after launch, so the task tab reads 1234 when it loads its header.
        member().addProperty("coins", 1234);
        MainActivity m = tasksTab();
        shown("Daily tasks");
        shown("Watch videos in the feed (0/5)");
        assertEquals("1234", ((com.robinhood.ticker.TickerView) m.findViewById(R.id.coinTv)).getText());
        assertEquals(View.VISIBLE, m.findViewById(R.id.fl_paytm_kyc_hint).getVisibility());
        click(m.findViewById(R.id.iv_close_kyc_hint));
        assertEquals(View.GONE, m.findViewById(R.id.fl_paytm_kyc_hint).getVisibility());
        // parent(..., RecyclerView.class) climbs from the text to the item whose parent is a
        // RecyclerView, so the click lands on the whole row rather than the label.
        click(parent(row("Games"), RecyclerView.class));
        assertEquals(TaskTypeListActivity.class.getName(), next().getComponent().getClassName());
        click(row(string(R.string.feedback_and_help)));
        assertTrue(next().getStringExtra("url").endsWith("/h5/feedback"));
    }

    @Test
    public void tasksRunTheirActionByType() throws Exception {
        start();
        // With notifications off, the notification task is listed.
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications must be off before the tab loads, so the list is built with the
        // notification task in it.
        shadowOf(nm).setNotificationsEnabled(false);
        tasksTab();
        click(doDraw("Turn on notifications"));
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", next().getAction());
        // Back from the settings with notifications on: the task is counted and claimed.
        shadowOf(nm).setNotificationsEnabled(true);
        // Replays the return to MainActivity so its resume checks see notifications enabled. The
        // next 3 s let the claim request reach the server.
        comeBack();
        TestApp.run(3000);
        assertEquals(1, task("2001").get("finishStatus").getAsInt());
        assertEquals(200, member().get("coins").getAsInt());
        click(doDraw("Play a game for 5 minutes"));
        Intent web = next();
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        // The web screen carries the task's timer id, 1004 here, so the time spent there can be
        // credited to it.
        assertEquals("1004", web.getStringExtra("taskTimerId"));
        click(doDraw("Watch 5 videos"));
        // This task switches MainActivity to the fragment at index 0 instead of opening a screen.
        assertEquals(0, MainFragment.currentIndex);
    }

    @Test
    public void coinVideoTaskIsCountedClaimedThenShowsItsTips() throws Exception {
        start();
        tasksTab();
        click(doDraw("Watch a coin video"));
        // The video plays 10 s; its tips show for 2 s after the claim.
        until(() -> !all(main.getWindow().getDecorView(), "Coins for the video", new ArrayList<>()).isEmpty());
        assertEquals(1, task("1001").get("finishStatus").getAsInt());
        assertEquals(100, member().get("coins").getAsInt());
        shown("Coins for the video");
        // A second tap before the countdown ends makes no request and only shows the toast.
        click(doDraw("Watch a coin video"));
        assertEquals("Come back when the countdown ends", toast());
    }

    @Test
    public void checkinAsksGuestToLoginThenShowsTheWeek() throws Exception {
        start();
        click(main.findViewById(R.id.checkinRe));
        // A guest's check-in tap opens the login screen. runUntil waits up to 2000 ms for it.
        login(TestApp.runUntil(main, NewLoginActivity.class, 2000));
        TestApp.run(3000);
        // One check-in recorded and 10 coins is the first day of the week.
        assertEquals(1, member().getAsJsonArray("checkins").size());
        assertEquals(10, member().get("coins").getAsInt());
        // Today's reward and tomorrow's.
        assertEquals("10", ((TextView) dialogView(R.id.accountTv)).getText().toString());
        assertEquals("20" + string(R.string.coins_u), ((TextView) dialogView(R.id.tomorrowAccountTv)).getText().toString());
        // A second check-in the same day (the local mark lost) is answered 200500 and shown as done.
        CacheDoubleUtils.getInstance().remove(UserSession.getUserId() + "HOME_CHECKIN_DAILY");
        click(main.findViewById(R.id.checkinRe));
        TestApp.run(2000);
        // Unchanged count and coins show the server refused the second check-in. Only the label
        // changes to checked_in.
        assertEquals(1, member().getAsJsonArray("checkins").size());
        assertEquals(10, member().get("coins").getAsInt());
        assertEquals(string(R.string.checked_in), ((TextView) main.findViewById(R.id.doSign)).getText().toString());
    }

    @Test
    public void checkinDayFollowsYesterdaysAndTheLastDayPaysCash() throws Exception {
        start();
        click(main.findViewById(R.id.checkinRe));
        // Checked in six days running up to yesterday: today is the seventh and last day of the week.
        com.google.gson.JsonArray days = new com.google.gson.JsonArray();
        // d runs 6 down to 1, so the dates are today−6 to yesterday and the serials 7−d are 1 to
        // 6, for example d=6 gives serial 1.
        for (int d = 6; d >= 1; d--) {
            JsonObject day = new JsonObject();
            day.addProperty("day", java.time.LocalDate.now().minusDays(d).toString());
            day.addProperty("serial", 7 - d);
            days.add(day);
        }
        // Seeded on the guest's record before login, so the check-in after login continues this
        // run.
        member().add("checkins", days);
        login(TestApp.runUntil(main, NewLoginActivity.class, 2000));
        TestApp.run(3000);
        // Index 6 is the seventh entry, added today with serial 7, which pays 1 in cash instead of
        // coins.
        assertEquals(7, member().getAsJsonArray("checkins").get(6).getAsJsonObject().get("serial").getAsInt());
        assertEquals(1, member().get("cash").getAsInt());
        assertEquals(string(R.string.rs_text), ((TextView) dialogView(R.id.typeTv)).getText().toString());
        // On the week's last day there is no tomorrow's amount, so that row is hidden.
        assertEquals(View.GONE, dialogView(R.id.tomorrowAmountLin).getVisibility());
    }

    @Test
    public void rewardVideoDoublesTheCheckinOnce() throws Exception {
        start();
        click(main.findViewById(R.id.checkinRe));
        login(TestApp.runUntil(main, NewLoginActivity.class, 2000));
        TestApp.run(3000);
        // getMoreRe plays a reward video. The 12 s run covers it and the second claim.
        click(dialogView(R.id.getMoreRe));
        TestApp.run(12_000);
        // 20 = the first check-in's 10 + the doubled 10.
        assertEquals(20, member().get("coins").getAsInt());
        assertEquals(main.getString(R.string.got_extra_coins, "10"), toast());
    }

    @Test
    public void closingTheTabGuideOpensTheTurntableWhileSpinsRemain() throws Exception {
        // Three days after the first start, a member without a payout account is guided on the second task-tab visit.
        CacheDoubleUtils.getInstance().put("FIRST_START_APP_TIME_FUTURE_3DAYS", "2000-01-01");
        try {
            start();
            tasksTab();
            // bo1 leaves the task tab so that the following tasksTab() is the second visit, which
            // brings up the guide.
            click(main.findViewById(R.id.bo1));
            tasksTab();
            Dialog guide = ShadowDialog.getLatestDialog();
            click(guide.findViewById(R.id.iv_close));
            // Closing the guide while spins remain opens the turntable page, after up to 2 s for
            // its request.
            TestApp.run(2000);
            Intent turntable = next();
            assertEquals(TransWebviewActivity.class.getName(), turntable.getComponent().getClassName());
            assertTrue(turntable.getStringExtra("url").endsWith("/h5/turntable"));
        } finally {
            CacheDoubleUtils.getInstance().remove("FIRST_START_APP_TIME_FUTURE_3DAYS");
            PrefsUtil.put(RuntimeEnvironment.getApplication(), "FIRST_START_APP_TIME_FUTURE_3DAYS", "");
        }
    }

    @Test
    public void signUpGiftLogsInBindsPaytmWithdrawsThenAsksForRating() throws Exception {
        // The gift popup is held statically, so one from a previous test would still be the one
        // found.
        GuideMoneyGiftPop.Companion.dismiss(); // the gift of an earlier test's app, still held
        start();
        // Seeded so the withdrawal can be checked: 12 − 10 leaves 2.
        member().addProperty("cash", 12);
        // The new-member gift of the task list greets a guest.
        until(() -> main.getWindow().getDecorView().findViewById(R.id.iv_guide_cash_btn) != null);
        click(main.getWindow().getDecorView().findViewById(R.id.iv_guide_cash_btn));
        login(TestApp.runUntil(main, NewLoginActivity.class, 2000));
        // Back on MainActivity after login, its resume continues the gift flow to the bind dialog.
        comeBack();
        TestApp.run(3000);
        Dialog paytm = ShadowDialog.getLatestDialog();
        ((EditText) paytm.findViewById(R.id.edi)).setText("9876543210");
        click(paytm.findViewById(R.id.doSure));
        TestApp.run(3000);
        // The number typed into edi is the first bind stored, and binding it also completes task
        // 4001.
        assertEquals("9876543210", member().getAsJsonArray("binds").get(0).getAsJsonObject().get("account").getAsString());
        assertEquals(2, member().get("cash").getAsInt());
        assertEquals(1, task("4001").get("finishStatus").getAsInt());
        // After the withdrawal, 6 s pass before the rating prompt, whose tv_confirm opens the
        // market URL for the package.
        TestApp.run(6000);
        click(main.getWindow().getDecorView().findViewById(R.id.tv_confirm));
        assertEquals("market://details?id=" + main.getPackageName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void calendarTaskInsertsDailyRemindersThenIsCredited() throws Exception {
        start();
        // Registers Calendars under the calendar authority, so the app's inserts land in its rows
        // map.
        Calendars calendar = Robolectric.setupContentProvider(Calendars.class, "com.android.calendar");
        tasksTab();
        click(doDraw("Add the check-in reminder"));
        String[] perms = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
        // The first tap only asks for calendar permissions. Nothing is inserted yet.
        assertTrue(shadowOf(main).getLastRequestedPermission().requestedPermissions.length > 0);
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_CALENDAR, true);
        // One of the two is denied while a rationale may be shown, so the app answers with the
        // goto_self_setting toast. The request code is passed back as the activity's result.
        main.onRequestPermissionsResult(10001, perms, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(string(R.string.goto_self_setting), toast());
        // With both permissions granted, the second tap inserts at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perms);
        click(doDraw("Add the check-in reminder"));
        TestApp.run(3000);
        List<ContentValues> events = calendar.rows.get("/events");
        // Three events, each with one reminder, and the first starts at 9 in the local time zone.
        assertEquals(3, events.size());
        java.util.Calendar at = java.util.Calendar.getInstance();
        at.setTimeInMillis(events.get(0).getAsLong("dtstart"));
        assertEquals(9, at.get(java.util.Calendar.HOUR_OF_DAY));
        assertEquals(3, calendar.rows.get("/reminders").size());
        assertEquals(1, task("2002").get("finishStatus").getAsInt());
        assertEquals(200, member().get("coins").getAsInt());
    }

    /** The phone's calendar: rows kept by table. */
    public static class Calendars extends ContentProvider {
        /**
         * Inserted values kept per URI path such as "/events", in insertion order.
         */
        final java.util.Map<String, List<ContentValues>> rows = new java.util.HashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every cursor has only the columns _id and name. Projection, selection and order are
            // ignored.
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "name"});
            // A path that has never been inserted into gives an empty cursor, not null.
            List<ContentValues> l = rows.getOrDefault(uri.getPath(), new ArrayList<>());
            for (int i = 0; i < l.size(); i++) c.addRow(new Object[]{i + 1, l.get(i).getAsString("name")});
            return c;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            List<ContentValues> l = rows.computeIfAbsent(uri.getPath(), k -> new ArrayList<>());
            l.add(values);
            // The returned id is the row's 1-based position, so the first insert on a path gets 1,
            // matching the _id query reports. clearQuery drops any query parameters from the
            // returned URI.
            return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), l.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // delete and update change nothing and report 0 rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    // ---- helpers

    /** The app from its launcher to MainActivity, as a user starts it. */
    void start() throws Exception {
        TestApp.startServer();
        // Set after the server starts and before the app launches, so the first fetch already sees
        // the flag.
        state().getAsJsonObject("money").addProperty("paytmKycLocking", kycLocking);
        // The ad manager holds the ads an earlier test's app loaded: this app loads its own.
        Field ads = MultiPriceAdManager.class.getDeclaredField("instance");
        ads.setAccessible(true);
        ads.set(null, null);
        Activity s = Robolectric.buildActivity(StartActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().visible().get();
        // Waits up to 30 s for MainActivity. On GuideSetLanguageActivity the callback taps the
        // first item to move past it.
        main = TestApp.runUntil(s, MainActivity.class, 30_000, a -> {
            View f = a instanceof GuideSetLanguageActivity ? TestApp.firstItem(a.getWindow().getDecorView()) : null;
            if (f != null) f.performClick();
        });
        assertNotNull(main);
        // Each screen that resumes before the first activation answers activates again: wait for the session of the last.
        assertTrue(until(() -> {
            JsonArray members = state().getAsJsonArray("members");
            return members.get(members.size() - 1).getAsJsonObject().get("token").getAsString().equals(UserSession.getToken());
        }));
        // Member ids start again with each server: drop an earlier test's check-in mark under this one.
        CacheDoubleUtils.getInstance().remove(UserSession.getUserId() + "HOME_CHECKIN_DAILY");
        // After a second of running, the while loop below drains every started-activity intent, so
        // next() in a test sees only what its own steps started.
        TestApp.run(1000);
        while (next() != null) ;
    }

    MainActivity tasksTab() throws Exception {
        // Clicks bo2, then waits until a visible "Daily tasks" text exists before looking up the
        // list.
        click(main.findViewById(R.id.bo2));
        TestApp.run(2000);
        until(() -> !all(main.getWindow().getDecorView(), "Daily tasks", new ArrayList<>()).isEmpty());
        // From the header's text, parent() reaches the item inside a RecyclerView, and getParent()
        // gives that RecyclerView itself.
        list = (RecyclerView) parent(shown("Daily tasks"), RecyclerView.class).getParent();
        return main;
    }

    /** The image of the feed's first card, once the feed shows it. */
    View cardImage() {
        View f = null;
        // Polls every 100 ms, for up to 30 s of real time, until the first item has an R.id.img
        // child.
        for (long end = System.currentTimeMillis() + 30_000; (f == null || f.findViewById(R.id.img) == null) && System.currentTimeMillis() < end; ) {
            TestApp.run(100);
            f = TestApp.firstItem(main.getWindow().getDecorView());
        }
        return f.findViewById(R.id.img);
    }

    interface Cond {
        /**
         * May be evaluated many times while polling, so it should only read state.
         */
        boolean ok() throws Exception;
    }

    /** Lets the app and the network run until the condition holds (at most 30 s of real time); whether it holds. */
    static boolean until(Cond c) throws Exception {
        // The condition is checked once more after the loop, so the result reflects the state at
        // the moment of return.
        for (long end = System.currentTimeMillis() + 30_000; !c.ok() && System.currentTimeMillis() < end; ) TestApp.run(100);
        return c.ok();
    }

    /** The user comes back to MainActivity from another app or screen. */
    private void comeBack() throws Exception {
        // Invokes Activity's own lifecycle methods by reflection in the order of a return to the
        // screen, without Robolectric's controller.
        for (String step : new String[]{"onPause", "onStop", "onRestart", "onStart", "onResume", "onPostResume"}) {
            java.lang.reflect.Method m = Activity.class.getDeclaredMethod(step);
            m.setAccessible(true);
            m.invoke(main);
        }
    }

    /** Logs in on the login screen with a phone number and the SMS code the server sent. */
    private void login(Activity screen) throws Exception {
        ((EditText) screen.findViewById(R.id.et_input_number)).setText("9876543210");
        click(screen.findViewById(R.id.tv_login_next));
        // Waits up to 3 s for the code screen, then uses the first SMS code the server recorded.
        Activity code = TestApp.runUntil(screen, NextLoginActivity.class, 3000);
        JsonObject sms = state().getAsJsonArray("smsCodes").get(0).getAsJsonObject();
        ((EditText) code.findViewById(R.id.et_sms_code)).setText(sms.get("code").getAsString());
        click(code.findViewById(R.id.tv_login));
    }

    static JsonObject state() throws Exception {
        // Reads the server's static state object, the same JSON the server answers from, so
        // changes made here reach the app's next request.
        Field f = Class.forName("stubserver.StubServer").getDeclaredField("state");
        f.setAccessible(true);
        return (JsonObject) f.get(null);
    }

    /** The member whose session the app holds. */
    static JsonObject member() throws Exception {
        for (com.google.gson.JsonElement m : state().getAsJsonArray("members"))
            if (m.getAsJsonObject().get("token").getAsString().equals(UserSession.getToken())) return m.getAsJsonObject();
        throw new AssertionError("no member with the app's session");
    }

    static JsonObject task(String id) throws Exception {
        // The member's task record by id, or null if the server has none with that id.
        return member().getAsJsonObject("tasks").getAsJsonObject(id);
    }

    Intent next() {
        // Removes and returns the oldest started intent not yet read, or null when there is none.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The shown text view (on the screen or in a dialog) that holds this text. */
    private View shown(String text) {
        List<View> roots = new ArrayList<>();
        // Showing dialogs are searched before the main window, so text in a dialog wins over the
        // same text behind it.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) roots.add(d.getWindow().getDecorView());
        roots.add(main.getWindow().getDecorView());
        for (View r : roots) {
            List<TextView> l = all(r, text, new ArrayList<>());
            // Within the first root that has a match, the last match in depth-first order is
            // taken.
            if (!l.isEmpty()) return l.get(l.size() - 1);
        }
        throw new AssertionError("no text \"" + text + "\"");
    }

    /** The text in the task list, scrolled to as a user scrolls. */
    View row(String text) {
        // Searches from the top, then scrolls 200 px per step for up to 30 steps, giving layout
        // 100 ms each time. The first match found is returned.
        list.scrollToPosition(0);
        for (int i = 0; i < 30; i++) {
            TestApp.run(100);
            List<TextView> l = all(list, text, new ArrayList<>());
            if (!l.isEmpty()) return l.get(0);
            list.scrollBy(0, 200);
        }
        throw new AssertionError("no row \"" + text + "\"");
    }

    /** The button of the task row with this name. */
    View doDraw(String name) {
        // doDraw is searched for only inside the named row's item.
        return parent(row(name), RecyclerView.class).findViewById(R.id.doDraw);
    }

    /** The ancestor of v whose parent is of class c. */
    static View parent(View v, Class<?> c) {
        while (!c.isInstance(v.getParent())) v = (View) v.getParent();
        return v;
    }

    /** A view of the dialog or popup on the screen. */
    View dialogView(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        // The latest dialog is used only while it shows. Otherwise the id is looked up in the main
        // window, which holds popups.
        View v = d != null && d.isShowing() ? d.findViewById(id) : null;
        return v != null ? v : main.getWindow().getDecorView().findViewById(id);
    }

    static <V> V find(View v, Class<V> c) {
        // Depth-first in child order. Only a visible view of class c counts, and the first one
        // found is returned.
        if (c.isInstance(v) && v.isShown()) return c.cast(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            V f = find(((ViewGroup) v).getChildAt(i), c);
            if (f != null) return f;
        }
        return null;
    }

    static List<TextView> all(View v, String text, List<TextView> out) {
        // Adds every visible TextView whose text contains the string, in depth-first order, to out
        // and returns out.
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) out.add((TextView) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), text, out);
        return out;
    }

    /** A tap as a user makes it: apart from the last one (ClickGuard drops taps within 500 ms). */
    static void click(View v) {
        try {
            // 510 ms keeps each tap outside the 500 ms window of the previous one.
            Thread.sleep(510);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        v.performClick();
        // Each tap is followed by a second of run time so its requests and screens can settle.
        TestApp.run(1000);
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
