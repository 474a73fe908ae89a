/*
 * Keeps the chart's horizontal window and pane layout and draws each frame from them. The window
 * state is start (the first visible index, which can be fractional), barWidth and followLatest.
 * scrollBy, zoomBy, shiftForInserted and setDataSet change that state, and clampStart derives from
 * it the integer range from left to right, with right exclusive. draw computes both panes' value
 * ranges in one pass over that range. For each pane it then sets the current mapping with setPane
 * and runs the pane's layers, whose mapPoints calls turn (index, value) pairs into pixels of that
 * pane.
 */
package com.syrivo.stockchart.render;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.syrivo.stockchart.model.ChartStyle;
import com.syrivo.stockchart.model.IndicatorListener;
import com.syrivo.stockchart.model.StockEntry;
import com.syrivo.stockchart.model.StockSeries;
import com.syrivo.stockchart.viewport.ChartViewport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lays out and draws a K-line chart: the main pane (candles, MA lines, highest and lowest value)
 * over a sub pane with one indicator (VOL, MACD, RSI, KDJ, BOLL, WR, BIAS or DMI), the dates of the
 * first and last visible bar between them. The visible window ends at the latest bar until the
 * chart is scrolled; zooming changes the bar width and keeps the right end.
 */
public class KLineRender extends ChartViewport {

    /**
     * Sub pane choices: selectSubIndicator picks the layers for each, and SubRange picks the
     * values that make up its range.
     */
    public static final int SUB_VOL = 0;
    public static final int SUB_MACD = 1;
    public static final int SUB_RSI = 2;
    public static final int SUB_KDJ = 3;
    public static final int SUB_BOLL = 4;
    public static final int SUB_WR = 5;
    public static final int SUB_BIAS = 6;
    public static final int SUB_DMI = 7;

    /**
     * Share of the height, after the date row, given to the main pane.
     */
    private static final float MAIN_PART = 0.7f;

    private final ChartStyle style;
    private final float density;
    /**
     * Starts as an empty series, so draw shows the empty hint until data is set.
     */
    private StockSeries dataSet = new StockSeries();

    private final RectF mainRect = new RectF();
    private final RectF subRect = new RectF();
    /**
     * The pane that mapPoints and invertPoints currently map to, set by setPane before each pane
     * is drawn.
     */
    private final RectF paneRect = new RectF();
    private float paneMin;
    private float paneMax;

    /**
     * Pixels per bar, starting at 8 dp; zoomBy keeps it between 2 dp and 30 dp.
     */
    private float barWidth;
    private float minBarWidth;
    private float maxBarWidth;
    /** The first visible index (fractional while scrolling); it keeps the latest bar in view until scrolled. */
    private float start;
    /**
     * True until a scroll leaves the right end; while it is true, clampStart pins the window to
     * the latest bars.
     */
    private boolean followLatest = true;
    /**
     * Whole-index window set by clampStart: left is start truncated, and right is exclusive and at
     * most the entry count.
     */
    private int left;
    private int right;

    private int subIndicator = SUB_VOL;
    private boolean highlightEnabled;
    /**
     * Raw touch coordinates of the highlight; getHighlightPoint hands out this same array.
     */
    private final float[] highlightPoint = new float[2];

    /**
     * Layers of each pane, drawn in list order, so later ones paint over earlier ones.
     */
    private final List<ChartLayer> mainLayers = new ArrayList<ChartLayer>();
    private final List<ChartLayer> subLayers = new ArrayList<ChartLayer>();
    private final EmptyHintDrawing emptyHint = new EmptyHintDrawing();
    private final SubRange subRange = new SubRange();
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint crossPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public KLineRender(Context context) {
        style = new ChartStyle(context);
        density = context.getResources().getDisplayMetrics().density;
        barWidth = 8 * density;
        minBarWidth = 2 * density;
        maxBarWidth = 30 * density;
        // The main pane gets candles, then MA lines, then value labels; the sub pane starts with
        // volume.
        mainLayers.add(new CandleDrawing());
        mainLayers.add(new IndicatorLines(SUB_MAIN_MA));
        mainLayers.add(new ValueLabelDrawing());
        labelPaint.setColor(style.getXLabelColor());
        labelPaint.setTextSize(style.getXLabelTextSize());
        crossPaint.setColor(style.getEqualColor());
        crossPaint.setStrokeWidth(style.getLineWidth());
        selectSubIndicator(SUB_VOL);
    }

