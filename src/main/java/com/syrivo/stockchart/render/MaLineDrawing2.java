/*
 * Draws a Williams %R line inside a bordered panel with a horizontal midline at the mean of min
 * and max. update stores each segment's x positions, centered in the entry's slot, in points and
 * its %R values in values; draw maps the two arrays separately, copies the mapped x values into
 * values to form screen segments, and skips segments that start before the first entry with a full
 * WR period.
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
 * 绘制WR指标线
 */
public class MaLineDrawing2 implements ChartLayer {
    private final RectF bounds = new RectF();

    private Paint linePaint;
    private Paint paint2;
    private float[] tmp = new float[2];

    private ChartViewport context;

    private float[] points = new float[4];
    /**
     * Parallel to points: the x slots hold 0 until draw copies mapped x values in, the y slots
     * hold %R values.
     */
    private float[] values = new float[4];

    @Override
    public void prepare(RectF contentBounds, ChartViewport viewport) {
        this.context = viewport;
        ChartStyle style = viewport.getStyle();
        if (linePaint == null) {
            linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            linePaint.setStyle(Paint.Style.STROKE);
        }
        linePaint.setStrokeWidth(style.getBorderWidth());
        linePaint.setColor(style.getBorderColor());
        if (paint2 == null) {
            paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint2.setStyle(Paint.Style.STROKE);
        }
        paint2.setStrokeWidth(style.getWrLineWidth());
        paint2.setColor(style.getWrColor());
        bounds.set(contentBounds);
    }

    @Override
    public void update(int startIndex, int stopIndex, int changedIndex) {
        int length = (stopIndex - startIndex) * 4;
        if(points.length < length){
            points = new float[length];
            values = new float[length];
        }
        StockSeries data = context.getDataSet();
        StockEntry prevEntry = data.getEntries().get(changedIndex);
        int prevIndex = changedIndex - startIndex;
        // The last visible entry starts no segment, which is why draw uses stopIndex - startIndex
        // - 1 segments.
        if (changedIndex < stopIndex - 1) {
            points[prevIndex * 4 + 0] = changedIndex + 0.5f;
            points[prevIndex * 4 + 1] = 0;

            points[prevIndex * 4 + 2] = changedIndex + 1 + 0.5f;
            points[prevIndex * 4 + 3] = 0;

            values[prevIndex*4 + 0] = 0;
            values[prevIndex*4 + 1] = prevEntry.getWilliamsR();

            values[prevIndex*4 + 2] = 0;
            values[prevIndex*4 + 3] = data.getEntries().get(changedIndex + 1).getWilliamsR();
        }
    }

    @Override
    public void draw(Canvas canvas, int startIndex, int stopIndex, float min, float max) {
        int period = context.getDataSet().getWrPeriods()[0];
        canvas.save();
        canvas.clipRect(bounds);
        canvas.drawRect(bounds, linePaint);

        tmp[0] = 0;
        // Value halfway between min and max, mapped to a pixel y for the midline; tmp[0] is not
        // read.
        tmp[1] = (max + min) / 2;
        context.mapValues(null, tmp);
        canvas.drawLine(bounds.left, tmp[1], bounds.right, tmp[1], linePaint);

        context.mapPoints(points);
        context.mapValues(null, values);


        int length = (stopIndex - startIndex - 1) * 4;
        for (int i = 0; i < length; i=i+4) {
            values[i + 0] = points[i + 0];
            values[i + 2] = points[i + 2];
        }
        // When negative, -index is period - 1 - startIndex segments to skip; e.g. period 14 and
        // startIndex 5 give -8, so 32 floats are skipped and the line starts at entry 13. An index
        // of 0 draws everything.
        int index = startIndex - (period - 1);
        if(index > 0){
            canvas.drawLines(values, 0, length, paint2);
        }else {
            int right = Math.abs(index) * 4;
            // When all visible segments fall inside the skipped span, nothing is drawn.
            if(length > right){
                canvas.drawLines(values, right, length - right, paint2);
            }
        }
        canvas.restore();

    }

    @Override
    public void drawOverlay(Canvas canvas) {

    }
}
