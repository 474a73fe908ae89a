/*
 * Simulated trading tests, each run after seed user 13800000001 logs in. An order follows the path
 * pick then submit. pick switches tab, finds the TradeFragment of the wanted type, chooses the
 * stock in the search screen, and waits for the available count and the price. submit types the
 * count, presses the button, confirms if a new dialog opened, and waits for the expected toast.
 * The buy-and-sell test works out the expected cash from the seed data's last close. The rules
 * test checks the messages for an empty order, an order not in whole lots, one beyond cash and one
 * for an unheld stock.
 */
package com.galviro.note.activity.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galviro.note.AppRunner;
import com.galviro.note.R;
import com.galviro.note.fragment.market.TradeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Simulated trading: bind the account, buy and sell through the trade forms, holdings, records, rank. */
@RunWith(RobolectricTestRunner.class)
public class SimulateTradeTest {

    private final AppRunner runner = new AppRunner();

    @Before
    public void setUp() {
        AppRunner.pointAtServer();
        SeedUser.login(runner, "13800000001", "123456");
    }

    /**
     * An empty string stands for a missing or hidden view, so the waits poll until the value
     * shows.
     */
    private static String text(Activity screen, int id) {
        View view = StockDetailTest.shown(screen.getWindow().getDecorView(), id);
        return view == null ? "" : ((TextView) view).getText().toString();
    }

