/*
 * Keeps an ordered list of price bars and computes technical indicators over it, writing each
 * result back into the bar it belongs to. computeIndicators reads the period settings from
 * ChartPeriods through the given Context and records them in the period arrays. It then runs one
 * pass per indicator, and each pass walks the list from index 0 forward, carrying running sums or
 * smoothed values from one bar to the next. computeRange and computeRangeWithListeners scan an
 * index window to find the value extremes and their positions; the listener variant also feeds
 * each scanned bar to enabled IndicatorListener objects. Bars added after a pass carry no
 * indicator values until computeIndicators runs again.
 */
package com.syrivo.stockchart.model;

import android.content.Context;

import com.syrivo.stockchart.setting.ChartPeriods;

import java.util.ArrayList;
import java.util.List;

public class StockSeries {
    /**
     * Index 0 is where every indicator pass starts its running values. insertEntry and
     * insertEntries prepend, which shifts every index, so values computed before the insert were
     * derived without the new bars.
     */
    private final List<StockEntry> entries = new ArrayList<>();
    /**
     * Extremes and their indices are only written by the computeRange methods; they hold zero
     * until one of them runs.
     */
    private float minValue;
    private float maxValue;
    private int minIndex;
    private int maxIndex;
    private float scale;
    private int selectedIndex;
    private float cursorPrice = 0f;
    private boolean visible = true;
    private boolean loaded;
    /**
     * The MA list starts empty and the other period arrays start as zeros; each is replaced by the
     * settings array when its pass runs.
     */
    private int[] maPeriods = new int[0];
    private int[] bollPeriods = new int[2];
    private int[] macdPeriods = new int[3];
    private int[] rsiPeriods = new int[3];
    private int[] kdjPeriods = new int[3];
    private int[] wrPeriods = new int[1];

    public void addEntry(StockEntry entry) { entries.add(entry); }
    public void addEntries(List<StockEntry> list) { entries.addAll(list); }
    public void insertEntry(StockEntry entry) { entries.add(0, entry); }
    public void insertEntries(List<StockEntry> list) { entries.addAll(0, list); }
    public List<StockEntry> getEntries() { return entries; }

    public float getMinValue() { return minValue; }
    public float getMaxValue() { return maxValue; }
    public float getRange() { return maxValue - minValue; }
    public int getMinIndex() { return minIndex; }
    public int getMaxIndex() { return maxIndex; }

    public float getScale() { return scale; }
    public void setScale(float scale) { this.scale = scale; }

    public int getSelectedIndex() { return selectedIndex; }
    public void setSelectedIndex(int selectedIndex) { this.selectedIndex = selectedIndex; }
    /**
     * Gives null rather than throwing when the selection is outside the list, for example -1 or a
     * stale index after entries shrink.
     */
    public StockEntry getSelectedEntry() {
        return selectedIndex >= 0 && selectedIndex < entries.size() ?
                entries.get(selectedIndex) : null;
    }

    public float getCursorPrice() { return cursorPrice; }
    public void setCursorPrice(float cursorPrice) { this.cursorPrice = cursorPrice; }

