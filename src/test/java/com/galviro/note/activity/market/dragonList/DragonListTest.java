/*
 * Opens the dragon-list screens through the app's scheme link against the test server and follows
 * the paths between them. From a day's list, a reason section leads to one stock's buying and
 * selling seats. From a stock, the test reaches its other listed days and its quote. From a
 * reason's more button, it reaches the rank of that reason's stocks. Helpers wait on texts the
 * seeded data is known to show, and requests are checked through the parameters the test server
 * last received for each endpoint. The date picker and the week row change the day, which reloads
 * the current screen.
 */
package com.galviro.note.activity.market.dragonList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.galviro.note.AppRunner;
import com.galviro.note.R;
import com.galviro.note.action.ActionManager;
import com.galviro.note.activity.Steps;
import com.galviro.note.activity.market.ProductDetailActivity;
import com.galviro.note.activity.market.SeedUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The dragon list (龙虎榜) of a day and one listed stock's seats, as the market tab's link opens them. */
@RunWith(RobolectricTestRunner.class)
public class DragonListTest {

    private final AppRunner runner = new AppRunner();

    @Before
    public void setUp() {
        AppRunner.pointAtServer();
    }

    /**
     * Opens the list through the scheme link and waits for a reason heading, which appears only
     * once the day's list has loaded.
     */
    private DragonListActivity openList() {
        ActionManager.getInstance().openScheme(RuntimeEnvironment.getApplication(), "jingu://dragonlist");
        DragonListActivity list = runner.waitFor(DragonListActivity.class, 3000);
        SeedUser.await(runner, () -> Steps.texts(list).contains("日涨幅偏离值达7%的证券"));
        return list;
    }

    /**
     * Clicks the reason section first so its stocks show, waits for the stock's name, then taps
     * its row in the pull-to-refresh list's inner view. The seat page counts as loaded once a seat
     * label appears.
     */
    private DragonStockActivity openStock(DragonListActivity list, String section, String name) {
        Steps.withText(list.getWindow().getDecorView(), section).performClick();
        runner.runUntil(() -> Steps.withText(list.getWindow().getDecorView(), name) != null, 2000);
        // tapRow returns false when no row holds the name, so the test fails here instead of
        // waiting for a screen that will not open.
        assertTrue(Steps.tapRow(runner, list.mActDragonListBinding.marketList.getRefreshableView(), name));
        DragonStockActivity stock = runner.waitFor(DragonStockActivity.class, 2000);
        SeedUser.await(runner, () -> Steps.texts(stock).contains("机构专用"));
        return stock;
    }

    @Test
    public void theLatestListOpensAStocksSeats() {
        DragonListActivity list = openList();
        List<String> shown = Steps.texts(list);
        assertTrue(shown.toString(), shown.contains("共4只个股上榜") && shown.contains("日换手率达20%的证券"));
        DragonStockActivity stock = openStock(list, "日涨幅偏离值达7%的证券", "宁德时代");

        shown = Steps.texts(stock);
        // The listing day reaches the stock page as a compact yyyyMMdd extra.
        assertEquals("20240510", stock.getIntent().getStringExtra("date"));
        assertTrue(shown.toString(), shown.contains("宁德时代") && shown.contains("2024-05-10"));
        // The day's turnover (the stored day's volume at its mean price), the seats' totals, and each
        // seat's amounts bought and sold with their shares of the turnover.
        assertEquals(shown.toString(), "44.92亿 7.63亿 4.69亿 2.94亿 机构专用 3.12亿 1.05亿 6.95% 2.34%",
                String.join(" ", shown.subList(shown.indexOf("+1.39%") + 1, shown.indexOf("+1.39%") + 10)));
        // The selling side lists its seats under a separate heading from the buying side.
        assertTrue(shown.toString(), shown.contains("卖出营业部") && shown.contains("江城证券武汉新华路营业部"));
    }

    @Test
    public void aBareCodeOpensTheListedStocksSeats() {
        // The app asks for 000001 without its market: the listed 平安银行, not the index 上证指数.
        DragonStockActivity stock = openStock(openList(), "日涨幅偏离值达7%的证券", "平安银行");
        // The stock-sales request carries the six-digit code with no market prefix, and the screen
        // must still resolve it to the listed stock and show its seat.
        assertEquals("000001", AppRunner.server().lastParams("/front/stock/MKTSales.do").get("code"));
        assertTrue(Steps.texts(stock).toString(), Steps.texts(stock).contains("平安银行") && Steps.shows(stock, "深股通专用"));
    }

