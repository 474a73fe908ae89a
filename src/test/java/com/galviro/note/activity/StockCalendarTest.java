/*
 * Drives the new-share calendar, opened through an app link, across its three tabs and checks the
 * figures each tab shows once its data has loaded. It then takes the listing-performance tab's
 * page, checks its row order before and after the return column is tapped, and taps a row to open
 * the product detail. The `names` helper reads the list adapter's items instead of its visible
 * views, so the checked order is the data order. The steps must run in this order: each tab is
 * tapped before its texts are awaited, and the page is looked up after its tab was shown.
 */
package com.galviro.note.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.galviro.note.AppRunner;
import com.galviro.note.R;
import com.galviro.note.activity.market.ProductDetailActivity;
import com.galviro.note.entity.Product;
import com.galviro.note.entity.StockApply;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The new-share calendar: shares to subscribe, about to list, and trading, with their sort order. */
@RunWith(RobolectricTestRunner.class)
public class StockCalendarTest {

    /**
     * JUnit makes a new test instance for each test method, so every test starts with its own
     * runner.
     */
    private final AppRunner runner = new AppRunner();

    @Before
    public void setUp() {
        AppRunner.pointAtServer();
    }

    /** The names in the list of the shown tab, in order. */
    private static List<String> names(View page) {
        // `getItemAtPosition` also returns header and footer rows, and the `instanceof` check
        // skips them; an empty list yields an empty result.
        ListView list = Steps.find(page, ListView.class);
        List<String> names = new ArrayList<>();
        for (int position = 0; position < list.getCount(); position++) {
            if (list.getItemAtPosition(position) instanceof StockApply) {
                names.add(((StockApply) list.getItemAtPosition(position)).secShortName);
            }
        }
        return names;
    }

    @Test
    public void theThreeTabsListTheSharesOfTheirPhase() {
        StockCalendarActivity calendar = Steps.openInApp(runner, "jingu://ipopurchase", StockCalendarActivity.class);
        View decor = calendar.getWindow().getDecorView();
        // The first tab's texts are checked only after this wait, because the data arrives after
        // the screen opens; `describe` gives the failure message.
        assertTrue(runner.runUntil(() -> Steps.shows(calendar, "华芯微电"), 5000));
        assertTrue(AppRunner.describe(calendar), Steps.shows(calendar, "688721") && Steps.shows(calendar, "28.50")
                && Steps.shows(calendar, "22.60") && Steps.shows(calendar, "4100万股") && Steps.shows(calendar, "绿能新材"));

        Steps.tapText(decor, "即将上市");
        assertTrue(runner.runUntil(() -> Steps.shows(calendar, "远航股份"), 5000));
        assertTrue(AppRunner.describe(calendar), Steps.shows(calendar, "0.03%") && Steps.shows(calendar, "2024-05-16")
                && Steps.shows(calendar, "--"));

        Steps.tapText(decor, "上市表现");
        assertTrue(runner.runUntil(() -> Steps.shows(calendar, "云岭材料"), 5000));
        assertTrue(AppRunner.describe(calendar), Steps.shows(calendar, "105.38%") && Steps.shows(calendar, "已开板")
                && Steps.shows(calendar, "111.88%") && Steps.shows(calendar, "未开板") && Steps.shows(calendar, "3天"));
        // The page whose `calender_appear_state` view is visible is taken. If several match, the
        // last one wins; if none does, `trading` stays null and `names` fails on it.
        View trading = null;
        for (Fragment page : calendar.getSupportFragmentManager().getFragments()) {
            if (page.getView().findViewById(R.id.calender_appear_state).getVisibility() == View.VISIBLE) {
                trading = page.getView();
            }
        }
        // Before any sort, the rows keep the order in which they were delivered.
        assertEquals(Arrays.asList("新亚精工", "云岭材料"), names(trading));
        // The return, first tapped, sorts the highest first.
        trading.findViewById(R.id.tab_rate).performClick();
        // The lambda below needs an effectively final variable, and `trading` is reassigned in the
        // loop, so it is copied here.
        View tradingPage = trading;
        assertTrue(runner.runUntil(() -> names(tradingPage).get(0).equals("云岭材料"), 5000));

        // At this point the tapped row sits second in the list, so the row is found by its name,
        // not by its position.
        assertTrue(Steps.tapRow(runner, trading, "新亚精工"));
        ProductDetailActivity detail = runner.waitFor(ProductDetailActivity.class, 3000);
        // The detail screen receives the row's product as a serialized `Product` under "object",
        // and its code is checked.
        assertEquals("sh603155", ((Product) detail.getIntent().getSerializableExtra("object")).getCode());
    }
}