    @Override
    public StockSeries getDataSet() {
        return dataSet;
    }

    @Override
    public ChartStyle getStyle() {
        return style;
    }

    public void setDataSet(StockSeries dataSet) {
        this.dataSet = dataSet;
        dataSet.setLoaded(true);
        // Recomputes the window for the new size; while following the latest bar, the window jumps
        // to the new end.
        clampStart();
    }

    public RectF getMainRect() {
        return mainRect;
    }

    public RectF getSubRect() {
        return subRect;
    }

    /** One past the last visible index. */
    public int getVisibleEnd() {
        return right;
    }

    public int getSubIndicator() {
        return subIndicator;
    }

    /** Shows indicator (SUB_VOL ... SUB_DMI) in the sub pane. */
    public void selectSubIndicator(int indicator) {
        subIndicator = indicator;
        // Old sub layers are dropped so only the new indicator draws. MACD, RSI, KDJ and any
        // unknown value reach the default branch and get IndicatorLines.
        subLayers.clear();
        switch (indicator) {
            case SUB_VOL:
                subLayers.add(new VolumeDrawing());
                subLayers.add(new FormattedLabelDrawing());
                break;
            case SUB_BOLL:
                subLayers.add(new CandleBodyDrawing());
                break;
            case SUB_WR:
                subLayers.add(new MaLineDrawing2());
                break;
            case SUB_BIAS:
                subLayers.add(new MaLineDrawing());
                break;
            case SUB_DMI:
                subLayers.add(new QuadLineDrawing());
                break;
            default:
                subLayers.add(new IndicatorLines(indicator));
                break;
        }
        // Volume already has its own label layer; every other indicator gets the value labels.
        if (indicator != SUB_VOL) {
            subLayers.add(new ValueLabelDrawing());
        }
    }

    /** Splits width x height into the two panes, with a row for the dates between them. */
    public void setSize(int width, int height) {
        // Example: height 1000 with 30 px labels gives a 48 px date row, a main pane 666.4 px
        // high, and a sub pane from 714.4 to 1000.
        float labelRow = style.getXLabelTextSize() * 1.6f;
        float mainHeight = (height - labelRow) * MAIN_PART;
        mainRect.set(0, 0, width, mainHeight);
        subRect.set(0, mainHeight + labelRow, width, height);
        // A new width changes the visible count, so the window is clamped again.
        clampStart();
    }

    private int visibleCount() {
        // At least one, so a zero width before layout still gives a window. Example: width 1080
        // with 24 px bars shows 45 bars.
        return Math.max(1, (int) (mainRect.width() / barWidth));
    }

    private void clampStart() {
        int size = dataSet.getEntries().size();
        // Example: 200 entries with 45 visible give maxStart 155; while following, start becomes
        // 155, left 155 and right 200. A fractional start of 12.6 gives left 12 and right 57.
        float maxStart = Math.max(0, size - visibleCount());
        if (followLatest || start > maxStart) {
            start = maxStart;
        }
        // A scroll past the oldest bar leaves start negative; this stops it at 0.
        if (start < 0) {
            start = 0;
        }
        left = (int) start;
        right = Math.min(size, left + visibleCount());
    }

