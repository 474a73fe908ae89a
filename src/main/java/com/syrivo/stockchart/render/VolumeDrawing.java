/*
 * Draws the volume panel: a border and midline, one bar per visible entry colored by whether it
 * rose, fell or stayed level, and two moving-average lines built from each entry's ma5 and ma10
 * values. update records one segment per changed entry in xs, ma1Ys and ma2Ys in data units; draw
 * maps those arrays to screen, copies the mapped x values into both y arrays and starts each line
 * only at the first entry with enough history.
 */
package com.syrivo.stockchart.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.syrivo.stockchart.model.StockEntry;
import com.syrivo.stockchart.model.StockSeries;
import com.syrivo.stockchart.viewport.ChartViewport;
import com.syrivo.stockchart.model.ChartStyle;

/**
 * @description 交易量图
 */
public class VolumeDrawing implements ChartLayer {
    private static final String TAG = "VolumeDrawing";

    private final RectF bounds = new RectF();

    private Paint borderPaint;
    private Paint fillPaint;
    private Paint upPaint;
    private Paint downPaint;
    /**
     * Gap on each side of a bar within its one-unit slot, so bar i spans i + 0.1 to i + 0.9.
     */
    private float barRatio = 0.1f;
    // [x, y]
    private float[] offset = new float[2];
    // [x1, y1, x2, y2]
    private float[] barRect = new float[4];
    // [x, y1, x, y2]
    private float[] barHeights = new float[4];

    private ChartViewport context;

    private float[] xs = new float[4];
    private float[] ma1Ys = new float[4];
    private float[] ma2Ys = new float[4];

    @Override
    public void prepare(RectF contentBounds, ChartViewport viewport) {
        this.context = viewport;
        ChartStyle style = viewport.getStyle();
        if (borderPaint == null) {
            borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setStyle(Paint.Style.STROKE);
        }
        borderPaint.setStrokeWidth(style.getBorderWidth());
        borderPaint.setColor(style.getBorderColor());
        if (fillPaint == null) {
            fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            fillPaint.setStyle(Paint.Style.FILL);
        }
        if(upPaint == null){
            upPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            upPaint.setStyle(Paint.Style.STROKE);
        }
        if(downPaint == null){
            downPaint = new Paint((Paint.ANTI_ALIAS_FLAG));
            downPaint.setStyle(Paint.Style.STROKE);
        }
        upPaint.setStrokeWidth(style.getMaLineWidth());
        downPaint.setStrokeWidth(style.getMaLineWidth());
        upPaint.setColor(style.getVolMa5Color());
        downPaint.setColor(style.getVolMa10Color());
        bounds.set(contentBounds);
    }

    @Override
    public void update(int startIndex, int stopIndex, int changedIndex) {
        int length = (stopIndex - startIndex) * 4;
        // The three arrays grow together, keyed on ma1Ys, so they always share a length.
        if (ma1Ys.length < length) {
            xs = new float[length];
            ma1Ys = new float[length];
            ma2Ys = new float[length];
        }
        StockSeries data = context.getDataSet();
        StockEntry prevEntry = data.getEntries().get(changedIndex);
        int prevIndex = changedIndex - startIndex;
        // Only entries before the last visible one start a segment, since each reaches the next
        // entry.
        if (changedIndex < stopIndex - 1) {
            xs[prevIndex * 4 + 0] = changedIndex + 0.5f;
            xs[prevIndex * 4 + 1] = 0;

            xs[prevIndex * 4 + 2] = changedIndex + 1 + 0.5f;
            xs[prevIndex * 4 + 3] = 0;

            ma1Ys[prevIndex*4 + 0] = 0;
            ma1Ys[prevIndex*4 + 1] = prevEntry.getMa5();

            ma1Ys[prevIndex*4 + 2] = 0;
            ma1Ys[prevIndex*4 + 3] = data.getEntries().get(changedIndex + 1).getMa5();

            ma2Ys[prevIndex*4 + 0] = 0;
            ma2Ys[prevIndex*4 + 1] = prevEntry.getMa10();

            ma2Ys[prevIndex*4 + 2] = 0;
            ma2Ys[prevIndex*4 + 3] = data.getEntries().get(changedIndex + 1).getMa10();
        }
    }

