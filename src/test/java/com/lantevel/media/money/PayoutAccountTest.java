/*
 * Covers binding and changing payout accounts through SettingActivity dialogs and
 * WithDrawActivity, checking the results on the member's binds and withdraws arrays on the test
 * server. The bind helper finds a bind by platform number, and type fills a field of the newest
 * dialog and returns it so the test can tap that dialog's confirm button. Platform numbers 1 to 5
 * appear, and each is read back from the binds a row leaves.
 */
package com.lantevel.media.money;

import static com.lantevel.media.money.Money.click;
import static com.lantevel.media.money.Money.pick;
import static com.lantevel.media.money.Money.string;
import static com.lantevel.media.TestApp.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lantevel.media.R;
import com.lantevel.media.ui.activity.WebviewActivity;
import com.lantevel.media.ui.activity.me.BindBankAccountActivity;
import com.lantevel.media.ui.activity.me.SettingActivity;
import com.lantevel.media.ui.activity.me.WithDrawActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Payout accounts bound or changed from settings and from the withdraw page, and "no Paytm?". */
@RunWith(RobolectricTestRunner.class)
public class PayoutAccountTest {
    /**
     * Returns the first bind whose platform matches. If none matches, it fails and prints the
     * whole binds array to show what the server holds.
     */
    private static JsonObject bind(JsonObject m, int platform) {
        for (com.google.gson.JsonElement b : m.getAsJsonArray("binds"))
            if (b.getAsJsonObject().get("platform").getAsInt() == platform) return b.getAsJsonObject();
        throw new AssertionError("no bind of platform " + platform + ": " + m.get("binds"));
    }

    private static Dialog type(int field, String text) {
        // Always acts on the most recent dialog, so callers must open the dialog first. If the
        // field is absent, findViewById returns null and setText then throws.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(field)).setText(text);
        return d;
    }

    @Test
    public void settingsBindPaytmThenAlipay() throws Exception {
        JsonObject m = Money.member(0, 0);
        SettingActivity a = Money.open(SettingActivity.class, new Intent());
        click(a.findViewById(R.id.withdrawRe));
        // Two spaces count as empty and are rejected with the cannot-be-null toast.
        click(type(R.id.edi, "  ").findViewById(R.id.doSure));
        assertEquals(string(R.string.paytm_account_cannot_be_null), toast());
        click(type(R.id.edi, "9876543210").findViewById(R.id.doSure));
        // A valid number entered in a fresh dialog from the same row is stored as the platform 5
        // bind.
        assertEquals("9876543210", bind(m, 5).get("account").getAsString());

        click(a.findViewById(R.id.alipayRe));
        click(type(R.id.edi, "asha@example.com").findViewById(R.id.doSure));
        // The second row's dialog stores its account under platform 2.
        assertEquals("asha@example.com", bind(m, 2).get("account").getAsString());
    }

    @Test
    public void settingsChangeBankChecksFieldsInOrder() throws Exception {
        JsonObject m = Money.member(0, 0);
        // Gson's parser is lenient, so unquoted keys and single quotes parse here. With a platform
        // 4 bind present, the same settings row opens a dialog with bank fields instead of the
        // single edi field.
        m.add("binds", JsonParser.parseString("[{platform:4,account:'12345678',name:'Asha Rao',accountName:'Asha Rao',bankCode:'SBIN0001234'}]"));
        SettingActivity a = Money.open(SettingActivity.class, new Intent());
        click(a.findViewById(R.id.withdrawRe));
        // The dialog is fetched once and reused for every row, because a failed check must leave
        // it open for the next row.
        Dialog d = ShadowDialog.getLatestDialog();
        // Each row holds account, holder, IFSC and the expected toast's string name, checked in
        // field order. 7 digits give bankcard_illegal, HDFC1000060 fails on its fifth character,
        // and the lower-case code also fails. The last row's trailing space is accepted.
        String[][] steps = {{"", "", "", "please_enter_account_number"}, {"1234567", "", "", "bankcard_illegal"},
                {"87654321", "", "", "please_enter_account_holder_name"}, {"87654321", "Ravi Kumar", "", "please_enter_ifsc_code"},
                {"87654321", "Ravi Kumar", "HDFC1000060", "invalid_ifsc_code"}, {"87654321", "Ravi Kumar", "hdfc0000060", "invalid_ifsc_code"}, {"87654321", "Ravi Kumar", "HDFC0000060 ", null}};
        for (String[] s : steps) {
            type(R.id.et_account, s[0]);
            type(R.id.et_account_holder, s[1]);
            type(R.id.et_ifsc_code, s[2]);
            click(d.findViewById(R.id.doSure));
            // A null expectation skips the toast check; that last submit performs the change.
            if (s[3] != null) assertEquals(string(a.getResources().getIdentifier(s[3], "string", a.getPackageName())), toast());
        }
        JsonObject bank = bind(m, 4);
        assertEquals("87654321", bank.get("account").getAsString());
        // The stored code has no trailing space, and 87654321 replaces the seeded 12345678.
        assertEquals("HDFC0000060", bank.get("bankCode").getAsString());
    }

