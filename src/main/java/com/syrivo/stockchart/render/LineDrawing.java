/*
 * Draws the close price as a polyline and, when highlighting is on, snaps the highlight point onto
 * it. update writes the segment for one changed entry in data coordinates (index, close), growing
 * the buffer when the visible range widens; draw maps that buffer to screen, draws it clipped to
 * the content area, and reads the same buffer back for the snap.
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
 * 绘制主图中的折线不包含MA线和BOLL线。
 *
 */
public class LineDrawing implements ChartLayer{

    private final RectF clipBounds = new RectF();
    private Paint paint;

    private float[] points = new float[4];
    private float[] lastPoint = new float[2];
    private ChartViewport context;

    @Override
    public void prepare(RectF contentBounds, ChartViewport viewport) {
        this.context = viewport;
        ChartStyle style = viewport.getStyle();
        if(paint == null){
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.FILL);
        }
        paint.setStrokeWidth(style.getLineWidth());
        paint.setColor(style.getLineColor());
        clipBounds.set(contentBounds);
    }

    @Override
    public void update(int startIndex, int stopIndex, int changedIndex) {
        // Four floats per segment: start x, start y, end x, end y.
        int length = (stopIndex - startIndex) * 4;
        if (points.length < length) {
            points = new float[length];
        }
        StockSeries data = context.getDataSet();
        StockEntry prevEntry = data.getEntries().get(changedIndex);
        int prevIndex4 = (changedIndex - startIndex) * 4;

        // The segment ends at entry changedIndex + 1, which has to exist in the data set.
        if (changedIndex < stopIndex) {
            points[prevIndex4 + 0] = changedIndex;
            points[prevIndex4 + 1] = prevEntry.getClose();

            points[prevIndex4 + 2] = changedIndex + 1;
            points[prevIndex4 + 3] = data.getEntries().get(changedIndex + 1).getClose();

        }
    }

    @Override
    public void draw(Canvas canvas, int startIndex, int stopIndex, float min, float max) {
        canvas.save();
        canvas.clipRect(clipBounds);
        context.mapPoints(points);
        int length = (stopIndex - startIndex) * 4;
        if(length > 0){
            canvas.drawLines(points, 0, length, paint);
        }
        if(context.isHighlightEnabled()){
            // Start index of the final segment in the data set; from there on the snap uses that
            // segment's end point, the last entry.
            int lastIndex = context.getDataSet().getEntries().size() - 2;
            float[] mCrossPoint = context.getHighlightPoint();
            lastPoint[0] = mCrossPoint[0];
            context.invertPoints(lastPoint);
            // Negative data x clamps to 0 and the rest truncates, e.g. 3.7 picks entry 3; with 10
            // entries lastIndex is 8, so index 9 snaps to the end of segment 8, entry 9's point.
            int index = (int)(lastPoint[0] < 0 ? 0 : lastPoint[0]);
            int index4 = (index - startIndex) * 4;
            // 将十字线位置吸附到折线上的点
            mCrossPoint[0] = index < lastIndex ? points[index4] : points[(lastIndex - startIndex) * 4 + 2];
            mCrossPoint[1] = index < lastIndex ? points[index4 + 1] : points[(lastIndex - startIndex) * 4 + 3];
        }




        canvas.restore();
    }

    @Override
    public void drawOverlay(Canvas canvas) {

    }
}
