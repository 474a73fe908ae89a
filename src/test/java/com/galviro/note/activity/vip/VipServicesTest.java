package com.galviro.note.activity.vip;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.galviro.note.AppRunner;
import com.galviro.note.action.ActionManager;
import com.galviro.note.activity.Steps;
import com.galviro.note.activity.VipCombinationActivity;
import com.galviro.note.activity.coupon.MonthCardCenterActivity;
import com.galviro.note.activity.market.SeedUser;
import com.galviro.note.activity.vip.combination.VipCombinationDetailsActivity;
import com.galviro.note.activity.vip.combination.VipCombinationHistoryActivity;
import com.galviro.note.activity.vip.communication.VipCommunicationCircleActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The VIP services: advisers' portfolios (open in full to month-card holders) and the VIP talk rooms. */
@RunWith(RobolectricTestRunner.class)
public class VipServicesTest {

    private final AppRunner runner = new AppRunner();

    @Before
    public void setUp() {
        AppRunner.pointAtServer();
    }

    /**
     * Generic so each caller gets back the screen type it asked for. If the wait ends without the
     * text, the assertion after it fails with AppRunner.describe's text as the message.
     */
    private <T extends Activity> T open(String scheme, Class<T> screen, String shown) {
        ActionManager.getInstance().openScheme(RuntimeEnvironment.getApplication(), scheme);
        T activity = runner.waitFor(screen, 2000);
        SeedUser.await(runner, () -> Steps.shows(activity, shown));
        assertTrue(AppRunner.describe(activity), Steps.shows(activity, shown));
        return activity;
    }

    @Test
    public void portfolioListOpensItsStocksAndTheirHistory() {
        // Logs in before opening the list, since the class comment says portfolios open in full
        // only to month-card holders.
        SeedUser.login(runner, "13800000001", "123456");
        VipCombinationActivity list = open("jingu://portfoliolist", VipCombinationActivity.class, "价值银行组合");
        assertTrue(Steps.shows(list, "消费升级组合"));
        // Clicks the view that withText finds for this label; the list shows more than one
        // portfolio.
        Steps.withText(list.getWindow().getDecorView(), "查看详情").performClick();
        VipCombinationDetailsActivity detail = runner.waitFor(VipCombinationDetailsActivity.class, 2000);
        SeedUser.await(runner, () -> Steps.shows(detail, "招商银行"));
        // Both stocks of the portfolio must show, not just the first.
        assertTrue(AppRunner.describe(detail), Steps.shows(detail, "招商银行") && Steps.shows(detail, "平安银行"));
        Steps.withText(detail.getWindow().getDecorView(), "查看更多").performClick();
        VipCombinationHistoryActivity history = runner.waitFor(VipCombinationHistoryActivity.class, 2000);
        // The history loads on its own after the screen opens, so the test waits for a known entry
        // before asserting.
        SeedUser.await(runner, () -> Steps.shows(history, "2024-05-07"));
        assertTrue(AppRunner.describe(history), Steps.shows(history, "2024-05-07") && Steps.shows(history, "2024-04-29"));
    }

    @Test
    public void withoutAMonthCardAPortfoliosStockLeadsToTheVipCentre() {
        // This user is the one the test expects to have no month card.
        SeedUser.login(runner, "13800000002", "abc123");
        VipCombinationDetailsActivity detail = open("jingu://portfolio?id=1", VipCombinationDetailsActivity.class, "招商银行");
        // Steps.clickable finds a view for the stock name that can be clicked, rather than just
        // the view holding the text.
        Steps.clickable(detail.getWindow().getDecorView(), "招商银行").performClick();
        // waitFor gives null when the screen does not come within 2 s; describe on the current
        // screen shows where the app went instead.
        assertTrue(AppRunner.describe(runner.current()), runner.waitFor(MonthCardCenterActivity.class, 2000) != null);
    }

    @Test
    public void talkRoomsListTheirHostsAndOnlineCounts() {
        // Opens the talk rooms without any login.
        VipCommunicationCircleActivity rooms = open("jingu://viptalk", VipCommunicationCircleActivity.class, "价值投资答疑室");
        assertTrue(AppRunner.describe(rooms), Steps.shows(rooms, "王立明") && Steps.shows(rooms, "在线: 36"));
    }
}
