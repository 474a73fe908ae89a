/*
 * Draws filled or outlined candlesticks for the visible index range, labels the candles at the
 * series' min and max indexes, and snaps the highlight cursor to the candle under it. prepare must
 * run first to store the viewport, bounds and paints. update does nothing, so draw reads every
 * value straight from the entries. Besides drawing, draw writes to shared state: the data set's
 * scale and selected index, and the viewport's highlight point.
 */
package com.syrivo.stockchart.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.syrivo.stockchart.model.ChartStyle;
import com.syrivo.stockchart.model.StockEntry;
import com.syrivo.stockchart.model.StockSeries;
import com.syrivo.stockchart.viewport.ChartViewport;

import java.text.DecimalFormat;

public class CandleDrawing implements ChartLayer {
    private static final String TAG = "CandleDrawing";
    private static final boolean DEBUG = false;

    private ChartViewport viewport;

    private Paint candlePaint;
    private Paint labelPaint;
    /**
     * Label prices always show two decimals.
     */
    private final DecimalFormat priceFormat = new DecimalFormat("0.00");

    private final RectF bounds = new RectF();
    /**
     * A label whose anchor x lies beyond this point, 150 units left of the right edge, switches to
     * right alignment so its text extends leftwards inside bounds.
     */
    private float labelBoundary;

    /**
     * Fraction of the one-index slot left empty on each side of the body.
     */
    private float bodyInset = 0.1f;
    /**
     * Two wick segments of four floats each: high to the body top, and body bottom to low, both at
     * the slot centre.
     */
    private float[] wickPoints = new float[8];
    /**
     * The body is stored as two points, left with top and right with bottom, and mapPoints maps
     * them together.
     */
    private float[] bodyRect = new float[4];

