/*
 * Drives the withdraw page under Robolectric for a member the server holds as JSON, and reads that
 * record back to check what a withdrawal stored. One test runs a Paytm withdrawal from field entry
 * to the masked result and the "received just now" strip. The other walks each input check the
 * page makes before it sends anything, then confirms a fee dialog. Money.member seeds the member
 * and Money.open starts the page, so each test calls them first.
 */
package com.lantevel.media.money;

import static com.lantevel.media.money.Money.click;
import static com.lantevel.media.money.Money.pick;
import static com.lantevel.media.money.Money.string;
import static com.lantevel.media.TestApp.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lantevel.media.R;
import com.lantevel.media.ui.activity.me.WithDrawActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The withdraw page; with no account bound it lists UPI, Paytm and Bank, in that order. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {
    @Test
    public void paytmWithdrawBindsAccountTakesCashAndShowsMaskedAccount() throws Exception {
        JsonObject m = Money.member(0, 20);
        WithDrawActivity a = Money.open(WithDrawActivity.class, new Intent());
        // Index 1 of the type grid is Paytm, going by the class comment's order.
        pick(a.findViewById(R.id.typeGv), 1);
        ((EditText) a.findViewById(R.id.ediPaytm)).setText("9876543210");
        // The second amount cell, which the assertions below read back as 10.00 withdrawn.
        pick(a.findViewById(R.id.dayGv), 1);
        click(a.findViewById(R.id.doWithDraw));

        // 20 less the 10.00 taken leaves 10.0.
        assertEquals(10.0, m.get("cash").getAsDouble(), 0.001);
        JsonObject bind = m.getAsJsonArray("binds").get(0).getAsJsonObject();
        // The first withdrawal also stored a bind with platform code 5 and the account as typed.
        assertEquals(5, bind.get("platform").getAsInt());
        assertEquals("9876543210", bind.get("account").getAsString());
        assertEquals("10.00", m.getAsJsonArray("withdraws").get(0).getAsJsonObject().get("amount").getAsString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.resultRe).getVisibility());
        // The result shows only the last four digits after six stars: 9876543210 becomes
        // ******3210.
        assertEquals("******3210", ((TextView) a.findViewById(R.id.drawAccountTv)).getText().toString());
        // Back on the withdraw page, its "received just now" strip shows the withdrawal.
        WithDrawActivity again = Money.open(WithDrawActivity.class, new Intent());
        // A second page instance is needed because the strip shows the name and amount formatted
        // into receive_by_worker_justnow.
        Money.text(again, a.getString(R.string.receive_by_worker_justnow, m.get("name").getAsString(), "10.00"));
    }

    @Test
    public void performDrawChecksEachFieldInOrderThenAsksToConfirmFee() throws Exception {
        JsonObject m = Money.member(0, 20);
        WithDrawActivity a = Money.open(WithDrawActivity.class, new Intent());
        View draw = a.findViewById(R.id.doWithDraw);
        pick(a.findViewById(R.id.typeGv), 1);
        // Paytm with its account empty fails on the first check.
        click(draw);
        assertEquals(string(R.string.please_enter_paytm_account), toast());

        // Index 2 switches to Bank, whose three fields the steps fill.
        pick(a.findViewById(R.id.typeGv), 2);
        EditText account = a.findViewById(R.id.ediBank), holder = a.findViewById(R.id.edi2), ifsc = a.findViewById(R.id.edi3);
        // Each row is account, holder, IFSC and the expected string's resource name. A 7-digit
        // account is refused and an 8-digit one passes to the holder check. SBIN1234567 gets
        // invalid_bank_account, while lowercase sbin0001234 passes on to the amount check.
        String[][] steps = {{"", "", "", "please_enter_account_number"}, {"1234567", "", "", "invalid_bank_account"},
                {"12345678", "", "", "please_enter_account_holder_name"}, {"12345678", "Asha Rao", "", "please_enter_ifsc_code"},
                {"12345678", "Asha Rao", "SBIN1234567", "invalid_bank_account"}, {"12345678", "Asha Rao", "sbin0001234", "please_select_withdraw_amount"}};
        for (String[] s : steps) {
            account.setText(s[0]);
            holder.setText(s[1]);
            ifsc.setText(s[2]);
            click(draw);
            // The resource name doubles as the failure message, so a failing step names itself;
            // getIdentifier turns that name into the string id.
            assertEquals(s[3], string(a.getResources().getIdentifier(s[3], "string", a.getPackageName())), toast());
        }
        // Rs 10 to a bank costs a fee of 5 less 2: the page asks first, and nothing is bound or taken yet.
        pick(a.findViewById(R.id.dayGv), 0);
        click(draw);
        // Before confirmation the server holds no bind yet.
        assertTrue(m.getAsJsonArray("binds").isEmpty());
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        // Rs 10 less the fee of 5 less 2, which is 3, gives Rs 7.00.
        assertEquals("Rs 7.00", ((TextView) confirm.findViewById(R.id.resultMoney)).getText().toString());
        click(confirm.findViewById(R.id.doSure));
        // The IFSC typed in lowercase is stored uppercased.
        assertEquals("SBIN0001234", m.getAsJsonArray("binds").get(0).getAsJsonObject().get("bankCode").getAsString());
        assertEquals("3", m.getAsJsonArray("withdraws").get(0).getAsJsonObject().get("fee").getAsString());
        // Cash falls by the full 10, from 20 to 10; the fee of 3 comes out of the payout.
        assertEquals(10.0, m.get("cash").getAsDouble(), 0.001);
    }
}
