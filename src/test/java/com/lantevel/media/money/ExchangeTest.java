/*
 * Exercises the coin-to-cash exchange pop on the balance page against member data on the test
 * server. The tests cover rounding coins down to the minimum, the cap per exchange, the daily
 * count limit and the reward video that earns an extra chance. Each test seeds coins, cash and the
 * exchange day and count on the member, then reads them back from the same object after the taps.
 */
package com.lantevel.media.money;

import static com.lantevel.media.money.Money.click;
import static com.lantevel.media.TestApp.toast;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lantevel.media.R;
import com.lantevel.media.TestApp;
import com.lantevel.media.ui.activity.base.BaseActivity;
import com.lantevel.media.ui.activity.me.MeNormalActivity;
import com.robinhood.ticker.TickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.time.LocalDate;
import java.util.ArrayList;

/** The exchange pop from the balance page (min 100 coins, max 100000, 3 a day of which 1 free, 10000 coins a rupee). */
@RunWith(RobolectricTestRunner.class)
public class ExchangeTest {
    /**
     * Opens the balance page the same way BalanceTest does, with index 8 and type 1.
     */
    private static MeNormalActivity balance() throws Exception {
        return Money.open(MeNormalActivity.class, new Intent().putExtra("index", 8).putExtra("type", 1));
    }

    /**
     * Taps exchange, then taps the last shown view with the pop's confirm id, so each call acts on
     * the newest pop. If no pop opened, go stays null and click fails with a NullPointerException.
     */
    private static void exchange(MeNormalActivity a) {
        click(a.findViewById(R.id.btn_exchange));
        // The pop just opened lies over any earlier one that stayed open.
        View go = null;
        for (View v : Money.all(a.getWindow().getDecorView(), View.class, null, new ArrayList<>())) if (v.getId() == R.id.iv_guide_btn) go = v;
        click(go);
    }

    @Test
    public void exchangeMovesCoinsRoundedDownToMinimumIntoCash() throws Exception {
        JsonObject m = Money.member(23456, 1);
        MeNormalActivity a = balance();
        click(a.findViewById(R.id.btn_exchange));
        // 23456 coins round down to a multiple of the 100 minimum: 23456 - 56 = 23400 is offered.
        assertEquals("23400", ((TickerView) a.findViewById(R.id.tv_coins_num)).getText());
        click(a.findViewById(R.id.iv_guide_btn));

        // 56 coins remain, and cash grows by 23400 / 10000 = 2.34, from 1 to 3.34.
        assertEquals(56, m.get("coins").getAsInt());
        assertEquals(3.34, m.get("cash").getAsDouble(), 0.001);
        assertEquals("56", ((TickerView) a.findViewById(R.id.coin_tv)).getText());
    }

    @Test
    public void exchangeNeedsMinimumAndChancesAndIsCappedAtMaximum() throws Exception {
        // 99 coins is under the 100 minimum, so the toast must match the message with its newlines
        // flattened to spaces, and no coins move.
        JsonObject m = Money.member(99, 0);
        MeNormalActivity a = balance();
        exchange(a);
        assertEquals(a.getString(R.string.less_coins_can_not_convert, "100").replace('\n', ' '), toast());
        assertEquals(99, m.get("coins").getAsInt());

        // One exchange takes at most 100000 coins.
        m.addProperty("coins", 250000);
        // The member was edited in place while the page stays open, so this exchange reads the new
        // balance. The 250000 coins are capped at 100000: 150000 remain and cash gets 100000 /
        // 10000 = 10.
        exchange(a);
        assertEquals(150000, m.get("coins").getAsInt());
        assertEquals(10.0, m.get("cash").getAsDouble(), 0.001);

        // Three exchanges already made today reach the daily limit of 3, so the toast names that
        // limit and the coins stay at 150000.
        m.addProperty("exchangeDay", LocalDate.now().toString());
        m.addProperty("exchangeCount", 3);
        exchange(a);
        assertEquals(a.getString(R.string.exchange_count_null, "3"), toast());
        assertEquals(150000, m.get("coins").getAsInt());
    }

    @Test
    public void rewardVideoEarnsAnExchangeOnceTheFreeOneIsUsed() throws Exception {
        JsonObject m = Money.member(5000, 0);
        // One exchange already made today means the free one is used, so the pop offers a reward
        // video in place of a plain exchange.
        m.addProperty("exchangeDay", LocalDate.now().toString());
        m.addProperty("exchangeCount", 1);
        MeNormalActivity a = balance();
        // The ad positions, as the start fetches them.
        Method ads = BaseActivity.class.getDeclaredMethod("getAdConfigV2");
        ads.setAccessible(true);
        ads.invoke(a);
        click(a.findViewById(R.id.btn_exchange));
        assertEquals(Money.string(R.string.click_and_get_more_chance), ((TextView) a.findViewById(R.id.tv_coins_ratio)).getText().toString());
        click(a.findViewById(R.id.iv_guide_btn));
        // The video plays, is rewarded and closes; the earned chance is posted as an exchange.
        for (long end = System.currentTimeMillis() + 30_000; m.get("coins").getAsInt() > 0 && System.currentTimeMillis() < end; ) TestApp.run(200);
        // The loop above runs the looper in 200 ms steps until coins reach 0 or 30 s pass; settle
        // then drains what is left.
        Money.settle();
        // All 5000 coins convert to 5000 / 10000 = 0.5 cash, and the day's count moves from 1 to
        // 2.
        assertEquals(0, m.get("coins").getAsInt());
        assertEquals(0.5, m.get("cash").getAsDouble(), 0.001);
        assertEquals(2, m.get("exchangeCount").getAsInt());
        assertEquals("0", ((TickerView) a.findViewById(R.id.coin_tv)).getText());
    }
}
