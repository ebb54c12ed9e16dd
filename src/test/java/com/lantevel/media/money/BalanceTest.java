/*
 * Drives the balance page of MeNormalActivity, opened with index 8 and type 1, against a member
 * seeded by Money.member. It then checks the coin and cash tickers, the exchange rate line, the
 * paged flow history on both tabs, the rules view and the withdraw button. Money.text throws an
 * AssertionError when no shown text view contains its argument, so its bare calls here act as
 * assertions.
 */
package com.lantevel.media.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lantevel.media.R;
import com.lantevel.media.TestApp;
import com.lantevel.media.ui.activity.me.MeNormalActivity;
import com.lantevel.media.ui.activity.me.WithDrawActivity;
import com.robinhood.ticker.TickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The balance page from the tasks header (MeNormalActivity index 8). */
@RunWith(RobolectricTestRunner.class)
public class BalanceTest {
    @Test
    public void balanceShowsTotalsRateAndPagedHistory() throws Exception {
        // Seeds 12345 coins and 7.5 cash. The flows added below go onto this same member object,
        // so they must be attached before the page opens and requests them.
        JsonObject m = Money.member(12345, 7.5);
        JsonArray flows = new JsonArray();
        for (int i = 0; i < 12; i++) {
            JsonObject f = new JsonObject();
            // Flows 0 to 10 are type 1 with amounts 100 to 110, eleven in all and one more than a
            // page. Flow 11 is the only type 2 entry, worth 7.5.
            f.addProperty("type", i < 11 ? 1 : 2);
            f.addProperty("amount", i < 11 ? "" + (100 + i) : "7.5");
            f.addProperty("source", 1);
            f.addProperty("description", "Flow " + i);
            f.addProperty("createTime", 1_700_000_000_000L);
            flows.add(f);
        }
        m.add("flows", flows);
        MeNormalActivity a = Money.open(MeNormalActivity.class, new Intent().putExtra("index", 8).putExtra("type", 1));

        assertEquals("12345", ((TickerView) a.findViewById(R.id.coin_tv)).getText());
        assertTrue(((TickerView) a.findViewById(R.id.cash_tv)).getText().contains("7.5"));
        assertEquals("10000 Coins =1.00Rs", ((android.widget.TextView) a.findViewById(R.id.exchangeTv)).getText().toString());
        // The coins tab shows its first page of 10; scrolling to its end loads the 11th.
        RecyclerView coins = Money.all(a.getWindow().getDecorView(), RecyclerView.class, null, new ArrayList<>()).get(0);
        Money.text(a, "Flow 0");
        // Scrolls to the last item twice, letting the looper and pending requests settle after
        // each, before flow 10 is looked for.
        coins.scrollToPosition(coins.getAdapter().getItemCount() - 1);
        Money.settle();
        coins.scrollToPosition(coins.getAdapter().getItemCount() - 1);
        Money.settle();
        Money.text(a, "Flow 10");
        // The cash tab must list flow 11, the single type 2 entry.
        Money.click(Money.text(a, Money.string(R.string.cash)));
        Money.text(a, "Flow 11");

        // The rules name the server's exchange minimum.
        Money.click(Money.text(a, Money.string(R.string.withdraw_rule)));
        Money.text(a, "multiples of 100 coins");
        // With no lock on the member, the withdraw tap must start WithDrawActivity; the next
        // started intent shows which activity was asked for.
        Money.click(a.findViewById(R.id.doWithDraw));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WithDrawActivity.class.getName(), next.getComponent().getClassName());
    }
}
