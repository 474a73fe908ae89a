/*
 * Tests each of MainActivity's five tabs on the test server's data: home at index 0, experts at 1,
 * notes at 2, questions at 3 and market at 4. Rows are found and clicked by text through
 * MainActivityTest's static helpers. Some tests reach into app state directly: they reset
 * HomePresenter's static refresh time by reflection, edit a BottomItem's counts, set the
 * AppInfoHelper refresh intervals, and read the server's expert list over HTTP to compare follower
 * counts. Users are logged in either through the login screen (Steps.logInThrough) or with
 * SeedUser.login, and a tab is reopened after a user switch so that it reloads.
 */
package com.galviro.note.activity;

import static com.galviro.note.activity.MainActivityTest.clickRow;
import static com.galviro.note.activity.MainActivityTest.list;
import static com.galviro.note.activity.MainActivityTest.openTab;
import static com.galviro.note.activity.MainActivityTest.rowWith;
import static com.galviro.note.activity.MainActivityTest.rows;
import static com.galviro.note.activity.MainActivityTest.scrollToEnd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galviro.note.AppRunner;
import com.galviro.note.R;
import com.galviro.note.activity.market.SeedUser;
import com.galviro.note.activity.market.SimulateRankActivity;
import com.galviro.note.activity.market.StockRankActivity;
import com.galviro.note.activity.market.investmentCalendar.InvestmentCalendarActivity;
import com.galviro.note.activity.note.NoteDetailsActivity;
import com.galviro.note.activity.note.NoteStatusBroadCastReceiver;
import com.galviro.note.activity.note.optimization.item.BottomItem;
import com.galviro.note.mvp.home.HomePresenter;
import com.galviro.note.util.AppInfoHelper;
import com.galviro.note.util.CacheUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Each of the main screen's five tabs on the replacement server's data. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    final AppRunner runner = new AppRunner();
    final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppRunner.pointAtServer();
    }

    /**
     * Starts a plain MainActivity, then lets 1500 ms run so the home tab can begin loading.
     */
    MainActivity startMain() {
        MainActivity main = (MainActivity) runner.start(new Intent(app, MainActivity.class));
        runner.runUntil(null, 1500);
        return main;
    }

    /** Pulls the list down once it has finished its last refresh. */
    static void pull(AppRunner runner, View tab) {
        PullToRefreshBase<?> list = (PullToRefreshBase<?>) tab.findViewById(R.id.pull_refresh_list);
        // Starting a refresh while one is still running may have no effect, so this waits until
        // the previous one has finished.
        assertTrue(runner.runUntil(() -> !list.isRefreshing(), 3000));
        list.setRefreshing();
    }

    /** An expert's follower count as the server's expert list gives it. */
    static int followers(long userId) throws Exception {
        // The expert list JSON is read straight from the server, not from the app. The lazy [^}]*?
        // stops the match at the end of that expert's object. The comma after the id keeps userid
        // 4 from matching 40: in "\"userid\":4,…\"user_noticer_nums\":12" the result is 12.
        try (InputStream in = new URL(AppRunner.server().baseUrl() + "/api/bigname/list.do").openStream()) {
            Matcher m = Pattern.compile("\"userid\":" + userId + ",[^}]*?\"user_noticer_nums\":(\\d+)")
                    .matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            // The test fails if the server lists no such expert.
            assertTrue(m.find());
            return Integer.parseInt(m.group(1));
        }
    }

    @Test
    public void homeShowsTheServersSectionsCachesThemAndRefreshes() throws Exception {
        // A fresh process: the presenter's five-minute clock (the wall clock) has not started.
        Field last = HomePresenter.class.getDeclaredField("lastRefreshMillis");
        last.setAccessible(true);
        // The field is static, so null serves as the instance, and 0 means no refresh has happened
        // yet.
        last.setLong(null, 0);
        MainActivity main = startMain();
        ListView home = list(main.tabhost.getFragmentAt(0).getView());
        // All six texts must appear as separate "|"-joined parts of a single row.
        String[] sections = {"投资笔记", "五一假期休市安排", "05月14日", "60%的人看涨", "会员专享笔记", "板块异动"};
        // Requiring a row index above 0 puts the note below the first row.
        assertTrue(runner.runUntil(() -> rowWith(home, "五月操作计划") > 0 && rows(home).stream()
                .anyMatch(row -> List.of(row.split("\\|")).containsAll(List.of(sections))), 5000));
        List<String> rows = rows(home);
        assertTrue(rowWith(home, "白酒旺季前瞻") > 0);
        // The course section is the list's last row.
        assertTrue(rows.get(rows.size() - 1).contains("价值投资训练营"));
        assertTrue(CacheUtils.readFile(app, "home_topic_key").contains("五一假期休市安排"));
        assertTrue(CacheUtils.readFile(app, "home_bigcast_key").contains("五月操作计划"));

        // The cache is emptied first, so seeing it filled again proves the pull fetched from the
        // server.
        CacheUtils.writeFile(app, "home_bigcast_key", "");
        pull(runner, main.tabhost.getFragmentAt(0).getView());
        assertTrue(runner.runUntil(() -> readCache("home_bigcast_key").contains("五月操作计划"), 5000));

        // Coming back to the screen reloads all sections only once five minutes have passed.
        CacheUtils.writeFile(app, "home_bigcast_key", "");
        // A trip to search and back within five minutes must not reload, so the emptied cache
        // stays empty.
        main.findViewById(R.id.btn_search).performClick();
        runner.waitFor(SearchActivity.class, 2000).finish();
        runner.runUntil(null, 2000);
        assertEquals(main, runner.current());
        assertEquals("", readCache("home_bigcast_key"));
        // Moving the stored time back by five minutes and 1 ms puts the elapsed time just past the
        // limit.
        last.setLong(null, last.getLong(null) - 5 * 60 * 1000 - 1); // five minutes pass on the wall clock
        main.findViewById(R.id.btn_search).performClick();
        runner.waitFor(SearchActivity.class, 2000).finish();
        // The return from search now reloads all sections, which rewrites the cache.
        assertTrue(runner.runUntil(() -> readCache("home_bigcast_key").contains("五月操作计划"), 5000));
    }

    /**
     * Returns "" on any exception, so polling conditions do not throw while the cache file is
     * missing.
     */
    String readCache(String key) {
        try {
            return CacheUtils.readFile(app, key);
        } catch (Exception e) {
            return "";
        }
    }

    @Test
    public void homeShowsTheServersBigButton() {
        ListView home = list(startMain().tabhost.getFragmentAt(0).getView());
        assertTrue(runner.runUntil(() -> rowWith(home, "达人观点") >= 0, 5000));
    }

    @Test
    public void homeItemsOpenTheirScreens() {
        MainActivity main = startMain();
        ListView home = list(main.tabhost.getFragmentAt(0).getView());
        assertTrue(runner.runUntil(() -> rowWith(home, "五月操作计划") > 0, 5000));
        clickRow(home, rowWith(home, "五月操作计划"));
        NoteDetailsActivity note = runner.waitFor(NoteDetailsActivity.class, 3000);
        // The note's id arrives as the String extra "3".
        assertEquals("3", note.getIntent().getStringExtra("id"));
        note.finish();
        runner.runUntil(null, 1000);

        // 投资笔记 links to jingu://notelist, the notes tab of this same screen.
        assertTrue(runner.runUntil(() -> rowWith(home, "投资笔记") >= 0, 3000));
        // The tappable 投资笔记 link is found inside a freshly built copy of its row.
        Steps.clickable(home.getAdapter().getView(rowWith(home, "投资笔记"), null, home), "投资笔记").performClick();
        assertTrue(runner.runUntil(() -> main.tabhost.getCurrentTab() == 2, 3000));
        assertEquals(main, runner.current());
    }

    @Test
    public void expertsTabFollowsAfterLoginAndUnfollows() throws Exception {
        MainActivity main = startMain();
        ListView experts = list(openTab(runner, main, 1));
        assertTrue(runner.runUntil(() -> rowWith(experts, "赵晴") > 0, 5000));
        // The count is read from the server before any follow, as the baseline.
        int before = followers(4);
        assertTrue(rows(experts).get(rowWith(experts, "赵晴")).contains("关注：" + before));

        // A logged-out tap on follow leads to the login screen. After login the app returns to
        // main and the count on the server is unchanged.
        experts.getAdapter().getView(rowWith(experts, "赵晴"), null, experts).findViewById(R.id.btn_focus).performClick();
        Steps.logInThrough(runner, "13800000002", "abc123");
        assertTrue(runner.current() == main);
        assertEquals(before, followers(4));
        runner.runUntil(null, 1000); // the list reloads for the user who logged in

        experts.getAdapter().getView(rowWith(experts, "赵晴"), null, experts).findViewById(R.id.btn_focus).performClick();
        // The row and the server must both show one more follower.
        assertTrue(runner.runUntil(() -> rows(experts).get(rowWith(experts, "赵晴")).contains("关注：" + (before + 1)), 5000));
        assertEquals(before + 1, followers(4));

        experts.getAdapter().getView(rowWith(experts, "赵晴"), null, experts).findViewById(R.id.btn_focus).performClick();
        // Unfollowing asks for confirmation first; the positive button confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        assertTrue(runner.runUntil(() -> rows(experts).get(rowWith(experts, "赵晴")).contains("关注：" + before), 5000));
        assertEquals(before, followers(4));
    }

    @Test
    public void notesTabPagesRefreshesAndOpensANote() {
        MainActivity main = startMain();
        View tab = openTab(runner, main, 2);
        ListView notes = list(tab);
        assertTrue(runner.runUntil(() -> rowWith(notes, "年报季的避雷要点") > 0, 5000));
        // This note is on the second page, which has not been loaded yet.
        assertEquals(-1, rowWith(notes, "锂价见底了吗"));

        scrollToEnd(runner, notes);
        assertTrue(runner.runUntil(() -> rowWith(notes, "锂价见底了吗") > 0, 5000));

        pull(runner, tab);
        // A refresh goes back to the first page only, so the second-page note disappears.
        assertTrue(runner.runUntil(() -> rowWith(notes, "锂价见底了吗") == -1, 5000));
        assertTrue(rowWith(notes, "五月操作计划") > 0);

        clickRow(notes, rowWith(notes, "五月操作计划"));
        NoteDetailsActivity note = runner.waitFor(NoteDetailsActivity.class, 3000);
        assertEquals("3", note.getIntent().getStringExtra("id"));
        // its answer is awaited here, so that it comes in this test and not in the next one's start
        assertTrue(runner.runUntil(() -> Steps.shows(note, "王立明"), 5000));
    }

    @Test
    public void notesTabCountsALikeAndAReadOnANoteWithoutCounts() {
        MainActivity main = startMain();
        ListView notes = list(openTab(runner, main, 2));
        assertTrue(runner.runUntil(() -> rowWith(notes, "年报季的避雷要点") > 0, 5000));
        int row = rowWith(notes, "年报季的避雷要点");
        // The first BottomItem after the note's title row holds that note's like and read counts.
        while (!(notes.getAdapter().getItem(row) instanceof BottomItem)) {
            row++;
        }
        // as a list answer with no satifynum and an empty readnum leaves them
        BottomItem counts = (BottomItem) notes.getAdapter().getItem(row);
        counts.good = null;
        counts.read = "";
        // The row is scrolled into view before it is clicked.
        notes.setSelection(row);
        runner.runUntil(null, 200);
        clickRow(notes, row);
        NoteDetailsActivity note = runner.waitFor(NoteDetailsActivity.class, 3000);
        assertTrue(runner.runUntil(() -> Steps.shows(note, "王立明"), 5000));

        // A like and a paid read for the open note. Starting from null and "" the counts both
        // become "1", so a missing value is treated as 0.
        NoteStatusBroadCastReceiver.sendValuedBroadCast(note);
        NoteStatusBroadCastReceiver.sendPaiedBroadCast(note);
        runner.runUntil(null, 200);
        assertEquals("1", counts.good);
        assertEquals("1", counts.read);
    }

    @Test
    public void questionsTabListsAnswersAndTheAskersOwn() {
        MainActivity main = startMain();
        View tab = openTab(runner, main, 3);
        ListView questions = list(tab);
        assertTrue(runner.runUntil(() -> rowWith(questions, "五粮液和茅台怎么选？") > 0, 5000));
        // Another user's question is not listed before login.
        assertEquals(-1, rowWith(questions, "宁德时代的回调到位了吗？"));
        // The recommended question: an emoji, then its text as typed, brackets and line breaks kept.
        TextView recommended = (TextView) tab.findViewById(R.id.question);
        assertEquals("\uFFFC 浦发银行现在可以加仓吗？", recommended.getText().toString());
        // The %%…%% marker becomes the image character, while <, &, > and the line break pass
        // through as typed.
        recommended.setText("%%e005%% 1<2 & a<b>c\n第二行");
        assertEquals("\uFFFC 1<2 & a<b>c\n第二行", recommended.getText().toString());

        Steps.clickable(questions.getAdapter().getView(rowWith(questions, "我的"), null, questions), "我的").performClick();
        // Without a login, the 我的 view shows only a prompt to log in.
        assertTrue(runner.runUntil(() -> rowWith(list(tab), "登录后查看") >= 0, 3000));

        SeedUser.login(runner, "13800000002", "abc123");
        // Switching away to home and back to questions makes the tab load again for the new user.
        openTab(runner, main, 0);
        ListView again = list(openTab(runner, main, 3));
        Steps.clickable(again.getAdapter().getView(rowWith(again, "我的"), null, again), "我的").performClick();
        assertTrue(runner.runUntil(() -> rowWith(again, "宁德时代的回调到位了吗？") > 0, 5000));
        assertEquals(-1, rowWith(again, "五粮液和茅台怎么选？"));
    }

    @Test
    public void questionsTabRefreshesAtTheMobileDataInterval() {
        // Robolectric's network is mobile data: its interval (1 s) applies, not Wi-Fi's (no refresh).
        AppInfoHelper.getInstance().setMobileInterval(app, 1);
        AppInfoHelper.getInstance().setWifiInterval(app, -1);
        MainActivity main = startMain();
        openTab(runner, main, 3);
        String path = "/api/index/getContentByselfStock.do";
        // The tab's notice request (type 2) is sent again once the timer has run.
        Map<String, String> first = AppRunner.server().lastParams(path);
        assertEquals("2", first.get("type"));
        // != compares references, so the condition holds once a newer parameter map than the first
        // is recorded for the path, still with type 2.
        assertTrue(runner.runUntil(() -> AppRunner.server().lastParams(path) != first
                && "2".equals(AppRunner.server().lastParams(path).get("type")), 20000));
    }

    @Test
    public void questionsTabAskersOwnFollowsAUserSwitch() {
        SeedUser.login(runner, "13800000002", "abc123");
        MainActivity main = startMain();
        ListView mine = list(openTab(runner, main, 3));
        assertTrue(runner.runUntil(() -> rowWith(mine, "我的") >= 0, 5000));
        Steps.clickable(mine.getAdapter().getView(rowWith(mine, "我的"), null, mine), "我的").performClick();
        assertTrue(runner.runUntil(() -> rowWith(mine, "宁德时代的回调到位了吗？") > 0, 5000));

        // After switching to user 1 and reopening the tab, the list shows that user's data and no
        // longer user 2's question.
        SeedUser.login(runner, "13800000001", "123456");
        openTab(runner, main, 0);
        ListView again = list(openTab(runner, main, 3));
        assertTrue(runner.runUntil(() -> rowWith(again, "五粮液和茅台怎么选？") > 0, 5000));
        assertEquals(-1, rowWith(again, "宁德时代的回调到位了吗？"));
    }

    @Test
    public void marketTabShowsSelfStocksIndexesAndTheirNews() {
        SeedUser.login(runner, "13800000001", "123456");
        MainActivity main = startMain();
        View tab = openTab(runner, main, 4);
        // The name, code, price and change sit in one row, joined as "|"-separated texts.
        assertTrue(runner.runUntil(() -> rowWith(list(tab), "浦发银行|600000|6.88|+0.44%") > 0, 5000));
        assertTrue(rowWith(list(tab), "贵州茅台|600519") > 0);

        Steps.clickable(tab, "资讯").performClick();
        assertTrue(runner.runUntil(() -> AppRunner.texts(tab).contains("贵州茅台关于利润分配的公告"), 5000));
        assertTrue(AppRunner.texts(tab).contains("浦发银行发布一季度经营数据"));
        // Only news about the listed stocks appears; 宁德时代's news must be absent.
        assertTrue(!AppRunner.texts(tab).contains("宁德时代发布新一代电池"));

        Steps.clickable(tab, "行情").performClick();
        assertTrue(runner.runUntil(() -> AppRunner.texts(tab).contains("深证成指"), 5000));
        assertTrue(AppRunner.texts(tab).contains("上证指数"));
    }

    /** The market tab's 行情 page once its top has loaded. */
    View marketPage() {
        View tab = openTab(runner, startMain(), 4);
        Steps.clickable(tab, "行情").performClick();
        // 龙虎榜 shows only after the top part of the 行情 page has loaded.
        assertTrue(runner.runUntil(() -> AppRunner.texts(tab).contains("龙虎榜"), 5000));
        return tab;
    }

    @Test
    public void marketPagesMoneyFlowBannerOpensThePlatesFlows() {
        View banner = marketPage().findViewById(R.id.banner_container);
        assertTrue(banner.isShown() && AppRunner.texts(banner).contains("行业资金流向"));
        banner.findViewById(R.id.more_btn).performClick();
        FundFlowActivity flows = runner.waitFor(FundFlowActivity.class, 2000);
        assertTrue(runner.runUntil(() -> Steps.shows(flows, "电池"), 5000));
        // Each industry's stocks' flows summed (白酒: 贵州茅台 and 五粮液), smallest net main inflow first.
        List<String> shown = Steps.texts(flows);
        // The eight texts starting at 白酒 are its row. The full list is given as the message so a
        // failure shows what was on screen.
        assertEquals(shown.toString(), "白酒 -6000万 15.90亿 16.50亿 -1000万 -5000万 5500万 4000万",
                String.join(" ", shown.subList(shown.indexOf("白酒"), shown.indexOf("白酒") + 8)));
        // Ascending by net main inflow gives the order 白酒, then 银行, then 电池.
        assertTrue(shown.toString(), shown.indexOf("白酒") < shown.indexOf("银行") && shown.indexOf("银行") < shown.indexOf("电池"));
        assertTrue(Steps.tapRow(runner, flows.getWindow().getDecorView(), "电池"));
        StockRankActivity rank = runner.waitFor(StockRankActivity.class, 2000);
        assertTrue(runner.runUntil(() -> Steps.shows(rank, "宁德时代"), 5000));
        // The rank screen is titled with the industry that was tapped.
        assertEquals("电池", rank.mRankTitle);
    }

    @Test
    public void marketPagesThirdBlockOpensTheInvestmentCalendar() {
        Steps.clickable(marketPage(), "投资日历").performClick();
        assertNotNull(runner.waitFor(InvestmentCalendarActivity.class, 2000));
    }

    @Test
    public void homeButtonOpensTheSimulatedTradingRank() {
        LinearLayout buttons = startMain().findViewById(R.id.home_dynamic_img_layout);
        // The buttons come from the server's data; the fourth, at index 3, opens the simulated
        // trading rank.
        assertTrue(runner.runUntil(() -> buttons.getChildCount() == 4, 5000));
        buttons.getChildAt(3).performClick();
        assertNotNull(runner.waitFor(SimulateRankActivity.class, 2000));
    }
}
