/*
 * Draws the chart frame: a border, three horizontal and three vertical interior lines that cut the
 * content area into a 4 by 4 grid, x labels from the first five entries, and in the overlay pass
 * five prices on the left with their percent change from the middle price on the right. prepare
 * stores the viewport and style and sizes the cells; draw records the entry count that drawOverlay
 * checks, so draw has to run first in each frame.
 */
package com.syrivo.stockchart.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.syrivo.stockchart.model.StockSeries;
import com.syrivo.stockchart.viewport.ChartViewport;
import com.syrivo.stockchart.model.ChartStyle;

import java.text.DecimalFormat;

/**
 * 网格
 *
 */
public class GridDrawing implements ChartLayer {

    private static final int LEFT_VALUE_COUNT = 5;
    private static final int RIGHT_VALUE_COUNT = 5;

    private final Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
    private final DecimalFormat format = new DecimalFormat("0.00");
    private final RectF bounds = new RectF();
    private final float[] pts = new float[2];
    /**
     * Prices read back at the five horizontal levels in drawOverlay, kept so the right-hand loop
     * can compare each with the middle one.
     */
    private final float[] values = new float[5];

    private Paint labelPaint;
    private Paint valuePaint;
    private Paint borderPaint;
    private Paint gridPaint;

    private int count;

    private float cellWidth;
    private float cellHeight;

    private ChartViewport context;
    private ChartStyle style;

    @Override
    public void prepare(RectF contentBounds, ChartViewport viewport) {
        this.context = viewport;
        this.style = viewport.getStyle();
        if (labelPaint == null) {
            labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        labelPaint.setTextSize(style.getXLabelTextSize());
        labelPaint.setColor(style.getXLabelColor());
        labelPaint.getFontMetrics(fontMetrics);

        if (valuePaint == null) {
            valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        valuePaint.setTextSize(style.getYLabelTextSize());

        if (borderPaint == null) {
            borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setStyle(Paint.Style.STROKE);

        }
        if (gridPaint == null) {
            gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            gridPaint.setStyle(Paint.Style.STROKE);

        }
        borderPaint.setStrokeWidth(style.getBorderWidth());
        borderPaint.setColor(style.getBorderColor());
        gridPaint.setStrokeWidth(style.getGridLineWidth());
        gridPaint.setColor(style.getGridLineColor());

        bounds.set(contentBounds);
        // Four cells each way, so positions 0 to 4 land on both edges with three interior lines
        // between.
        cellHeight = bounds.height() / 4f;
        cellWidth = bounds.width() / 4f;

    }

    @Override
    public void update(int startIndex, int stopIndex, int changedIndex) {

    }

    /**
     * 绘制边框，水平分割线，，垂直x坐标值，如时间
     */

    @Override
    public void draw(Canvas canvas, int startIndex, int stopIndex, float min, float max) {
        final StockSeries data = context.getDataSet();
        count = data.getEntries().size();
        canvas.drawRect(bounds, borderPaint);

        for (int i = 0; i < 3; i++) {
            float y = bounds.top + (i + 1) * cellHeight;
            canvas.drawLine(bounds.left, y, bounds.right, y, gridPaint);
        }

        for (int i = 0; i < 5; i++) {
            float x = bounds.left + i * cellWidth;

            // The edge labels are aligned inward to stay inside the width, and the edge columns
            // get no vertical line because the border already draws one.
            if(i == 0 || i == 4){
                if(i == 0){
                    labelPaint.setTextAlign(Paint.Align.LEFT);
                }else{
                    labelPaint.setTextAlign(Paint.Align.RIGHT);
                }
            }else{
                canvas.drawLine(x, bounds.top, x, bounds.bottom, gridPaint);
                labelPaint.setTextAlign(Paint.Align.CENTER);
            }
            if (i < count) {
                // Column i reads entry i, so a column without a matching entry gets no label.
                String label = data.getEntries().get(i).getLabel();
                // The baseline sits one text size below the bottom edge, so labels draw outside
                // the content bounds.
                canvas.drawText(label, x, bounds.bottom + context.getStyle().getXLabelTextSize(), labelPaint);
            }
        }
    }

    @Override
    public void drawOverlay(Canvas canvas) {
        // count comes from the last draw; with no entries no values are drawn.
        if (count < 1) {
            return;
        }

        //绘制左侧数值
        for (int i = 0; i < LEFT_VALUE_COUNT; i++) {
            float y = bounds.top + i * cellHeight;
            pts[1] = y;
            // Converts this grid line's pixel y back to a price; only pts[1] is read afterwards,
            // and pts[0] is then reused for the text baseline.
            context.invertPoints(pts);
            String percent = format.format(pts[1]);
            if(i == 0){
                // Top row drops below its line by the ascent, bottom row lifts by the descent to
                // stay inside, and middle rows put the baseline one descent below the line.
                pts[0] = y - fontMetrics.top;
            }else if(i == LEFT_VALUE_COUNT - 1){
                pts[0] = y - fontMetrics.bottom;
            }else{
                pts[0] = y + fontMetrics.bottom;
            }
            if(i == 2){
                // Rows above the middle use the rise color, the middle the equal color, rows below
                // the fall color.
                valuePaint.setColor(style.getEqualColor());
            }else if(i>2){
                valuePaint.setColor(style.getFallColor());
            }else{
                valuePaint.setColor(style.getRiseColor());
            }
            valuePaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(percent, bounds.left + 5, pts[0] , valuePaint);
            values[i] = pts[1];
        }

        //绘制右侧比例
        for (int i = 0; i < RIGHT_VALUE_COUNT; i++) {
            // Percent change against the middle level, e.g. 11 against 10 gives (11 - 10) / 10 *
            // 100 = 10.00; a middle price of 0 yields a non-finite float rather than an exception.
            float v = (values[i] - values[2])/ values[2] * 100;
            String percent = format.format(v);
            float y = bounds.top + i * cellHeight;

            if(i == 0){
                pts[0] = y - fontMetrics.top;
            }else if(i == LEFT_VALUE_COUNT - 1){
                pts[0] = y - fontMetrics.bottom;
            }else{
                pts[0] = y + fontMetrics.bottom;
            }
            if(i == 2){
                valuePaint.setColor(style.getEqualColor());
            }else if(i>2){
                valuePaint.setColor(style.getFallColor());
            }else{
                valuePaint.setColor(style.getRiseColor());
            }
            valuePaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(percent + "%", bounds.right - 5, pts[0], valuePaint);
        }
    }
}