    @Test
    public void aStocksEarlierListingAndItsQuote() {
        DragonStockActivity stock = openStock(openList(), "日涨幅偏离值达7%的证券", "宁德时代");
        // The date (like the history button) lists the days the stock was on the list.
        Steps.withText(stock.getWindow().getDecorView(), "2024-05-10").performClick();
        // Tapping the date shows an alert dialog of the stock's listed days, newest first, which
        // Robolectric exposes as the latest dialog.
        AlertDialog dates = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = dates.getListView();
        assertEquals(2, items.getCount());
        assertEquals("2024-05-10", items.getItemAtPosition(0).toString());
        // Position 1 is the earlier day. Choosing it reloads the page for that day, whose reason
        // differs from the latest day's.
        items.performItemClick(null, 1, 1);
        SeedUser.await(runner, () -> Steps.texts(stock).contains("日跌幅偏离值达7%的证券"));
        List<String> shown = Steps.texts(stock);
        assertTrue(shown.toString(), shown.contains("2024-05-09") && !shown.contains("日涨幅偏离值达7%的证券"));
        // The reload sends the chosen day in the same compact form.
        assertEquals("20240509", AppRunner.server().lastParams("/front/stock/MKTSales.do").get("date"));

        // The quote button opens the stock detail with the market-prefixed code.
        Steps.withText(stock.getWindow().getDecorView(), "查看行情").performClick();
        ProductDetailActivity quote = runner.waitFor(ProductDetailActivity.class, 2000);
        assertEquals("sz300750", quote.getProduct().getCode());
    }

    @Test
    public void aReasonsRankAndOtherDays() {
        DragonListActivity list = openList();
        // A day picked without a list shows the empty view; one with a list shows its stocks.
        list.mActDragonListBinding.titleLayout.rightImage.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from zero, so 4 here is the fifth month, which reaches
        // the server as 05.
        picker.updateDate(2024, 4, 12);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A day without a list shows the empty layout.
        SeedUser.await(runner, () -> list.mActDragonListBinding.emptyLayout.getRoot().isShown());
        assertFalse(Steps.texts(list).toString(), Steps.texts(list).contains("日涨幅偏离值达7%的证券"));
        assertEquals("20240512", AppRunner.server().lastParams("/front/stock/indexMKTRank.do").get("date"));
        // A week-row cell reads the weekday character, a newline and the day of month; tapping one
        // loads that day.
        Steps.withText(list.getWindow().getDecorView(), "四\n9").performClick();
        SeedUser.await(runner, () -> Steps.texts(list).contains("共2只个股上榜"));
        assertTrue(Steps.texts(list).toString(), Steps.texts(list).contains("连续三个交易日内跌幅偏离值累计达20%的证券"));

        // "More" lists the reason's stocks of that day, biggest fall first.
        View section = Steps.withText(list.getWindow().getDecorView(), "日跌幅偏离值达7%的证券");
        ((View) section.getParent()).findViewById(R.id.tv_more).performClick();
        // The more button is found through the heading's parent because every reason section has a
        // button with the same id. It opens the rank screen for that reason and day.
        DragonListRankActivity rank = runner.waitFor(DragonListRankActivity.class, 2000);
        SeedUser.await(runner, () -> !rank.mData.isEmpty());
        // The rank screen receives the day chosen on the list, not the latest day.
        assertEquals("20240509", rank.getIntent().getStringExtra("date"));
        assertTrue(Steps.texts(rank).toString(), Steps.texts(rank).contains("收盘价") && Steps.texts(rank).contains("-1.54%"));
        // The header offset again selects the first data row, which is the biggest fall.
        rank.mListView.performItemClick(null, rank.mListView.getHeaderViewsCount(), 0);
        DragonStockActivity stock = runner.waitFor(DragonStockActivity.class, 2000);
        SeedUser.await(runner, () -> Steps.texts(stock).contains("日跌幅偏离值达7%的证券"));

        // Another day of the week without that reason empties the rank list.
        stock.finish();
        runner.runUntil(() -> runner.current() == rank, 2000);
        // Tapping another week cell on the rank screen reloads it for that day. The seed has no
        // stocks for this reason on that day, so the empty layout shows.
        Steps.withText(rank.getWindow().getDecorView(), "五\n10").performClick();
        SeedUser.await(runner, () -> rank.findViewById(R.id.emptylyt).isShown());
        assertEquals("20240510", AppRunner.server().lastParams("/front/stock/MKTRank.do").get("date"));
    }
}
