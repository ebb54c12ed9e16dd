/*
 * Checks the guide shown before a withdraw when the server member has paytmKycLocking set. Its
 * done button must clear the flag on the server and go on to WithDrawActivity, and a back press
 * must remove the guide from the page.
 */
package com.lantevel.media.money;

import static com.lantevel.media.money.Money.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.google.gson.JsonObject;
import com.lantevel.media.R;
import com.lantevel.media.ui.activity.MainActivity;
import com.lantevel.media.ui.activity.me.MeNormalActivity;
import com.lantevel.media.ui.activity.me.WithDrawActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A Paytm KYC lock from /account/status shows the guide before a withdraw; "done" unlocks. */
@RunWith(RobolectricTestRunner.class)
public class KycTest {
    @Test
    public void kycGuideBeforeWithdrawUnlocksOnDone() throws Exception {
        // Five cash is seeded and the lock flag set before any activity opens, so every request
        // the app makes sees the lock.
        JsonObject m = Money.member(0, 5);
        m.addProperty("paytmKycLocking", true);
        Money.open(MainActivity.class, new Intent());
        MeNormalActivity a = Money.open(MeNormalActivity.class, new Intent().putExtra("index", 8).putExtra("type", 2));
        // Drops the activities started by the opens above, so the next started activity read below
        // is the one the guide's done tap starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(a.findViewById(R.id.doWithDraw));
        click(a.findViewById(R.id.tv_kyc_ok));

        // The done tap must both clear the flag on the member and start WithDrawActivity.
        assertFalse(m.get("paytmKycLocking").getAsBoolean());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WithDrawActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void backClosesTheKycGuide() throws Exception {
        Money.member(0, 5).addProperty("paytmKycLocking", true);
        Money.open(MainActivity.class, new Intent());
        MeNormalActivity a = Money.open(MeNormalActivity.class, new Intent().putExtra("index", 8).putExtra("type", 2));
        click(a.findViewById(R.id.doWithDraw));
        // The guide's button is in the view tree once withdraw is tapped. After back and a settle,
        // findViewById returns null because the guide's views are gone.
        assertNotNull(a.findViewById(R.id.tv_kyc_ok));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Money.settle();
        assertNull(a.findViewById(R.id.tv_kyc_ok));
    }
}
