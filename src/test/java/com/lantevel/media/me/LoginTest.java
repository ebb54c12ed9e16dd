/*
 * Drives the login flows under Robolectric against a stub server: SMS login from the Me tab,
 * binding another phone from settings, the phone field's digit rule per area code, a third-party
 * token login, the OAuth screen another app opens, the user agreement, and the session's change
 * from guest to member. Each test begins with MeApp.start or TestApp.startServer and acts only
 * through MeApp's click, type, next and until helpers. It then checks the screens, UserSession and
 * the server's state JSON, which member() and state() read by reflection. A login type of 2 is
 * what these tests take as a finished login.
 */
package com.lantevel.media.me;

import static com.lantevel.media.TestApp.toast;
import static com.lantevel.media.me.MeApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.PopupMenu;

import com.google.gson.JsonObject;
import com.lantevel.media.R;
import com.lantevel.media.TestApp;
import com.lantevel.media.model.FacebookUser;
import com.lantevel.media.model.ThirdLoginRequestModel;
import com.lantevel.media.ui.activity.MainActivity;
import com.lantevel.media.ui.activity.UserAgreementActivity;
import com.lantevel.media.ui.activity.login.NewLoginActivity;
import com.lantevel.media.ui.activity.login.NextLoginActivity;
import com.lantevel.media.ui.activity.login.OAuthLoginActivity;
import com.lantevel.media.ui.tools.UserSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Logging in, from the Me tab or for another app; the session's states. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Runs after every test, so no test's stub server is still running when the next one starts
     * its own.
     */
    @After
    public void stop() {
        StubServer.stop();
    }

    /**
     * Taps bo3, then the login button, then waits up to 5 s for the login screen; it returns null
     * if that screen never opens.
     */
    private static NewLoginActivity loginScreen(MainActivity main) throws Exception {
        click(main, R.id.bo3);
        click(main, R.id.btn_login);
        return next(main, NewLoginActivity.class);
    }

    @Test
    public void smsLoginFromMeTab() throws Exception {
        MainActivity main = start();
        NewLoginActivity login = loginScreen(main);
        type(login, R.id.et_input_number, "9876543210");
        // Ten typed digits come back grouped 3-4-3, with a space after the 3rd and the 7th digit.
        assertEquals("987 6543 210", ((TextView) login.findViewById(R.id.et_input_number)).getText().toString());
        click(login, R.id.tv_login_next);
        NextLoginActivity code = next(login, NextLoginActivity.class);
        String sent = smsCode();
        // Types a code that cannot match the one sent: "111111" if the server sent "000000", else
        // "000000". The first attempt therefore always fails.
        type(code, R.id.et_sms_code, "000000".equals(sent) ? "111111" : "000000");
        click(code, R.id.tv_login);
        assertEquals("Wrong verification code", toast());
        // A wrong code leaves the code screen open so the user can retry.
        assertFalse(code.isFinishing());
        type(code, R.id.et_sms_code, sent);
        click(code, R.id.tv_login);
        // A right code closes both the number screen and the code screen.
        assertTrue(login.isFinishing() && code.isFinishing());
        assertEquals(2, UserSession.getLoginType());
        // The server stores the number after a 91 prefix: "91" + "9876543210" = "919876543210".
        assertEquals("919876543210", member().get("phone").getAsString());
        assertEquals(2, member().get("type").getAsInt());
    }

    /**
     * Binding reuses the same two login screens, opened from the settings' phoneRe row once the
     * user is logged in.
     */
    @Test
    public void settingsBindAnotherPhone() throws Exception {
        MainActivity main = start();
        login(main, "9876543210");
        click(main, R.id.v_click_setting);
        Activity settings = next(main, com.lantevel.media.ui.activity.me.SettingActivity.class);
        click(settings, R.id.phoneRe);
        NewLoginActivity bind = next(settings, NewLoginActivity.class);
        type(bind, R.id.et_input_number, "9123456780");
        click(bind, R.id.tv_login_next);
        NextLoginActivity code = next(bind, NextLoginActivity.class);
        type(code, R.id.et_sms_code, smsCode());
        click(code, R.id.tv_login);
        assertTrue(bind.isFinishing() && code.isFinishing());
        // member() finds the record by the session token, so this is the same member record, now
        // with the new number.
        assertEquals("919123456780", member().get("phone").getAsString());
    }

    @Test
    public void nextWaitsForTheAreaCodesDigitCount() throws Exception {
        NewLoginActivity login = loginScreen(start());
        TextView number = login.findViewById(R.id.et_input_number);
        // Nine digits are one short of the default area code's ten, so Next stays off.
        type(login, R.id.et_input_number, "987654321");
        assertFalse(login.findViewById(R.id.tv_login_next).isEnabled());
        type(login, R.id.et_input_number, "9876543210");
        assertTrue(login.findViewById(R.id.tv_login_next).isEnabled());
        // Fourteen digits are cut back to ten, shown with the two group spaces.
        type(login, R.id.et_input_number, "98765432101234");
        // At most the minimum's digits and the two spaces.
        assertEquals("987 6543 210", number.getText().toString());
        // +86 wants 11 digits.
        click(login, R.id.tv_phone_area_code);
        // The popup is held in the Kotlin lazy delegate's backing field. Reading it by reflection
        // gives the menu object, so item 1 can be run without tapping the popup.
        java.lang.reflect.Field f = NewLoginActivity.class.getDeclaredField("areaPopMenu$delegate");
        f.setAccessible(true);
        PopupMenu menu = (PopupMenu) ((kotlin.Lazy<?>) f.get(login)).getValue();
        ((MenuBuilder) menu.getMenu()).performItemAction(menu.getMenu().getItem(1), 0);
        assertEquals("+86", ((TextView) login.findViewById(R.id.tv_phone_area_code)).getText().toString());
        // Under +86, ten digits no longer enable Next; eleven do.
        type(login, R.id.et_input_number, "1381234567");
        assertFalse(login.findViewById(R.id.tv_login_next).isEnabled());
        type(login, R.id.et_input_number, "13812345678");
        assertTrue(login.findViewById(R.id.tv_login_next).isEnabled());
    }

    @Test
    public void thirdPartyTokenLogsIn() throws Exception {
        NewLoginActivity login = loginScreen(start());
        FacebookUser user = new FacebookUser(Uri.parse("http://127.0.0.1/p.png"), "Ann", "77", "ann@example.com", "", "female");
        // With nothing set in the request model yet, a completed Facebook user still fails and
        // shows login_error.
        login.onCompleted(user);
        assertEquals(str(R.string.login_error), toast());
        // The screen keeps its third-party request in a private field named model. Its source and
        // accessToken are set here by reflection.
        java.lang.reflect.Field f = NewLoginActivity.class.getDeclaredField("model");
        f.setAccessible(true);
        ThirdLoginRequestModel model = (ThirdLoginRequestModel) f.get(login);
        // What the Facebook sign-in (not rebuilt) leaves in the model.
        for (String[] kv : new String[][]{{"source", "facebook"}, {"accessToken", "fb-77"}}) {
            java.lang.reflect.Field k = ThirdLoginRequestModel.class.getDeclaredField(kv[0]);
            k.setAccessible(true);
            k.set(model, kv[1]);
        }
        login.onCompleted(user);
        // Gives the login request up to 1 s of looper time before the checks.
        TestApp.run(1_000);
        assertTrue(login.isFinishing());
        assertEquals(2, UserSession.getLoginType());
        // The server links an account whose source is "facebook" and whose id is the token set
        // above, "fb-77".
        JsonObject account = member().getAsJsonArray("accounts").get(0).getAsJsonObject();
        assertEquals("facebook", account.get("source").getAsString());
        assertEquals("fb-77", account.get("id").getAsString());
    }

    @Test
    public void oauthReturnsCodeToTheAskingApp() throws Exception {
        MainActivity main = start();
        login(main, "9876543210");
        // Opens the OAuth screen the way another app would, while this app is already logged in.
        Activity oauth = TestApp.launch(oauthIntent("state-1"));
        grant(oauth);
        assertTrue(oauth.isFinishing());
        // The asking app gets RESULT_OK, with the grant's code and its own state echoed back.
        assertEquals(Activity.RESULT_OK, shadowOf(oauth).getResultCode());
        Intent result = shadowOf(oauth).getResultIntent();
        JsonObject grant = state().getAsJsonArray("oauthCodes").get(0).getAsJsonObject();
        assertEquals(grant.get("code").getAsString(), result.getStringExtra("code"));
        assertEquals("state-1", result.getStringExtra("state"));
        // The code the server issued belongs to the logged-in member.
        assertEquals(member().get("id").getAsLong(), grant.get("memberId").getAsLong());
    }

    @Test
    public void oauthKeepsARedirectUriWithAQuery() throws Exception {
        login(start(), "9876543210");
        Activity oauth = TestApp.launch(oauthIntent("state-1").putExtra("result", "demo://callback?from=intube&v=2"));
        grant(oauth);
        JsonObject grant = state().getAsJsonArray("oauthCodes").get(0).getAsJsonObject();
        // The redirect URI is stored with its query string unchanged.
        assertEquals("demo://callback?from=intube&v=2", grant.get("redirectUri").getAsString());
        new android.app.Instrumentation().callActivityOnDestroy(oauth); // else it takes the next test's login too
    }

    /** Taps "ok" once the asking app's info has come (its loading dialog gone): the grant's state is set then. */
    private static void grant(Activity oauth) throws Exception {
        TestApp.run(1_000);
        // The loading dialog is BaseActivity's private dialog field. It is read by reflection so
        // the test can wait for it to close.
        java.lang.reflect.Field f = com.lantevel.media.ui.activity.base.BaseActivity.class.getDeclaredField("dialog");
        f.setAccessible(true);
        android.app.Dialog loading = (android.app.Dialog) f.get(oauth);
        // Waits up to 15 s of real time for the dialog to close before tapping ok.
        until(() -> !loading.isShowing());
        click(oauth, R.id.btn_ok);
        until(oauth::isFinishing);
    }

    /**
     * Only the server is started, with no login, so only the extras decide whether the screen
     * stays.
     */
    @Test
    public void oauthWithoutAnExtraCloses() throws Exception {
        TestApp.startServer();
        // A null state closes the screen at once; any state such as "s" keeps it open.
        assertTrue(TestApp.launch(oauthIntent(null)).isFinishing());
        assertFalse(TestApp.launch(oauthIntent("s")).isFinishing());
    }

    /**
     * Builds the intent another app sends, with appId, scope, state, result (the redirect) and
     * package. state may be null, and the key is put even then.
     */
    private static Intent oauthIntent(String state) {
        return new Intent(RuntimeEnvironment.getApplication(), OAuthLoginActivity.class)
                .putExtra("appId", "demo-app").putExtra("scope", "profile").putExtra("state", state)
                .putExtra("result", "demo://callback").putExtra("package", "com.example.demo");
    }

    @Test
    public void agreementWantsTheBoxTicked() throws Exception {
        NewLoginActivity login = loginScreen(start());
        click(login, R.id.tv_login_terms);
        UserAgreementActivity terms = next(login, UserAgreementActivity.class);
        click(terms, R.id.goLogin);
        // Continuing without the box ticked shows please_read_and_check, and the screen stays.
        assertEquals(str(R.string.please_read_and_check), toast());
        assertFalse(terms.isFinishing());
        ((CheckBox) terms.findViewById(R.id.checkbox)).setChecked(true);
        // Lets the checkbox's change reach the screen before the second tap.
        TestApp.run(1_000);
        click(terms, R.id.goLogin);
        assertTrue(terms.isFinishing());
    }

    @Test
    public void sessionGoesFromGuestToMember() throws Exception {
        MainActivity main = start();
        // A guest already has a session token and a member record of type 0 before any login.
        String guestToken = UserSession.getToken();
        long guestId = member().get("id").getAsLong();
        assertEquals(0, member().get("type").getAsInt());
        assertNotEquals(2, UserSession.getLoginType());
        login(main, "9876543210");
        // Login issues a new token, so member() now finds the record through the new one.
        assertNotEquals(guestToken, UserSession.getToken());
        // The guest became the member: its id stays.
        assertEquals(guestId, member().get("id").getAsLong());
        assertEquals(2, member().get("type").getAsInt());
        // Clearing the session logs out. requireLogin then returns false and starts the login
        // screen, which is checked as the next started activity.
        UserSession.clearAll();
        assertFalse(UserSession.isLoggedIn());
        assertFalse(UserSession.requireLogin(main));
        assertEquals(NewLoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