    /**
     * The form is matched on its "type" argument, since the fragment manager may hold more than
     * one TradeFragment. An AssertionError is thrown when none matches.
     */
    private TradeFragment form(SimulateTradeActivity screen, int type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof TradeFragment && f.getArguments().getInt("type") == type) {
                return (TradeFragment) f;
            }
        }
        throw new AssertionError("no trade form " + type);
    }

    /** Opens the tab's trade form and picks the stock in its stock picker; waits for its quote and volume. */
    private View pick(SimulateTradeActivity screen, int tab, int type, String code) {
        screen.findViewById(tab).performClick();
        View form = form(screen, type).getView();
        form.findViewById(R.id.stock_code).performClick();
        SimulateTradeSearchActivity picker = runner.waitFor(SimulateTradeSearchActivity.class, 2000);
        ((EditText) picker.findViewById(R.id.search_edit)).setText(code.substring(2));
        picker.getListView().performItemClick(null, 0, 0);
        TextView available = (TextView) form.findViewById(R.id.stock_can_action);
        TextView price = (TextView) form.findViewById(R.id.stock_price);
        // The form is returned only after both the sellable count and the price have filled in.
        SeedUser.await(runner, () -> available.getText().length() > 0 && price.getText().length() > 0);
        assertEquals(code, ((TextView) form.findViewById(R.id.stock_code)).getText().toString());
        return form;
    }

    /** Enters the count, presses the form's button, confirms if asked, and waits for the toast. */
    private String submit(View form, String count, String expected) {
        ((EditText) form.findViewById(R.id.stock_count)).setText(count);
        // The dialog is noted before the click, so a different latest dialog afterwards shows the
        // form asked for confirmation. Rejected orders open none and only show a toast.
        Dialog before = ShadowDialog.getLatestDialog();
        form.findViewById(R.id.buy_btn).performClick();
        if (ShadowDialog.getLatestDialog() != before) {
            ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        }
        SeedUser.await(runner, () -> expected.equals(ShadowToast.getTextOfLatestToast()));
        // If the wait times out, the returned toast differs from the expected one, so the caller's
        // assertEquals shows what came instead.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void buyAndSellMoveCashAndHoldingsAndShowInTodaysRecords() throws Exception {
        SimulateTradeActivity screen = (SimulateTradeActivity) runner.start(
                new Intent(RuntimeEnvironment.getApplication(), SimulateTradeActivity.class));
        SeedUser.await(runner, () -> !text(screen, R.id.m_total_userful).isEmpty());
        long cash = Long.parseLong(text(screen, R.id.m_total_userful));
        double[] closes = StockDetailTest.closes("sh600036");
        // The last seed close is taken as the trade price for the cash check.
        double price = closes[closes.length - 1];

        assertEquals("买入成功！", submit(pick(screen, R.id.buy, TradeFragment.TYPE_BUY, "sh600036"), "1000", "买入成功！"));
        assertEquals("卖出成功！", submit(pick(screen, R.id.sell, TradeFragment.TYPE_SELL, "sh600036"), "400", "卖出成功！"));

        screen.findViewById(R.id.money).performClick();
        // 1000 shares bought and 400 sold leave 600 held. For example, a cash of 1,000,000 at a
        // price of 10.50 gives 1,000,000 − 6,300 = 993,700.
        long expected = Math.round(cash - price * 600);
        SeedUser.await(runner, () -> Math.abs(Long.parseLong(text(screen, R.id.m_total_userful)) - expected) <= 1);
        // A tolerance of 1 absorbs the rounding of the product to a whole number.
        assertEquals(expected, Long.parseLong(text(screen, R.id.m_total_userful)), 1);
        View holdings = StockDetailTest.shown(screen.getWindow().getDecorView(), R.id.demo_list);
        assertTrue(AppRunner.texts(holdings).toString(), AppRunner.texts(holdings).contains("招商银行"));

        screen.findViewById(R.id.search).performClick();
        SeedUser.await(runner, () -> StockDetailTest.shown(screen.getWindow().getDecorView(), R.id.current) != null);
        StockDetailTest.shown(screen.getWindow().getDecorView(), R.id.current).performClick();
        SimulateTradeHistoryActivity records = runner.waitFor(SimulateTradeHistoryActivity.class, 2000);
        // The records are expected newest first: the sell of 400 at index 0, then the buy at index
        // 1.
        SeedUser.await(runner, () -> records.mData.size() >= 2);
        assertEquals("s", records.mData.get(0).getOperation());
        assertEquals(400, records.mData.get(0).getDeal_num());
        assertEquals("b", records.mData.get(1).getOperation());
        assertEquals("招商银行", records.mData.get(1).getCode_name());
    }

    @Test
    public void ordersMustBeWholeLotsWithinCashAndHoldings() {
        SimulateTradeActivity screen = (SimulateTradeActivity) runner.start(
                new Intent(RuntimeEnvironment.getApplication(), SimulateTradeActivity.class));
        View buy = pick(screen, R.id.buy, TradeFragment.TYPE_BUY, "sh600036");
        // An empty count, 150 shares (not a multiple of 100), and 90000 shares (beyond the cash)
        // are each expected to be rejected with their own toast.
        assertEquals("请填写交易股票的数量", submit(buy, "", "请填写交易股票的数量"));
        assertEquals("您的输入数量格式错误,必须是100的整数倍", submit(buy, "150", "您的输入数量格式错误,必须是100的整数倍"));
        assertEquals("可用资金不足", submit(buy, "90000", "可用资金不足"));
        // sz000858 is not held, so the sell form shows 0 sellable and refuses 100 shares.
        View sell = pick(screen, R.id.sell, TradeFragment.TYPE_SELL, "sz000858");
        assertEquals("可卖出0股", ((TextView) sell.findViewById(R.id.stock_can_action)).getText().toString());
        assertEquals("不能交易", submit(sell, "100", "不能交易"));
    }

    @Test
    public void rankListsAccountsByIncome() {
        SimulateRankActivity rank = (SimulateRankActivity) runner.start(
                new Intent(RuntimeEnvironment.getApplication(), SimulateRankActivity.class));
        // The third tab is expected to list the seed account named 李四.
        rank.findViewById(R.id.tab_three).performClick();
        SeedUser.await(runner, () -> AppRunner.texts(rank.getWindow().getDecorView()).contains("李四"));
        assertTrue(AppRunner.describe(rank), AppRunner.texts(rank.getWindow().getDecorView()).contains("李四"));
    }
}
