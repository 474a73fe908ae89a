/*
 * Draws the largest visible value, formatted by ValueFormatter, as one text label at the top edge
 * of the content area, inset 5 pixels from the side the style's Y-label alignment picks. prepare
 * must run before draw, since it builds the paint, caches the font metrics and copies the bounds
 * that draw reads; update and drawOverlay do nothing.
 */
package com.syrivo.stockchart.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.syrivo.stockchart.type.Alignment;
import com.syrivo.stockchart.util.ValueFormatter;
import com.syrivo.stockchart.viewport.ChartViewport;
import com.syrivo.stockchart.model.ChartStyle;

/**
 * 绘制最大值
 */
public class FormattedLabelDrawing implements ChartLayer {


    private final Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
    private final RectF bounds = new RectF();
    private Paint paint;

    private Alignment align;

    @Override
    public void prepare(RectF contentBounds, ChartViewport viewport) {
        ChartStyle style = viewport.getStyle();
        // Text size is applied only when the paint is first created; later prepare calls refresh
        // color, metrics and alignment but keep the first size.
        if(paint == null){
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(style.getYLabelTextSize());
        }
        paint.setColor(style.getYLabelColor());
        paint.getFontMetrics(fontMetrics);
        align = style.getYLabelAlign();
        // The paint becomes left-aligned only for LEFT. Any other value, null included, is
        // right-aligned to match x at the right edge in draw.
        if(align == Alignment.LEFT){
            paint.setTextAlign(Paint.Align.LEFT);
        }else {
            paint.setTextAlign(Paint.Align.RIGHT);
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
        // fontMetrics.top is negative, so subtracting it lowers the baseline by the ascent and the
        // text's top meets bounds.top; for example top 100 and metrics top -12 give baseline 112.
        canvas.drawText(ValueFormatter.format(max), x, bounds.top - fontMetrics.top, paint);
    }

    @Override
    public void drawOverlay(Canvas canvas) {

    }
}