    public CandleDrawing() {

    }
    @Override
    public void prepare(RectF bounds, ChartViewport viewport) {
        this.viewport = viewport;
        ChartStyle style = viewport.getStyle();

        if (this.candlePaint == null) {
            this.candlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.candlePaint.setStyle(Paint.Style.FILL);
            // Stroke width is taken from the style only when the paint is first created. Colour
            // and fill style are set per candle in draw.
            this.candlePaint.setStrokeWidth(style.getCandleLineWidth());
        }
        if (this.labelPaint == null) {
            this.labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        this.labelPaint.setTextSize(style.getExtremeTextSize());
        this.labelPaint.setColor(style.getExtremeTextColor());

        this.bounds.set(bounds);
        this.labelBoundary = this.bounds.right - 150;
    }

    @Override
    public void update(int left, int right, int prepareOffset) {

    }

    @Override
    public void draw(Canvas canvas, int left, int right, float max, float min) {
        StockSeries series = viewport.getDataSet();
        ChartStyle style = viewport.getStyle();

        canvas.save();
        canvas.clipRect(this.bounds);

        int index = left;
        while (index < right) {
            StockEntry entry = series.getEntries().get(index);

            // When close equals open, the open is compared with the previous close, or with the
            // series cursor price for index 0.
            if (entry.getClose() > entry.getOpen()) {
                this.candlePaint.setColor(style.getRiseColor());
            } else if (entry.getClose() == entry.getOpen()) {
                if (index > 0) {
                    if (entry.getOpen() > series.getEntries().get(index - 1).getClose()) {
                        this.candlePaint.setColor(style.getRiseColor());
                    } else if (entry.getOpen() == series.getEntries().get(index - 1).getClose()) {
                        this.candlePaint.setColor(style.getEqualColor());
                    } else {
                        this.candlePaint.setColor(style.getFallColor());
                    }
                } else {
                    if (entry.getOpen() > series.getCursorPrice()) {
                        this.candlePaint.setColor(style.getRiseColor());
                    } else if (entry.getOpen() == series.getCursorPrice()) {
                        this.candlePaint.setColor(style.getEqualColor());
                    } else {
                        this.candlePaint.setColor(style.getFallColor());
                    }
                }
            } else {
                this.candlePaint.setColor(style.getFallColor());
            }

            // Fill or stroke is chosen by comparing colour values. So the equal colour follows the
            // fall style unless it has the same value as the rise colour.
            if (this.candlePaint.getColor() == style.getRiseColor()) {
                if (style.getRiseStyle() == Paint.Style.STROKE) {
                    this.candlePaint.setStyle(Paint.Style.STROKE);
                } else {
                    this.candlePaint.setStyle(Paint.Style.FILL);
                }
            } else {
                if (style.getFallStyle() == Paint.Style.STROKE) {
                    this.candlePaint.setStyle(Paint.Style.STROKE);
                } else {
                    this.candlePaint.setStyle(Paint.Style.FILL);
                }
            }

            this.wickPoints[0] = index + 0.5f;
            this.wickPoints[2] = index + 0.5f;
            this.wickPoints[4] = index + 0.5f;
            this.wickPoints[6] = index + 0.5f;

            // The inner points are ordered so the upper wick ends at the body's higher price and
            // the lower wick starts at its lower price, whether the candle rises or falls.
            if (entry.getOpen() > entry.getClose()) {
                this.wickPoints[1] = entry.getHigh();
                this.wickPoints[3] = entry.getOpen();
                this.wickPoints[5] = entry.getClose();
                this.wickPoints[7] = entry.getLow();
            } else {
                this.wickPoints[1] = entry.getHigh();
                this.wickPoints[3] = entry.getClose();
                this.wickPoints[5] = entry.getOpen();
                this.wickPoints[7] = entry.getLow();
            }

            viewport.mapPoints(this.wickPoints);
            canvas.drawLines(this.wickPoints, this.candlePaint);

            if (index == series.getMinIndex()) {
                // The low label sits 20 units below the wick end, and its arrow points back toward
                // the candle from whichever side the text is on.
                if (this.wickPoints[6] > this.labelBoundary) {
                    this.labelPaint.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText(priceFormat.format(entry.getLow()) + " →", this.wickPoints[6], this.wickPoints[7] + 20, this.labelPaint);
                } else {
                    this.labelPaint.setTextAlign(Paint.Align.LEFT);
                    canvas.drawText("← " + priceFormat.format(entry.getLow()), this.wickPoints[6], this.wickPoints[7] + 20, this.labelPaint);
                }
            }
            if (index == series.getMaxIndex()) {
                // The high label sits 5 units above the wick top.
                if (this.wickPoints[0] > this.labelBoundary) {
                    this.labelPaint.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText(priceFormat.format(entry.getHigh()) + " →", this.wickPoints[0], this.wickPoints[1] - 5, this.labelPaint);
                } else {
                    this.labelPaint.setTextAlign(Paint.Align.LEFT);
                    canvas.drawText("← " + priceFormat.format(entry.getHigh()), this.wickPoints[0], this.wickPoints[1] - 5, this.labelPaint);
                }
            }

            this.bodyRect[0] = index + this.bodyInset;
            this.bodyRect[2] = index + 1 - this.bodyInset;
            if (entry.getOpen() > entry.getClose()) {
                this.bodyRect[1] = entry.getOpen();
                this.bodyRect[3] = entry.getClose();
            } else {
                this.bodyRect[1] = entry.getClose();
                this.bodyRect[3] = entry.getOpen();
            }

            viewport.mapPoints(this.bodyRect);

            // A mapped body under one unit tall, such as when open equals close, gets 2 units
            // added to its bottom so it stays visible.
            if (Math.abs(this.bodyRect[1] - this.bodyRect[3]) < 1f) {
                canvas.drawRect(this.bodyRect[0], this.bodyRect[1], this.bodyRect[2], this.bodyRect[3] + 2, this.candlePaint);
            } else {
                canvas.drawRect(this.bodyRect[0], this.bodyRect[1], this.bodyRect[2], this.bodyRect[3], this.candlePaint);
            }

            // This runs for every drawn candle, so after the loop the data set holds the centre x
            // of candle right - 1.
            viewport.getDataSet().setScale(this.wickPoints[0]);

            if (viewport.isHighlightEnabled()) {
                float[] cursorPoint = viewport.getHighlightPoint();

                // If the cursor x falls within this body's horizontal span, the cursor snaps to
                // the candle centre and the index becomes selected. A cursor in the inset gap
                // between two bodies selects nothing.
                if (this.bodyRect[0] <= cursorPoint[0] && cursorPoint[0] <= this.bodyRect[2]) {
                    cursorPoint[0] = this.wickPoints[0];
                    series.setSelectedIndex(index);
                }
            }

            index += 1;
        }

        canvas.restore();
    }

    @Override
    public void drawOverlay(Canvas canvas) {
    }
}
