/*
 * Checks that a tap on the stock detail's daily K-line opens the full-screen chart on that same
 * cycle, and that a cycle chosen there is shown on the detail once the full chart closes. The test
 * reuses StockDetailTest's closes, ma and shown helpers, so the expected MA5 text is worked out
 * from the seed data rather than taken from the app. It waits with SeedUser.await, which counts
 * real time, because server answers come on other threads.
 */
package com.galviro.note.activity.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.galviro.note.AppRunner;
import com.galviro.note.R;
import com.galviro.note.action.ActionManager;
import com.galviro.note.view.KLineLayout;
import com.syrivo.stockchart.KLineView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The full-screen chart a tap on the detail's K-line opens, and the cycle it hands back. */
@RunWith(RobolectricTestRunner.class)
public class FullChartTest {

    private final AppRunner runner = new AppRunner();

    @Before
    public void setUp() {
        AppRunner.pointAtServer();
    }

    /**
     * An empty string stands in for a missing or hidden MA text view, so the waits keep polling
     * instead of failing on null.
     */
    private static String maText(Activity screen) {
        View text = StockDetailTest.shown(screen.getWindow().getDecorView(), R.id.MA_Text);
        return text == null ? "" : ((TextView) text).getText().toString();
    }

    @Test
    public void aTapOnTheKLineOpensTheFullChartAndItsCycleComesBack() throws Exception {
        double[] closes = StockDetailTest.closes("sh600000");
        ActionManager.getInstance().openScheme(RuntimeEnvironment.getApplication(), "jingu://productdetails?code=sh600000&type=0");
        ProductDetailActivity detail = runner.waitFor(ProductDetailActivity.class, 3000);
        // A close price above zero marks that the quote has arrived before the chart tabs are
        // used.
        SeedUser.await(runner, () -> detail.getProduct().getClosePrice() > 0);
        Thread.sleep(150); // the chart tabs take no second click within 100 ms
        detail.getWindow().getDecorView().findViewWithTag("日K").performClick();
        SeedUser.await(runner, () -> !maText(detail).isEmpty());

        // shown picks the visible K-line layout, since hidden fragments keep views with the same
        // id.
        KLineView kline = ((KLineLayout) StockDetailTest.shown(detail.getWindow().getDecorView(), R.id.kLineLayout)).getKLineView();
        long now = SystemClock.uptimeMillis();
        // The tap lands at mid-width and a quarter of the height, inside the chart.
        float x = kline.getWidth() / 2f;
        float y = kline.getHeight() / 4f;
        kline.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // ACTION_UP comes at the same point 50 ms after ACTION_DOWN, making a tap with no
        // movement.
        kline.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        StockDetailsActivity full = runner.waitFor(StockDetailsActivity.class, 3000);
        assertEquals("浦发银行(600000)", ((TextView) full.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(full.findViewById(R.id.tv_day).isSelected());
        // The full chart's text must start with the MA5 of the last five seed closes.
        SeedUser.await(runner, () -> maText(full).startsWith(StockDetailTest.ma(closes, 5)));

        String day = maText(full);
        full.findViewById(R.id.tv_week).performClick();
        // The weekly text must differ from the daily one, so an unchanged display is not mistaken
        // for the new cycle.
        SeedUser.await(runner, () -> !maText(full).isEmpty() && !maText(full).equals(day));
        String week = maText(full);
        full.finish();
        // The result of runUntil is ignored here, because the await below is what the test checks.
        runner.runUntil(() -> runner.current() == detail, 2000);
        SeedUser.await(runner, () -> maText(detail).equals(week));
        // The weekly tab on the detail must be selected, not just its averages shown.
        assertTrue(detail.getWindow().getDecorView().findViewWithTag("周K").isSelected());
    }
}
