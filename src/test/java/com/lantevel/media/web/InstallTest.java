/*
 * Robolectric tests that check what the app reports to the server about the install and the
 * device, with the Browser shadow running the server's pages in WebView. Around each test the
 * WebApp rule sets up the installed app. A test then starts it through WebApp.start or opens a
 * page, runs the looper, and asserts on the members, devices, events and reports stored in
 * WebApp.state().
 */
package com.lantevel.media.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.inno.innosdk.pb.AntiMain;
import com.lantevel.media.R;
import com.lantevel.media.TestApp;
import com.lantevel.media.cache.StringUtils;
import com.lantevel.media.ui.activity.MainActivity;
import com.lantevel.media.ui.tools.UserSession;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

/** What the app sends about the install and the device. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Browser.class)
public class InstallTest {
    /**
     * Applied around each test, so every one starts from the installed state the rule prepares.
     */
    @Rule
    public final TestRule app = WebApp.installed();

    @Test
    public void installFromAnInviteLinkIsAttributedWithItsDeviceAndInstallData() throws Exception {
        // The invite page's "Get the app" link, opened on a phone without the app, installs it and starts it with the link.
        MainActivity main = WebApp.start(new Intent(Intent.ACTION_VIEW, Uri.parse(WebApp.base + "/h5/open?code=MEDIA1&channel=whatsapp")));
        TestApp.run(1000);
        JsonObject me = WebApp.member(UserSession.getUserId());
        assertEquals(1, me.get("inviterId").getAsLong());
        assertEquals("whatsapp", me.get("inviterChannel").getAsString());
        // Member 1 is the link's inviter, credited with 1000 coins for the new member.
        assertEquals(1000, WebApp.member("1").get("coins").getAsLong());
        // The device snapshot came first; its ticket and the anti-fraud key go with each request.
        JsonArray devices = WebApp.state().getAsJsonArray("devices");
        // One device snapshot, whose serialized form must contain the expected fragment.
        assertEquals(1, devices.size());
        assertTrue(devices.get(0).toString(), devices.get(0).toString().contains("5f3c2a9d1e7b4c60"));
        String ticket = devices.get(0).getAsJsonObject().get("ticket").getAsString();
        // It is sent with its characters swapped in pairs, as HttpClient.getTicket sends it.
        assertEquals(StringUtils.swapCharPositions(ticket), me.get("User-Agent-Ticket").getAsString());
        // Compared with AntiMain.loadInfo called again on the same activity, and required to be
        // non-empty so that an equal empty value cannot pass.
        assertEquals(AntiMain.loadInfo(main), me.get("X-Skynet-Key").getAsString());
        assertFalse(me.get("X-Skynet-Key").getAsString().isEmpty());
        // The install data, posted once after the activation.
        JsonObject installs = me.getAsJsonObject("installs");
        // One install entry, under branch, whose ad field carries the invite code.
        assertEquals(1, installs.size());
        assertTrue(installs.toString(), installs.getAsJsonObject("branch").get("ad").getAsString().contains("MEDIA1"));
        // Events and user properties.
        assertEquals("1", WebApp.event(210016).getString("result"));
        assertEquals(UserSession.getUserId(), FirebaseAnalytics.getInstance(main).userProperties.get("userid"));
    }

    @Test
    public void invitePageSharesTheMembersLink() throws Exception {
        WebApp.start(new Intent(Intent.ACTION_MAIN));
        TestApp.run(1000);
        String code = WebApp.member(UserSession.getUserId()).get("inviteCode").getAsString();
        // Opens the invite page with from=3 in the extras, and the Browser shadow runs its
        // scripts.
        Activity page = WebApp.page("/h5/invite", b -> b.putInt("from", 3)).get();
        Browser.shown.click("Invite friends");
        page.findViewById(R.id.copyLink).performClick();
        String link = ((ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        // The copied link's cb parameter URL-encodes code=… and channel=copylink.
        assertTrue(link, link.startsWith(WebApp.base + "/h5/invite?cb=code%3D" + code + "%26channel%3Dcopylink&"));
        // The link shows the friend's code and leads to the install link that carries it.
        Browser.shown.real.loadUrl(link);
        TestApp.run(300);
        assertTrue(Browser.shown.html.contains("Your friend's code: " + code));
        Browser.shown.follow("Get the app");
        TestApp.run(300);
        assertTrue(Browser.shown.html.contains("code " + code + " joins you"));
    }

    @Test
    public void emulatorIsRefusedAndReported() throws Exception {
        // An emulator-style build fingerprint makes MainActivity finish during setup and show
        // shoud_run_realphone.
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11/RSR1/1:userdebug/dev-keys");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.isFinishing());
        assertEquals(main.getString(R.string.shoud_run_realphone), WebApp.toast());
        TestApp.run(1000);
        // One report stored under acs, holding the fingerprint's product name.
        JsonArray acs = WebApp.state().getAsJsonArray("acs");
        assertEquals(1, acs.size());
        assertTrue(acs.toString(), acs.get(0).toString().contains("sdk_gphone_x86"));
    }
}
