/*
 * Opens the investment calendar through its scheme link, moves it to a day with the date picker
 * and the week row, and checks the corporate actions under each kind's tab against the test
 * server's data. The calendar field is set by pick, so texts and tap work only after pick or
 * openOn has run in the test. Each day change is confirmed through the date parameter the server
 * last received.
 */
package com.galviro.note.activity.market.investmentCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;

import com.galviro.note.AppRunner;
import com.galviro.note.action.ActionManager;
import com.galviro.note.activity.Steps;
import com.galviro.note.activity.market.ProductDetailActivity;
import com.galviro.note.activity.market.SeedUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The investment calendar: the corporate actions of a day, by kind. */
@RunWith(RobolectricTestRunner.class)
public class InvestmentCalendarTest {

    private final AppRunner runner = new AppRunner();
    /**
     * Set in pick and read by every helper; it is null until then.
     */
    private InvestmentCalendarActivity calendar;

    @Before
    public void setUp() {
        AppRunner.pointAtServer();
    }

    /**
     * Returns the texts of the whole window in view order, so neighbouring values can be read by
     * offsets from a label.
     */
    private List<String> texts() {
        return AppRunner.texts(calendar.getWindow().getDecorView());
    }

    private void tap(String text) {
        Steps.withText(calendar.getWindow().getDecorView(), text).performClick();
    }

    /** Opens the calendar and picks the day in the date picker. */
    private void pick(int year, int month, int day) {
        ActionManager.getInstance().openScheme(RuntimeEnvironment.getApplication(), "jingu://codecalendar");
        calendar = runner.waitFor(InvestmentCalendarActivity.class, 3000);
        // The calendar first loads a day the seed leaves empty. Waiting for its empty view means
        // the picked day's load starts only after the first one has finished.
        SeedUser.await(runner, () -> calendar.mActInvestmentCalendarBinding.emptyT.getRoot().isShown());
        calendar.mActInvestmentCalendarBinding.commonTitle.rightImage.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker counts months from zero, so a 1-based month 5 is passed as 4.
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Picks the day (that moves the week row) and taps it in the row. */
    private void openOn(int year, int month, int day, String weekDay) {
        pick(year, month, day);
        // A week cell's label is the weekday, a newline and the day of month. Picking the day
        // moves the row so that the cell exists, and the cell is tapped once it appears.
        runner.runUntil(() -> Steps.withText(calendar.getWindow().getDecorView(), weekDay + "\n" + day) != null, 1000);
        tap(weekDay + "\n" + day);
    }

    @Test
    public void aDaysDividendsOpenTheirStock() {
        openOn(2024, 5, 13, "一");
        SeedUser.await(runner, () -> texts().contains("贵州茅台"));
        List<String> shown = texts();
        assertTrue(shown.toString(), shown.contains("2024年05月13 周一"));
        int row = shown.indexOf("贵州茅台");
        // Three texts follow the name: the code, the action day and the dividend plan.
        assertEquals(shown.toString(), "sh600519 2024-05-13 10派308.76元(含税)", String.join(" ", shown.subList(row + 1, row + 4)));
        assertTrue(shown.toString(), shown.contains("招商银行") && !shown.contains("浦发银行"));

        View item = Steps.withText(calendar.getWindow().getDecorView(), "贵州茅台");
        // The name is a plain text view, so the walk climbs through the parents until it reaches
        // the row view that holds the click listener.
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();
        ProductDetailActivity detail = runner.waitFor(ProductDetailActivity.class, 2000);
        assertEquals("sh600519", detail.getProduct().getCode());
    }

    @Test
    public void aPickedDateLoadsItsDay() {
        pick(2024, 5, 13);
        SeedUser.await(runner, () -> texts().contains("贵州茅台"));
        assertEquals("20240513", AppRunner.server().lastParams("/front/stock/InvestCal.do").get("date"));
        assertTrue(texts().toString(), texts().contains("2024年05月13 周一") && texts().contains("招商银行"));
    }

    @Test
    public void eachKindOfActionAndDaysWithout() {
        openOn(2024, 5, 13, "一");
        SeedUser.await(runner, () -> texts().contains("贵州茅台"));

        tap("停复牌");
        SeedUser.await(runner, () -> texts().contains("五粮液"));
        assertTrue(texts().toString(), texts().contains("停牌") && texts().contains("筹划重大事项，停牌至2024-05-15"));
        // Tapping another week cell keeps the kind tab and loads that day, whose suspension list
        // shows a resumption.
        tap("三\n15");
        SeedUser.await(runner, () -> texts().contains("复牌"));
        assertEquals("20240515", AppRunner.server().lastParams("/front/stock/InvestCal.do").get("date"));

        // Goes back to the first day before switching kind, so the lock-up and issue tabs show
        // that day's rows.
        tap("一\n13");
        tap("限售解禁");
        SeedUser.await(runner, () -> texts().contains("宁德时代"));
        // Shares freed, their share of the company's stock, and the kind of lock-up.
        int row = texts().indexOf("宁德时代");
        assertEquals(texts().toString(), "sz300750 3200.0万 0.82% 首发原股东限售股份", String.join(" ", texts().subList(row + 1, row + 5)));
        assertTrue(texts().toString(), texts().contains("解禁数量") && texts().contains("占总股本"));

        tap("增发");
        SeedUser.await(runner, () -> texts().contains("平安银行"));
        row = texts().indexOf("平安银行");
        assertEquals(texts().toString(), "sz000001 10.50 2.0亿 2024-05-27", String.join(" ", texts().subList(row + 1, row + 5)));

        // A weekend day has no actions: the empty view shows and the rows go.
        tap("日\n19");
        // The empty view replaces the rows, so the earlier stock's name is no longer in the
        // window.
        SeedUser.await(runner, () -> calendar.mActInvestmentCalendarBinding.emptyT.getRoot().isShown());
        assertFalse(texts().toString(), texts().contains("平安银行"));
    }
}
