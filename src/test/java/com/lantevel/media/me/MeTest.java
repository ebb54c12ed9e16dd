/*
 * Exercises the Me tab and the screens it leads to: member details, the invite code, profile
 * edits, the avatar upload, log out, the cache, language, developer URL screens, the message
 * centre and feedback. Tests often write straight into the stub server's state JSON (coins, config
 * entries, messages) before the app reads it, then check both the screens and that state.
 * Robolectric shadows capture the intents the app starts and feed results back for the picker and
 * crop steps. Most tests log in first through MeApp.login with the number 9876543210.
 */
package com.lantevel.media.me;

import static com.lantevel.media.TestApp.toast;
import static com.lantevel.media.me.MeApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lantevel.media.R;
import com.lantevel.media.TestApp;
import com.lantevel.media.cache.LidProvider;
import com.lantevel.media.ui.StartActivity;
import com.lantevel.media.ui.activity.ChangeAppLanguageActivity;
import com.lantevel.media.ui.activity.MainActivity;
import com.lantevel.media.ui.activity.WebviewActivity;
import com.lantevel.media.ui.activity.me.ChangeBaseUrlActivity;
import com.lantevel.media.ui.activity.me.MeNormalActivity;
import com.lantevel.media.ui.activity.me.SettingActivity;
import com.lantevel.media.ui.fragment.main.TestWebActivity;
import com.lantevel.media.ui.tools.UserSession;
import com.yalantis.ucrop.UCropActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

/** The Me tab, settings, language, developer screens, messages, feedback. */
@RunWith(RobolectricTestRunner.class)
public class MeTest {
    /**
     * Stops the stub server after each test so it does not carry over to the next one.
     */
    @After
    public void stop() {
        StubServer.stop();
    }

    /** Logged in, then the settings from the Me tab. */
    private static SettingActivity settings(MainActivity main) throws Exception {
        // Logs in first, so settings shows a member's rows and not a guest's.
        login(main, "9876543210");
        click(main, R.id.v_click_setting);
        return next(main, SettingActivity.class);
    }

    /**
     * Reads one view's text by id, unlike MeApp.text, which returns the first text found in a view
     * tree.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void meTabShowsTheMember() throws Exception {
        MainActivity main = start();
        // Edits the guest's record before login. Login keeps the guest's member id, so these coins
        // and cash carry over to the member.
        JsonObject guest = member();
        guest.addProperty("coins", 2500);
        guest.addProperty("cash", 12.5);
        login(main, "9876543210");
        // Lets the Me tab refresh from the server before its views are read.
        TestApp.run(1_000);
        String code = member().get("inviteCode").getAsString();
        assertEquals(member().get("name").getAsString(), text(main, R.id.tv_user_name));
        assertTrue(text(main, R.id.tv_invitation_code).contains(code));
        assertEquals(member().get("coins").getAsString(), ((com.robinhood.ticker.TickerView) main.findViewById(R.id.tv_coins_num)).getText());
        // A cash value of 12.5 shows up inside the money ticker's text.
        assertTrue(((com.robinhood.ticker.TickerView) main.findViewById(R.id.tv_money_num)).getText().contains("12.5"));
        click(main, R.id.btn_copy_code);
        assertEquals(code, ((ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        // With the session's inviter code emptied, copying fails with copy_to_clipboard_fail.
        UserSession.setInviterCode("");
        click(main, R.id.btn_copy_code);
        assertEquals(str(R.string.copy_to_clipboard_fail), toast());
        click(main, R.id.ll_setup);
        assertNotNull(next(main, SettingActivity.class));
    }

    /** The server sends the exchange rate empty: the Me tab still shows the member's coins. */
    @Test
    public void meTabShowsTheCoinsWithAnEmptyExchangeRate() throws Exception {
        MainActivity main = start();
        // Blanks the value of the DICT_PROFIT_EXCHANGE_RATE config entry before login, while
        // leaving the member's coins as they are.
        for (JsonElement c : state().getAsJsonArray("config"))
            if (c.getAsJsonObject().get("code").getAsString().equals("DICT_PROFIT_EXCHANGE_RATE")) c.getAsJsonObject().addProperty("value", "");
        login(main, "9876543210");
        TestApp.run(1_000);
        assertEquals(member().get("coins").getAsString(), ((com.robinhood.ticker.TickerView) main.findViewById(R.id.tv_coins_num)).getText());
    }

    @Test
    public void inviterCodeLinksTheInviter() throws Exception {
        MainActivity main = start();
        login(main, "9876543210");
        click(main, R.id.ll_invitation_code);
        Dialog d = dialog();
        // Confirming an empty code shows invitecode_cannot_be_null and sends nothing.
        click(d, R.id.doSure);
        assertEquals(str(R.string.invitecode_cannot_be_null), toast());
        ((TextView) d.findViewById(R.id.edi)).setText("MEDIA1");
        click(d, R.id.doSure);
        assertEquals(str(R.string.commit_invitecode_success), toast());
        // The code "MEDIA1" links this member to inviter id 1. The first member in the server's
        // list then holds 1000 coins.
        assertEquals(1, member().get("inviterId").getAsLong());
        assertEquals(1000, state().getAsJsonArray("members").get(0).getAsJsonObject().get("coins").getAsLong());
    }

