/*
 * Draws three line series from each entry's Bias6, Bias12 and Bias24 values inside a bordered
 * panel with a horizontal line at the midpoint of the given range. update writes one segment per
 * visible index, from that candle's centre to the next candle's centre. draw maps the buffers
 * through the viewport in place, merges the mapped x values into each series, and draws each
 * series from a fixed start index: 5, 11 and 23. Because mapping overwrites the buffers, update
 * must refill every slot before each draw.
 */
package com.syrivo.stockchart.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.syrivo.stockchart.model.ChartStyle;
import com.syrivo.stockchart.model.StockEntry;
import com.syrivo.stockchart.model.StockSeries;
import com.syrivo.stockchart.viewport.ChartViewport;

public class MaLineDrawing implements ChartLayer {
    private ChartViewport viewport;
    private Paint borderPaint;  private Paint series1Paint;
    private Paint series2Paint;
    private Paint series3Paint;

    private final RectF bounds = new RectF();
    /**
     * Four floats per segment. xPoints carries x in the even slots, and wValues, xValues and
     * yValues carry the three series' values in the odd slots.
     */
    private float[] xPoints = new float[4]; private float[] wValues = new float[4];
    private float[] xValues = new float[4];
    private float[] yValues = new float[4];
    private float[] centerLine = new float[2];

    public MaLineDrawing(){

    }

    @Override
    public void prepare(RectF bounds, ChartViewport viewport) {
        this.viewport = viewport;
        ChartStyle style = viewport.getStyle();
        if (borderPaint == null) {
            borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setStyle(Paint.Style.STROKE);
        }
        borderPaint.setStrokeWidth(style.getBorderWidth());
        borderPaint.setColor(style.getBorderColor()); if (series1Paint == null) {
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
        series1Paint.setStrokeWidth(style.getBiasLineWidth());
        series2Paint.setStrokeWidth(style.getBiasLineWidth());
        series3Paint.setStrokeWidth(style.getBiasLineWidth());
        series1Paint.setColor(style.getBias6Color());
        series2Paint.setColor(style.getBias12Color());
        series3Paint.setColor(style.getBias24Color());
        this.bounds.set(bounds);
    }

    @Override
    public void update(int left, int right, int prepareOffset) {
        // Grown to four floats per visible index and never shrunk. Growing drops the earlier
        // contents.
        int renderSize = (right-left)*4;
        if (xPoints.length < renderSize){
            xPoints = new float[renderSize];
            wValues = new float[renderSize];
            xValues = new float[renderSize];
            yValues = new float[renderSize];
        }

        StockSeries series = viewport.getDataSet();
        StockEntry curEntry = series.getEntries().get(prepareOffset); //当期
        // Example: left 0 and prepareOffset 3 give offset 3, which is floats 12 to 15, with x
        // values 3.5 and 4.5.
        int offset = prepareOffset-left;
        // The last visible index writes no segment, because its following entry lies outside the
        // range.
        if(prepareOffset<right-1) {
            xPoints[offset*4 + 0] = prepareOffset + 0.5f;
            xPoints[offset*4 + 1] = 0;
            xPoints[offset*4 + 2] = prepareOffset + 1 + 0.5f;
            xPoints[offset*4 + 3] = 0;
            //第一条线
            wValues[offset*4 + 0] = 0;
            wValues[offset*4 + 1] = curEntry.getBias6();
            wValues[offset*4 + 2] = 0;
            wValues[offset*4 + 3] = series.getEntries().get(prepareOffset + 1).getBias6();
            //第二条线
            xValues[offset*4 + 0] = 0;
            xValues[offset*4 + 1] = curEntry.getBias12();
            xValues[offset*4 + 2] = 0;
            xValues[offset*4 + 3] = series.getEntries().get(prepareOffset + 1).getBias12();
            //第3条线
            yValues[offset*4 + 0] = 0;
            yValues[offset*4 + 1] = curEntry.getBias24();
            yValues[offset*4 + 2] = 0;
            yValues[offset*4 + 3] = series.getEntries().get(prepareOffset + 1).getBias24();
        }
    }
    @Override
    public void draw(Canvas canvas, int left, int right, float max, float min) {
        canvas.save();
        canvas.clipRect(this.bounds);
        canvas.drawRect(this.bounds, borderPaint);

        centerLine[0] = 0;
        // The midpoint of the given range is mapped to y. Its x is not used, because the line
        // spans the full width of bounds.
        centerLine[1] = (max+min)/2;
        viewport.mapValues(null, centerLine);

        canvas.drawLine(bounds.left, centerLine[1], bounds.right, centerLine[1], borderPaint);
        viewport.mapPoints(xPoints);
        viewport.mapValues(null, wValues);
        viewport.mapValues(null, xValues);
        viewport.mapValues(null, yValues);

        // One segment fewer than the number of visible indexes, matching what update writes.
        int renderSize = (right-left-1)*4;

        // Mapped x values replace the zero x slots, so each series array holds screen-space
        // segments.
        for (int i = 0; i < renderSize; i += 4) {
            wValues[i + 0] = xPoints[i + 0];
            wValues[i + 2] = xPoints[i + 2];
            xValues[i + 0] = xPoints[i + 0];
            xValues[i + 2] = xPoints[i + 2];
            yValues[i + 0] = xPoints[i + 0];
            yValues[i + 2] = xPoints[i + 2];
        }
        //第一条线 BIAS6 从 index=5 开始有线
        if( (left-5)>0 )
            canvas.drawLines(wValues, 0, renderSize, series1Paint);
        else{
            // Skips the segments before the start index. Example: left 2 gives 3 segments, 12
            // floats, to skip, so drawing begins with the segment from index 5. left exactly 5
            // gives offset 0 and draws everything.
            int offset = Math.abs(left - 5)*4;
            // The count passed is renderSize - offset, so this check keeps it positive when the
            // whole range lies before the start index.
            if(renderSize>offset)
                canvas.drawLines(wValues, offset, renderSize-offset, series1Paint);}
        //第二条线 BIAS12 从 index=11 开始有线
        if( (left-11)>0 )
            canvas.drawLines(xValues, 0, renderSize, series2Paint);
        else{
            int offset = Math.abs(left - 11)*4;
            if(renderSize>offset)
                canvas.drawLines(xValues, offset, renderSize-offset, series2Paint);}

        //第三条线 BIAS24 从 index=23 开始有线
        if( (left-23)>0 )
            canvas.drawLines(yValues, 0, renderSize, series3Paint);
        else{
            int offset = Math.abs(left - 23)*4;
            if(renderSize>offset)
                canvas.drawLines(yValues, offset, renderSize-offset, series3Paint);}
        canvas.restore();
    }

    @Override
    public void drawOverlay(Canvas canvas) {

    }
}
