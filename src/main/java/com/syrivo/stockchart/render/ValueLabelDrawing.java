/*
 * Draws the largest and smallest visible values with two decimals at the top and bottom edges of
 * the content area, inset 5 pixels from the side the style's Y-label alignment picks. prepare must
 * run before draw to build the paint, cache font metrics and copy bounds; update and drawOverlay
 * do nothing.
 */
package com.syrivo.stockchart.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.syrivo.stockchart.type.Alignment;
import com.syrivo.stockchart.viewport.ChartViewport;
import com.syrivo.stockchart.model.ChartStyle;

import java.text.DecimalFormat;

/**
 * @description 绘制最大值。最小值
 */
public class ValueLabelDrawing implements ChartLayer {


    private final Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
    private final DecimalFormat format = new DecimalFormat("0.00");
    private final RectF bounds = new RectF();
    private Paint paint;

    private Alignment align;

    @Override
    public void prepare(RectF contentBounds, ChartViewport viewport) {
        ChartStyle style = viewport.getStyle();
        if(paint == null){
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(style.getYLabelTextSize());
        }
        paint.setColor(style.getYLabelColor());
        paint.getFontMetrics(fontMetrics);
        align = style.getYLabelAlign();
        // The paint is right-aligned only for RIGHT, while draw picks the left edge only for LEFT;
        // any other value gives left-aligned text anchored at the right edge.
        if(align == Alignment.RIGHT){
            paint.setTextAlign(Paint.Align.RIGHT);
        }else {
            paint.setTextAlign(Paint.Align.LEFT);
        }
        bounds.set(contentBounds);
    }

    @Override
    public void update(int startIndex, int stopIndex, int changedIndex) {

    }

    @Override
    public void draw(Canvas canvas, int startIndex, int stopIndex, float min, float max) {
        float x;
        if(align == Alignment.LEFT){
            x = bounds.left + 5;
        }else {
            x = bounds.right - 5;
        }
        canvas.drawText(format.format(max), x, bounds.top - fontMetrics.top, paint);
        // Subtracting the descent keeps descenders inside the bottom edge; e.g. 3.14159 prints as
        // 3.14.
        canvas.drawText(format.format(min), x, bounds.bottom - fontMetrics.bottom, paint);
    }

    @Override
    public void drawOverlay(Canvas canvas) {

    }
}