    /** Moves the window by dx pixels (positive: to older bars); true once the oldest bar is reached. */
    public boolean scrollBy(float dx) {
        int size = dataSet.getEntries().size();
        // Example: dx 48 with 24 px bars moves start back by 2 bars.
        start -= dx / barWidth;
        float maxStart = Math.max(0, size - visibleCount());
        // Reaching or passing the right end resumes following the latest bar.
        followLatest = start >= maxStart;
        clampStart();
        // After clamping, start can't be below 0, so this holds for every drag toward older bars
        // while the oldest bar is first in view.
        return start <= 0 && dx > 0;
    }

    /** Widens (factor > 1) or narrows the bars around the right end of the window. */
    public void zoomBy(float factor) {
        // The end is kept. Start 155 with 45 bars visible gives end 200; factor 1.5 turns 24 px
        // bars into 36 px, so 30 fit and start becomes 170.
        float end = start + visibleCount();
        barWidth = Math.max(minBarWidth, Math.min(maxBarWidth, barWidth * factor));
        // visibleCount here already uses the new width.
        start = end - visibleCount();
        clampStart();
    }

    /** Keeps the same bars in view after count older bars were put before them. */
    public void shiftForInserted(int count) {
        // Example: start 0 with 50 bars inserted gives start 50, the bar that was first before.
        // While following the latest bar, clampStart pins the end instead.
        start += count;
        clampStart();
    }

    public void highlightAt(float x, float y) {
        highlightEnabled = true;
        highlightPoint[0] = x;
        highlightPoint[1] = y;
        // Picks the bar under x. Start 155, x 100 and 24 px bars give 155 + 4.17, truncated to
        // 159; the result is capped at the last visible index.
        dataSet.setSelectedIndex(Math.min(right - 1, (int) (start + (x - mainRect.left) / barWidth)));
    }

    public void cancelHighlight() {
        highlightEnabled = false;
    }