    @Override
    public void draw(Canvas canvas, int startIndex, int stopIndex, float min, float max) {
        StockSeries data = context.getDataSet();
        ChartStyle style = context.getStyle();
        canvas.save();
        canvas.clipRect(bounds);
        canvas.drawRect(bounds, borderPaint);

        offset[0] = 0;
        // Midline at the value halfway between min and max; offset[0] is not read after mapping.
        offset[1] = (max + min) / 2;
        context.mapValues(null, offset);
        canvas.drawLine(bounds.left, offset[1], bounds.right, offset[1], borderPaint);
        for (int i = startIndex; i < stopIndex; i++) {
            StockEntry entry = data.getEntries().get(i);
            if (entry.getClose() > entry.getOpen()) {
                // 涨
                fillPaint.setColor(style.getRiseColor());
            } else if (entry.getClose() == entry.getOpen()) {
                // An unchanged entry is colored by its open against the previous close, or for the
                // first entry against the data set's cursor price.
                if (i > 0) {
                    if (entry.getOpen() > data.getEntries().get(i - 1).getClose()) {
                        fillPaint.setColor(style.getRiseColor());
                    } else if (entry.getOpen() == data.getEntries().get(i - 1).getClose()) {
                        fillPaint.setColor(style.getEqualColor());
                    } else { fillPaint.setColor(style.getFallColor()); }
                } else {
                    if (entry.getOpen() > data.getCursorPrice()) {
                        fillPaint.setColor(style.getRiseColor());
                    } else if (entry.getOpen() == data.getCursorPrice()) {
                        fillPaint.setColor(style.getEqualColor());
                    } else { fillPaint.setColor(style.getFallColor()); }
                }
            } else {
                // 跌
                fillPaint.setColor(style.getFallColor());
            }

            // Fill style follows the chosen color: only a bar in the rise color takes the rise
            // style, so equal and fall bars use the fall style unless the equal color has the same
            // value as the rise color.
            if (fillPaint.getColor() == style.getRiseColor()) {
                if (style.getRiseStyle() == Paint.Style.STROKE) {
                    fillPaint.setStyle(Paint.Style.STROKE);
                } else {
                    fillPaint.setStyle(Paint.Style.FILL);
                }
            } else {
                if (style.getFallStyle() == Paint.Style.STROKE) {
                    fillPaint.setStyle(Paint.Style.STROKE);
                } else {
                    fillPaint.setStyle(Paint.Style.FILL);
                }
            }

            barRect[0] = i + barRatio;
            barRect[1] = 0;
            barRect[2] = (i + 1 - barRatio);
            barRect[3] = 0;
            context.mapPoints(barRect);

            barHeights[0] = 0;
            barHeights[2] = 0;
            //找到一个合适的比例
            float ratio = max / entry.getVolume();
            // A volume at or below 1% of max gets a floor height of max * 0.01 cut to int, e.g.
            // max 50000 and volume 200 give ratio 250 and height 500; volume 0 with positive max
            // gives an infinite ratio and the floor, while max 0 with volume 0 gives NaN, which
            // fails the test and keeps height 0.
            if(ratio >= 100){
                barHeights[1] = (int)(max * 0.01);
                barHeights[3] = 0;
            }else {
                barHeights[1] = entry.getVolume();
                barHeights[3] = 0;
            }

            // Maps the volume and zero to pixel y, giving the bar's top and bottom.
            context.mapValues(null, barHeights);
            canvas.drawRect(barRect[0], barHeights[1], barRect[2], barHeights[3], fillPaint);
        }
        context.mapPoints(xs);
        context.mapValues(null, ma1Ys);
        context.mapValues(null, ma2Ys);

        // One segment fewer than visible entries, matching what update fills.
        int length = (stopIndex - startIndex - 1) * 4;
        for (int i = 0; i < length; i=i+4) {
            ma1Ys[i + 0] = xs[i + 0];
            ma1Ys[i + 2] = xs[i + 2];
            ma2Ys[i + 0] = xs[i + 0];
            ma2Ys[i + 2] = xs[i + 2];
        }
        // Skips the first 4 - startIndex segments of the ma5 line so it begins at entry 4; e.g.
        // startIndex 2 skips 8 floats.
        int index = startIndex - 4;
        if(index > 0){
            canvas.drawLines(ma1Ys, 0, length, upPaint);
        }else {
            int right = Math.abs(index) * 4;
            if(length > right){
                canvas.drawLines(ma1Ys, right, length - right, upPaint);
            }
        }
        // The ma10 line likewise begins at entry 9.
        index = startIndex - 9;
        if(index > 0){
            canvas.drawLines(ma2Ys, 0, length, downPaint);
        }else {
            int right = Math.abs(index) * 4;
            if(length > right){
                canvas.drawLines(ma2Ys, right, length - right, downPaint);
            }
        }
        canvas.restore();
    }

    @Override
    public void drawOverlay(Canvas canvas) {

    }
}
