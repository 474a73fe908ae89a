package com.galviro.note.activity.vip;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galviro.note.AppRunner;
import com.galviro.note.action.ActionManager;
import com.galviro.note.activity.VipCombinationActivity;
import com.galviro.note.activity.coupon.MonthCardCenterActivity;
import com.galviro.note.activity.market.SeedUser;
import com.galviro.note.activity.vip.combination.VipCombinationDetailsActivity;
import com.galviro.note.activity.vip.combination.VipCombinationHistoryActivity;
import com.galviro.note.activity.vip.communication.VipCommunicationCircleActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The VIP services: advisers' portfolios (open in full to month-card holders) and the VIP talk rooms. */
@RunWith(RobolectricTestRunner.class)
public class VipServicesTest {

    private final AppRunner runner = new AppRunner();

    @After
    public void tearDown() {
        SeedUser.logout();
    }

    @Before
    public void setUp() {
        AppRunner.pointAtServer();
    }

    private static boolean shows(Activity screen, String text) {
        return AppRunner.texts(screen.getWindow().getDecorView()).contains(text);
    }

    private static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the clickable row that holds a text view with the text. */
    private static boolean tapRow(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            for (View v = root; v.getParent() instanceof View; v = (View) v.getParent()) {
                if (v.hasOnClickListeners()) {
                    return v.performClick();
                }
            }
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (tapRow(((ViewGroup) root).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private <T extends Activity> T open(String scheme, Class<T> screen, String shown) {
        ActionManager.getInstance().openScheme(RuntimeEnvironment.getApplication(), scheme);
        T activity = runner.waitFor(screen, 2000);
        SeedUser.await(runner, () -> shows(activity, shown));
        assertTrue(AppRunner.describe(activity), shows(activity, shown));
        return activity;
    }

    @Test
    public void portfolioListOpensItsStocksAndTheirHistory() {
        SeedUser.login(runner, "13800000001", "123456");
        VipCombinationActivity list = open("jingu://portfoliolist", VipCombinationActivity.class, "价值银行组合");
        assertTrue(shows(list, "消费升级组合"));
        withText(list.getWindow().getDecorView(), "查看详情").performClick();
        VipCombinationDetailsActivity detail = runner.waitFor(VipCombinationDetailsActivity.class, 2000);
        SeedUser.await(runner, () -> shows(detail, "招商银行"));
        assertTrue(AppRunner.describe(detail), shows(detail, "招商银行") && shows(detail, "平安银行"));
        withText(detail.getWindow().getDecorView(), "查看更多").performClick();
        VipCombinationHistoryActivity history = runner.waitFor(VipCombinationHistoryActivity.class, 2000);
        SeedUser.await(runner, () -> shows(history, "2024-05-07"));
        assertTrue(AppRunner.describe(history), shows(history, "2024-05-07") && shows(history, "2024-04-29"));
    }

    @Test
    public void withoutAMonthCardAPortfoliosStockLeadsToTheVipCentre() {
        SeedUser.login(runner, "13800000002", "abc123");
        VipCombinationDetailsActivity detail = open("jingu://portfolio?id=1", VipCombinationDetailsActivity.class, "招商银行");
        tapRow(detail.getWindow().getDecorView(), "招商银行");
        assertTrue(AppRunner.describe(runner.current()), runner.waitFor(MonthCardCenterActivity.class, 2000) != null);
    }

    @Test
    public void talkRoomsListTheirHostsAndOnlineCounts() {
        VipCommunicationCircleActivity rooms = open("jingu://viptalk", VipCommunicationCircleActivity.class, "价值投资答疑室");
        assertTrue(AppRunner.describe(rooms), shows(rooms, "王立明") && shows(rooms, "在线: 36"));
    }
}
