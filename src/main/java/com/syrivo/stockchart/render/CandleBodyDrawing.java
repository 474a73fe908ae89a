/*
 * Draws a price panel of open-high-low-close bars over three line series built from each entry's
 * BollMiddle, BollUpper and BollLower values, inside a bordered rectangle with a horizontal centre
 * line. prepare stores the viewport and bounds and sets up the paints. update is called once per
 * candle index and writes one line segment, from that candle to the next, into reusable buffers.
 * draw maps those buffers through the viewport, draws the lines, then draws each bar straight from
 * the entries. draw rewrites the buffers in place, so every slot needs a fresh update call before
 * the next draw.
 */
package com.syrivo.stockchart.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.syrivo.stockchart.model.ChartStyle;
import com.syrivo.stockchart.model.StockEntry;
import com.syrivo.stockchart.model.StockSeries;
import com.syrivo.stockchart.viewport.ChartViewport;

public class CandleBodyDrawing implements ChartLayer {
    /**
     * Set in prepare. update and draw read the data set and style through it, so prepare must run
     * before either.
     */
    private ChartViewport viewport;

    private Paint borderPaint;
    private Paint series1Paint;
    private Paint series2Paint;
    private Paint series3Paint;
    private Paint bodyPaint;

    private final RectF bounds = new RectF();
    /**
     * Segment buffers hold four floats per segment, laid out as x0, y0, x1, y1. xPoints holds
     * candle positions in the x slots and the three series arrays hold values in the y slots until
     * draw merges them.
     */
    private float[] xPoints = new float[4];
    private float[] series1Y = new float[4];
    private float[] series2Y = new float[4];
    private float[] series3Y = new float[4];
    private float[] centerLine = new float[2];

    /**
     * Scratch buffers for one bar: three segments of four floats each, reused for every index in
     * draw.
     */
    private float[] tickPoints = new float[3 * 4];
    private float[] bodyPoints = new float[3 * 4];
    /**
     * Fraction of the one-index-wide slot left empty at the outer end of each tick. With 0.1, each
     * tick is 0.4 of the slot wide.
     */
    private float tickInset = 0.1f;

    public CandleBodyDrawing() {

    }

    @Override
    public void prepare(RectF bounds, ChartViewport viewport) {
        this.viewport = viewport;

        ChartStyle style = viewport.getStyle();

        // Paints are created once and reused. Stroke width and colour are reapplied on every
        // prepare, so a changed style takes effect.
        if (this.borderPaint == null) {
            this.borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.borderPaint.setStyle(Paint.Style.STROKE);
        }
        this.borderPaint.setStrokeWidth(style.getBorderWidth());
        this.borderPaint.setColor(style.getBorderColor());

        if (series1Paint == null) {
            series1Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            series1Paint.setStyle(Paint.Style.STROKE);
        }
        if (series2Paint == null) {
            series2Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            series2Paint.setStyle(Paint.Style.STROKE);
        }
        if (series3Paint == null) {
            series3Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            series3Paint.setStyle(Paint.Style.STROKE);
        }
        if (bodyPaint == null) {
            bodyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            bodyPaint.setStyle(Paint.Style.STROKE);
        }
        series1Paint.setStrokeWidth(style.getBollLineWidth());
        series2Paint.setStrokeWidth(style.getBollLineWidth());
        series3Paint.setStrokeWidth(style.getBollLineWidth());
        bodyPaint.setStrokeWidth(style.getCandleLineWidth());
        series1Paint.setColor(style.getBollMiddleColor());
        series2Paint.setColor(style.getBollUpperColor());
        series3Paint.setColor(style.getBollLowerColor());

        this.bounds.set(bounds);
    }

