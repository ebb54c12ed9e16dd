package com.lantevel.media.detail;

import static com.lantevel.media.detail.Detail.click;
import static com.lantevel.media.detail.Detail.main;
import static com.lantevel.media.detail.Detail.record;
import static com.lantevel.media.detail.Detail.state;
import static com.lantevel.media.detail.Detail.string;
import static com.lantevel.media.detail.Detail.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.google.gson.JsonObject;
import com.lantevel.media.R;
import com.lantevel.media.TestApp;
import com.lantevel.media.ui.activity.CommitQuestionActivity;
import com.lantevel.media.ui.fragment.MainFragment;
import com.lantevel.media.ui.fragment.detail.DragDetailFragment;
import com.lantevel.media.ui.tools.UserSession;
import com.lantevel.media.widget.slidinguppanel.SlidingUpPanelLayout.PanelState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.regex.Pattern;

import stubserver.StubServer;

/** The detail panel, reached from the start: the Video tab, then a card. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DetailTest {
    @After
    public void stop() {
        StubServer.stop();
    }

    @Test
    public void opensLoadsCountsTheWatchShowsTheAuthorMinimizesAndCloses() throws Exception {
        Detail.start();
        View root = Detail.open(0).getView();
        assertEquals(PanelState.EXPANDED, MainFragment.detailModel.layoutState());
        assertNotNull(text(root, "Morning market walk"));
        assertNotNull(text(root, "Daily Clips"));
        // the vote of second 8 comes from /video/1001/interaction; a tap on its bar shows who asked
        until(() -> text(root, "Did you like this video?") != null, 20_000);
        click((View) text(root, "Did you like this video?").getParent());
        assertEquals("Media Team", ((TextView) root.findViewById(R.id.tv_user_name)).getText().toString());
        // the watch counts after 4.5 s of the phone's clock
        for (int t = 0; t < 200 && record("videos", 1001).get("watch").getAsInt() == 1000; t++) {
            Thread.sleep(100);
            TestApp.run(50);
        }
        Detail.settle(100);
        assertEquals(1001, record("videos", 1001).get("watch").getAsInt());
        click(root.findViewById(R.id.doDown));
        assertEquals(PanelState.COLLAPSED, MainFragment.detailModel.layoutState());
        click(root.findViewById(R.id.iv_close_small));
        assertEquals(PanelState.HIDDEN, MainFragment.detailModel.layoutState());
    }

    /** Comments show at their second of playback; a guest who sends one logs in, then it is stored at the second of the tap. */
    @Test
    public void commentsComeAtTheirSecondAndAGuestLogsInToPost() throws Exception {
        Detail.start();
        View root = Detail.open(0).getView();
        int at = second();
        click(root.findViewById(R.id.edi));
        View bar = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        click(text(bar, string(R.string.comments)));
        assertEquals(string(R.string.please_input_reviewcontent), TestApp.toast());
        ((EditText) Detail.first(bar, EditText.class)).setText("Nice one");
        click(text(bar, string(R.string.comments)));
        pause();
        Detail.login(main, "9800000001");
        // after the login the bar comes back with the text kept
        bar = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Nice one", ((EditText) Detail.first(bar, EditText.class)).getText().toString());
        // the native ad served above the comments leaves their list less than a row: a user closes it;
        // the player held, so that no comment of a later second pushes the new one out of the list
        View closeAd = root.findViewById(R.id.doCloseBannerAd);
        if (closeAd.isShown()) click(closeAd);
        pause();
        click(text(bar, string(R.string.comments)));
        JsonObject posted = record("comments", 6);
        assertEquals("Nice one", posted.get("content").getAsString());
        assertTrue(posted.get("timestamp").getAsInt() >= at && posted.get("timestamp").getAsInt() <= at + 1);
        // the list follows a new row only from a last row in full view; the user scrolls to the newest
        RecyclerView reviews = root.findViewById(R.id.recyclerView);
        reviews.scrollToPosition(reviews.getAdapter().getItemCount() - 1);
        Detail.settle(100);
        assertNotNull(text(root, "Nice one"));
        if (!player().isPlaying()) click(player().getControllerView().getChildAt(0));
        // the comments come at their seconds, the last one (27) while the test watches
        String[] comments = {"Great start!", "Watch this part", "So funny", "Almost over"};
        int[] seconds = {1, 4, 8, 27};
        boolean[] seen = new boolean[4];
        assertTrue(second() < 27);
        for (int t = 0; t < 300 && !seen[3]; t++) {
            TestApp.run(100);
            int now = second();
            for (int i = 0; i < 4; i++) {
                seen[i] = text(root, comments[i]) != null;
                assertTrue(comments[i] + " at " + now, !seen[i] || now >= seconds[i]);
            }
        }
        assertTrue(seen[3]);
    }

    @Test
    public void likesACommentReportsItAndLikesTheVideo() throws Exception {
        Detail.start();
        View root = Detail.open(0).getView(), decor = main.getWindow().getDecorView();
        until(() -> text(root, "Great start!") != null, 10_000);
        pause();
        // a tap opens the comment's sheet: thumbs up, thumbs up again, then report it
        click((View) text(root, "Great start!").getParent());
        click(decor.findViewById(R.id.tv_thumbs_up));
        assertEquals(4, record("comments", 1).get("like").getAsInt());
        click(decor.findViewById(R.id.tv_thumbs_up));
        assertEquals(3, record("comments", 1).get("like").getAsInt());
        click(decor.findViewById(R.id.tv_report));
        click(decor.findViewById(R.id.tv_item_02));
        JsonObject report = state().getAsJsonArray("commentReports").get(0).getAsJsonObject();
        assertEquals(1, report.get("commentId").getAsInt());
        assertEquals(2, report.get("type").getAsInt());
        assertEquals(string(R.string.report_info_is_check), TestApp.toast());
        // the video: like, unlike; the count never goes below 0
        View like = root.findViewById(R.id.likeLin);
        TextView count = root.findViewById(R.id.dragSubLikeNumTv);
        click(like);
        assertEquals("1", count.getText().toString());
        assertEquals(1, record("videos", 1001).get("like").getAsInt());
        click(like);
        assertEquals("0", count.getText().toString());
        assertEquals(0, record("videos", 1001).get("like").getAsInt());
        // a double tap on the comments likes it, a second one does not unlike it
        for (int i = 0; i < 2; i++) {
            View row = (View) text(root, "Great start!").getParent();
            Thread.sleep(520);
            row.performClick();
            row.performClick();
            Detail.settle(1_000);
            assertEquals("1", count.getText().toString());
            assertEquals(1, record("videos", 1001).get("like").getAsInt());
        }
    }

    /** The share pop shares to an app with the inviter's link, copies it, marks not interested, reports. */
    @Test
    public void sharePopSharesCopiesHidesAndReports() throws Exception {
        Detail.start();
        View root = Detail.open(0).getView(), decor = main.getWindow().getDecorView();
        pause();
        click(root.findViewById(R.id.doShare));
        click(decor.findViewById(R.id.shareToWhatsapp));
        assertEquals(string(R.string.cantfind_whatsapp), TestApp.toast());
        install("com.whatsapp");
        click(decor.findViewById(R.id.shareToWhatsapp));
        Intent sent = Detail.nextStarted();
        String link = "cb=code%3D" + UserSession.getInviterCode() + "&_ienv=1&";
        assertEquals("com.whatsapp", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT), sent.getStringExtra(Intent.EXTRA_TEXT).contains(link));
        assertEquals(1, record("videos", 1001).get("share").getAsInt());
        assertEquals(1, member().getAsJsonObject("tasks").getAsJsonObject("1003").get("count").getAsInt());
        click(root.findViewById(R.id.doShare));
        click(decor.findViewById(R.id.copyLink));
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().endsWith(link));
        assertEquals(string(R.string.copy_to_clipboard), TestApp.toast());
        click(root.findViewById(R.id.doShare));
        click(decor.findViewById(R.id.rl_report));
        click(decor.findViewById(R.id.tv_item_01));
        JsonObject report = state().getAsJsonArray("videoReports").get(0).getAsJsonObject();
        assertEquals(1001, report.get("videoId").getAsInt());
        assertEquals(1, report.get("type").getAsInt());
        click(root.findViewById(R.id.doShare));
        click(decor.findViewById(R.id.rl_not_interested));
        assertTrue(state().getAsJsonObject("videoUninterested").get(member().get("id").getAsString()).toString().contains("1001"));
        assertEquals(string(R.string.has_uninterested_and_not_show), TestApp.toast());
    }

    /** The vote of second 8: an answer earns its coins, an ad doubles them; then a vote of one's own. */
    @Test
    public void answersAVoteDoublesTheRewardAndCreatesAVote() throws Exception {
        Detail.start();
        View root = Detail.open(0).getView(), decor = main.getWindow().getDecorView();
        until(() -> text(decor, "Yes") != null, 20_000);
        click(text(decor, "Yes"));
        JsonObject answer = state().getAsJsonArray("answers").get(0).getAsJsonObject();
        assertEquals(20, answer.get("profit").getAsInt());
        assertNotNull(text(decor, RuntimeEnvironment.getApplication().getString(R.string.got_extra_coins, "20")));
        click(text(decor, string(R.string.get_more_coins) + "20"));
        // the ad shows in its dialog; once shown, the server pays the 20 again and the app says so
        assertTrue(((ViewGroup) decor.findViewById(R.id.adContentFl)).getChildCount() > 0);
        assertTrue(answer.get("doubled").getAsBoolean());
        assertNotNull(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), string(R.string.congratulate_double_coin) + "+20" + string(R.string.coins)));
        click(root.findViewById(R.id.doCreate));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.createVote));
        CommitQuestionActivity create = TestApp.runUntil(main, CommitQuestionActivity.class, 3_000);
        ((EditText) create.findViewById(R.id.questionEdi)).setText("Tea or coffee?");
        ViewGroup options = create.findViewById(R.id.optionsLin);
        ((EditText) options.getChildAt(0)).setText("Tea");
        ((EditText) options.getChildAt(1)).setText("Coffee");
        click(create.findViewById(R.id.rightTv));
        assertTrue(state().getAsJsonObject("interactions").getAsJsonArray("1001").toString().contains("Tea or coffee?"));
        assertTrue(create.isFinishing());
    }

    /** The vote of second 8 falls due while the question of second 3 is open: left unanswered, the question closes, then the vote shows. */
    @Test
    public void aVoteDueWhileTheQuestionIsOpenShowsWhenItCloses() throws Exception {
        Detail.start();
        Detail.open(0);
        View decor = main.getWindow().getDecorView();
        until(() -> text(decor, "Eight") != null, 10_000);
        until(() -> text(decor, "Yes") != null, 20_000);
        assertNull(text(decor, "Eight"));
        assertTrue(second() > 9);
        click(text(decor, "Yes"));
        JsonObject answer = state().getAsJsonArray("answers").get(0).getAsJsonObject();
        assertEquals(13, answer.get("item").getAsInt());
        assertEquals(1, answer.get("choice").getAsInt());
    }

    /** The playlist: a pick plays that video; "not interested" drops one from the list, and near its end the next page comes. */
    @Test
    public void playlistPicksAVideoAndHidesOne() throws Exception {
        Detail.start();
        View root = Detail.open(0).getView(), decor = main.getWindow().getDecorView();
        click(root.findViewById(R.id.iv_video_list));
        click((View) text(decor, "Last over thriller").getParent());
        TestApp.run(2_000);
        assertEquals("Last over thriller", ((TextView) root.findViewById(R.id.videoTitleTv)).getText().toString());
        click(root.findViewById(R.id.iv_video_list));
        ViewGroup row = (ViewGroup) text(decor, "Unplugged evening session").getParent();
        RecyclerView playlist = (RecyclerView) row.getParent();
        click(row.getChildAt(2));
        assertTrue(state().getAsJsonObject("videoUninterested").get(member().get("id").getAsString()).toString().contains("1004"));
        assertNull(text(decor, "Unplugged evening session"));
        // hiding the one before the last asks for the next page
        playlist.scrollToPosition(playlist.getAdapter().getItemCount() - 1);
        Detail.settle(1_000);
        click(((ViewGroup) text(decor, "Folk song medley").getParent()).getChildAt(2));
        assertEquals(18, playlist.getAdapter().getItemCount());
    }

    /** Pause holds the position, speed runs it faster, and at the end the countdown plays the next video. */
    @Test
    public void playerPausesSpeedsUpAndCountsDownToTheNextVideo() throws Exception {
        Detail.start();
        DragDetailFragment detail = Detail.open(0);
        View root = detail.getView(), play = player().getControllerView().getChildAt(0);
        click(play);
        int paused = second();
        TestApp.run(3_000);
        assertEquals(paused, second());
        click(play);
        click(root.findViewById(R.id.doFastPlay));
        assertEquals(string(R.string.dkplayer_fastplay_2), ((TextView) root.findViewById(R.id.doFastPlay)).getText().toString());
        int from = second();
        TestApp.run(2_000);
        assertTrue(second() - from >= 3);
        // the countdown's label, whichever second it shows when first seen
        Pattern next = Pattern.compile(RuntimeEnvironment.getApplication().getString(R.string.play_next_video, "\\d", "Spicy chaat in five minutes"));
        until(() -> text(main.getWindow().getDecorView(), next) != null, 20_000);
        TestApp.run(5_600);
        assertEquals("Spicy chaat in five minutes", ((TextView) root.findViewById(R.id.videoTitleTv)).getText().toString());
    }

    /** The feed's last video ends with nothing to play next; replay starts it again. */
    @Test
    public void theLastVideoEndsWithNoMoreVideosAndReplays() throws Exception {
        Detail.start();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        for (int i = 0; i < 4; i++) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            Detail.settle(1_000);
        }
        int last = list.getAdapter().getItemCount() - 1;
        while (list.findViewHolderForAdapterPosition(last).itemView.findViewById(R.id.bottomRe) == null) last--;
        Detail.open(last);
        until(() -> string(R.string.nomore_videos).equals(TestApp.toast()), 45_000);
        assertFalse(player().isPlaying());
        click(player().getControllerView().getChildAt(0));
        TestApp.run(3_000);
        assertTrue(player().isPlaying());
        assertTrue(second() < 10);
    }

    /** The phone turned to landscape, a detail page made then (MainActivity restarted by the Video tab's language pop) opens full height; portrait keeps the one main screen. */
    @Test
    public void landscapeMakesTheDetailFullHeightAndPortraitKeepsTheMainScreen() throws Exception {
        Detail.start();
        RuntimeEnvironment.setQualifiers("+land");
        Detail.controller.configurationChange();
        // the activity handles the turn itself (the manifest's configChanges): the same one
        assertSame(main, Detail.controller.get());
        click(main.findViewById(R.id.logo));
        TestApp.run(1_000);
        click(((RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0));
        Detail.follow(main);
        View container = Detail.open(0).getView().findViewById(R.id.container);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, container.getLayoutParams().height);
        assertEquals(((View) container.getParent()).getHeight(), container.getHeight());
        MainFragment before = Detail.fragment(main, MainFragment.class);
        RuntimeEnvironment.setQualifiers("+port");
        Detail.controller.configurationChange();
        Detail.settle(500);
        assertSame(before, main.getSupportFragmentManager().findFragmentByTag("MainFragment"));
    }

    /** Lets the app run until the condition holds, which must come within the given time. */
    private static void until(java.util.function.BooleanSupplier condition, long millis) throws InterruptedException {
        for (long t = 0; t < millis && !condition.getAsBoolean(); t += 100) Detail.settle(100);
        assertTrue(condition.getAsBoolean());
    }

    /** The second the player shows. */
    private static int second() {
        String t = ((TextView) player().getControllerView().getChildAt(1)).getText().toString();
        return Integer.parseInt(t.substring(0, 2)) * 60 + Integer.parseInt(t.substring(3, 5));
    }

    /** Pauses the detail's player, so that the end of the video does not close the pops. */
    private static void pause() throws Exception {
        if (player().isPlaying()) click(player().getControllerView().getChildAt(0));
    }

    private static AliyunVodPlayerView player() {
        return (AliyunVodPlayerView) Detail.first(Detail.detail.getView(), AliyunVodPlayerView.class);
    }

    /** The member the app's session belongs to. */
    private static JsonObject member() throws Exception {
        for (com.google.gson.JsonElement m : state().getAsJsonArray("members"))
            if (m.getAsJsonObject().get("token").getAsString().equals(UserSession.getToken())) return m.getAsJsonObject();
        return null;
    }

    /** An app, as the phone would have it installed, that takes a shared text. */
    private static void install(String pkg) throws Exception {
        ComponentName c = new ComponentName(pkg, pkg + ".Share");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(c);
        IntentFilter f = new IntentFilter(Intent.ACTION_SEND);
        f.addDataType("text/plain");
        f.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(c, f);
    }
}