    @Override
    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }

    @Override
    public float[] getHighlightPoint() {
        return highlightPoint;
    }

    private void setPane(RectF rect, float min, float max) {
        paneRect.set(rect);
        paneMin = min;
        // A flat range gets a height of 1 so mapPoints never divides by zero: 10 to 10 becomes 10
        // to 11.
        paneMax = max == min ? min + 1 : max;
    }

    @Override
    public void mapPoints(float[] points) {
        // Pairs of (index, value) become pixels in the current pane. Example: start 155 with 24 px
        // bars maps index 157.5 to 60 px from the pane's left. Value 25, in a 0 to 100 pane 600 px
        // high ending at 666, maps to y 516. An odd last element is left unchanged.
        for (int i = 0; i + 1 < points.length; i += 2) {
            points[i] = paneRect.left + (points[i] - start) * barWidth;
            points[i + 1] = paneRect.bottom - (points[i + 1] - paneMin) / (paneMax - paneMin) * paneRect.height();
        }
    }

    @Override
    public void invertPoints(float[] points) {
        // The inverse of mapPoints, over the same pane.
        for (int i = 0; i + 1 < points.length; i += 2) {
            points[i] = start + (points[i] - paneRect.left) / barWidth;
            points[i + 1] = paneMin + (paneRect.bottom - points[i + 1]) / paneRect.height() * (paneMax - paneMin);
        }
    }

    public void draw(Canvas canvas) {
        // Clamped first, because the data or the size may have changed since the last frame.
        clampStart();
        emptyHint.prepare(mainRect, this);
        if (right - left < 1) {
            emptyHint.drawOverlay(canvas);
            return;
        }
        // SubRange is filled in the same pass that computes the main pane's range.
        subRange.reset();
        dataSet.computeRangeWithListeners(left, right, Collections.<IndicatorListener>singletonList(subRange));
        // computeRangeWithListeners reads the last index itself when the window has fewer than two bars
        float mainMin = dataSet.getMinValue();
        float mainMax = dataSet.getMaxValue();
        // min above max means no finite value was added, as for an indicator SubRange has no case
        // for; 0 to 1 is used instead.
        if (subRange.min > subRange.max) {
            subRange.min = 0;
            subRange.max = 1;
        }
        // Each pane is set just before its layers run, so their mapPoints calls land in that pane.
        setPane(mainRect, mainMin, mainMax);
        drawPane(canvas, mainLayers, mainRect, mainMin, mainMax);
        setPane(subRect, subRange.min, subRange.max);
        drawPane(canvas, subLayers, subRect, subRange.min, subRange.max);

        // The baseline sits 1.2 text sizes below the main pane, inside the 1.6-size row set by
        // setSize. The first visible bar's label is left-aligned at the left edge, and the last
        // one's is right-aligned at the right edge.
        float labelY = mainRect.bottom + style.getXLabelTextSize() * 1.2f;
        labelPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(dataSet.getEntries().get(left).getLabel(), mainRect.left, labelY, labelPaint);
        labelPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(dataSet.getEntries().get(right - 1).getLabel(), mainRect.right, labelY, labelPaint);

        if (highlightEnabled) {
            float x = highlightPoint[0];
            // The vertical line spans both panes and the date row; the horizontal one stays in the
            // main pane at the touch height.
            canvas.drawLine(x, mainRect.top, x, subRect.bottom, crossPaint);
            canvas.drawLine(mainRect.left, highlightPoint[1], mainRect.right, highlightPoint[1], crossPaint);
        }
        // Overlays run after both panes and the crosshair, main layers first.
        for (ChartLayer layer : mainLayers) {
            layer.drawOverlay(canvas);
        }
        for (ChartLayer layer : subLayers) {
            layer.drawOverlay(canvas);
        }
    }

    private void drawPane(Canvas canvas, List<ChartLayer> layers, RectF rect, float min, float max) {
        // Each layer runs prepare, one update per visible index, and draw before the next layer
        // starts.
        for (ChartLayer layer : layers) {
            layer.prepare(rect, this);
            for (int i = left; i < right; i++) {
                layer.update(left, right, i);
            }
            layer.draw(canvas, left, right, min, max);
        }
    }

    /** The value range of the sub pane's indicator over the visible bars (NaN values left out). */
    private final class SubRange implements IndicatorListener {
        /**
         * min is above max after reset until add widens them.
         */
        float min;
        float max;

        @Override
        public boolean isEnabled() {
            return true;
        }

        @Override
        public void reset() {
            min = Float.MAX_VALUE;
            max = -Float.MAX_VALUE;
        }

        private void add(float value) {
            // NaN and infinite values are skipped, so a missing value doesn't stretch the pane.
            if (!Float.isNaN(value) && !Float.isInfinite(value)) {
                min = Math.min(min, value);
                max = Math.max(max, value);
            }
        }

        @Override
        public void update(int index, StockEntry e) {
            switch (subIndicator) {
                case SUB_VOL:
                    // 0 is always added, so the volume range reaches zero.
                    add(0);
                    add(e.getVolume());
                    break;
                case SUB_MACD:
                    add(e.getDif());
                    add(e.getDea());
                    add(e.getMacdBar());
                    break;
                case SUB_RSI:
                case SUB_WR:
                    // RSI and WR always use 0 to 100, whatever the entries hold.
                    add(0);
                    add(100);
                    break;
                case SUB_KDJ:
                    add(e.getKdjK());
                    add(e.getKdjD());
                    add(e.getKdjJ());
                    break;
                case SUB_BOLL:
                    // The BOLL range covers each bar's high and low as well as the outer bands.
                    add(e.getHigh());
                    add(e.getLow());
                    add(e.getBollUpper());
                    add(e.getBollLower());
                    break;
                case SUB_BIAS:
                    add(e.getBias6());
                    add(e.getBias12());
                    add(e.getBias24());
                    break;
                case SUB_DMI:
                    add(e.getPlusDi());
                    add(e.getMinusDi());
                    add(e.getAdx());
                    add(e.getAdxr());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * -1 lies outside the SUB_ values, so IndicatorLines takes its default branches and draws MA
     * values and colours.
     */
    private static final int SUB_MAIN_MA = -1;

    /** The lines that no other layer draws: MA on the main pane, and the MACD, RSI and KDJ panes. */
    private final class IndicatorLines implements ChartLayer {
        private final int indicator;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF bounds = new RectF();
        private final float[] segment = new float[4];

        IndicatorLines(int indicator) {
            this.indicator = indicator;
            paint.setStrokeWidth(style.getMaLineWidth());
        }

        @Override
        public void prepare(RectF bounds, ChartViewport viewport) {
            // Copied so draw can clip to this pane.
            this.bounds.set(bounds);
        }

        @Override
        public void update(int left, int right, int prepareOffset) {
        }

        /**
         * One value per line for entry e; the array length sets how many lines there are.
         */
        private float[] values(StockEntry e) {
            switch (indicator) {
                case SUB_MACD:
                    return new float[]{e.getDif(), e.getDea()};
                case SUB_RSI:
                    return new float[]{e.getRatioA(), e.getRatioB(), e.getRatioC()};
                case SUB_KDJ:
                    return new float[]{e.getKdjK(), e.getKdjD(), e.getKdjJ()};
                default:
                    return e.getMaValues();
            }
        }

        private int color(int line) {
            switch (indicator) {
                case SUB_MACD:
                    return line == 0 ? style.getDifColor() : style.getDeaColor();
                case SUB_RSI:
                    return line == 0 ? style.getRsi1Color() : line == 1 ? style.getRsi2Color() : style.getRsi3Color();
                case SUB_KDJ:
                    return line == 0 ? style.getKColor() : line == 1 ? style.getDColor() : style.getJColor();
                default:
                    return style.getMaColors()[line % style.getMaColors().length];
            }
        }

        @Override
        public void draw(Canvas canvas, int left, int right, float min, float max) {
            List<StockEntry> entries = getDataSet().getEntries();
            canvas.save();
            // Clipped so that values outside the range don't draw over the other pane or the date
            // row.
            canvas.clipRect(bounds);
            if (indicator == SUB_MACD) {
                paint.setStyle(Paint.Style.FILL);
                for (int i = left; i < right; i++) {
                    float bar = entries.get(i).getMacdBar();
                    paint.setColor(bar >= 0 ? style.getRiseColor() : style.getFallColor());
                    // Each MACD bar fills the middle 40% of its slot, from i + 0.3 to i + 0.7,
                    // between its value and 0. Values of 0 or more take the rise colour.
                    segment[0] = i + 0.3f;
                    segment[1] = bar;
                    segment[2] = i + 0.7f;
                    segment[3] = 0;
                    mapPoints(segment);
                    // min and max order the mapped edges, since a negative bar maps below the zero
                    // line.
                    canvas.drawRect(segment[0], Math.min(segment[1], segment[3]), segment[2], Math.max(segment[1], segment[3]), paint);
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            // Each segment joins the centres of bars i and i + 1, so the loop stops one short of
            // right.
            for (int i = left; i < right - 1; i++) {
                float[] from = values(entries.get(i));
                float[] to = values(entries.get(i + 1));
                // Only lines present in both entries are joined; a null array draws nothing for
                // that pair.
                for (int line = 0; from != null && to != null && line < Math.min(from.length, to.length); line++) {
                    segment[0] = i + 0.5f;
                    segment[1] = from[line];
                    segment[2] = i + 1.5f;
                    segment[3] = to[line];
                    // A NaN at either end leaves a gap instead of a segment.
                    if (Float.isNaN(segment[1]) || Float.isNaN(segment[3])) {
                        continue;
                    }
                    mapPoints(segment);
                    paint.setColor(color(line));
                    canvas.drawLine(segment[0], segment[1], segment[2], segment[3], paint);
                }
            }
            canvas.restore();
        }

        @Override
        public void drawOverlay(Canvas canvas) {
        }
    }
}
