/*
 * Checks the coupon wallet's lists of tickets and cards that can no longer be used, reached from
 * links on its main tabs. The first test opens the used-or-expired list for tickets and then for
 * month cards, and counts their labels. The second test checks that a course purchase offers only
 * coin payment to this user.
 */
package com.galviro.note.activity.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.galviro.note.AppRunner;
import com.galviro.note.R;
import com.galviro.note.activity.CourseDetailsActivity;
import com.galviro.note.activity.PayChooseWindow;
import com.galviro.note.activity.Steps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

/** The coupon wallet's lists of what can no longer be used: used and expired tickets, expired cards. */
@RunWith(RobolectricTestRunner.class)
public class CouponListsTest {

    private final AppRunner runner = new AppRunner();

    @Before
    public void setUp() {
        AppRunner.pointAtServer();
    }

    @Test
    public void usedAndExpiredTicketsAndTheExpiredCardAreListedApart() {
        Steps.logIn(runner, "13800000008", "pay888");
        CouponActivity wallet = Steps.openInApp(runner, "jingu://vouchers", CouponActivity.class);
        assertTrue(runner.runUntil(() -> Steps.shows(wallet, "查看已使用和已过期的券"), 5000));
        // Tickets that can no longer be used must not appear in the wallet's main list.
        assertTrue(!Steps.shows(wallet, "T8-1") && !Steps.shows(wallet, "T8-2"));
        Steps.tapText(wallet.getWindow().getDecorView(), "查看已使用和已过期的券");
        CouponUsedOrOutListActivity tickets = runner.waitFor(CouponUsedOrOutListActivity.class, 3000);
        assertTrue(runner.runUntil(() -> Steps.shows(tickets, "T8-1"), 5000));
        // `frequency` counts exact matches among all the texts on the screen, so each label below
        // must appear exactly once.
        List<String> shown = AppRunner.texts(tickets.getWindow().getDecorView());
        // The used one keeps its number; the expired one is stamped as such.
        assertEquals(AppRunner.describe(tickets), 1, Collections.frequency(shown, "已使用"));
        assertEquals(1, Collections.frequency(shown, "已过期"));
        // T8-2 is absent from this list as well as from the wallet's main list.
        assertTrue(Steps.shows(tickets, "已使用和已过期的券") && !Steps.shows(tickets, "T8-2"));
        // Finishing this list returns to the wallet, whose month-card tab is used next.
        tickets.finish();

        Steps.tapText(wallet.getWindow().getDecorView(), "月卡");
        assertTrue(runner.runUntil(() -> Steps.shows(wallet, "查看已过期的月卡"), 5000));
        Steps.tapText(wallet.getWindow().getDecorView(), "查看已过期的月卡");
        CouponUsedOrOutListActivity cards = runner.waitFor(CouponUsedOrOutListActivity.class, 3000);
        assertTrue(runner.runUntil(() -> Steps.shows(cards, "本卡有效期:2024.03.01-2024.03.31"), 5000));
        // The card list has its own title, and its one card carries the expired label.
        assertTrue(AppRunner.describe(cards), Steps.shows(cards, "已过期的卡") && Steps.shows(cards, "已过期"));
    }

    @Test
    public void anExpiredCardOrTicketIsNoWayToPay() {
        Steps.logIn(runner, "13800000008", "pay888");
        CourseDetailsActivity course = Steps.openLink(runner, "jingu://course?id=4", CourseDetailsActivity.class);
        assertTrue(runner.runUntil(() -> Steps.shows(course, "读懂财报的三张表"), 5000));
        // The buy button leads to the pay chooser, which lists only the payment ways open to this
        // user.
        Steps.tapBuy(course.findViewById(R.id.pay_btn));
        PayChooseWindow pay = runner.waitFor(PayChooseWindow.class, 5000);
        assertTrue(Steps.shows(pay, "大咖币支付："));
        // The expired month card and the used or expired tickets must not be offered as ways to
        // pay.
        assertTrue(AppRunner.describe(pay), !Steps.shows(pay, "月卡支付：") && !Steps.shows(pay, "体验券支付："));
    }
}