    @Override
    public void update(int left, int right, int prepareOffset) {
        // Buffers grow to four floats per visible index and never shrink. Growing replaces them
        // with zeroed arrays.
        int renderSize = (right - left) * 4;
        if (xPoints.length < renderSize) {
            xPoints = new float[renderSize];
            series1Y = new float[renderSize];
            series2Y = new float[renderSize];
            series3Y = new float[renderSize];
        }

        StockSeries series = viewport.getDataSet();
        // This read happens before the range check, so prepareOffset must index an existing entry
        // even when it is the last visible one.
        StockEntry curEntry = series.getEntries().get(prepareOffset);
        // Gives the slot of this segment relative to the first visible index. Example: left 10 and
        // prepareOffset 12 give offset 2, which is floats 8 to 11, with x values 12.5 and 13.5,
        // the centres of candles 12 and 13.
        int offset = prepareOffset - left;
        // The last visible index has no next candle inside the range, so it writes nothing. draw
        // therefore uses right - left - 1 segments.
        if (prepareOffset < right - 1) {
            xPoints[offset * 4 + 0] = prepareOffset + 0.5f;  //当期point
            xPoints[offset * 4 + 1] = 0;
            xPoints[offset * 4 + 2] = prepareOffset + 1 + 0.5f;  //下期point
            xPoints[offset * 4 + 3] = 0;
            series1Y[offset * 4 + 0] = 0;
            series1Y[offset * 4 + 1] = curEntry.getBollMiddle();  //第一条线
            series1Y[offset * 4 + 2] = 0;
            series1Y[offset * 4 + 3] = series.getEntries().get(prepareOffset + 1).getBollMiddle();
            series2Y[offset * 4 + 0] = 0;
            series2Y[offset * 4 + 1] = curEntry.getBollUpper();  //第二条线
            series2Y[offset * 4 + 2] = 0;
            series2Y[offset * 4 + 3] = series.getEntries().get(prepareOffset + 1).getBollUpper();
            series3Y[offset * 4 + 0] = 0;
            series3Y[offset * 4 + 1] = curEntry.getBollLower();  //第3条线
            series3Y[offset * 4 + 2] = 0;
            series3Y[offset * 4 + 3] = series.getEntries().get(prepareOffset + 1).getBollLower();
        }
    }

