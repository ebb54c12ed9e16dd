/*
 * Robolectric tests that launch the app, reach the Video tab's feed and check its paging, ad and
 * promo rows, card actions, inline player, play-source fallback and batching of behaviour counts
 * against a StubServer, whose JSON state the tests read back by reflection. Before each test,
 * openVideoTab starts the server, runs the app up to MainActivity and finds the feed fragment and
 * its list, which the tests share through the fields; stopServer ends the server after each. Taps
 * go through click, which waits out real time first, and results are awaited with soon or waitFor,
 * because some of the app's checks count wall-clock time while TestApp.run advances only the app's
 * own time.
 */
package com.lantevel.media.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CacheDoubleUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lantevel.media.R;
import com.lantevel.media.TestApp;
import com.lantevel.media.model.response.AliyunPlayAuthData;
import com.lantevel.media.model.response.VideoItem;
import com.lantevel.media.ui.App;
import com.lantevel.media.ui.StartActivity;
import com.lantevel.media.ui.activity.GuideSetLanguageActivity;
import com.lantevel.media.ui.activity.MainActivity;
import com.lantevel.media.ui.activity.WebviewActivity;
import com.lantevel.media.ui.fragment.main.FastplayListFragment;
import com.lantevel.media.ui.fragment.main.video.PlayModel;
import com.lantevel.media.ui.fragment.main.video.VideoPlayInfo;
import com.lantevel.media.ui.fragment.main.video.VideoPlayListener;
import com.lantevel.media.ui.tools.PlayerManager;
import com.lantevel.media.ui.tools.dialog.ScrollPass3ScreenDialog;
import com.lantevel.media.ui.tools.fastplay.sts.StsTokenInfo;
import com.lantevel.media.ui.tools.fastplay.sts.StsTokenManager;
import com.lantevel.media.utils.count.VideoCountEventManager;
import com.lantevel.media.widget.slidinguppanel.SlidingUpPanelLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** The Video tab's jobs, from the start against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FeedTest {
    /**
     * Set by openVideoTab before each test and read by the tests and the helpers; feed is the
     * first FastplayListFragment found and list is its RecyclerView.
     */
    private MainActivity main;
    private FastplayListFragment feed;
    private RecyclerView list;

    @Before
    public void openVideoTab() throws Exception {
        // Running with the system property log set to true sends Robolectric's log output to
        // standard out.
        if (Boolean.getBoolean("log")) org.robolectric.shadows.ShadowLog.stream = System.out;
        TestApp.startServer();
        // Built as the launcher would start it, with setup and visible, so the start screen runs
        // its whole lifecycle and is shown.
        Activity start = Robolectric.buildActivity(StartActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().visible().get();
        // Follows started activities for up to 30000 ms until a MainActivity comes up; whenever
        // the language guide appears, its first row is tapped so that a first run gets past it.
        main = TestApp.runUntil(start, MainActivity.class, 30_000, s -> {
            if (s instanceof GuideSetLanguageActivity) first(s.getWindow().getDecorView(), RecyclerView.class).getChildAt(0).performClick();
        });
        // Gives the first page time to load before the fragment and list are looked up.
        TestApp.run(3_000);
        // The search goes into child fragment managers as well; if no feed fragment is found, feed
        // is null and the next line throws a NullPointerException.
        feed = feed(main.getSupportFragmentManager().getFragments());
        list = feed.recyclerView;
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** Pages follow the cursor as the user scrolls, ad slots go in, the play guide shows once, a refresh replaces the list. */
    @Test
    public void feedPagesRefreshesInsertsAdSlotsAndShowsPlayGuideOnce() throws Exception {
        // range includes both ends, so the first page must hold ids 1001 through 1010, in that
        // order.
        assertEquals(range(1001, 1010), videoIds());
        assertEquals(List.of(4), adSlots()); // after a refresh the first slot is at 4
        scrollThrough();
        assertEquals(range(1001, 1026), videoIds()); // each video once, in the server's order
        List<Integer> slots = adSlots();
        // At least three non-video rows once every page is in, each more than 4 positions after
        // the one before: slots 4, 9, 14 pass with gaps of 5, while 4, 8 would fail.
        assertTrue(slots.toString(), slots.size() >= 3);
        for (int i = 1; i < slots.size(); i++) assertTrue(slots.toString(), slots.get(i) - slots.get(i - 1) > 4);
        // The guide is counted as views of its class in the main window, so exactly one must be on
        // screen after the scroll.
        assertEquals(1, count(ScrollPass3ScreenDialog.class));
        click(first(main.getWindow().getDecorView(), ScrollPass3ScreenDialog.class).findViewById(R.id.view2)); // plays the card it points at
        assertEquals(0, count(ScrollPass3ScreenDialog.class));

        // autoRefresh(0) starts a pull refresh with no delay; 3 s of app time later the list must
        // be back to the first page alone.
        first(feed.getView(), SmartRefreshLayout.class).autoRefresh(0);
        TestApp.run(3_000);
        assertEquals(range(1001, 1010), videoIds());
        scrollThrough();
        // Scrolling through all pages again must not bring the guide back.
        assertEquals(0, count(ScrollPass3ScreenDialog.class));
    }

    /** Like and unlike, not interested, a report with a reason, open the detail. */
    @Test
    public void cardActions() throws Exception {
        View card = row(0);
        click(card.findViewById(R.id.hitLin));
        assertEquals("1", ((TextView) card.findViewById(R.id.hitNumTv)).getText().toString());
        // The label changes at once, but the server's count may land later, so it is polled for up
        // to 3 s of real time.
        soon(() -> video(1001).get("like").getAsInt() == 1);
        // mine reads the list kept for the last member in the server's members array.
        assertEquals("[1001]", mine("videoLikes").toString());
        click(card.findViewById(R.id.hitLin));
        assertEquals("0", ((TextView) card.findViewById(R.id.hitNumTv)).getText().toString());
        soon(() -> video(1001).get("like").getAsInt() == 0);
        assertEquals(0, mine("videoLikes").size());

        click(card.findViewById(R.id.iv_more_info));
        click(popup().findViewById(R.id.rl_not_interested));
        assertTrue(shows(R.string.has_uninterested_and_not_show));
        soon(() -> "[1001]".equals(mine("videoUninterested").toString()));
        // 1001L is needed because the list holds Long; contains(1001) would box to Integer and
        // never match.
        assertFalse(videoIds().contains(1001L));

        // With 1001 gone, row 0 is now video 1002, the id the report below is checked against.
        card = row(0);
        click(card.findViewById(R.id.iv_more_info));
        click(popup().findViewById(R.id.rl_report));
        click(popup().findViewById(R.id.tv_item_02));
        assertTrue(shows(R.string.report_info_is_check));
        // Waits until the server has any report list before reading its first entry.
        soon(() -> state().has("videoReports"));
        JsonObject report = state().getAsJsonArray("videoReports").get(0).getAsJsonObject();
        assertEquals(1002, report.get("videoId").getAsLong());
        assertEquals(2, report.get("type").getAsInt());

        SlidingUpPanelLayout panel = first(main.getWindow().getDecorView(), SlidingUpPanelLayout.class);
        assertTrue(panel.getPanelState() != SlidingUpPanelLayout.PanelState.EXPANDED);
        // A tap on the card's bottom area must expand the panel, which was not expanded before.
        click(card.findViewById(R.id.bottomRe));
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, panel.getPanelState());
    }

    /** In work mode the promo cards fill ad slots 1, 2 and 5 once a day and open their page. */
    @Test
    public void promoCardsShowOnceADayAndOpenTheirPage() throws Exception {
        scrollThrough();
        for (int i = 0; i < 2; i++) { // back up a little and down again: more slots come up at the end
            list.smoothScrollBy(0, -list.getHeight() / 2);
            TestApp.run(1_000);
            list.smoothScrollBy(0, list.getHeight());
            TestApp.run(1_000);
        }
        List<String> promos = new ArrayList<>();
        // Promo cards are the HomeGameAdItem rows; their game URLs are gathered in list order.
        for (Object item : data()) if (item instanceof com.lantevel.media.model.HomeGameAdItem) promos.add(((com.lantevel.media.model.HomeGameAdItem) item).getGameUrl());
        assertEquals(List.of("https://walk.example.org/h5", "https://cow.example.org/game", "https://mini.example.org/game"), promos);

        // The first non-video row must be the promo whose URL opens in the web view below.
        click(row(adSlots().get(0)).findViewById(R.id.img));
        // Pops the next activity intent Robolectric recorded, which the tap on the promo image
        // should have started.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://walk.example.org/h5", opened.getStringExtra("url"));

        // The list goes back to the top before the refresh, then all pages are scrolled again.
        list.scrollToPosition(0);
        first(feed.getView(), SmartRefreshLayout.class).autoRefresh(0);
        TestApp.run(3_000);
        scrollThrough();
        // After the refresh no promo row may appear, as they show once a day.
        for (Object item : data()) assertFalse(item instanceof com.lantevel.media.model.HomeGameAdItem);
    }

    /** A tap plays the card inline; speed, pause and replay; the watch counts; an expired STS token is renewed. */
    @Test
    public void inlinePlaybackWithControllerWatchAndStsRefresh() throws Exception {
        // Removing the cached watch record lets this play of 1001 count as a new watch.
        CacheDoubleUtils.getInstance().remove("WATCH_RECORD");
        Field token = StsTokenManager.class.getDeclaredField("tokenInfo");
        token.setAccessible(true);
        // The empty StsTokenInfo leaves no valid token, so playback must ask the server for one;
        // the check below compares it with the last token issued.
        token.set(StsTokenManager.getInstance(), new StsTokenInfo()); // what the player holds has run out
        // The one player view from PlayerManager; the test later finds it inside the card to show
        // the video plays inline.
        AliyunVodPlayerView player = PlayerManager.getInstance().getControllerView(App.getInstance());

        View card = row(0);
        click(card.findViewById(R.id.img));
        // waitFor returns quietly on timeout, so the isPlaying assertion after the sleep is what
        // fails if play never starts.
        waitFor(player::isPlaying, 5_000);
        Thread.sleep(4_600); // a watch counts after 4.5 s (real time) of play
        assertTrue(player.isPlaying());
        JsonArray issued = state().getAsJsonArray("stsTokens");
        assertTrue(issued.size() >= 1);
        assertEquals(issued.get(issued.size() - 1).getAsJsonObject().get("SecurityToken").getAsString(), StsTokenManager.getInstance().getTokenInfo().getSecurityToken());
        // all lists the container and every view below it, so the player being in that list means
        // it sits inside this card.
        assertTrue(all(card.findViewById(R.id.videoContainer)).contains(player));
        soon(() -> video(1001).get("watch").getAsInt() == 1001);

        TextView speed = card.findViewById(R.id.doFastPlay);
        // normal is how many displayed seconds 2000 ms of app time advance at the starting speed.
        long before = shown(player);
        TestApp.run(2_000);
        long normal = shown(player) - before;
        click(speed);
        // Two taps step the speed to the dkplayer_fastplay_4 label; at that speed the same 2000 ms
        // must advance exactly twice as far, e.g. 4 seconds where normal was 2.
        click(speed);
        assertEquals(main.getString(R.string.dkplayer_fastplay_4), speed.getText().toString());
        before = shown(player);
        TestApp.run(2_000);
        assertEquals(2 * normal, shown(player) - before);

        // The controller's first visible ImageView is taken as the play and pause button.
        View playPause = first(player.getControllerView(), android.widget.ImageView.class);
        click(playPause);
        assertFalse(player.isPlaying());
        before = shown(player);
        TestApp.run(2_000);
        // While paused, the shown position must stay exactly where it was.
        assertEquals(before, shown(player));
        click(playPause);
        assertTrue(player.isPlaying());

        TestApp.run(15_000); // to the end (30 s at 2×)
        assertFalse(player.isPlaying());
        click(playPause);
        TestApp.run(1_000);
        assertTrue(player.isPlaying());
        // After the tap at the end, play starts over, so the shown position is under 10 s.
        assertTrue(shown(player) < 10); // from the start again
    }

    /** An origin-105 video whose extractor and converter fail falls back to play-auth; the result is cached. */
    @Test
    public void playSourceFallsBackToPlayAuthAndIsCached() throws Exception {
        // Loads the next page so that video 1015 is among the adapter's items.
        loadMore();
        VideoItem parrot = null;
        // Keeps the VideoItem with id 1015 from the loaded rows.
        for (Object item : data()) if (item instanceof VideoItem && ((VideoItem) item).getId() == 1015) parrot = (VideoItem) item;
        PlayModel model = new PlayModel();
        model.registerObserver(main.getLifecycle(), main);
        List<String> got = new ArrayList<>();
        // Each outcome is appended to got: the word error, the URL, or the play-auth string, so
        // one list comparison checks that only the play-auth arrived.
        VideoPlayListener listener = new VideoPlayListener() {
            public void onError(int position, String scene, Object message) { got.add("error"); }
            public void onUrlReady(VideoPlayInfo info, String url) { got.add(url); }
            public void onAuthReady(VideoPlayInfo info, AliyunPlayAuthData auth) { got.add(auth.getPlayAuth()); }
        };
        model.playItem(new VideoPlayInfo(parrot, 14, "2", listener));
        Thread.sleep(5_500); // the extractor gets 5 s (real time) before the fallback
        waitFor(() -> !got.isEmpty(), 10_000);
        JsonArray auths = state().getAsJsonArray("playAuths");
        // Exactly one play-auth was issued, for media id vid-1015.
        assertEquals(1, auths.size());
        assertEquals("vid-1015", auths.get(0).getAsJsonObject().get("mediaId").getAsString());
        assertEquals(List.of(auths.get(0).getAsJsonObject().get("playAuth").getAsString()), got);

        // The same item asked for again must give the same play-auth while the server still holds
        // one record, so the second answer came from the cache.
        model.playItem(new VideoPlayInfo(parrot, 14, "2", listener));
        Thread.sleep(5_500);
        waitFor(() -> got.size() == 2, 10_000);
        assertEquals(got.get(0), got.get(1));
        assertEquals(1, state().getAsJsonArray("playAuths").size());
    }

    /** Counts go out in one batch before each feed load, grouped per video, and at 100 events (not again within 30 s); a failed batch goes again. */
    @Test
    public void behaviourBatches() throws Exception {
        loadMore(); // the rows shown are reported as exposed before the next page is asked for
        java.util.Set<Long> exposed = new java.util.TreeSet<>();
        // Collects every vid from the exposure arrays of all batches into a sorted set; every id
        // of the first page must be in it.
        for (JsonElement b : batches()) for (JsonElement e : b.getAsJsonObject().getAsJsonArray("exposure")) exposed.add(e.getAsJsonObject().get("vid").getAsLong());
        assertTrue(exposed.toString(), exposed.containsAll(range(1001, 1010)));

        // What is left goes out; then, as after a quiet spell, no flush in the last 30 s and the 60 s timer not due.
        VideoCountEventManager.INSTANCE.flushMemoryEvents();
        TestApp.run(1_000);
        Field task = VideoCountEventManager.class.getDeclaredField("flushTask"), last = VideoCountEventManager.class.getDeclaredField("lastFlushTime");
        task.setAccessible(true);
        last.setAccessible(true);
        // Milliseconds until the 60 s timer's next run, from the scheduled time of its last run:
        // if it ran 50 s ago, due is 10000, which is under 15000, so the test sleeps 11000 ms to
        // let that run pass before counting.
        long due = ((java.util.TimerTask) task.get(VideoCountEventManager.INSTANCE)).scheduledExecutionTime() + 60_000 - System.currentTimeMillis();
        if (due < 15_000) Thread.sleep(Math.max(0, due) + 1_000);
        // A lastFlushTime of 0 makes the 30 s guard treat the last flush as long ago, so the 100th
        // event below may flush.
        last.set(VideoCountEventManager.INSTANCE, 0L);
        Field memory = VideoCountEventManager.class.getDeclaredField("memoryList");
        memory.setAccessible(true);
        int held = ((List<?>) memory.get(VideoCountEventManager.INSTANCE)).size(); // rows bound meanwhile
        int batches = batches().size();
        VideoCountEventManager.INSTANCE.recordClick(1002, 47, 1);
        VideoCountEventManager.INSTANCE.recordWatchTime(1002, 5, 47, 1);
        VideoCountEventManager.INSTANCE.recordWatchTime(1002, 10, 47, 1);
        // held events plus one click, two watch times and 96 minus held exposures make 99, one
        // short of the threshold, so no batch may go out yet.
        for (int i = 0; i < 96 - held; i++) VideoCountEventManager.INSTANCE.recordExposure(1003);
        TestApp.run(500);
        assertEquals(batches, batches().size());
        VideoCountEventManager.INSTANCE.recordExposure(1003); // the 100th event
        waitFor(() -> batches().size() > batches, 3_000);
        assertEquals(batches + 1, batches().size());
        JsonObject batch = batches().get(batches).getAsJsonObject();
        assertEquals(15, entry(batch, "click", 1002).get("seconds").getAsLong()); // the watch seconds ride on the click
        // 96 minus held exposures plus the one added as the 100th give 97 minus held, all in one
        // entry for 1003 with a count.
        assertEquals(97 - held, entry(batch, "exposure", 1003).get("count").getAsInt());

        for (int i = 0; i < 100; i++) VideoCountEventManager.INSTANCE.recordExposure(1005);
        TestApp.run(500);
        // Another 100 events within 30 s of that flush must not send a batch.
        assertEquals(batches + 1, batches().size()); // within 30 s of the last: held for the timer
        VideoCountEventManager.INSTANCE.flushMemoryEvents(); // what the 60 s timer and the worker run
        waitFor(() -> batches().size() > batches + 1, 3_000);
        assertEquals(100, entry(batches().get(batches + 1).getAsJsonObject(), "exposure", 1005).get("count").getAsInt());

        // A post that fails keeps the watch seconds for the next one, summed once.
        VideoCountEventManager.INSTANCE.recordClick(1007, 47, 1);
        VideoCountEventManager.INSTANCE.recordWatchTime(1007, 5, 47, 1);
        VideoCountEventManager.INSTANCE.recordWatchTime(1007, 10, 47, 1);
        // The server's state is kept before stopping it, and set back into the restarted server
        // below, so that earlier batches and records stay and only the new batch is added.
        JsonObject kept = state();
        StubServer.stop();
        // This flush goes out while the server is down and so fails.
        VideoCountEventManager.INSTANCE.flushMemoryEvents();
        TestApp.run(1_000);
        TestApp.startServer();
        Field f = StubServer.class.getDeclaredField("state");
        f.setAccessible(true);
        f.set(null, kept);
        VideoCountEventManager.INSTANCE.flushMemoryEvents();
        waitFor(() -> batches().size() > batches + 2, 3_000);
        // The batch after the failed one carries 15 seconds for 1007, the 5 and 10 added once
        // rather than twice.
        assertEquals(15, entry(batches().get(batches + 2).getAsJsonObject(), "click", 1007).get("seconds").getAsLong());
    }

    // ---- helpers ----

    private List<?> data() {
        // The adapter's items in order, VideoItem rows mixed with ad and promo rows.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    private List<Long> videoIds() {
        List<Long> ids = new ArrayList<>();
        for (Object item : data()) if (item instanceof VideoItem) ids.add(((VideoItem) item).getId());
        return ids;
    }

    private static List<Long> range(long from, long to) {
        List<Long> ids = new ArrayList<>();
        for (long id = from; id <= to; id++) ids.add(id);
        return ids;
    }

    private void loadMore() {
        // Jumping to the last row and then running 3 s of app time lets the next page load.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        TestApp.run(3_000);
    }

    /** Scrolls down a screen at a time, as a user would, until no more pages come. */
    private void scrollThrough() {
        // Stops after 80 screens, or once three passes in a row neither scroll further nor add
        // items; either change resets still to 0, so a page that arrives late does not end the
        // loop.
        for (int i = 0, still = 0; i < 80 && still < 3; i++) {
            int n = data().size();
            list.smoothScrollBy(0, list.getHeight());
            TestApp.run(1_000);
            still = !list.canScrollVertically(1) && data().size() == n ? still + 1 : 0;
        }
    }

    /** Positions of the rows that are not videos (ad slots and promo cards). */
    private List<Integer> adSlots() {
        List<Integer> slots = new ArrayList<>();
        // Positions in adapter order of every item that is not a VideoItem.
        for (int i = 0; i < data().size(); i++) if (!(data().get(i) instanceof VideoItem)) slots.add(i);
        return slots;
    }

    private int count(Class<?> type) {
        int n = 0;
        // Counts views of the type anywhere under the main window's decor view.
        for (View v : all(main.getWindow().getDecorView())) if (type.isInstance(v)) n++;
        return n;
    }

    /** Whether a toast or a view on the screen shows the text. */
    private boolean shows(int text) {
        List<View> views = all(main.getWindow().getDecorView());
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast.getView() != null) views.addAll(all(toast.getView()));
        // The latest toast's views and every root view WindowManagerGlobal knows, such as dialogs
        // and popups, are searched too, so text outside the main window also counts.
        for (String name : android.view.WindowManagerGlobal.getInstance().getViewRootNames()) views.addAll(all(android.view.WindowManagerGlobal.getInstance().getRootView(name)));
        for (View v : views) if (v instanceof TextView && main.getString(text).equals(((TextView) v).getText().toString())) return true;
        return false;
    }

    private View row(int position) {
        list.scrollToPosition(position);
        // 300 ms of app time lets the list lay out the row; findViewByPosition gives null if it
        // was not laid out.
        TestApp.run(300);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** A tap as a user makes it: after the app's fast-click guard (real time) has passed. */
    private static void click(View v) throws InterruptedException {
        Thread.sleep(550);
        // Fails when the view has no click listener to run.
        assertTrue(v.performClick());
        TestApp.run(1_000);
    }

    private static View popup() {
        // The content of the most recent PopupWindow Robolectric saw shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The player's position as its controller shows it, in seconds. */
    private static long shown(AliyunVodPlayerView player) {
        String text = null;
        // The last TextView with " / " wins; for 01:05 / 02:00 the part before the slash gives 1 *
        // 60 + 5 = 65. With no such view, text stays null and the split throws.
        for (View v : all(player)) if (v instanceof TextView && ((TextView) v).getText().toString().contains(" / ")) text = ((TextView) v).getText().toString();
        String[] mmss = text.split(" / ")[0].split(":");
        return Long.parseLong(mmss[0]) * 60 + Long.parseLong(mmss[1]);
    }

    /** Runs the app until the condition holds; some of its checks count real time. */
    private static void waitFor(BooleanSupplier condition, long realMillis) throws InterruptedException {
        // Each pass runs 200 ms of app time and sleeps 100 ms of real time; on the deadline it
        // returns without failing, leaving the check to the caller.
        for (long end = System.currentTimeMillis() + realMillis; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            TestApp.run(200);
            Thread.sleep(100);
        }
    }

    /** What the server stand-in now holds. */
    private static JsonObject state() {
        try {
            Field f = StubServer.class.getDeclaredField("state");
            f.setAccessible(true);
            // state is a static field of StubServer, so it is read with a null receiver.
            return (JsonObject) f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void soon(BooleanSupplier condition) throws InterruptedException {
        waitFor(condition, 3_000);
        // Unlike waitFor, fails if the condition still does not hold after 3 s.
        assertTrue(condition.getAsBoolean());
    }

    private static JsonObject video(long id) {
        // Returns null when no server video has the id.
        for (JsonElement v : state().getAsJsonArray("videos")) if (v.getAsJsonObject().get("id").getAsLong() == id) return v.getAsJsonObject();
        return null;
    }

    /** The signed-in member's list of video ids under key. */
    private static JsonArray mine(String key) {
        JsonArray members = state().getAsJsonArray("members");
        // The last member in the server's list is taken as the signed-in one.
        String id = members.get(members.size() - 1).getAsJsonObject().get("id").getAsString();
        return state().getAsJsonObject(key).getAsJsonArray(id);
    }

    private static JsonArray batches() {
        JsonObject s = state();
        // An empty array when no batch has arrived yet, so callers can take size() as 0.
        return s.has("behaviorBatches") ? s.getAsJsonArray("behaviorBatches") : new JsonArray();
    }

    private static JsonObject entry(JsonObject batch, String kind, long vid) {
        for (JsonElement e : batch.getAsJsonArray(kind)) if (e.getAsJsonObject().get("vid").getAsLong() == vid) return e.getAsJsonObject();
        // Fails with the whole batch in the message when the video has no entry of that kind.
        throw new AssertionError(kind + " " + vid + " not in " + batch);
    }

    private static FastplayListFragment feed(List<Fragment> fragments) {
        for (Fragment f : fragments) {
            if (f instanceof FastplayListFragment) return (FastplayListFragment) f;
            // Depth-first: a nested fragment's children are searched before the next fragment at
            // the same level.
            FastplayListFragment found = feed(f.getChildFragmentManager().getFragments());
            if (found != null) return found;
        }
        return null;
    }

    private static List<View> all(View v) {
        List<View> out = new ArrayList<>();
        out.add(v);
        // Pre-order: each view comes before its descendants, so first finds the outermost match.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(all(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    private static <T> T first(View root, Class<T> type) {
        // Only the view's own visibility is checked, not its parents'.
        for (View v : all(root)) if (type.isInstance(v) && v.getVisibility() == View.VISIBLE) return type.cast(v);
        return null;
    }
}
