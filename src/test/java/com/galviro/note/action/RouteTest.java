package com.galviro.note.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;

import com.galviro.note.AppRunner;
import com.galviro.note.account.UserManager;
import com.galviro.note.activity.AnswerQuestionActivity;
import com.galviro.note.activity.BigcastDetailsActivity;
import com.galviro.note.activity.CheckUpdateActivity;
import com.galviro.note.activity.CourseActivity;
import com.galviro.note.activity.CourseDetailsActivity;
import com.galviro.note.activity.CourseSeriesActivity;
import com.galviro.note.activity.MainActivity;
import com.galviro.note.activity.MessageActivity;
import com.galviro.note.activity.QuestionAckActivity;
import com.galviro.note.activity.QuestionDetailsActivity;
import com.galviro.note.activity.RechargeDialogActivity;
import com.galviro.note.activity.SharePopupWindow;
import com.galviro.note.activity.SignActionActivity;
import com.galviro.note.activity.StockCalendarActivity;
import com.galviro.note.activity.StockPredictActivity;
import com.galviro.note.activity.VipCombinationActivity;
import com.galviro.note.activity.VipZoneActivity;
import com.galviro.note.activity.WebAppActivity;
import com.galviro.note.activity.book.AllCommentActivity;
import com.galviro.note.activity.book.BookCoverActivity;
import com.galviro.note.activity.coupon.CouponActivity;
import com.galviro.note.activity.coupon.CouponBuyActivity;
import com.galviro.note.activity.coupon.MonthCardCenterActivity;
import com.galviro.note.activity.living.LiveAudioActivity;
import com.galviro.note.activity.living.LiveVideoActivity;
import com.galviro.note.activity.living.LiveWordActivity;
import com.galviro.note.activity.market.ProductDetailActivity;
import com.galviro.note.activity.market.ShareHoldActivity;
import com.galviro.note.activity.market.SimulateRankActivity;
import com.galviro.note.activity.market.SimulateTradeActivity;
import com.galviro.note.activity.market.StockRankActivity;
import com.galviro.note.activity.market.dragonList.DragonListActivity;
import com.galviro.note.activity.market.investmentCalendar.InvestmentCalendarActivity;
import com.galviro.note.activity.note.NoteDetailsActivity;
import com.galviro.note.activity.setting.ReadyRechargeActivity;
import com.galviro.note.activity.setting.SettingActivity;
import com.galviro.note.activity.sign.SignActivity;
import com.galviro.note.activity.trade.StockTradingActivity;
import com.galviro.note.activity.user.ActionBindPhoneActivity;
import com.galviro.note.activity.user.CheckMobileActivity;
import com.galviro.note.activity.user.LoginTypeActivity;
import com.galviro.note.activity.videoreplay.VideoListActivity;
import com.galviro.note.activity.vip.combination.VipCombinationDetailsActivity;
import com.galviro.note.activity.vip.communication.VipCommunicationCircleActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The routing table: each jingu:// route opened as a deep link through SchemeActivity. */
@RunWith(RobolectricTestRunner.class)
public class RouteTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppRunner.pointAtServer();
        // The gated group depends on this: each route must meet the login gate, whatever an
        // earlier test left logged in.
        UserManager.getInstance().logout(app);
    }

    /** Opens the deep link and runs until the screen of the class has opened (or a while passed). */
    private static AppRunner open(String link, Class<?> screen) {
        AppRunner runner = new AppRunner();
        // The route is appended unencoded after scheme=, so a route's own query, such as ?id=1,
        // becomes part of the outer link's query string.
        runner.start(new Intent(Intent.ACTION_VIEW, Uri.parse("jingu://com.galviro.note/action?scheme=" + link)));
        // If the screen never opens, open still returns once the 60 seconds of app time pass. The
        // assertTrue checks that follow are what report the failure.
        waitFor(runner, screen);
        return runner;
    }

    /**
     * Runs until the screen has opened. A login screen on top before then was opened by a late
     * answer to an earlier route's logged-out call (HttpCallback): it is backed out of, as the user
     * would, so that the screen started below it comes up.
     */
    private static void waitFor(AppRunner runner, Class<?> screen) {
        // The predicate is checked repeatedly while the app runs, so finishing the login screen
        // inside it happens each time that screen is on top, up to 60 seconds of app time.
        runner.runUntil(() -> {
            if (find(runner, screen) != null) {
                return true;
            }
            // The login screen is not backed out of when it is itself the target. Otherwise
            // open(link, LoginTypeActivity.class) in the gated loop would keep closing the very
            // screen it waits for.
            if (screen != LoginTypeActivity.class && runner.current() instanceof LoginTypeActivity) {
                runner.current().finish();
            }
            return false;
        }, 60_000);
    }

    /**
     * This searches every screen in runner.seen(), not only the current one, so a target covered
     * by another screen, such as the login screen, is still found.
     */
    private static Activity find(AppRunner runner, Class<?> screen) {
        for (Activity a : runner.seen()) {
            if (screen.isInstance(a)) {
                return a;
            }
        }
        // Null means no seen screen matches. waitFor keeps running while find returns null.
        return null;
    }

    /**
     * The routes need a debuggable package because releaseBuildOpensOnlyAllowedRoutesFromOutside
     * shows that message is refused from outside without it.
     */
    @Test
    public void everyRouteOpensItsScreen() {
        // A debug build opens every route from outside (a release build only some, see below).
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        // Each row pairs a route with the class expected to open. Several routes share a class,
        // for example stockrank and hottrade. A route's query can change the screen: course opens
        // CourseActivity but course?id=1 opens CourseDetailsActivity, and portfolio?id=1 opens the
        // details screen while portfolio and portfoliolist open the list.
        Object[][] routes = {
                {"jingu://register", CheckMobileActivity.class},
                {"jingu://login", LoginTypeActivity.class},
                {"jingu://web?url=" + AppRunner.server().baseUrl() + "/page", WebAppActivity.class},
                {"jingu://productdetails?id=sh600000", ProductDetailActivity.class},
                {"jingu://stockrank?type=up", StockRankActivity.class},
                {"jingu://hottrade", StockRankActivity.class},
                {"jingu://courselist", CourseActivity.class},
                {"jingu://course", CourseActivity.class},
                {"jingu://note?id=1", NoteDetailsActivity.class},
                {"jingu://course?id=1", CourseDetailsActivity.class},
                {"jingu://bigname?id=3", BigcastDetailsActivity.class},
                {"jingu://questionStock?id=1", QuestionDetailsActivity.class},
                {"jingu://ask", QuestionAckActivity.class},
                {"jingu://answerStock?id=1", AnswerQuestionActivity.class},
                {"jingu://replay", ShareHoldActivity.class},
                {"jingu://retailCampsDetail?id=1", BookCoverActivity.class},
                {"jingu://stockPredict", StockPredictActivity.class},
                {"jingu://retailCampsDetailComment?id=1", AllCommentActivity.class},
                {"jingu://userCenter", SettingActivity.class},
                {"jingu://live?type=Video&id=1", LiveVideoActivity.class},
                {"jingu://liveAudio?id=1", LiveAudioActivity.class},
                {"jingu://liveWord?id=1", LiveWordActivity.class},
                {"jingu://realTrading", StockTradingActivity.class},
                {"jingu://trade", StockTradingActivity.class},
                {"jingu://simulateTredeRank", SimulateRankActivity.class},
                {"jingu://ipopurchase", StockCalendarActivity.class},
                {"jingu://dragonlist", DragonListActivity.class},
                {"jingu://codecalendar", InvestmentCalendarActivity.class},
                {"jingu://cardExclusive", VipZoneActivity.class},
                {"jingu://rechargedialog", RechargeDialogActivity.class},
                {"jingu://viptalk", VipCommunicationCircleActivity.class},
                {"jingu://updateversion", CheckUpdateActivity.class},
                {"jingu://portfolio?id=1", VipCombinationDetailsActivity.class},
                {"jingu://portfolio", VipCombinationActivity.class},
                {"jingu://portfoliolist", VipCombinationActivity.class},
                {"jingu://livePlayBack", VideoListActivity.class},
                {"jingu://share", SharePopupWindow.class},
                {"jingu://seriesCourse?id=1", CourseSeriesActivity.class},
                {"jingu://couponbuy", CouponBuyActivity.class},
        };
        // Each route gets its own runner, closed before the next one opens, so its seen list holds
        // only that route's screens.
        for (Object[] route : routes) {
            AppRunner runner = open((String) route[0], (Class<?>) route[1]);
            // The route string is the assertion message, so a failure names the route that did not
            // open its screen.
            assertTrue((String) route[0], find(runner, (Class<?>) route[1]) != null);
            runner.close();
        }
        // message's type names the tab it opens on.
        AppRunner runner = open("jingu://message?type=askcode", MessageActivity.class);
        // Worked case: type=askcode arrives as the string extra message_index_text with the value
        // "2", not as an int.
        assertEquals("2", find(runner, MessageActivity.class).getIntent().getStringExtra("message_index_text"));
        runner.close();

        // Behind the login gate: the screen opens the login screen when logged out.
        Object[][] gated = {
                {"jingu://recharge", ReadyRechargeActivity.class},
                {"jingu://signin", SignActionActivity.class},
                {"jingu://newsignin", SignActivity.class},
                {"jingu://demoTrading", SimulateTradeActivity.class},
                {"jingu://vipCenter", MonthCardCenterActivity.class},
                {"jingu://vouchers", CouponActivity.class},
                {"jingu://bindPhone", ActionBindPhoneActivity.class},
        };
        for (Object[] route : gated) {
            // This first waits for a login screen, then for the gated screen itself. The
            // assertions below require both classes among the seen screens.
            runner = open((String) route[0], LoginTypeActivity.class);
            // A login screen left over from the route before may show first: wait for this route's own.
            waitFor(runner, (Class<?>) route[1]);
            assertTrue((String) route[0], find(runner, (Class<?>) route[1]) != null);
            assertTrue((String) route[0], find(runner, LoginTypeActivity.class) != null);
            runner.close();
        }

        // Main's routes open it on their tab.
        Object[][] tabs = {
                {"jingu://home", 0}, {"jingu://bignamelist", 1}, {"jingu://bigname", 1}, {"jingu://notelist", 2},
                {"jingu://note", 2}, {"jingu://ackstocklist", 3}, {"jingu://questionStock", 3},
                {"jingu://optionlstocks", 4}, {"jingu://marketIndex", 4},
        };
        // Both the list routes and the bare detail routes pick a tab. For example, bigname without
        // an id lands on tab 1, while bigname?id=3 above opened the details screen.
        for (Object[] route : tabs) {
            runner = open((String) route[0], MainActivity.class);
            MainActivity main = (MainActivity) find(runner, MainActivity.class);
            // The tab is given up to 3 seconds of app time, since it may be set after MainActivity
            // opens. route[1] is unboxed from Integer for the comparison.
            runner.runUntil(() -> main.tabhost.getCurrentTab() == (Integer) route[1], 3000);
            assertEquals((String) route[0], route[1], main.tabhost.getCurrentTab());
            runner.close();
        }
    }

    @Test
    public void releaseBuildOpensOnlyAllowedRoutesFromOutside() {
        // With the debuggable flag unset, message is refused: open waits the full 60 seconds for a
        // MessageActivity that never opens, and SchemeActivity is the only screen seen.
        AppRunner runner = open("jingu://message", MessageActivity.class);
        assertEquals(1, runner.seen().size());
        assertTrue(runner.seen().get(0) instanceof SchemeActivity);
        runner.close();
        // note?id=1 is allowed from outside even without the flag.
        runner = open("jingu://note?id=1", NoteDetailsActivity.class);
        assertTrue(find(runner, NoteDetailsActivity.class) != null);
    }
}
