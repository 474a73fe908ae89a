package com.syrivo.stockchart.render;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.syrivo.stockchart.viewport.ChartViewport;

/**
 * One drawing of a chart pane. For every frame the pane calls prepare with its bounds, update for
 * each visible index (left to right, exclusive), draw with the visible window and the pane's value
 * range, and drawOverlay once all panes are drawn.
 */
public interface ChartLayer {

    void prepare(RectF bounds, ChartViewport viewport);

    void update(int left, int right, int prepareOffset);

    void draw(Canvas canvas, int left, int right, float min, float max);

    void drawOverlay(Canvas canvas);
}
