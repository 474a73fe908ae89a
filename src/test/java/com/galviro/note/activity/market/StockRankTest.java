/*
 * Starts the rank screen directly, with a title and a rank type in its intent, and waits for its
 * data list to fill. The tests check the parsed rows against the seeded closes and check which
 * screen a row click opens. The row list mixes stock rows and industry rows, and the names helper
 * reads both kinds. The last test calls the screen's parser directly on hand-built JSON rows.
 */
package com.galviro.note.activity.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.galviro.note.AppRunner;
import com.galviro.note.entity.Product;
import com.galviro.note.entity.TradeUpDown;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The market's rank lists and industry lists, as the market tab opens them. */
@RunWith(RobolectricTestRunner.class)
public class StockRankTest {

    private final AppRunner runner = new AppRunner();

    @Before
    public void setUp() {
        AppRunner.pointAtServer();
    }

    /**
     * The title and type travel as intent extras, and the type decides which list the screen
     * shows. A non-empty mData means the first load has been parsed.
     */
    private StockRankActivity open(String title, String type) {
        StockRankActivity screen = (StockRankActivity) runner.start(new Intent(RuntimeEnvironment.getApplication(),
                StockRankActivity.class).putExtra("RankTitle", title).putExtra("RankType", type));
        SeedUser.await(runner, () -> !screen.mData.isEmpty());
        return screen;
    }

    private static List<String> names(List<Object> rows) {
        List<String> names = new ArrayList<>();
        for (Object row : rows) {
            // A stock row gives its name; any other row is read as an industry row and gives its
            // industry. A row of any other type fails the cast.
            names.add(row instanceof Product ? ((Product) row).getName() : ((TradeUpDown) row).getTrade());
        }
        return names;
    }

    @Test
    public void gainersAreSortedByChangeAndOpenTheirStock() throws Exception {
        StockRankActivity gainers = open("涨幅榜", "up");
        assertEquals(6, gainers.mData.size());
        // Starting at the largest double lets the first row pass. After that, each change must be
        // no larger than the one before, so the list is in non-increasing order.
        double previous = Double.MAX_VALUE;
        for (Object row : gainers.mData) {
            Product p = (Product) row;
            double[] closes = StockDetailTest.closes(p.getCode());
            // Recomputes the change from the seeded closes: 11.0 over 10.0, minus 1, is 0.10. The
            // parsed change must match it to within 1e-9.
            double change = closes[closes.length - 1] / closes[closes.length - 2] - 1;
            assertEquals(p.getName(), change, p.getChangePct(), 1e-9);
            assertTrue(names(gainers.mData).toString(), change <= previous);
            previous = change;
        }
        // Position getHeaderViewsCount() is the first data row, because list positions count the
        // header views first.
        gainers.mListView.performItemClick(null, gainers.mListView.getHeaderViewsCount(), 0);
        ProductDetailActivity detail = runner.waitFor(ProductDetailActivity.class, 2000);
        assertEquals(((Product) gainers.mData.get(0)).getCode(), detail.getProduct().getCode());
    }

    @Test
    public void industryListOpensTheStocksOfAnIndustry() {
        StockRankActivity industries = open("板块", "alltrade");
        List<String> names = names(industries.mData);
        assertTrue(names.toString(), names.contains("银行") && names.contains("白酒") && names.contains("电池"));
        int bank = names.indexOf("银行");
        industries.mListView.performItemClick(null, industries.mListView.getHeaderViewsCount() + bank, 0);
        StockRankActivity banks = runner.waitFor(StockRankActivity.class, 2000);
        // waitFor can return the industry screen that is still current, so the wait also requires
        // a different instance with its data loaded.
        SeedUser.await(runner, () -> banks != industries && !banks.mData.isEmpty());
        assertEquals("银行", banks.mRankTitle);
        List<String> members = names(banks.mData);
        assertEquals(members.toString(), 3, members.size());
        assertTrue(members.toString(), members.contains("浦发银行") && members.contains("招商银行") && members.contains("平安银行"));
        double first = ((Product) banks.mData.get(0)).getChangePct();
        assertTrue(first >= ((Product) banks.mData.get(2)).getChangePct());
    }

    @Test
    public void rankRowsReadTheirValueByRankTypeAndStopAtABadRow() throws Exception {
        StockRankActivity screen = open("涨幅榜", "up");
        // Four rows: two valid rows (the second with a fifth value), then a one-element row, then
        // a valid row after it. Only the first two parse, so parsing stops at the bad row instead
        // of skipping it.
        JSONArray rows = new JSONArray("[[\"sz1\",10.5,0.05,\"A\"],[\"sz2\",9,0.12,\"B\",1],[\"bad\"],[\"sz3\",1,1,\"C\"]]");
        List<Object> byChange = screen.parserInputStream(rows, "up");
        assertEquals(2, byChange.size());
        Product first = (Product) byChange.get(0);
        assertEquals(0.05, first.getChangePct(), 0);
        // The fifth value marks the second row as suspended; the row without it is not suspended.
        assertTrue(!first.isSuspension() && ((Product) byChange.get(1)).isSuspension());
        // For the swing rank type, the same third column becomes the swing and the change stays at
        // zero.
        Product bySwing = (Product) screen.parserInputStream(rows, "swingup").get(0);
        assertEquals(0.05, bySwing.getSwing(), 0);
        assertEquals(0, bySwing.getChangePct(), 0);
    }
}
