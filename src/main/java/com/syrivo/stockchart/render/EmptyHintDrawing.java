/*
 * Shows a centred text hint while the data set has no entries: the style's loading text until the
 * data set reports it is loaded, then its no-data text. update and draw do nothing, and only
 * drawOverlay paints.
 */
package com.syrivo.stockchart.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.syrivo.stockchart.model.ChartStyle;
import com.syrivo.stockchart.viewport.ChartViewport;

public class EmptyHintDrawing implements ChartLayer {
    private ChartViewport viewport;
    private Paint hintPaint;

    private final Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
    private final RectF bounds = new RectF();
    private ChartStyle style;

    public EmptyHintDrawing() {

    }

    @Override
    public void prepare(RectF bounds, ChartViewport viewport) {
        this.viewport = viewport;
        this.bounds.set(bounds);
        this.style = viewport.getStyle();

        if (this.hintPaint == null) {
            this.hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        // Horizontal centring comes from this alignment, combined with drawing at the x centre of
        // bounds.
        this.hintPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void update(int left, int right, int prepareOffset) {

    }

    @Override
    public void draw(Canvas canvas, int left, int right, float highestPrice, float lowestPrice) {

    }

    @Override
    public void drawOverlay(Canvas canvas) {
        if (viewport.getDataSet().getEntries().size() == 0) {
            String message;
            if (viewport.getDataSet().isLoaded()) {
                this.hintPaint.setTextSize(style.getNoDataTextSize());
                this.hintPaint.setColor(style.getNoDataTextColor());
                message = style.getNoDataText();
            } else {
                this.hintPaint.setTextSize(style.getLoadingTextSize());
                this.hintPaint.setColor(style.getLoadingTextColor());
                message = style.getLoadingText();
            }

            this.hintPaint.getFontMetrics(this.fontMetrics);
            // The baseline is placed so the font box is centred vertically. Example: bounds 0 to
            // 200 with font top -30 and bottom 8 give (200 + 30 - 8) / 2 = 111, so the text spans
            // 81 to 119 around 100.
            canvas.drawText(message, this.bounds.centerX(), (this.bounds.top + this.bounds.bottom - this.fontMetrics.top - this.fontMetrics.bottom) / 2, this.hintPaint);
        }
    }
}