    @Test
    public void settingsEditNameIntroductionAndGender() throws Exception {
        // Each row opens a new dialog, and dialog() returns the latest one shown.
        SettingActivity s = settings(start());
        click(s, R.id.userNameRe);
        ((TextView) dialog().findViewById(R.id.edi)).setText("");
        click(dialog(), R.id.doSure);
        // An empty name is rejected with setting_cannot_be_null before any request is made.
        assertEquals(str(R.string.setting_cannot_be_null), toast());
        ((TextView) dialog().findViewById(R.id.edi)).setText("Ann");
        click(dialog(), R.id.doSure);
        assertEquals("Ann", member().get("name").getAsString());
        click(s, R.id.userIntroduceRe);
        ((TextView) dialog().findViewById(R.id.edi)).setText("Hello there");
        click(dialog(), R.id.doSure);
        assertEquals("Hello there", member().get("signature").getAsString());
        click(s, R.id.userSexRe);
        click(dialog(), R.id.womanRe);
        click(dialog(), R.id.doSure);
        // Choosing woman stores gender 1.
        assertEquals(1, member().get("gender").getAsInt());
    }

    @Test
    public void genderConfirmedUnchangedStays() throws Exception {
        SettingActivity s = settings(start());
        click(s, R.id.userSexRe);
        click(dialog(), R.id.manRe);
        click(dialog(), R.id.doSure);
        // Choosing man stores gender 2.
        assertEquals(2, member().get("gender").getAsInt());
        click(s, R.id.userSexRe);
        // Confirming again without picking anything keeps gender 2.
        click(dialog(), R.id.doSure);
        assertEquals(2, member().get("gender").getAsInt());
    }

