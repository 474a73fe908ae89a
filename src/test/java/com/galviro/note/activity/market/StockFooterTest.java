/*
 * Drives the stock detail screen through Robolectric against the app's test server. Each test
 * opens a detail through the app's product-details scheme link, clicks a footer tab found by its
 * view tag, and waits until a row with a known text appears in the detail list. Rows are read by
 * rendering every adapter position into its list of texts, so a tab's content is found by
 * searching those lists. Clicking a row, or a header's more button, opens the next screen, which
 * the runner waits for. Going back is a finish followed by waiting until the runner reports the
 * earlier screen as current again.
 */
package com.galviro.note.activity.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;

import com.galviro.note.AppRunner;
import com.galviro.note.R;
import com.galviro.note.action.ActionManager;
import com.galviro.note.activity.NewsActivity;
import com.galviro.note.activity.Steps;
import com.galviro.note.activity.market.dragonList.DragonStockActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/** The stock detail's footer tabs (news, notices, money flow, F10, reports; an index's stocks) and what they open. */
@RunWith(RobolectricTestRunner.class)
public class StockFooterTest {

    /**
     * Shared by every helper and test here, so the waits and the current-activity checks all go
     * through the same runner.
     */
    private final AppRunner runner = new AppRunner();

    @Before
    public void setUp() {
        // Runs before each test so the screens' requests reach the test server, whose data the
        // asserted texts match.
        AppRunner.pointAtServer();
    }

    /**
     * Opens the detail for a code and type through the scheme link, then waits until the first
     * footer tab exists. Type 0 (a stock) must show the news tab; any other type passed here must
     * show the index's constituent-gainers tab.
     */
    private ProductDetailActivity open(String code, int type) {
        ActionManager.getInstance().openScheme(RuntimeEnvironment.getApplication(),
                "jingu://productdetails?code=" + code + "&type=" + type);
        ProductDetailActivity detail = runner.waitFor(ProductDetailActivity.class, 3000);
        SeedUser.await(runner, () -> detail.getWindow().getDecorView().findViewWithTag(type == 0 ? "新闻" : "成分股涨幅") != null);
        return detail;
    }

