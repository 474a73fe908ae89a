/*
 * Drives the purchase path on one course page for three logged-in accounts and checks what stands
 * between the buy button and payment. course() opens the course by deep link and waits for its
 * title. Each test then taps buy through Steps.tapBuy, which first sleeps a second so the tap is
 * not ignored as a repeat of the last buy. Two accounts are stopped by a dialog whose confirm
 * button leads to a details form or a risk evaluation, and the pay window must not open for them.
 * The third reaches the pay window with the coin choice turned off.
 */
package com.galviro.note.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import com.galviro.note.AppRunner;
import com.galviro.note.R;
import com.galviro.note.activity.setting.ReadyRechargeActivity;
import com.galviro.note.activity.setting.UserMessageRegisterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Before a purchase: the adviser-rules check of the user's details, and the coin balance. */
@RunWith(RobolectricTestRunner.class)
public class PayRulesTest {

    /**
     * JUnit makes a new instance of the class for each test, so each test gets a runner of its
     * own.
     */
    private final AppRunner runner = new AppRunner();

    @Before
    public void setUp() {
        AppRunner.pointAtServer();
    }

    private CourseDetailsActivity course() {
        CourseDetailsActivity screen = Steps.openLink(runner, "jingu://course?id=4", CourseDetailsActivity.class);
        // The title is the sign that the course's details have loaded before buy is tapped; the
        // assertion fails if it has not shown within 5000 ms.
        assertTrue(runner.runUntil(() -> Steps.shows(screen, "读懂财报的三张表"), 5000));
        return screen;
    }

    @Test
    public void aUserWithoutFilledInDetailsIsSentToFillThemInsteadOfPaying() {
        Steps.logIn(runner, "13800000002", "abc123");
        Steps.tapBuy(course().findViewById(R.id.pay_btn));
        assertTrue(runner.runUntil(() -> Steps.dialogText().contains("填写基本信息"), 5000));
        // Confirming takes the route the dialog offers, and the next line waits for the details
        // form it leads to.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        assertNotNull(runner.waitFor(UserMessageRegisterActivity.class, 3000));
        // The check runs over every activity the runner has seen, so a pay window that opened and
        // then closed would also fail it.
        assertFalse(runner.seen().stream().anyMatch(a -> a instanceof PayChooseWindow));
    }

    @Test
    public void aUserWithoutARiskEvaluationIsSentToTheEvaluationInsteadOfPaying() {
        Steps.logIn(runner, "13800000009", "pay999");
        Steps.tapBuy(course().findViewById(R.id.pay_btn));
        assertTrue(runner.runUntil(() -> Steps.dialogText().contains("风险承受能力测评"), 5000));
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        assertNotNull(runner.waitFor(EvaluateWebActivity.class, 3000));
        assertFalse(runner.seen().stream().anyMatch(a -> a instanceof PayChooseWindow));
    }

    @Test
    public void tooFewCoinsTurnTheCoinWayOffAndLeadToRecharge() {
        // The expert's coins come only from sales of her few-coin contents: fewer than the course's 10.
        Steps.logIn(runner, "13900000004", "expert4");
        Steps.tapBuy(course().findViewById(R.id.pay_btn));
        // The pay window still opens; only the coin way inside it is disabled.
        PayChooseWindow pay = runner.waitFor(PayChooseWindow.class, 5000);
        // describe(pay) is the failure message, so a failing run shows what the window held.
        assertTrue(AppRunner.describe(pay), Steps.shows(pay, "余额不足，请先充值"));
        assertFalse(pay.findViewById(R.id.content).isEnabled());
        pay.findViewById(R.id.result).performClick();
        // The recharge entry (which goes on to the recharge screen).
        assertTrue(runner.runUntil(() -> runner.seen().stream().anyMatch(a -> a instanceof ReadyRechargeActivity), 3000));
        // The pay window closes as it hands over to recharge.
        assertTrue(pay.isFinishing());
    }
}