    @Test
    public void avatarIsCroppedUploadedAndSaved() throws Exception {
        SettingActivity s = settings(start());
        // A gallery app to pick from, and the picture it gives.
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "com.example.gallery";
        gallery.activityInfo.name = "Pick";
        shadowOf(s.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), gallery);
        // Writes a 400x300 PNG into the cache dir to act as the picked picture.
        File png = new File(s.getCacheDir(), "photo.png");
        try (FileOutputStream os = new FileOutputStream(png)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        click(s, R.id.headRe);
        Intent pick = shadowOf(s).getNextStartedActivity();
        // Feeds the file's URI back as the picker's result. The app then starts the crop screen,
        // which is the next captured intent.
        shadowOf(s).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        Intent cropIntent = shadowOf(s).getNextStartedActivity();
        UCropActivity crop = TestApp.launch(cropIntent);
        // Walks from the content view to the crop screen's top bar. Its third child is tapped to
        // finish the crop.
        ViewGroup bar = (ViewGroup) ((ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        click(bar.getChildAt(2));
        // Hands the crop screen's result back to settings, which then uploads the picture.
        shadowOf(s).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // Polls up to 50 times, 200 ms each, until the server's record has a portrait.
        for (int i = 0; i < 50 && member().get("portrait").getAsString().isEmpty(); i++) TestApp.run(200);
        String portrait = member().get("portrait").getAsString();
        assertTrue(portrait, portrait.startsWith("http://127.0.0.1:") && portrait.contains("/media/app/portrait/"));
        JsonObject stored = state().getAsJsonObject("objects").getAsJsonObject(portrait.replaceFirst("^http://[^/]+/", ""));
        assertTrue(stored.get("size").getAsInt() > 0);
    }

    @Test
    public void logOutAfterConfirmingMakesAGuest() throws Exception {
        SettingActivity s = settings(start());
        click(s, R.id.doLogOut);
        // leftBtn dismisses the dialog and keeps the login (type 2); rightBtn confirms the log
        // out.
        click(dialog(), R.id.leftBtn);
        assertEquals(2, UserSession.getLoginType());
        click(s, R.id.doLogOut);
        click(dialog(), R.id.rightBtn);
        TestApp.run(2_000);
        assertTrue(s.isFinishing());
        assertEquals(str(R.string.log_out_success), toast());
        assertNotEquals(2, UserSession.getLoginType());
        // After log out, the session's record is a guest record again (type 0).
        assertEquals(0, member().get("type").getAsInt());
    }

    @Test
    public void clearCacheAfterConfirming() throws Exception {
        SettingActivity s = settings(start());
        // Puts a file in the app's cache dir so the clear has something to delete.
        File cached = new File(LidProvider.getCacheDir(), "old.bin");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        click(s, R.id.doClearCache);
        click(dialog(), R.id.rightBtn);
        TestApp.run(1_000);
        assertFalse(cached.exists());
        assertEquals(str(R.string.clear_cache_success), toast());
        // After clearing, the size label reads "0.0Byte".
        assertEquals("0.0Byte", text(s, R.id.cacheSizeTv));
    }

    @Test
    public void languageFromSettingsSwitchesTheLocale() throws Exception {
        MainActivity main = start();
        click(main, R.id.bo3);
        click(main, R.id.ll_setup);
        SettingActivity s = next(main, SettingActivity.class);
        click(s, R.id.changeLanguageRe);
        ChangeAppLanguageActivity languages = next(s, ChangeAppLanguageActivity.class);
        TestApp.run(1_000);
        // The second language item switches the app to "hi" and reopens MainActivity.
        click(item(languages, 1));
        MainActivity again = next(languages, MainActivity.class);
        assertEquals("hi", again.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // The Video tab's logo offers the same list.
        click(again, R.id.logo);
        android.widget.PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TestApp.run(1_000);
        click(((RecyclerView) pop.getContentView()).getChildAt(0));
        Intent restart;
        // Drains the intents started so far until it reaches the MainActivity restart, then
        // launches that intent to read its locale.
        do restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); while (!MainActivity.class.getName().equals(restart.getComponent().getClassName()));
        MainActivity english = TestApp.launch(restart);
        assertEquals("en", english.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void baseUrlScreenWritesThePrefsAndRestarts() throws Exception {
        TestApp.startServer();
        Activity a = TestApp.launch(new Intent(RuntimeEnvironment.getApplication(), ChangeBaseUrlActivity.class));
        // Both URL fields take any text. The confirm dialog's positive button saves them under
        // BASE_URL_key and BASE_URL_2_key and restarts StartActivity.
        type(a, R.id.et_current, "http://127.0.0.1:9/video");
        type(a, R.id.et_current2, "http://127.0.0.1:9/account");
        click(a, R.id.btn_user_1);
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.run(1_000);
        assertEquals("http://127.0.0.1:9/video", SPUtils.getInstance().getString("BASE_URL_key"));
        assertEquals("http://127.0.0.1:9/account", SPUtils.getInstance().getString("BASE_URL_2_key"));
        assertEquals(StartActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // The test web screen opens WebviewActivity, passing the typed address in the url extra.
        Activity web = TestApp.launch(new Intent(RuntimeEnvironment.getApplication(), TestWebActivity.class));
        type(web, R.id.et_url, "http://127.0.0.1:9/h5/page");
        click(web, R.id.btn_jump);
        Intent opened = shadowOf(web).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://127.0.0.1:9/h5/page", opened.getExtras().getString("url"));
    }

    @Test
    public void messageCentrePagesDeletesAndMarksRead() throws Exception {
        start();
        long me = member().get("id").getAsLong();
        // Seeds ten unread (status 0) messages, ids 100 to 109, for the current member.
        for (int i = 0; i < 10; i++) {
            JsonObject m = new JsonObject();
            m.addProperty("id", 100 + i);
            m.addProperty("memberId", me);
            m.addProperty("source", 2);
            m.addProperty("content", "Notice " + i);
            m.addProperty("status", 0);
            state().getAsJsonArray("messages").add(m);
        }
        Activity list = TestApp.launch(new Intent(RuntimeEnvironment.getApplication(), MeNormalActivity.class).putExtra("index", MeNormalActivity.ME_MESSAGECENTER));
        TestApp.run(2_000);
        RecyclerView rv = find(list.getWindow().getDecorView(), RecyclerView.class);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rv.getAdapter();
        // Scrolling to the last item loads the next page, for 12 items in total. Two of them come
        // from the server's state beyond the ten seeded here.
        rv.scrollToPosition(adapter.getItemCount() - 1);
        TestApp.run(2_000);
        assertEquals(12, adapter.getData().size());
        // Every message in the server state is read (status 1) once the list has loaded.
        for (JsonElement e : state().getAsJsonArray("messages")) assertEquals(1, e.getAsJsonObject().get("status").getAsInt());
        rv.scrollToPosition(0);
        TestApp.run(500);
        rv.getChildAt(0).performLongClick();
        TestApp.run(500);
        // A long press on the first item, then confirm, deletes it: 12 becomes 11 both in the list
        // and on the server.
        click(dialog(), R.id.rightBtn);
        assertEquals(11, adapter.getData().size());
        assertEquals(11, state().getAsJsonArray("messages").size());
    }

    @Test
    public void feedbackOpensTheConfiguredPage() throws Exception {
        MainActivity main = start();
        click(main, R.id.bo3);
        click(main, R.id.ll_feedback);
        WebviewActivity web = next(main, WebviewActivity.class);
        // The feedback page is on the local stub server at any port, under /h5/feedback.
        assertTrue(web.getIntent().getExtras().getString("url").matches("http://127\\.0\\.0\\.1:\\d+/h5/feedback.*"));
    }
}