    public boolean isLoaded() { return loaded; }
    public void setLoaded(boolean loaded) { this.loaded = loaded; }

    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }

    public int[] getMaPeriods() { return maPeriods; }
    public void setMaPeriods(int[] ma) { this.maPeriods = ma; }
    public int[] getBollPeriods() { return bollPeriods; }
    public void setBollPeriods(int[] boll) { this.bollPeriods = boll; }
    public int[] getRsiPeriods() { return rsiPeriods; }
    public void setRsiPeriods(int[] rsi) { this.rsiPeriods = rsi; }
    public int[] getMacdPeriods() { return macdPeriods; }
    public void setMacdPeriods(int[] macd) { this.macdPeriods = macd; }
    public int[] getKdjPeriods() { return kdjPeriods; }
    public void setKdjPeriods(int[] kdj) { this.kdjPeriods = kdj; }
    public int[] getWrPeriods() { return wrPeriods; }
    public void setWrPeriods(int[] wrPeriods) { this.wrPeriods = wrPeriods; }

    /**
     * Considers closes only. With 100 entries, computeRange(10, 50) scans 10..49, while
     * computeRange(10, 1) or computeRange(10, 100) scans 10..99. Strict comparisons keep the first
     * index when a value repeats. If left is past right the loop never runs, and min stays at
     * Float.MAX_VALUE.
     */
    public void computeRange(int left, int right) {
        // an out-of-range right bound means "up to the last entry", otherwise it is exclusive
        if (right < 2 || right >= entries.size()) {
            right = entries.size() - 1;
        } else {
            right -= 1;
        }

        // Sentinels guarantee the first scanned value replaces both extremes.
        minValue = Float.MAX_VALUE;
        maxValue = -Float.MAX_VALUE;
        for (int i = left; i <= right; i++) {
            StockEntry e = entries.get(i);
            if (e.getClose() < minValue) { minValue = e.getClose(); minIndex = i; }
            if (e.getClose() > maxValue) { maxValue = e.getClose(); maxIndex = i; }
        }
    }

    /**
     * Uses each bar's low and high instead of close, and widens the range to include every
     * moving-average value so the MA lines fit. Enabled listeners are reset once before the scan,
     * then given each scanned index and bar in ascending order.
     */
    public void computeRangeWithListeners(int left, int right, List<IndicatorListener> listeners) {
        if (right < 2 || right >= entries.size()) {
            right = entries.size() - 1;
        } else {
            right -= 1;
        }

        minValue = Float.MAX_VALUE;
        maxValue = -Float.MAX_VALUE;
        if (listeners != null) {
            for (IndicatorListener l : listeners) {
                if (l.isEnabled()) { l.reset(); }
            }
        }
        for (int i = left; i <= right; i++) {
            StockEntry e = entries.get(i);
            if (e.getLow() < minValue) { minValue = e.getLow(); minIndex = i; }
            if (e.getHigh() > maxValue) { maxValue = e.getHigh(); maxIndex = i; }

            // Relies on computeMaSeries having run, since maValues is null before that pass.
            for (float maValue : e.getMaValues()) {
                minValue = Math.min(minValue, maValue);
                maxValue = Math.max(maxValue, maValue);
            }

            if (listeners != null) {
                for (IndicatorListener l : listeners) {
                    if (l.isEnabled()) { l.update(i, e); }
                }
            }
        }
    }

    /**
     * Each pass reads only prices and its own earlier outputs, so the order of calls does not
     * change any result. Every pass does need the full list present before it runs.
     */
    public void computeIndicators(Context context) {
        computeMaSeries(context);
        computeMacd(context);
        computeBollinger(context);
        computeRsi(context);
        computeKdj(context);
        computeVolumeMa();
        computeWilliamsR(context);
        computeBias();
        computeAdx();
    }

    /**
     * Until a full window exists, the sum is divided by the bars seen so far. At i = 2, ma5 is
     * (v0+v1+v2)/3; at i = 5, v0 is subtracted and ma5 becomes (v1..v5)/5.
     */
    private void computeVolumeMa() {
        float vol5s = 0f;
        float vol10s = 0f;

        for (int i = 0; i < entries.size(); i++) {
            StockEntry entry = entries.get(i);
            vol5s += entry.getVolume();
            vol10s += entry.getVolume();

            if (i >= 5) {
                vol5s -= entries.get(i - 5).getVolume();
                entry.setMa5(vol5s / 5f);
            } else {
                entry.setMa5(vol5s / (i + 1));
            }
            if (i >= 10) {
                vol10s -= entries.get(i - 10).getVolume();
                entry.setMa10(vol10s / 10f);
            } else {
                entry.setMa10(vol10s / (i + 1));
            }
        }
    }

    /**
     * Returns one value per entry. The first period-1 values average only the closes seen so far;
     * after that a sliding sum drops the close that left the window.
     */
    private float[] computeSma(int period) {
        float[] r = new float[entries.size()];
        float s = 0f;
        for (int i = 0; i < entries.size(); i++) {
            s += entries.get(i).getClose();

            if (i >= period) {
                s -= entries.get(i - period).getClose();
                r[i] = s / period;
            } else {
                r[i] = s / (i + 1);
            }
        }
        return r;
    }

    /**
     * A new result array is allocated per entry so no two entries share one. With period 5, entry
     * 2 gets (c0+c1+c2)/3 and entry 7 gets (c3..c7)/5.
     */
    private void computeMaSeries(Context context) {
        int[] ma = ChartPeriods.getMaPeriods(context);
        setMaPeriods(ma);

        // running sums of closes, one per configured period
        float[] s = new float[ma.length];

        for (int i = 0; i < entries.size(); i++) {
            StockEntry e = entries.get(i);
            float[] r = new float[ma.length];

            for (int j = 0; j < s.length; j++) {
                s[j] += entries.get(i).getClose();

                if (i >= ma[j]) {
                    s[j] -= entries.get(i - ma[j]).getClose();
                    r[j] = s[j] / ma[j];
                } else {
                    r[j] = s[j] / (i + 1);
                }
            }
            e.setMaValues(r);
        }
    }

    /**
     * Fixed-period MACD. The weights 11/13 and 2/13 are an EMA with period 12, 25/27 and 2/27
     * period 26, and 8/10 and 2/10 period 9. Both EMAs start at the first close, so dif, dea and
     * the bar are all 0 at index 0.
     */
    private void computeMacdDefault() {
        float ema12 = 0f;
        float ema26 = 0f;
        float dea = 0f;

        for (int i = 0; i < entries.size(); i++) {
            StockEntry e = entries.get(i);

            if (i == 0) {
                ema12 = e.getClose();
                ema26 = e.getClose();
            } else {
                ema12 = ema12 * 11f / 13f + e.getClose() * 2f / 13f;
                ema26 = ema26 * 25f / 27f + e.getClose() * 2f / 27f;
            }

            float dif = ema12 - ema26;
            dea = dea * 8f / 10f + dif * 2f / 10f;
            float macd = 2f * (dif - dea);

            e.setDif(dif);
            e.setDea(dea);
            e.setMacdBar(macd);
        }
    }

    /**
     * Same recurrence with configured periods: each EMA keeps (p-1)/(p+1) of its old value and
     * adds 2/(p+1) of the new close. With fp = 12 that is 11/13 and 2/13. dea starts at 0 rather
     * than at the first dif.
     */
    private void computeMacd(Context context) {
        int[] macd = ChartPeriods.getMacdPeriods(context);
        setMacdPeriods(macd);

        int fp = macd[0];
        int sp = macd[1];
        int signalPeriod = macd[2];
        float emaFast = 0f;
        float emaSlow = 0f;
        float dea = 0f;

        for (int i = 0; i < entries.size(); i++) {
            StockEntry e = entries.get(i);

            if (i == 0) {
                emaFast = e.getClose();
                emaSlow = e.getClose();
            } else {
                emaFast = emaFast * (fp - 1) / (fp + 1) + e.getClose() * 2f / (fp + 1);
                emaSlow = emaSlow * (sp - 1) / (sp + 1) + e.getClose() * 2f / (sp + 1);
            }

            float dif = emaFast - emaSlow;
            dea = dea * (signalPeriod - 1) / (signalPeriod + 1) + dif * 2f / (signalPeriod + 1);
            float macdBar = 2f * (dif - dea);

            e.setDif(dif);
            e.setDea(dea);
            e.setMacdBar(macdBar);
        }
    }

    /**
     * boll[0] is the window length and boll[1] the integer band multiplier. The middle band is the
     * SMA. The bands are the middle plus or minus k population standard deviations of the last j
     * closes around that SMA. The first bar has no spread to measure, so its bands are NaN.
     */
    private void computeBollinger(Context context) {
        int[] boll = ChartPeriods.getBollParams(context);
        setBollPeriods(boll);

        int period = boll[0];
        int k = boll[1];
        float[] sma = computeSma(period);

        for (int i = 0; i < entries.size(); ++i) {
            StockEntry e = entries.get(i);
            if (i == 0) {
                e.setBollMiddle(e.getClose());
                e.setBollUpper(Float.NaN);
                e.setBollLower(Float.NaN);
            } else {
                // Warm-up shrinks the window to the bars available: with period 20 and i = 4, j is
                // 5 and the deviation covers closes 0..4.
                int j = i < period ? i+1 : period;
                float s = 0f;
                for (int p = i - (j-1); p <= i; p++) {
                    float d = entries.get(p).getClose() - sma[i];
                    s += d * d;
                }
                float sd = (float) Math.sqrt(s / j);

                e.setBollMiddle(sma[i]);
                e.setBollUpper(e.getBollMiddle() + k * sd);
                e.setBollLower(e.getBollMiddle() - k * sd);
            }
        }
    }

    /**
     * Fixed 6, 12 and 24 bar RSI. Each pair smooths the upward move and the absolute move with
     * weight 1/n, and the ratio of the two gives the up share of all movement, 0 to 100. While no
     * close has changed, both averages are 0 and the division yields NaN.
     */
    private void computeRsiDefault() {
        float rs6a = 0f, rs6b = 0f;
        float rs12a = 0f, rs12b = 0f;
        float rs24a = 0f, rs24b = 0f;

        for (int i = 0; i < entries.size(); i++) {
            StockEntry e = entries.get(i);

            float rsA, rsB, rsC;
            if (i == 0) {
                rs6a = rs6b = rs12a = rs12b = rs24a = rs24b = rsA = rsB = rsC = 0f;
            } else {
                float up = Math.max(0f, e.getClose() - entries.get(i-1).getClose());
                float down = Math.abs(e.getClose() - entries.get(i-1).getClose());

                rs6a = (5f * rs6a + up) / 6f;
                rs6b = (5f * rs6b + down) / 6f;
                rs12a = (11f * rs12a + up) / 12f;
                rs12b = (11f * rs12b + down) / 12f;
                rs24a = (23f * rs24a + up) / 24f;
                rs24b = (23f * rs24b + down) / 24f;

                rsA = rs6a / rs6b * 100f;
                rsB = rs12a / rs12b * 100f;
                rsC = rs24a / rs24b * 100f;
            }
            e.setRatioA(rsA);
            e.setRatioB(rsB);
            e.setRatioC(rsC);
        }
    }

    /**
     * Same smoothing with configured periods. With p1 = 6, each step sets sum1a to (5 * sum1a +
     * up) / 6. A rise of 2 after a flat start gives 2/6 for both averages and an RSI of 100.
     */
    private void computeRsi(Context context) {
        int[] rsi = ChartPeriods.getRsiPeriods(context);
        setRsiPeriods(rsi);

        int p1 = rsi[0];
        int p2 = rsi[1];
        int p3 = rsi[2];
        float sum1a = 0f, sum1b = 0f;
        float sum2a = 0f, sum2b = 0f;
        float sum3a = 0f, sum3b = 0f;

        for (int i = 0; i < entries.size(); i++) {
            StockEntry e = entries.get(i);
            float rsA, rsB, rsC;

            if (i == 0) {
                sum1a = sum1b = sum2a = sum2b = sum3a = sum3b = rsA = rsB = rsC = 0f;
            } else {
                float up = Math.max(0f, e.getClose() - entries.get(i-1).getClose());
                float down = Math.abs(e.getClose() - entries.get(i-1).getClose());

                sum1a = ((p1 - 1f) * sum1a + up) / p1;
                sum1b = ((p1 - 1f) * sum1b + down) / p1;
                sum2a = ((p2 - 1f) * sum2a + up) / p2;
                sum2b = ((p2 - 1f) * sum2b + down) / p2;
                sum3a = ((p3 - 1f) * sum3a + up) / p3;
                sum3b = ((p3 - 1f) * sum3b + down) / p3;

                rsA = sum1a / sum1b * 100f;
                rsB = sum2a / sum2b * 100f;
                rsC = sum3a / sum3b * 100f;
            }
            e.setRatioA(rsA);
            e.setRatioB(rsB);
            e.setRatioC(rsC);
        }
    }

    /**
     * Fixed 9, 3, 3 KDJ, computed the same way as computeKdj.
     */
    private void computeKdjDefault() {
        final int n = 9;
        final int m1 = 3;
        final int m2 = 3;
        float k = 0f, d = 0f;

        for (int i = 0; i < entries.size(); i++) {
            StockEntry e = entries.get(i);

            int start = i - (n-1);
            if (start < 0) start = 0;

            float high = Float.MIN_VALUE;
            float low = Float.MAX_VALUE;
            for (int j = start; j <= i; j++) {
                high = Math.max(high, entries.get(j).getHigh());
                low = Math.min(low, entries.get(j).getLow());
            }

            float rsv = (high - low) == 0 ? 50 : 100 * (e.getClose() - low) / (high - low);
            if (i == 0) {
                k = rsv; d = k;
            } else {
                k = (rsv + (m1-1) * k) / m1;
                d = (k + (m2-1) * d) / m2;
            }

            e.setKdjK(k); e.setKdjD(d); e.setKdjJ(3 * k - 2 * d);
        }
    }

    /**
     * RSV places the close within the high-low span of up to n recent bars, and becomes 50 when
     * that span is flat. K smooths RSV with weight 1/m1, and D smooths K with weight 1/m2; with m1
     * = 3, K becomes (rsv + 2K)/3. J is 3K - 2D, so it can leave the 0..100 range.
     */
    private void computeKdj(Context context) {
        int[] kdj = ChartPeriods.getKdjPeriods(context);
        final int n = kdj[0];
        final int m1 = kdj[1];
        final int m2 = kdj[2];
        setKdjPeriods(kdj);

        float k = 0f, d = 0f;

        for (int i = 0; i < entries.size(); i++) {
            StockEntry e = entries.get(i);

            int start = i - (n-1);
            if (start < 0) start = 0;

            float high = Float.MIN_VALUE;
            float low = Float.MAX_VALUE;
            for (int j = start; j <= i; j++) {
                high = Math.max(high, entries.get(j).getHigh());
                low = Math.min(low, entries.get(j).getLow());
            }

            float rsv = (high - low) == 0 ? 50 : 100 * (e.getClose() - low) / (high - low);
            if (i == 0) {
                k = rsv; d = k;
            } else {
                k = (rsv + (m1-1) * k) / m1;
                d = (k + (m2-1) * d) / m2;
            }

            e.setKdjK(k); e.setKdjD(d); e.setKdjJ(3 * k - 2 * d);
        }
    }

    /**
     * Over the last n bars this gives 0 when the close equals the highest high and 100 when it
     * equals the lowest low.
     */
    private void computeWilliamsR(Context context) {
        int[] r = ChartPeriods.getWrPeriods(context);
        final int n = r[0];
        setWrPeriods(r);

        // entries before the first full window keep their previous value
        for (int i = 0; i < entries.size(); i++) {
            if (i >= n - 1) {
                int start = i - (n - 1) ;
                if (start < 0) start = 0;

                float high = Float.MIN_VALUE;
                float low = Float.MAX_VALUE;
                for (int j = start; j <= i; j++) {
                    high = Math.max(high, entries.get(j).getHigh());
                    low = Math.min(low, entries.get(j).getLow());
                }

                StockEntry e = entries.get(i);
                e.setWilliamsR((high - e.getClose()) / (high - low) * 100);
            }
        }
    }

    /**
     * Percentage gap between close and its moving average, with the same warm-up averaging as the
     * other passes. A close of 11 against an average of 10 gives 10.
     */
    private void computeBias() {
        final int n1 = 6;
        final int n2 = 12;
        final int n3 = 24;

        float sum1 = 0, sum2 = 0, sum3 = 0;

        for (int i = 0; i < entries.size(); i++) {
            StockEntry entry = entries.get(i);
            sum1 += entry.getClose();
            sum2 += entry.getClose();
            sum3 += entry.getClose();

            if (i >= n1) {
                sum1 -= entries.get(i - n1).getClose();
                float sma = sum1 / 6f;
                entry.setBias6((entry.getClose() - sma) / sma * 100f);
            } else {
                float sma = sum1 / (i+1);
                entry.setBias6((entry.getClose() - sma) / sma * 100f);
            }
            if (i >= n2) {
                sum2 -= entries.get(i - n2).getClose();
                float sma = sum2 / 12f;
                entry.setBias12((entry.getClose() - sma) / sma * 100f);
            } else {
                float sma = sum2 / (i+1);
                entry.setBias12((entry.getClose() - sma) / sma * 100f);
            }
            if (i >= n3) {
                sum3 -= entries.get(i - n3).getClose();
                float sma = sum3 / 24f;
                entry.setBias24((entry.getClose() - sma) / sma * 100f);
            } else {
                float sma = sum3 / (i+1);
                entry.setBias24((entry.getClose() - sma) / sma * 100f);
            }
        }

    }

    /**
     * n is the window for true range and directional movement, and m is the averaging length for
     * ADX and ADXR. The arrays keep each bar's raw values so the sliding sums can subtract the bar
     * leaving the window.
     */
    private void computeAdx() {
        final int n = 14;
        final int m = 6;

        float[] tr = new float[entries.size()];
        float[] p = new float[entries.size()];
        float[] m1 = new float[entries.size()];
        float[] dx = new float[entries.size()];

        float trs = 0;
        float ps = 0;
        float m1s = 0;
        float dxs = 0;
        float adxs = 0;

        for (int i = 0; i < entries.size(); i++) {
            StockEntry entry = entries.get(i);
            // At index 0 the previous bar is all zeros. That makes hd the first high and ld minus
            // the first low, so the first bar's plus movement is its high whenever that is
            // positive.
            StockEntry yesterdayEntry = i == 0 ?
                    new StockEntry(0f, 0f, 0f, 0f, 0f, "") : entries.get(i-1);

            // true range
            float h_l = entry.getHigh() - entry.getLow();
            // Gaps from the previous close are ignored at index 0, leaving only that bar's
            // high-low spread.
            float h_yc = i == 0 ? 0 : Math.abs(entry.getHigh() - yesterdayEntry.getClose());
            float l_yc = i == 0 ? 0 : Math.abs(yesterdayEntry.getClose() - entry.getLow());
            tr[i] = Math.max(Math.max(h_l, h_yc), l_yc);

            // directional movement
            float hd = entry.getHigh() - yesterdayEntry.getHigh();
            float ld = yesterdayEntry.getLow() - entry.getLow();
            // Only the larger of the two moves counts, and only when positive; equal moves give 0
            // to both.
            p[i] = hd > 0 && hd > ld ? hd : 0;
            m1[i] = ld > 0 && ld > hd ? ld : 0;

            float pdi;
            float mdi;

            trs += tr[i];
            ps += p[i];
            m1s += m1[i];

            // pdi holds the windowed average true range and mdi the average upward move. plusDi
            // and minusDi each divide a movement average by that true-range average, times 100.
            // Window sums of 7 upward and 28 true range give a plusDi of 25.
            if (i >= n) {
                trs -= tr[i - n];
                pdi = trs / n;

                ps -= p[i-n];
                mdi = ps / n;

                m1s -= m1[i-n];
                float mdm = m1s / n;
                entry.setPlusDi(mdi / pdi * 100f);
                entry.setMinusDi(mdm / pdi * 100f);
            } else {
                pdi = trs / (i + 1f);
                mdi = ps / (i + 1f);
                float mdm = m1s / (i + 1f);
                entry.setPlusDi(mdi / pdi * 100f);
                entry.setMinusDi(mdm / pdi * 100f);
            }

            // DX is the gap between the two indicators as a share of their sum; plusDi 25 and
            // minusDi 15 give 10/40 * 100 = 25.
            dx[i] = Math.abs(entry.getPlusDi() - entry.getMinusDi())
                    / (entry.getPlusDi() + entry.getMinusDi()) * 100;
            dxs += dx[i];
            if (i >= m) {
                dxs -= dx[i-m];
                entry.setAdx(dxs / m);
            } else {
                entry.setAdx(dxs / (i + 1));
            }

            // ADXR averages the last m ADX values already stored on earlier entries, using the
            // same warm-up division by i + 1.
            adxs += entry.getAdx();
            if (i >= m) {
                adxs -= entries.get(i-m).getAdx();
                entry.setAdxr(adxs / m);
            } else {
                entry.setAdxr(adxs / ( i + 1 ));
            }
        }
    }
}
