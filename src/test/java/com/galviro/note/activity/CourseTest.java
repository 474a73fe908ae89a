package com.galviro.note.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.galviro.note.AppRunner;
import com.galviro.note.R;
import com.galviro.note.activity.setting.ReadyRechargeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Courses: one bought on its page, another of its series opened there, a series bought from the course list (which opens its courses) or a course page. */
@RunWith(RobolectricTestRunner.class)
public class CourseTest {

    private final AppRunner runner = new AppRunner();

    @Before
    public void setUp() {
        AppRunner.pointAtServer();
    }

    /**
     * Only called with id "4" here; any id passed must open a page that shows this title, or the
     * assertion fails.
     */
    private CourseDetailsActivity openCourse(String id) {
        CourseDetailsActivity screen = Steps.openLink(runner, "jingu://course?id=" + id, CourseDetailsActivity.class);
        // The wait's result is ignored so that the next line can fail with AppRunner.describe's
        // dump of the screen as its message.
        runner.runUntil(() -> Steps.shows(screen, "读懂财报的三张表"), 5000);
        assertTrue(AppRunner.describe(screen), Steps.shows(screen, "读懂财报的三张表"));
        return screen;
    }

    @Test
    public void aCourseIsBoughtOnItsPage() {
        Steps.logIn(runner, "13800000001", "123456");
        CourseDetailsActivity screen = openCourse("4");
        // A visible pay layout means the logged-in user has not yet bought this course.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pay_layout).getVisibility());
        // This is user 1's balance before buying; a price of 10 coins is expected to leave it at
        // before - 10.
        long before = Steps.coins(1);
        Steps.tapBuy(screen.findViewById(R.id.pay_btn));
        Steps.payWithCoins(runner);
        // Once the purchase succeeds, the pay layout is hidden.
        assertTrue(runner.runUntil(() -> screen.findViewById(R.id.pay_layout).getVisibility() == View.GONE, 5000));
        assertEquals(before - 10, Steps.coins(1));
    }

    @Test
    public void aFreeCourseOfTheSeriesThatFailedToLoadOpensOnTheNextTap() {
        CourseDetailsActivity screen = openCourse("4");
        ListView list = Steps.find(screen.getWindow().getDecorView(), ListView.class);
        View free = null;
        // Rows are scrolled into view one at a time, because only laid-out children can be found.
        // The loop stops at the first clickable row with the free course's title.
        for (int position = 0; free == null && position < list.getCount(); position++) {
            list.setSelection(position);
            // This lets the new selection lay out before the search.
            runner.runUntil(null, 0);
            free = Steps.clickable(list, "财报排雷十问");
        }
        // Only toasts shown after this point count toward the failure check.
        int toasts = ShadowToast.shownToastCount();
        // Requests go to port 1 on the loopback address, so the tap's load is expected to fail and
        // report it in a toast.
        AppRunner.linkTo("http://127.0.0.1:1");
        free.performClick();
        assertTrue(runner.runUntil(() -> ShadowToast.shownToastCount() > toasts, 5000));
        // This restores the real server, so the second tap on the same view can load.
        AppRunner.linkTo(AppRunner.server().baseUrl());
        free.performClick();
        assertTrue(AppRunner.describe(screen), runner.runUntil(() -> {
            // The list is scrolled back to the top on every poll, so the course's description is
            // laid out where Steps.shows can see it.
            list.setSelection(0);
            return Steps.shows(screen, "识别财务粉饰的常见信号。");
        }, 5000));
        // Its comments are asked for next; their answer comes in this test.
        assertTrue(runner.runUntil(() -> "15".equals(AppRunner.server().lastParams("/api/noteInterface/queryComments.do").get("noteid")), 5000));
        // This gives the comment answer time to arrive within this test.
        runner.runUntil(null, 500);
    }

    @Test
    public void aSeriesIsBoughtFromTheCourseListAndOpensItsCourses() {
        Steps.logIn(runner, "13800000007", "pay777");
        CourseActivity list = Steps.openInApp(runner, "jingu://courselist", CourseActivity.class);
        assertTrue(runner.runUntil(() -> Steps.shows(list, "财报入门系列"), 5000));
        ListView rows = Steps.find(list.findViewById(R.id.pull_refresh_list), ListView.class);
        // The first data row comes right after the headers, so its position equals the header
        // count.
        int row = rows.getHeaderViewsCount();
        rows.performItemClick(rows.getChildAt(row), row, rows.getItemIdAtPosition(row));
        CourseSeriesActivity series = runner.waitFor(CourseSeriesActivity.class, 3000);
        // The "per series" price label is shown only while the series is unpaid.
        assertTrue(runner.runUntil(() -> Steps.shows(series, "15大咖币/系列"), 5000));
        long before = Steps.coins(7);
        Steps.tapBuy(series.findViewById(R.id.menu_btn2));
        // payWithCoins returns the pay window, which must show the series price of 15.
        assertTrue(Steps.shows(Steps.payWithCoins(runner), "15大咖币"));
        // Once the series is bought, its price label goes away.
        assertTrue(runner.runUntil(() -> !Steps.shows(series, "15大咖币/系列"), 5000));
        assertEquals(before - 15, Steps.coins(7));

        // Buying the series also unlocks its course 4, so that course's pay layout comes back
        // hidden for user 7.
        series.finish();
        assertEquals(View.GONE, openCourse("4").findViewById(R.id.pay_layout).getVisibility());
    }

    @Test
    public void aSeriesBoughtOnACoursePageShowsItsPriceAndAShortBalanceGoesToRecharge() {
        // The expert's coins come only from sales of her few-coin contents: fewer than the series' 15.
        Steps.logIn(runner, "13900000004", "expert4");
        // The buy-series button on the course page starts the payment, not the course's own pay
        // button.
        Steps.tapBuy(openCourse("4").findViewById(R.id.buy_series_btn));
        PayChooseWindow pay = runner.waitFor(PayChooseWindow.class, 5000);
        // Both the price and the shortage notice must show in the same window.
        assertTrue(AppRunner.describe(pay), Steps.shows(pay, "15大咖币") && Steps.shows(pay, "余额不足，请先充值"));
        pay.findViewById(R.id.result).performClick();
        // runner.seen() holds the activities started so far, and the recharge screen must be among
        // them.
        assertTrue(runner.runUntil(() -> runner.seen().stream().anyMatch(a -> a instanceof ReadyRechargeActivity), 3000));
    }
}
