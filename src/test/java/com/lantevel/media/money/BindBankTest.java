/*
 * Checks the bank account form of BindBankAccountActivity for a fresh member. Each submit with bad
 * fields must report the first failing check, and the IFSC lookup page must push its chosen code
 * back into the form through the page's JavaScript bridge. A confirmed submit must add a bind on
 * the server, while a back press with the confirm pop open must close the pop and bind nothing.
 */
package com.lantevel.media.money;

import static com.lantevel.media.money.Money.click;
import static com.lantevel.media.money.Money.string;
import static com.lantevel.media.TestApp.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.lantevel.media.R;
import com.lantevel.media.TestApp;
import com.lantevel.media.jsbridge.WebJsBridge;
import com.lantevel.media.ui.activity.WebviewActivity;
import com.lantevel.media.ui.activity.me.BindBankAccountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The bank form, its checks in order, the IFSC page's postIFSC, the confirm pop and the bind. */
@RunWith(RobolectricTestRunner.class)
public class BindBankTest {
    @Test
    public void bankFormChecksFieldsTakesIfscFromPageAndBinds() throws Exception {
        JsonObject m = Money.member(0, 0);
        BindBankAccountActivity a = Money.open(BindBankAccountActivity.class, new Intent());
        // The title's right tap opens a notice that must mention three working days; doKnow
        // dismisses it before the fields are used.
        click(a.findViewById(R.id.rightTv));
        Money.text(a, "within 3 working days");
        click(a.findViewById(R.id.doKnow));
        EditText number = a.findViewById(R.id.et_number), holder = a.findViewById(R.id.et_account_holder), ifsc = a.findViewById(R.id.et_ifsc_code);
        // Indexes 0 to 2 are the form's input layouts. A step whose fourth entry is a digit
        // expects its error message on the layout at that index.
        TextInputLayout[] fields = {a.findViewById(R.id.tl_number), a.findViewById(R.id.tl_account_holder), a.findViewById(R.id.tl_ifsc_code)};
        // Each row holds account number, holder, IFSC, where the error shows, and the string
        // resource name of the expected message; an empty fourth entry means a toast. Each row
        // fails exactly one check, in field order: 7 digits are rejected by toast while 8 pass,
        // and SBIN1234567 fails the IFSC check.
        String[][] steps = {{"", "", "", "0", "please_enter_account_number"}, {"1234567", "", "", "", "invalid_bank_account"},
                {"12345678", "", "", "1", "please_enter_account_holder_name"}, {"12345678", "Asha Rao", "", "2", "please_enter_ifsc_code"},
                {"12345678", "Asha Rao", "SBIN1234567", "2", "invalid_ifsc_code"}};
        for (String[] s : steps) {
            number.setText(s[0]);
            holder.setText(s[1]);
            ifsc.setText(s[2]);
            click(a.findViewById(R.id.btn_submit));
            // Looks up the message by resource name at run time, so a renamed string fails here
            // rather than at compile time.
            String want = string(a.getResources().getIdentifier(s[4], "string", a.getPackageName()));
            // For the first row, s[3] is "0", so the account number layout's error must equal the
            // please_enter_account_number text.
            assertEquals(want, s[3].isEmpty() ? toast() : String.valueOf(fields[Integer.parseInt(s[3])].getError()));
        }

        // "Find IFSC" opens the lookup page; a tap there calls the bridge's postIFSC, which fills the field.
        click(a.findViewById(R.id.tv_find_ifsc));
        // The lookup tap only records a started intent; launching it builds the web page so its
        // bridge can be driven.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WebviewActivity web = TestApp.launch(next);
        Money.settle();
        WebView view = Money.all(web.getWindow().getDecorView(), WebView.class, null, new ArrayList<>()).get(0);
        ((WebJsBridge) shadowOf(view).getJavascriptInterface("intube")).postIFSC("{\"value\":\"HDFC0000060\"}");
        // After postIFSC, the lookup page must be finishing and the code must sit in the form's
        // IFSC field.
        Money.settle();
        assertTrue(web.isFinishing());
        assertEquals("HDFC0000060", ifsc.getText().toString());

        // All fields now pass, so submit opens the confirm pop, whose button is found by its text.
        click(a.findViewById(R.id.btn_submit));
        click(Money.text(a, string(R.string.confirm)));
        // The bind request lands in the server member's binds array; its first entry must carry
        // the looked-up code and the holder name.
        JsonObject bind = m.getAsJsonArray("binds").get(0).getAsJsonObject();
        assertEquals("HDFC0000060", bind.get("bankCode").getAsString());
        assertEquals("Asha Rao", bind.get("accountName").getAsString());
        assertEquals("Bind Account Success", toast());
        // The form returns RESULT_OK to its caller after a successful bind.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void backClosesTheConfirmPopWithoutBinding() throws Exception {
        JsonObject m = Money.member(0, 0);
        BindBankAccountActivity a = Money.open(BindBankAccountActivity.class, new Intent());
        ((EditText) a.findViewById(R.id.et_number)).setText("12345678");
        ((EditText) a.findViewById(R.id.et_account_holder)).setText("Asha Rao");
        ((EditText) a.findViewById(R.id.et_ifsc_code)).setText("HDFC0000060");
        click(a.findViewById(R.id.btn_submit));
        Button confirm = (Button) Money.text(a, string(R.string.confirm));
        // Back is sent as a key down and a key up through the activity, then settle lets the
        // dismissal run.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Money.settle();
        // confirm was fetched while it was shown, so isShown turning false means the pop is gone;
        // the activity stays open and the server holds no bind.
        assertFalse(confirm.isShown());
        assertFalse(a.isFinishing());
        assertEquals(0, m.getAsJsonArray("binds").size());
    }
}
