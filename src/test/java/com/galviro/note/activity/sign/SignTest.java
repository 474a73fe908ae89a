/*
 * Opens the monthly sign-in calendar by its link for a user who has not signed in this month, then
 * taps the sign button found through the layout's data binding. The first tap counts the day and
 * adds 5 coins to the user's server balance. A second tap only shows a toast saying today is
 * already signed, and the balance stays the same.
 */
package com.galviro.note.activity.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.galviro.note.AppRunner;
import com.galviro.note.activity.Steps;
import com.galviro.note.binding.ActSignLayoutBinding;

import android.databinding.DataBindingUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The monthly sign-in calendar: today's sign-in earns the award once. */
@RunWith(RobolectricTestRunner.class)
public class SignTest {

    private final AppRunner runner = new AppRunner();

    @Before
    public void setUp() {
        AppRunner.pointAtServer();
    }

    @Test
    public void signingInTodayCountsTheDayAndPaysTheAwardOnce() {
        Steps.logIn(runner, "13800000007", "pay777");
        SignActivity screen = Steps.openInApp(runner, "jingu://newsignin", SignActivity.class);
        assertTrue(runner.runUntil(() -> Steps.shows(screen, "本月已签到0天"), 5000));
        // The first child of the content view is the root of the bound layout, and DataBindingUtil
        // returns its binding.
        View root = ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        View sign = ((ActSignLayoutBinding) DataBindingUtil.getBinding(root)).signButton;
        long before = Steps.coins(7);

        // The first tap counts the day, and the month's count goes from 0 to 1.
        sign.performClick();
        assertTrue(runner.runUntil(() -> Steps.shows(screen, "本月已签到1天"), 5000));
        assertEquals(before + 5, Steps.coins(7));
        sign.performClick();
        assertEquals("今日已签到", ShadowToast.getTextOfLatestToast());
        // The app runs a while after the refused tap so a request, had one gone out, would land
        // before the balance is read again.
        runner.runUntil(null, 500);
        assertEquals(before + 5, Steps.coins(7));
    }
}
