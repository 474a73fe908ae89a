/*
 * Checks StockSeries.computeIndicators on short series built by computed, in which every bar's
 * high and low sit one above and one below its close and its volume is 100. Periods come from
 * ChartPeriods settings saved in the application context, so the tests that depend on periods save
 * them before computing. Worked numbers cover moving averages, Bollinger bands, KDJ, RSI, MACD,
 * Williams %R and the directional indicators.
 */
package com.syrivo.stockchart.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.syrivo.stockchart.setting.ChartPeriods;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The indicator maths the K-line chart draws and its settings change. */
@RunWith(RobolectricTestRunner.class)
public class StockSeriesTest {

    /**
     * The application context where ChartPeriods keeps its settings.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Bars whose high and low are one above and below the close. */
    private StockSeries computed(float... closes) {
        StockSeries series = new StockSeries();
        for (int i = 0; i < closes.length; i++) {
            series.addEntry(new StockEntry(closes[i], closes[i] + 1, closes[i] - 1, closes[i], 100, "d" + i));
        }
        // Indicators are computed once, after every bar has been added.
        series.computeIndicators(context);
        return series;
    }

    private static float ma(StockSeries s, int bar, int line) {
        return s.getEntries().get(bar).getMaValues()[line];
    }

    @Test
    public void movingAveragesWarmUpOnWhatIsThereThenSlideOverTheSetPeriods() {
        ChartPeriods.saveMaPeriods(context, new int[] {3, 2});
        StockSeries s = computed(1, 2, 3, 4, 5);
        assertArrayEquals(new int[] {3, 2}, s.getMaPeriods());
        assertEquals(1f, ma(s, 0, 0), 1e-6);
        // Bar 1 has only two closes, so MA3 warms up as their mean: (1+2)/2 = 1.5.
        assertEquals(1.5f, ma(s, 1, 0), 1e-6);
        assertEquals(2f, ma(s, 2, 0), 1e-6);
        // From bar 2 on, the full window slides: bar 3 averages 2, 3 and 4, giving 3.
        assertEquals(3f, ma(s, 3, 0), 1e-6);
        assertEquals(4f, ma(s, 4, 0), 1e-6);
        // MA2 at bar 4 averages 4 and 5.
        assertEquals(4.5f, ma(s, 4, 1), 1e-6);

        // Saving null makes the series fall back to maDefaultPeriods.
        ChartPeriods.saveMaPeriods(context, null);
        assertArrayEquals(ChartPeriods.maDefaultPeriods, computed(1, 2).getMaPeriods());
    }

    @Test
    public void bollingerBandsAndKdjOnAFlatWindow() {
        ChartPeriods.saveBollParams(context, new int[] {2, 2});
        StockSeries s = computed(10, 12);
        StockEntry first = s.getEntries().get(0);
        assertEquals(10f, first.getBollMiddle(), 1e-6);
        // Bar 0 gets a middle from its single close but no bands.
        assertTrue(Float.isNaN(first.getBollUpper()) && Float.isNaN(first.getBollLower()));
        StockEntry second = s.getEntries().get(1);
        // At bar 1 the middle is (10+12)/2 = 11; the population deviation of 10 and 12 is 1, and
        // twice that gives bands of 13 and 9.
        assertEquals(11f, second.getBollMiddle(), 1e-5);
        assertEquals(13f, second.getBollUpper(), 1e-5);
        assertEquals(9f, second.getBollLower(), 1e-5);

        // Here high equals low, so the high-low range is zero; the assertions below expect K, D
        // and J all at 50.
        StockSeries flat = new StockSeries();
        flat.addEntry(new StockEntry(5, 5, 5, 5, 100, "d0"));
        flat.addEntry(new StockEntry(5, 5, 5, 5, 100, "d1"));
        flat.computeIndicators(context);
        StockEntry bar = flat.getEntries().get(1);
        assertEquals(50f, bar.getKdjK(), 1e-5);
        assertEquals(50f, bar.getKdjD(), 1e-5);
        assertEquals(50f, bar.getKdjJ(), 1e-5);
    }

    @Test
    public void rsiOfARiseIsAllUpAndMacdStartsFromZero() {
        StockSeries s = computed(1, 2, 3, 4, 5, 6);
        StockEntry first = s.getEntries().get(0);
        // The first bar has no previous close, so RSI and MACD start at zero.
        assertEquals(0f, first.getRatioA(), 0);
        assertEquals(0f, first.getDif(), 0);
        assertEquals(0f, first.getMacdBar(), 0);
        StockEntry last = s.getEntries().get(5);
        // A steady rise has only gains, so RSI lines A and C both reach 100.
        assertEquals(100f, last.getRatioA(), 1e-4);
        assertEquals(100f, last.getRatioC(), 1e-4);
        assertTrue(last.getDif() > 0 && last.getDea() > 0 && last.getMacdBar() > 0);
        // The MACD bar is twice the difference between DIF and DEA.
        assertEquals(2 * (last.getDif() - last.getDea()), last.getMacdBar(), 1e-5);
    }

    @Test
    public void williamsRLooksBackOverItsPeriodOfBars() {
        StockSeries s = computed(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11);
        // WR10 of bar 9 spans bars 0..9 (high 11, low 0, close 10), of bar 10 bars 1..10 (12, 1, 11)
        assertEquals(100f / 11, s.getEntries().get(9).getWilliamsR(), 1e-4);
        // %R is (high - close)/(high - low)*100: (11-10)/11*100 for bar 9 and (12-11)/11*100 for
        // bar 10, both equal to 100/11.
        assertEquals(100f / 11, s.getEntries().get(10).getWilliamsR(), 1e-4);
    }

    @Test
    public void aRiseHasAPlusDirectionalIndicatorAndNoMinus() {
        // Highs and lows both rise bar by bar, so there is only upward movement and no downward
        // movement.
        StockEntry last = computed(1, 2, 3, 4, 5, 6).getEntries().get(5);
        assertTrue(last.getPlusDi() > 0);
        assertEquals(0f, last.getMinusDi(), 0);
    }
}