    @Test
    public void settingsShowBoundWechatAndFacebookAccounts() throws Exception {
        // Binding these needs a sign-in SDK that the app never calls (loginDriByWeixin is empty, the Facebook row has no case): the rows show what the server holds.
        JsonObject m = Money.member(0, 0);
        // Seeds a platform 1 bind and a facebook entry in accounts; the settings rows must show
        // the names the server holds.
        m.add("binds", JsonParser.parseString("[{platform:1,account:'wx-asha',name:'Asha WeChat'}]"));
        m.add("accounts", JsonParser.parseString("[{source:'facebook',id:'fb-1',name:'Asha Facebook'}]"));
        SettingActivity a = Money.open(SettingActivity.class, new Intent());
        assertEquals("Asha WeChat", ((TextView) a.findViewById(R.id.wechatTv)).getText().toString());
        assertEquals("Asha Facebook", ((TextView) a.findViewById(R.id.tv_facebook_bind_state)).getText().toString());
    }

    @Test
    public void withdrawToUnboundTypeAsksForAccountThenWithdraws() throws Exception {
        // A WeChat account is bound but no WeChat option exists: all types show and none asks for input.
        JsonObject m = Money.member(0, 20);
        // Cash of 20 covers the first amount option; the platform 1 bind is the only one seeded.
        m.add("binds", JsonParser.parseString("[{platform:1,account:'wx-asha',name:'Asha'}]"));
        WithDrawActivity a = Money.open(WithDrawActivity.class, new Intent());
        pick(a.findViewById(R.id.dayGv), 0);
        click(a.findViewById(R.id.doWithDraw));
        // The server answers 200301 for UPI: the account dialog opens; the bind is followed by the withdraw.
        click(type(R.id.edi, "asha@upi").findViewById(R.id.doSure));
        // The account typed in the dialog is bound under platform 3, and the withdraw that follows
        // is recorded with the same platform.
        assertEquals("asha@upi", bind(m, 3).get("account").getAsString());
        JsonArray withdraws = m.getAsJsonArray("withdraws");
        assertEquals(3, withdraws.get(0).getAsJsonObject().get("platform").getAsInt());
        // Cash drops from 20 to 10, so the first option withdraws 10.
        assertEquals(10.0, m.get("cash").getAsDouble(), 0.001);
    }

    @Test
    public void noPaytmOffersBankAndComingSoonChoices() throws Exception {
        // The member has no coins and no cash, so a choice that needs balance must report it as
        // too low.
        Money.member(0, 0);
        SettingActivity a = Money.open(SettingActivity.class, new Intent());
        click(a.findViewById(R.id.withdrawRe));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_no_paytm));
        click(a.findViewById(R.id.v_goods_item1));
        assertEquals(string(R.string.sorry_your_balance_is_not_enough), toast());
        // The second item only shows a coming-soon text; tv_back returns to the choices.
        click(a.findViewById(R.id.cv_item_02));
        Money.text(a, string(R.string.google_pay_coming_soon));
        click(a.findViewById(R.id.tv_back));
        // This choice hands off to a web page rather than a toast; the url extra must end with the
        // recharge path.
        click(a.findViewById(R.id.cv_item_01));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getExtras().getString("url").endsWith("/h5/recharge"));

        // The dialog is opened again from the settings row to reach the choices, and their bank
        // row must start the bank form.
        click(a.findViewById(R.id.withdrawRe));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_no_paytm));
        click(a.findViewById(R.id.vBank));
        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BindBankAccountActivity.class.getName(), next.getComponent().getClassName());
    }
}
