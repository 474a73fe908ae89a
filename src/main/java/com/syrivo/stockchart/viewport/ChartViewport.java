package com.syrivo.stockchart.viewport;

import com.syrivo.stockchart.model.ChartStyle;
import com.syrivo.stockchart.model.StockSeries;

/**
 * What a chart layer sees of the chart: the data, the style, and the mapping between chart values
 * (x: entry index, a bar spanning index to index + 1; y: the value) and pixels of the pane being
 * drawn. Arrays hold x, y pairs and are mapped in place.
 */
public abstract class ChartViewport {

    public abstract StockSeries getDataSet();

    public abstract ChartStyle getStyle();

    /** Values to pixels. */
    public abstract void mapPoints(float[] points);

    /** Pixels to values. */
    public abstract void invertPoints(float[] points);

    /** Maps each array that is not null, as mapPoints does. */
    public void mapValues(float[] xPoints, float[] yPoints) {
        if (xPoints != null) {
            mapPoints(xPoints);
        }
        if (yPoints != null) {
            mapPoints(yPoints);
        }
    }

    /** Whether a cross line marks an entry. */
    public abstract boolean isHighlightEnabled();

    /** The cross line's pixel position; layers may snap it to the entry they draw. */
    public abstract float[] getHighlightPoint();
}