    /** The texts of each of the detail list's rows and headers: the footer tab shows as the last ones. */
    private static List<List<String>> rows(ProductDetailActivity detail) {
        List<List<String>> rows = new ArrayList<>();
        ListAdapter adapter = detail.mListView.getAdapter();
        // A list with no adapter yet stops the loop at once and gives an empty list, so callers
        // polling through rowWith see -1 instead of failing.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Each position is rendered fresh with no recycled view, so the texts follow the
            // adapter's current data.
            rows.add(AppRunner.texts(adapter.getView(i, null, detail.mListView)));
        }
        return rows;
    }

    /**
     * Returns the position of the first row whose texts contain the text exactly, or -1. Positions
     * come from the list's own adapter, so they can go straight to performItemClick.
     */
    private static int rowWith(ProductDetailActivity detail, String text) {
        List<List<String>> rows = rows(detail);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    private List<String> tab(ProductDetailActivity detail, String title, String shown) {
        // Footer tabs are found by tag (the tab's title), not by their displayed text.
        detail.getWindow().getDecorView().findViewWithTag(title).performClick();
        // Tab content loads asynchronously, so the expected text is polled for first. The row is
        // then looked up again because the list changes as data arrives.
        SeedUser.await(runner, () -> rowWith(detail, shown) >= 0);
        return rows(detail).get(rowWith(detail, shown));
    }

    /** The footer's header view (the tab's content that stays on top) holding the text. */
    private static View header(ProductDetailActivity detail, String text) {
        // Renders the row holding the text anew from the adapter; callers then click buttons
        // inside that rendered view.
        return detail.mListView.getAdapter().getView(rowWith(detail, text), null, detail.mListView);
    }

    private static String page(Activity news) {
        // Reads the HTML last loaded into the article screen's web view through Robolectric's
        // shadow. Before any load this is null and becomes an empty string, so the contains checks
        // in the waits simply stay false.
        ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) news.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL();
        return page == null ? "" : page.data;
    }

    @Test
    public void eachTabShowsTheStocksInforms() {
        ProductDetailActivity detail = open("sh600519", 0);
        List<String> news = tab(detail, "新闻", "贵州茅台一季度营收同比增长18%");
        assertEquals("[贵州茅台一季度营收同比增长18%, 2024-04-27 20:10, 证券时讯]", news.toString());
        int row = rowWith(detail, "贵州茅台一季度营收同比增长18%");
        // Clicking the news row opens its article in a separate screen; waiting for a figure from
        // the article body shows that the body was fetched and loaded.
        detail.mListView.performItemClick(null, row, 0);
        NewsActivity article = runner.waitFor(NewsActivity.class, 2000);
        SeedUser.await(runner, () -> page(article).contains("464.8亿元"));
        // Finishing the article and waiting for the detail to be current again makes the next tab
        // clicks act on the visible screen.
        article.finish();
        runner.runUntil(() -> runner.current() == detail, 2000);

        assertTrue(tab(detail, "公告", "贵州茅台关于利润分配的公告").contains("2024-05-11 18:00"));
        // The money flow of the last day: extra-large orders in and out with their shares of the day's flow.
        List<String> funds = tab(detail, "资金", "超大单流入");
        // Joins the two texts right after the label, the amount and then its share. For example,
        // texts [..., label, a, b, ...] give "a b".
        assertEquals(funds.toString(), "6.20亿 15%", String.join(" ", funds.subList(funds.indexOf("超大单流入") + 1, funds.indexOf("超大单流入") + 3)));
        List<String> f10 = tab(detail, "简况", "贵州茅台酒股份有限公司");
        assertTrue(f10.toString(), f10.contains("重要指标(2024-04-27)") && f10.contains("19.16元") && f10.contains("85.08%"));
        assertTrue(tab(detail, "研报", "贵州茅台：批价企稳，维持买入评级").contains("东海证券"));
    }

    @Test
    public void noticesLeadWithTheImportantEvents() {
        ProductDetailActivity detail = open("sh600519", 0);
        List<String> notices = tab(detail, "公告", "2023年报：10派308.76元(含税)");
        // Newest first: dividends from the corporate actions, report dates from the company's reports.
        assertEquals(notices.toString(), "2024-05-13 分红派息 2023年报：10派308.76元(含税) 2024-04-27 定期报告 披露2024一季报",
                String.join(" ", notices.subList(notices.indexOf("重要事项") + 2, notices.indexOf("重要事项") + 8)));
        // The more button sits inside the rendered header of the important-events section and
        // opens the full event list in the article screen.
        header(detail, "重要事项").findViewById(R.id.more_btn).performClick();
        NewsActivity events = runner.waitFor(NewsActivity.class, 2000);
        SeedUser.await(runner, () -> page(events).contains("披露2022年报"));
        assertEquals("重大事项", AppRunner.texts(events.getWindow().getDecorView()).get(0));
        // Counts the events by their <h3> headings. Splitting on the tag gives one piece more than
        // there are tags: six headings followed by content give seven pieces, and 7 - 1 = 6.
        assertEquals(6, page(events).split("<h3>").length - 1);
    }

    @Test
    public void f10SectionsOpenTheirPages() {
        ProductDetailActivity detail = open("sh600519", 0);
        tab(detail, "简况", "贵州茅台酒股份有限公司");
        // One rendered header serves all four sections below; each section's container, found by
        // id, holds its own more button.
        View f10 = header(detail, "贵州茅台酒股份有限公司");

        // The finance, shareholder, institution and trading sections share the more_btn id, so
        // each search starts from that section's container to reach the right button.
        f10.findViewById(R.id.finance_container).findViewById(R.id.more_btn).performClick();
        F10DetailsActivity finance = runner.waitFor(F10DetailsActivity.class, 2000);
        SeedUser.await(runner, () -> Steps.texts(finance).contains("估值-白酒"));
        // Price over the last annual earnings per share, net assets per share, sales and cash flow.
        int company = Steps.texts(finance).indexOf("公司");
        assertEquals(Steps.texts(finance).toString(), "27.82 8.63 13.81 31.29", String.join(" ", Steps.texts(finance).subList(company + 1, company + 5)));
        back(finance, detail);

        f10.findViewById(R.id.shareholder_container).findViewById(R.id.more_btn).performClick();
        F10DetailsActivity holders = runner.waitFor(F10DetailsActivity.class, 2000);
        SeedUser.await(runner, () -> Steps.texts(holders).contains("控股集团有限责任公司"));
        // Changes since the report before (10,000 shares, percent of all stock), then the top ten's stakes.
        List<String> shown = Steps.texts(holders);
        int change = shown.indexOf("香港中央结算有限公司");
        assertEquals(shown.toString(), "-0.30 -372.00", String.join(" ", shown.subList(change + 1, change + 3)));
        assertEquals("54.00%", shown.get(shown.indexOf("控股集团有限责任公司") + 1));
        back(holders, detail);

        f10.findViewById(R.id.org_container).findViewById(R.id.more_btn).performClick();
        F10DetailsActivity org = runner.waitFor(F10DetailsActivity.class, 2000);
        SeedUser.await(runner, () -> Steps.texts(org).contains("近12月"));
        assertTrue(Steps.texts(org).toString(), Steps.texts(org).contains("机构最高目标价 2100，最新价 1655.25，上涨空间 26.87%"));
        // Asserts the text placed just before the one-month label, which the layout puts ahead of
        // that label.
        assertEquals("2次", Steps.texts(org).get(Steps.texts(org).indexOf("近1月") - 1));
        back(org, detail);

        f10.findViewById(R.id.transaction_container).findViewById(R.id.more_btn).performClick();
        F10DetailsActivity trading = runner.waitFor(F10DetailsActivity.class, 2000);
        SeedUser.await(runner, () -> Steps.texts(trading).contains("龙虎榜"));
        assertTrue(Steps.texts(trading).toString(), Steps.texts(trading).contains("2024-05-10 融资融券余额175.9"));
        // The trading page's list entry opens the dragon-list stock screen, which is checked for
        // its listing reason and the stock.
        Steps.withText(trading.getWindow().getDecorView(), "龙虎榜").performClick();
        DragonStockActivity listed = runner.waitFor(DragonStockActivity.class, 2000);
        SeedUser.await(runner, () -> Steps.texts(listed).contains("日换手率达20%的证券"));
        assertTrue(Steps.texts(listed).toString(), Steps.texts(listed).contains("贵州茅台") && Steps.texts(listed).contains("2024-05-10"));
    }

    @Test
    public void aStockWithoutCompanyRecordsAndAnIndex() {
        // A bank stock with no company records. Its F10 tab must still show sector, dividend and
        // share data, with a placeholder where a record is missing, and no company-name row.
        ProductDetailActivity bank = open("sh600000", 0);
        List<String> f10 = tab(bank, "简况", "所属板块");
        assertFalse(f10.toString(), f10.contains("公司名称"));
        assertTrue(f10.toString(), f10.contains("10派3.20元(含税)") && f10.contains("290.00亿股") && f10.contains("暂无披露"));

        // An index's footer ranks its market's stocks: by change both ways, and by turnover rate.
        ProductDetailActivity index = open("sh000001", 1);
        List<String> order = new ArrayList<>();
        for (String code : new String[] {"600000", "600036", "600519"}) {
            order.add(code);
        }
        // Sorts the three codes from most rising to least. Comparing b before a reverses the
        // natural order, so ratios 1.05, 0.98 and 1.02 put the codes in the order 1.05, 1.02,
        // 0.98.
        order.sort((a, b) -> Double.compare(change("sh" + b), change("sh" + a)));
        List<List<String>> rows = new ArrayList<>();
        // Waits for the top code's row. Rows on this tab hold the bare code as their second text,
        // which the filter below relies on.
        tab(index, "成分股涨幅", order.get(0));
        for (List<String> row : rows(index)) {
            // Keeps only rows with at least two texts whose second text is one of the three codes,
            // which drops headers and any other rows.
            if (row.size() > 1 && order.contains(row.get(1))) {
                rows.add(row);
            }
        }
        assertEquals(rows.toString(), order, List.of(rows.get(0).get(1), rows.get(1).get(1), rows.get(2).get(1)));
        tab(index, "成分股跌幅", order.get(2));
        // On the losers tab the weakest code must come before the strongest.
        assertTrue(rowWith(index, order.get(2)) < rowWith(index, order.get(0)));
        index.mListView.performItemClick(null, rowWith(index, order.get(2)), 0);
        // The click opens a second detail screen, told apart from the index screen by identity
        // rather than by class.
        SeedUser.await(runner, () -> runner.current() instanceof ProductDetailActivity && runner.current() != index);
        assertEquals("sh" + order.get(2), ((ProductDetailActivity) runner.current()).getProduct().getCode());
    }

    /**
     * Returns the last close divided by the one before it; closes ending 20.0 then 21.0 give 1.05.
     * The ratio sorts the same way as the percent change. The checked exception from reading the
     * closes is wrapped because the comparator lambda that calls this cannot throw it.
     */
    private static double change(String code) {
        try {
            double[] closes = StockDetailTest.closes(code);
            return closes[closes.length - 1] / closes[closes.length - 2];
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void aLinkWithAnotherTypeClosesTheDetailWithANote() {
        // Type 2 is neither stock nor index here. The test expects the detail to show a note as a
        // toast and finish itself.
        ActionManager.getInstance().openScheme(RuntimeEnvironment.getApplication(),
                "jingu://productdetails?code=sh600000&type=2");
        runner.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 3000);
        assertEquals("暂无股票相关信息", ShadowToast.getTextOfLatestToast());
        // The first activity the runner saw is the detail screen the link started, and it must
        // already be finishing.
        Activity detail = runner.seen().get(0);
        assertTrue(detail instanceof ProductDetailActivity && detail.isFinishing());
    }

    /**
     * Finishes the page and waits until the runner reports the given screen as current, so that
     * later clicks act on it.
     */
    private void back(Activity page, Activity to) {
        page.finish();
        runner.runUntil(() -> runner.current() == to, 2000);
    }
}
