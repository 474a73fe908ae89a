/*
 * Draws four line series from each entry's MinusDi, PlusDi, Adx and Adxr values inside a bordered
 * panel with a horizontal line at the midpoint of the given range. prepare stores the viewport and
 * bounds and configures the paints with one shared width. update writes one segment per visible
 * index, from that candle's centre to the next. draw maps all buffers in place, copies the mapped
 * x values into each series, and draws every segment from the first visible index. Mapping
 * overwrites the buffers, so update must refill them before each draw.
 */
package com.syrivo.stockchart.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.syrivo.stockchart.model.ChartStyle;
import com.syrivo.stockchart.model.StockEntry;
import com.syrivo.stockchart.model.StockSeries;
import com.syrivo.stockchart.viewport.ChartViewport;

public class QuadLineDrawing implements ChartLayer {

    private ChartViewport viewport;

    private Paint borderPaint;

    private Paint series1Paint;
    private Paint series2Paint;
    private Paint series3Paint;
    private Paint series4Paint;

    private final RectF bounds = new RectF();
    /**
     * Four floats per segment, laid out as x0, y0, x1, y1. xPoints fills the x slots and the
     * series arrays fill the y slots until draw merges them.
     */
    private float[] xPoints = new float[4];
    private float[] series1Y = new float[4];
    private float[] series2Y = new float[4];
    private float[] series3Y = new float[4];
    private float[] series4Y = new float[4];

    private float[] centerLine = new float[2];

    public QuadLineDrawing() {

    }

    @Override
    public void prepare(RectF bounds, ChartViewport viewport) {
        this.viewport = viewport;

        ChartStyle style = viewport.getStyle();

        // Paints are created once. Width and colour are reapplied on each prepare.
        if (this.borderPaint == null) {
            this.borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.borderPaint.setStyle(Paint.Style.STROKE);
        }
        this.borderPaint.setStrokeWidth(style.getBorderWidth());
        this.borderPaint.setColor(style.getBorderColor());

        if (this.series1Paint == null) {
            this.series1Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.series1Paint.setStyle(Paint.Style.STROKE);
        }
        if (this.series2Paint == null) {
            this.series2Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.series2Paint.setStyle(Paint.Style.STROKE);
        }
        if (this.series3Paint == null) {
            this.series3Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.series3Paint.setStyle(Paint.Style.STROKE);
        }
        if (this.series4Paint == null) {
            this.series4Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.series4Paint.setStyle(Paint.Style.STROKE);
        }
        this.series1Paint.setStrokeWidth(style.getDmiLineWidth());
        this.series2Paint.setStrokeWidth(style.getDmiLineWidth());
        this.series3Paint.setStrokeWidth(style.getDmiLineWidth());
        this.series4Paint.setStrokeWidth(style.getDmiLineWidth());
        // Colour order matches the buffers: series1Y holds MinusDi, series2Y PlusDi, series3Y Adx
        // and series4Y Adxr.
        this.series1Paint.setColor(style.getMinusDiColor());
        this.series2Paint.setColor(style.getPlusDiColor());
        this.series3Paint.setColor(style.getAdxColor());
        this.series4Paint.setColor(style.getAdxrColor());

        this.bounds.set(bounds);
    }

    @Override
    public void update(int left, int right, int prepareOffset) {
        // Sized for four floats per visible index. The buffers only grow, and growing drops their
        // earlier contents.
        int renderSize = (right - left) * 4;
        if (xPoints.length < renderSize) {
            xPoints = new float[renderSize];
            series1Y = new float[renderSize];
            series2Y = new float[renderSize];
            series3Y = new float[renderSize];
            series4Y = new float[renderSize];
        }

        StockSeries series = viewport.getDataSet();
        // Fetched before the range check, so prepareOffset must index an existing entry.
        StockEntry entry = series.getEntries().get(prepareOffset);

        // Example: left 20 and prepareOffset 25 give offset 5, which is floats 20 to 23, with x
        // values 25.5 and 26.5.
        int offset = prepareOffset - left;
        // The next entry is read only while it is still inside the visible range, so the last
        // index writes nothing.
        if (prepareOffset < right - 1) {
            xPoints[offset * 4 + 0] = prepareOffset + 0.5f;  //当期point
            xPoints[offset * 4 + 1] = 0;
            xPoints[offset * 4 + 2] = prepareOffset + 1 + 0.5f;  //下期point
            xPoints[offset * 4 + 3] = 0;

            series1Y[offset * 4 + 0] = 0;
            series1Y[offset * 4 + 1] = entry.getMinusDi();  //第一条线
            series1Y[offset * 4 + 2] = 0;
            series1Y[offset * 4 + 3] = series.getEntries().get(prepareOffset + 1).getMinusDi();

            series2Y[offset * 4 + 0] = 0;
            series2Y[offset * 4 + 1] = entry.getPlusDi();  //第二条线
            series2Y[offset * 4 + 2] = 0;
            series2Y[offset * 4 + 3] = series.getEntries().get(prepareOffset + 1).getPlusDi();

            series3Y[offset * 4 + 0] = 0;
            series3Y[offset * 4 + 1] = entry.getAdx();  //第3条线
            series3Y[offset * 4 + 2] = 0;
            series3Y[offset * 4 + 3] = series.getEntries().get(prepareOffset + 1).getAdx();

            series4Y[offset * 4 + 0] = 0;
            series4Y[offset * 4 + 1] = entry.getAdxr();  //第4条线
            series4Y[offset * 4 + 2] = 0;
            series4Y[offset * 4 + 3] = series.getEntries().get(prepareOffset + 1).getAdxr();
        }
    }

    @Override
    public void draw(Canvas canvas, int left, int right, float max, float min) {
        canvas.save();
        canvas.clipRect(this.bounds);

        canvas.drawRect(this.bounds, this.borderPaint);

        this.centerLine[0] = 0;  //中心线
        // The midpoint of max and min is mapped to y. Its x is not needed, because the line spans
        // the full width of bounds.
        this.centerLine[1] = (max + min) / 2;
        this.viewport.mapValues(null, this.centerLine);
        canvas.drawLine(this.bounds.left, this.centerLine[1], this.bounds.right, this.centerLine[1], this.borderPaint);

        viewport.mapPoints(xPoints);
        viewport.mapValues(null, series1Y);
        viewport.mapValues(null, series2Y);
        viewport.mapValues(null, series3Y);
        viewport.mapValues(null, series4Y);

        // One segment for every visible index except the last.
        int renderSize = (right - left - 1) * 4;

        // The x slots of each mapped series are overwritten with the mapped candle centres,
        // because mapValues was given only zero x values.
        for (int i = 0; i < renderSize; i += 4) {
            series1Y[i + 0] = xPoints[i + 0];
            series1Y[i + 2] = xPoints[i + 2];
            series2Y[i + 0] = xPoints[i + 0];
            series2Y[i + 2] = xPoints[i + 2];
            series3Y[i + 0] = xPoints[i + 0];
            series3Y[i + 2] = xPoints[i + 2];
            series4Y[i + 0] = xPoints[i + 0];
            series4Y[i + 2] = xPoints[i + 2];
        }

        // Unlike the other line layers, no leading segments are skipped, so all four series draw
        // from the first segment.
        canvas.drawLines(series1Y, 0, renderSize, series1Paint);
        canvas.drawLines(series2Y, 0, renderSize, series2Paint);
        canvas.drawLines(series3Y, 0, renderSize, series3Paint);
        canvas.drawLines(series4Y, 0, renderSize, series4Paint);

        canvas.restore();
    }

    @Override
    public void drawOverlay(Canvas canvas) {
    }
}