    @Override
    public void draw(Canvas canvas, int left, int right, float max, float min) {
        StockSeries series = viewport.getDataSet();
        ChartStyle style = viewport.getStyle();
        // Only the first configured period is used here, to decide how many leading segments stay
        // undrawn.
        int period = series.getBollPeriods()[0];  //期数

        // Clipping keeps every bar and line inside bounds. The saved state is restored at the end
        // of draw.
        canvas.save();
        canvas.clipRect(this.bounds);

        canvas.drawRect(this.bounds, this.borderPaint);

        this.centerLine[0] = 0;  //中心线
        // The value midway between max and min is mapped to a y coordinate. Its x result is not
        // used, because the line spans the full width of bounds.
        this.centerLine[1] = (max + min) / 2;
        viewport.mapValues(null, this.centerLine);
        canvas.drawLine(this.bounds.left, this.centerLine[1], this.bounds.right, this.centerLine[1], this.borderPaint);

        // These calls map the arrays filled by update in place.
        viewport.mapPoints(xPoints);
        viewport.mapValues(null, series1Y);
        viewport.mapValues(null, series2Y);
        viewport.mapValues(null, series3Y);

        // Clamped at zero, so a range of zero or one index draws no segments.
        int renderSize = Math.max(0, (right - left - 1) * 4);

        // Mapped candle x values replace the zero x slots, so each series array becomes a ready
        // list of screen-space segments for drawLines.
        for (int i = 0; i < renderSize; i += 4) {
            series1Y[i + 0] = xPoints[i + 0];
            series1Y[i + 2] = xPoints[i + 2];
            series2Y[i + 0] = xPoints[i + 0];
            series2Y[i + 2] = xPoints[i + 2];
            series3Y[i + 0] = xPoints[i + 0];
            series3Y[i + 2] = xPoints[i + 2];
        }

        // Lines start with the segment that begins at index period + 1. Example: period 20 and
        // left 5 give abs(5 - 20 - 1) = 16 segments, 64 floats, to skip, so the first drawn
        // segment starts at index 21. With left above period + 1, everything is drawn.
        if ((left - period - 1) > 0) {
            canvas.drawLines(series1Y, 0, renderSize, series1Paint);
            canvas.drawLines(series2Y, 0, renderSize, series2Paint);
            canvas.drawLines(series3Y, 0, renderSize, series3Paint);
        } else {
            int offset = Math.abs(left - period - 1) * 4;
            // The count passed is renderSize - offset, so this check prevents a zero or negative
            // count when the whole visible range lies before the start index.
            if (renderSize > offset)
                canvas.drawLines(series1Y, offset, renderSize - offset, series1Paint);
            if (renderSize > offset)
                canvas.drawLines(series2Y, offset, renderSize - offset, series2Paint);
            if (renderSize > offset)
                canvas.drawLines(series3Y, offset, renderSize - offset, series3Paint);
        }

        int index = left;
        while (index < right) {
            StockEntry entry = series.getEntries().get(index);

            // When close equals open, the bar's open is compared with the previous close. The
            // first entry has no previous close, so it is compared with the series cursor price
            // instead.
            if (entry.getClose() > entry.getOpen()) {
                this.bodyPaint.setColor(style.getRiseColor());
            } else if (entry.getClose() == entry.getOpen()) {
                if (index > 0) {
                    if (entry.getOpen() > series.getEntries().get(index - 1).getClose()) {
                        this.bodyPaint.setColor(style.getRiseColor());
                    } else if (entry.getOpen() == series.getEntries().get(index - 1).getClose()) {
                        this.bodyPaint.setColor(style.getEqualColor());
                    } else {
                        this.bodyPaint.setColor(style.getFallColor());
                    }
                } else {
                    if (entry.getOpen() > series.getCursorPrice()) {
                        this.bodyPaint.setColor(style.getRiseColor());
                    } else if (entry.getOpen() == series.getCursorPrice()) {
                        this.bodyPaint.setColor(style.getEqualColor());
                    } else {
                        this.bodyPaint.setColor(style.getFallColor());
                    }
                }
            } else {
                this.bodyPaint.setColor(style.getFallColor());
            }

            // Three segments in value space: high to low, then a flat tick at the close, then a
            // flat tick at the open.
            this.bodyPoints[0] = 0;
            this.bodyPoints[1] = entry.getHigh();  //最高价
            this.bodyPoints[2] = 0;
            this.bodyPoints[3] = entry.getLow();  //最低价
            this.bodyPoints[4] = 0;
            this.bodyPoints[5] = entry.getClose();  //收盘价
            this.bodyPoints[6] = 0;
            this.bodyPoints[7] = entry.getClose();  //收盘价
            this.bodyPoints[8] = 0;
            this.bodyPoints[9] = entry.getOpen();  //开盘价
            this.bodyPoints[10] = 0;
            this.bodyPoints[11] = entry.getOpen();  //开盘价

            // The close tick runs from the left inset to the slot centre, and the open tick runs
            // from the centre to the right inset.
            this.tickPoints[0] = index + 0.5f;
            this.tickPoints[1] = 0;
            this.tickPoints[2] = index + 0.5f;
            this.tickPoints[3] = 0;
            this.tickPoints[4] = index + tickInset;
            this.tickPoints[5] = 0;
            this.tickPoints[6] = index + 0.5f;
            this.tickPoints[7] = 0;
            this.tickPoints[8] = index + 0.5f;
            this.tickPoints[9] = 0;
            this.tickPoints[10] = index + 1 - tickInset;
            this.tickPoints[11] = 0;

            // x values go through mapPoints and prices through mapValues. The mapped x values then
            // overwrite the x slots of bodyPoints before drawing.
            viewport.mapPoints(this.tickPoints);

            viewport.mapValues(null, this.bodyPoints);

            this.bodyPoints[0] = this.tickPoints[0];
            this.bodyPoints[2] = this.tickPoints[2];
            this.bodyPoints[4] = this.tickPoints[4];
            this.bodyPoints[6] = this.tickPoints[6];
            this.bodyPoints[8] = this.tickPoints[8];
            this.bodyPoints[10] = this.tickPoints[10];

            canvas.drawLines(this.bodyPoints, this.bodyPaint);
            index += 1;
        }

        canvas.restore();
    }

    @Override
    public void drawOverlay(Canvas canvas) {
    }
}
