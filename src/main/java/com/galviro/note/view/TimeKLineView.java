/*
 * Draws a chart with a price pane of price and average lines, a time axis strip and a volume pane
 * of bars, plus a crosshair with a value label while a point is highlighted. setData passes items
 * to the inner ChartData, which derives extremes, running averages, bar colors and a price range
 * centered on lastPrice. refreshLayoutWithInvalidate splits the padded bounds into the three rects
 * and rebuilds four matrices that map slot index and value to pixels. onDraw paints grid, labels,
 * volume bars, lines and crosshair in that order, and the volume pass also turns the touched x
 * into highlightIndex.
 */
package com.galviro.note.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.syrivo.stockchart.touch.TouchTracker;
import com.galviro.note.R;
import com.galviro.note.entity.KLineTime;
import com.galviro.note.util.NumberFormatter;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TimeKLineView extends View {
    private static final String TAG = "TimeKLineView";

    private Paint gridPaint, dashPaint, textPaint, priceLinePaint, avgLinePaint, fillPaint, volumePaint,
            crosshairPaint, labelPaint;
    /**
     * Shared scratch path; drawGrid resets it before each dashed line.
     */
    private Path path = new Path();

    /**
     * Chart area inside the custom insets, set in onSizeChanged and split by
     * refreshLayoutWithInvalidate into the price, time axis and volume rects.
     */
    private final RectF boundsRect = new RectF();
    private final RectF priceRect = new RectF();
    private final RectF volumeRect = new RectF();

    /**
     * Strip of height gapHeight between the price and volume panes where the time labels are
     * drawn.
     */
    private final RectF timeAxisRect = new RectF();

    private final int[] gradientColors = {0xE5E3F0FF, 0x7FE3F0FF, 0x19E3F0FF};
    private final float[] gradientPositions = {0f, 0.5f, 1f};
    private final Path fillPath = new Path();

    private final RectF labelRect = new RectF();

    /**
     * timeMatrix and volumeTimeMatrix map a slot position to x, while priceMatrix and volumeMatrix
     * map a value to y. Each scales one axis only, so a point array is mapped once per matrix and
     * the x and y halves are recombined afterwards.
     */
    private final Matrix timeMatrix = new Matrix();
    private final Matrix priceMatrix = new Matrix();
    private final Matrix volumeTimeMatrix = new Matrix();
    private final Matrix volumeMatrix = new Matrix();

    private final Matrix gridMatrix = new Matrix();
    private final Paint.FontMetrics fontMetrics = new Paint.FontMetrics();

    private boolean isHighlighting = false;
    /**
     * Touch x and y of the highlight. drawVolumeBars replaces x with the center of the slot under
     * it, and clearHighlight sets both to -1.
     */
    private final float[] touchPoint = new float[2];
    /**
     * Pixel x of the last item's center, refreshed on each highlighted draw. It is -1 until then,
     * so before the first highlighted draw updateHighlight treats any x above -1 as past the end.
     */
    private float lastBarX = -1;
    HighlightListener highlightListener;

    /**
     * Custom insets read from attributes, separate from the View's own padding; they default to 0.
     */
    private float paddingTop;
    private float paddingRight;
    private float paddingBottom;
    private float paddingLeft;

    /**
     * The price pane gets whatever boundsRect height remains after gapHeight and volumeHeight, so
     * bounds shorter than their sum give priceRect a negative height.
     */
    private float gapHeight = 40f;
    private float volumeHeight = 200f;
    private ChartData chartData;

    private float labelTextSize = 20f;
    private int labelTextColor = Color.GRAY;
    private int labelBackgroundColor = Color.RED;

    private Paint.Style paintStyle = Paint.Style.FILL;

    /**
     * Dashes of 3 px on and 3 px off, starting one pixel into the pattern.
     */
    private PathEffect dashEffect = new DashPathEffect(new float[]{3, 3, 3, 3}, 1);

    private TouchTracker touchHelper = new TouchTracker(null);

    private DecimalFormat priceFormat = new DecimalFormat("0.00");

    private float priceTextSize = 28f;

    /**
     * Lets the gesture listener update the highlight at the given position.
     */
    static void highlightAt(TimeKLineView view, float x, float y) {
        view.updateHighlight(x, y);
    }

    public TimeKLineView(Context context) {
        this(context, null);
    }

    public TimeKLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes must be read before initPaints, which copies labelTextSize and paintStyle into
     * labelPaint.
     */
    public TimeKLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Each lookup passes the field's current value as its default, so attributes missing from XML
     * keep the initializers above. Entries are read by raw index into the styleable array.
     */
    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        final TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.TimeKLineView, defStyleAttr, defStyleAttr);

        paddingTop = typedArray.getDimension(3, paddingTop);
        paddingRight = typedArray.getDimension(2, paddingRight);
        paddingBottom = typedArray.getDimension(0, paddingBottom);
        paddingLeft = typedArray.getDimension(1, paddingLeft);
        gapHeight = typedArray.getDimension(7, gapHeight);
        volumeHeight = typedArray.getDimension(8, volumeHeight);
        priceTextSize = typedArray.getDimension(9, priceTextSize);

        labelTextSize = typedArray.getDimension(5, labelTextSize);
        labelTextColor = typedArray.getColor(6, labelTextColor);
        labelBackgroundColor = typedArray.getColor(4, labelBackgroundColor);
        // The integer indexes Paint.Style.values(), which has three entries, so only 0 to 2 work;
        // any other value throws ArrayIndexOutOfBoundsException.
        int index = typedArray.getInteger(10, paintStyle.ordinal());
        paintStyle = Paint.Style.values()[index];
        typedArray.recycle();
    }

    private void initPaints() {
        // The scaled slop goes to the tracker that dispatchTouchEvent queries through handleTouch
        // and isScrolling.
        final int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        touchHelper.setTouchSlop(touchSlop);

        // HALF_UP replaces DecimalFormat's default HALF_EVEN rounding for every price and percent
        // label.
        priceFormat.setRoundingMode(RoundingMode.HALF_UP);

        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(2f);
        gridPaint.setColor(Color.parseColor("#d3d3d3"));

        dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(1f);
        dashPaint.setColor(Color.parseColor("#d3d3d3"));
        dashPaint.setPathEffect(dashEffect);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);

        priceLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        priceLinePaint.setStyle(Paint.Style.FILL);

        priceLinePaint.setColor(Color.parseColor("#0156a2"));
        priceLinePaint.setStrokeWidth(3f);

        avgLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        avgLinePaint.setStyle(Paint.Style.FILL);

        avgLinePaint.setColor(Color.parseColor("#ff7700"));
        avgLinePaint.setStrokeWidth(3f);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.parseColor("#e3f0ff"));

        volumePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        volumePaint.setStyle(Paint.Style.FILL);
        volumePaint.setStrokeWidth(2f);

        crosshairPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        crosshairPaint.setStyle(Paint.Style.FILL);
        crosshairPaint.setStrokeWidth(1f);
        crosshairPaint.setColor(Color.GRAY);

        // labelPaint draws both the crosshair label background and its text, so paintStyle governs
        // both. Its stroke width stays at Paint's default of 0, which makes the margin in
        // drawCrosshair 0.
        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setStyle(paintStyle);
        labelPaint.setTextSize(labelTextSize);
        labelPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * isLongPressed is package-private and only cleared in this file; while it is true, moves
     * update the highlight and dispatchTouchEvent keeps the parent from intercepting.
     */
    boolean isLongPressed = false;
    boolean isTouchDown = false;

    /**
     * Runs before onTouchEvent for each event. The parent may intercept only on a move the tracker
     * reports as scrolling, where handleTouch returned false and no long press is active. Every
     * other event, ACTION_DOWN included, asks the parent not to intercept, so the view keeps the
     * gesture until a scroll is seen.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final boolean longpress = touchHelper.handleTouch(ev, ev.getX(), ev.getY());
        boolean isHorizontalMove = false;
        if (MotionEventCompat.getActionMasked(ev) == MotionEvent.ACTION_MOVE && !longpress
                && touchHelper.isScrolling() && !isLongPressed) {
            isHorizontalMove = true;
            isTouchDown = false;
        }
        getParent().requestDisallowInterceptTouchEvent(!isHorizontalMove);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returning true for every event, ACTION_DOWN included, is what keeps later move and up events
     * coming to this view. Up and cancel drop the long-press flag and clear the crosshair, which
     * also notifies the listener.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        switch (MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_DOWN:
                isTouchDown = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isLongPressed = false;
                isTouchDown = false;
                clearHighlight();
                break;
            case MotionEvent.ACTION_MOVE:
                if (isLongPressed) {
                    updateHighlight(event.getX(), event.getY());
                }
                break;
        }
        return true;
    }

    /**
     * Field initializers run after View's constructor, so getContext() is already set here.
     */
    private final GestureDetector gestureDetector = new GestureDetector(getContext(), new TimeKLineGestureListener(
            this));

    /**
     * Recalculates the chart areas and transformation matrices and redraws the view.
     */
    public void refreshLayout() {
        refreshLayoutWithInvalidate(true);
    }

    /**
     * With boundsRect from 0 to 800, gapHeight 40 and volumeHeight 200, priceRect spans 0 to 560,
     * timeAxisRect 560 to 600 and volumeRect 600 to 800, all full width. Matrices are rebuilt only
     * when chartData exists; pass false to update geometry without scheduling a redraw.
     */
    public void refreshLayoutWithInvalidate(boolean withInvalidate) {
        priceRect.set(boundsRect.left, boundsRect.top, boundsRect.right, boundsRect.bottom
                - (gapHeight + volumeHeight));
        volumeRect.set(boundsRect.left, priceRect.bottom + gapHeight, boundsRect.right,
                boundsRect.bottom);

        timeAxisRect.set(boundsRect.left, priceRect.bottom, boundsRect.right,
                volumeRect.top);

        if (null != chartData) {
            // The time axis has 241 slots whatever the item count, and item i sits at i + 0.5;
            // with a width of 482 each slot is 2 px and item 10 lands at left + 21.
            buildTimeMatrix(timeMatrix, priceRect, 0, 241);

            float range = chartData.maxRange - chartData.minRange;
            // thresholdVal is the value span covered by the line's stroke width in pixels, added
            // to both ends so lines at the extremes are not cut by the clip. With range 2, height
            // 400 and stroke 3 it is 0.015.
            float thresholdVal = range / priceRect.height() * priceLinePaint.getStrokeWidth();
            buildPriceMatrix(priceMatrix, priceRect, chartData.minRange - thresholdVal,
                    range + thresholdVal * 2);

            buildTimeMatrix(volumeTimeMatrix, volumeRect, 0, 241);

            // Volume runs from 0 at the pane's bottom to maxVolume at its top.
            buildPriceMatrix(volumeMatrix, volumeRect, 0, chartData.maxVolume);
        }

        if (withInvalidate)
            invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        boundsRect.set(paddingLeft, paddingTop, w - paddingRight, h - paddingBottom);
        if (null == chartData)
            chartData = new ChartData();
        refreshLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawGrid(canvas);

        drawLabels(canvas);

        drawVolumeBars(canvas);

        drawPriceAndAvgLines(canvas);

        drawCrosshair(canvas);
    }

    /**
     * Outlines the three rects, then draws dashed quarter lines: three vertical in the volume
     * pane, three vertical and three horizontal in the price pane. gridMatrix is rebuilt with a
     * range equal to the rect's own width or height, so the mapping is a pure offset: x becomes
     * left + v and y becomes bottom - v. With a width of 400 the verticals land at left + 100, 200
     * and 300.
     */
    private void drawGrid(Canvas canvas) {
        canvas.drawRect(boundsRect, gridPaint);
        canvas.drawRect(priceRect, gridPaint);
        canvas.drawRect(volumeRect, gridPaint);

        canvas.save();
        canvas.clipRect(volumeRect);
        for (int i = 1; i <= 3; i++) {
            float[] pts = new float[4];
            pts[0] = volumeRect.width() / 4 * i;
            pts[1] = 0;

            pts[2] = volumeRect.width() / 4 * i;
            pts[3] = 0;
            float[] pts2 = new float[4];
            pts2[0] = 0;
            pts2[1] = 0;
            pts2[2] = 0;
            pts2[3] = volumeRect.height();
            buildTimeMatrix(gridMatrix, volumeRect, 0, volumeRect.width());
            mapPoints(gridMatrix, pts);
            // This y mapping turns 0 into the bottom edge and the height into the top edge, so
            // each vertical spans the whole pane.
            buildPriceMatrix(gridMatrix, volumeRect, 0, volumeRect.height());
            mapPoints(gridMatrix, pts2);
            path.reset();
            path.moveTo(pts[0], pts2[1]);
            path.lineTo(pts[2], pts2[3]);

            canvas.drawPath(path, dashPaint);
        }
        canvas.restore();

        canvas.save();
        canvas.clipRect(priceRect);

        for (int i = 1; i <= 3; i++) {
            float[] pts = new float[4];
            float[] pts2 = new float[4];
            float[] ptshor = new float[4];
            float[] ptshor2 = new float[4];

            pts[0] = priceRect.width() / 4 * i;
            pts[1] = 0;

            pts[2] = priceRect.width() / 4 * i;
            pts[3] = 0;
            pts2[0] = 0;
            pts2[1] = 0;
            pts2[2] = 0;
            pts2[3] = priceRect.height();

            ptshor[0] = 0;
            ptshor[1] = 0;
            ptshor[2] = priceRect.width();
            ptshor[3] = 0;
            ptshor2[0] = 0;
            // Horizontal lines sit at bottom - height * i / 4, one, two and three quarters up the
            // pane.
            ptshor2[1] = priceRect.height() / 4 * i;
            ptshor2[2] = 0;
            ptshor2[3] = priceRect.height() / 4 * i;

            buildTimeMatrix(gridMatrix, priceRect, 0, priceRect.width());
            mapPoints(gridMatrix, pts);
            mapPoints(gridMatrix, ptshor);

            buildPriceMatrix(gridMatrix, priceRect, 0, priceRect.height());
            mapPoints(gridMatrix, pts2);
            mapPoints(gridMatrix, ptshor2);

            path.reset();
            path.moveTo(pts[0], pts2[1]);
            path.lineTo(pts[2], pts2[3]);

            canvas.drawPath(path, dashPaint);

            path.reset();
            path.moveTo(ptshor[0], ptshor2[1]);
            path.lineTo(ptshor[2], ptshor2[3]);
            if (i == 2)
                canvas.drawLine(ptshor[0], ptshor2[1], ptshor[2], ptshor2[3], dashPaint);
            else
                canvas.drawPath(path, dashPaint);
        }
        canvas.restore();
    }

    /**
     * Skipped when there are no items. Labels use chartData's maxRange, minRange and lastPrice,
     * not the padded range of the matrix.
     */
    private void drawLabels(Canvas canvas) {
        if (null == chartData || chartData.items.size() == 0) return;

        float lastPrice = chartData.lastPrice;
        float topPrice = chartData.maxRange;
        float bottomPrice = chartData.minRange;

        textPaint.setTextSize(priceTextSize);
        textPaint.getFontMetrics(fontMetrics);

        // Price labels
        canvas.save();
        canvas.clipRect(priceRect);
        textPaint.setTextAlign(Paint.Align.LEFT);

        textPaint.setColor(getResources().getColor(R.color.stock_up));
        // Subtracting fontMetrics.top, which is negative, puts the top of the tallest glyph on the
        // pane's top edge; the bottom labels subtract fontMetrics.bottom to rest on the lower
        // edge.
        canvas.drawText(priceFormat.format(topPrice), priceRect.left + 5, priceRect.top
                - fontMetrics.top, textPaint);

        // With lastPrice 10 and maxRange 10.5 this prints 5.00%, and minRange 9.5 gives -5.00%;
        // since load centers the range on lastPrice, the two mostly mirror each other.
        String percent = priceFormat.format((topPrice - lastPrice) / lastPrice * 100) + "%";
        float offset = textPaint.measureText(percent);
        canvas.drawText(percent, priceRect.right - offset - 5, priceRect.top
                - fontMetrics.top, textPaint);

        textPaint.setColor(getResources().getColor(R.color.stock_down));
        canvas.drawText(priceFormat.format(bottomPrice), priceRect.left + 5, priceRect.bottom
                - fontMetrics.bottom, textPaint);

        percent = priceFormat.format((bottomPrice - lastPrice) / lastPrice * 100) + "%";
        offset = textPaint.measureText(percent);
        canvas.drawText(percent, priceRect.right - offset - 5, priceRect.bottom
                - fontMetrics.bottom, textPaint);

        textPaint.setColor(getResources().getColor(R.color.stock_order));
        float y;
        // Averaging the top-aligned and bottom-aligned baselines centers the lastPrice row in the
        // pane.
        y = (priceRect.bottom - fontMetrics.bottom + priceRect.top - fontMetrics.top)
                / 2;
        canvas.drawText(priceFormat.format(lastPrice), priceRect.left + 5, y, textPaint);

        offset = textPaint.measureText("0.00%");
        canvas.drawText("0.00%", priceRect.right - offset - 5, y, textPaint);

        canvas.restore();

        canvas.save();
        canvas.clipRect(timeAxisRect);
        // Time axis labels
        y = (timeAxisRect.bottom - fontMetrics.bottom + timeAxisRect.top - fontMetrics.top) / 2;
        canvas.drawText("09:30", timeAxisRect.left + 5, y, textPaint);
        String str = "15:00";
        canvas.drawText(str, timeAxisRect.right - 5 - textPaint.measureText(str), y, textPaint);

        // CENTER applies to the middle time label only; the next drawLabels resets alignment to
        // LEFT before the price labels.
        textPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("11:30", timeAxisRect.centerX(), y, textPaint);

        canvas.restore();
    }

    /**
     * Builds one segment per adjacent pair of items, from item i to item i + 1, in the four-float
     * layout drawLines expects. The final item opens no segment, so its four slots stay 0.
     */
    private void drawPriceAndAvgLines(Canvas canvas) {
        if (null == chartData) return;

        final List<KLineTime> items = chartData.items;
        float[] ptsPrice = new float[items.size() * 4];
        float[] ptsAvg = new float[items.size() * 4];
        float[] ptsTime = new float[items.size() * 4];

        for (int i = 0; i < items.size(); i++) {
            if (items.size() <= i + 1) continue;

            // Price and average entries hold only y values here; their x comes from the time
            // mapping after the matrices run.
            ptsPrice[i * 4 + 0] = 0;
            ptsPrice[i * 4 + 1] = items.get(i).price;

            ptsPrice[i * 4 + 2] = 0;
            ptsPrice[i * 4 + 3] = items.get(i + 1).price;

            ptsAvg[i * 4 + 0] = 0;
            ptsAvg[i * 4 + 1] = items.get(i).avg;

            ptsAvg[i * 4 + 2] = 0;
            ptsAvg[i * 4 + 3] = items.get(i + 1).avg;

            ptsTime[i * 4 + 0] = i + 0.5f;
            ptsTime[i * 4 + 1] = 0;

            ptsTime[i * 4 + 2] = i + 1 + 0.5f;
            ptsTime[i * 4 + 3] = 0;
        }

        canvas.save();
        canvas.clipRect(priceRect);

        // priceMatrix scales y only and timeMatrix x only, so each array is mapped by one matrix
        // and the x values of ptsTime are then copied into the price and average arrays.
        mapPoints(priceMatrix, ptsPrice);
        mapPoints(priceMatrix, ptsAvg);

        mapPoints(timeMatrix, ptsTime);
        for (int i = 0; i < items.size() * 4; i += 4) {
            ptsPrice[i + 0] = ptsTime[i + 0];
            ptsPrice[i + 2] = ptsTime[i + 2];

            ptsAvg[i + 0] = ptsTime[i + 0];
            ptsAvg[i + 2] = ptsTime[i + 2];
        }

        canvas.drawLines(ptsPrice, priceLinePaint);
        canvas.drawLines(ptsAvg, avgLinePaint);

        canvas.restore();
    }

    private void drawGradientFill(Canvas canvas) {
        if (null == chartData) return;

        final List<KLineTime> items = chartData.items;
        float[] pts = new float[items.size() * 2 + 4];
        float[] pts2 = new float[items.size() * 2 + 4];

        pts[0] = 0;
        pts[1] = chartData.minRange;
        pts2[0] = 0.5f;
        pts2[1] = 0;

        int i = 0;
        for (i = 1; i < items.size() + 1; i++) {
            pts[i * 2 + 0] = 0;
            pts[i * 2 + 1] = items.get(i - 1).price;

            pts2[i * 2 + 0] = i + 0.5f;
            pts2[i * 2 + 1] = 0;
        }

        pts[pts.length - 2] = 0;
        pts[pts.length - 1] = chartData.minRange;

        pts2[pts2.length - 2] = pts2[pts2.length - 4];
        pts2[pts2.length - 1] = 0;

        mapPoints(priceMatrix, pts);

        mapPoints(timeMatrix, pts2);
        for (i = 0; i < items.size() * 2 + 4; i += 2) {
            pts[i] = pts2[i];
        }

        fillPath.reset();
        for (i = 0; i < pts.length / 2; i++) {
            if (i != 0) {
                fillPath.lineTo(pts[i * 2 + 0], pts[i * 2 + 1]);
                continue;
            }

            fillPath.moveTo(pts[i * 2 + 0], pts[i * 2 + 1]);
        }
        fillPath.close();

        canvas.save();
        canvas.clipRect(priceRect);
        LinearGradient gradient = new LinearGradient(pts[0], pts[1], pts[2], pts[3],
                gradientColors, gradientPositions, Shader.TileMode.MIRROR);
        fillPaint.setShader(gradient);
        canvas.drawPath(fillPath, fillPaint);
        canvas.restore();
    }

    /**
     * Each bar is a vertical line at the slot center i + 0.5, from the volume's y down to the y of
     * 0, the pane's bottom edge, colored with the value load stored in the item.
     */
    private void drawVolumeBars(Canvas canvas) {
        if (null == chartData) return;

        canvas.save();
        canvas.clipRect(volumeRect);

        List<KLineTime> items = chartData.items;

        float[] tempVolume = new float[4];
        float[] tempTime = new float[4];
        for (int index = 0; index < items.size(); index++) {
            KLineTime time = items.get(index);
            tempVolume[0] = 0;
            tempVolume[1] = time.volume;
            tempVolume[2] = 0;
            tempVolume[3] = 0;

            mapPoints(volumeMatrix, tempVolume);

            tempTime[0] = index + 0.5f;
            tempTime[1] = 0;
            tempTime[2] = index + 0.5f;
            tempTime[3] = 0;

            mapPoints(volumeTimeMatrix, tempTime);

            volumePaint.setColor(time.color);
            canvas.drawLine(tempTime[0], tempVolume[1], tempTime[2], tempVolume[3], volumePaint);

            // Check x position for highlighting
            if (isHighlighting) {
                tempTime[0] = index + 0.5f;
                tempTime[1] = 0;
                tempTime[2] = index + 1 + 0.5f;
                tempTime[3] = 0;

                mapPoints(volumeTimeMatrix, tempTime);

                // After the loop this holds the last item's center x, which caps the crosshair and
                // lets updateHighlight detect touches past the end.
                lastBarX = tempTime[0];

                if (touchPoint[0] >= tempTime[0] && touchPoint[0] < tempTime[2]) {
                    touchPoint[0] = tempTime[0];
                    chartData.highlightIndex = index;
                }
            }
        }
        canvas.restore();
    }

    /**
     * Picks the pane by touch y: at or above priceRect.bottom a price label, at or below
     * volumeRect.top a volume label, and none in the gap. A touch in the left half puts the label
     * at the right edge and vice versa. optimalX holds the label's vertical position, centered on
     * the touch y and clamped inside the pane.
     */
    private void drawCrosshair(Canvas canvas) {
        if (!isHighlighting) return;

        labelPaint.getFontMetrics(fontMetrics);
        float margin = labelPaint.getStrokeWidth() / 2;
        float padding = 20f;
        // Label height is the font's line height plus 20 px padding; the same padding is added to
        // the text width.
        float textHeight = fontMetrics.bottom - fontMetrics.top + padding;

        float x = touchPoint[0];
        float y = touchPoint[1];
        if (touchPoint[1] <= priceRect.bottom) {
            // Interpolates between maxRange at the top and minRange at the bottom rather than
            // using the padded priceMatrix, so the label can differ slightly from the plotted line
            // at the same y.
            float value = valueAtY(y, priceRect, chartData.maxRange, chartData.minRange);
            String text = priceFormat.format(value);
            float width = labelPaint.measureText(text) + padding;
            float optimalX = y - textHeight / 2;
            if (optimalX < priceRect.top) {
                optimalX = priceRect.top;
            }
            if (optimalX > priceRect.bottom - textHeight) {
                optimalX = priceRect.bottom - textHeight;
            }
            if (x < priceRect.left + priceRect.width() / 2) {
                labelRect.left = priceRect.right - width;
            } else {
                labelRect.left = priceRect.left;
            }
            labelRect.top = optimalX + margin;
            labelRect.right = labelRect.left + width - margin * 2;
            labelRect.bottom = labelRect.top + textHeight - margin * 2;
            labelPaint.setColor(labelBackgroundColor);
            canvas.drawRect(labelRect, labelPaint);
            labelPaint.setColor(labelTextColor);
            // The baseline is the rect's midpoint minus the midpoint of the font's top and bottom,
            // which centers the text vertically.
            canvas.drawText(text, labelRect.left + labelRect.width() / 2, (labelRect.top
                    + labelRect.bottom - fontMetrics.top - fontMetrics.bottom) / 2, labelPaint);
        } else if (touchPoint[1] >= volumeRect.top) {
            // The volume pane reads 0 at its bottom and maxVolume at its top.
            float value = valueAtY(touchPoint[1], volumeRect, chartData.maxVolume, 0);
            String text = NumberFormatter.formatWanYi(value);

            float width = labelPaint.measureText(text) + padding;
            float optimalX = y - textHeight / 2;
            if (optimalX < volumeRect.top) {
                optimalX = volumeRect.top;
            }
            if (optimalX > volumeRect.bottom - textHeight) {
                optimalX = volumeRect.bottom - textHeight;
            }
            if (x < volumeRect.left + volumeRect.width() / 2) {
                labelRect.left = volumeRect.right - width;
            } else {
                labelRect.left = volumeRect.left;
            }
            labelRect.top = optimalX + margin;
            labelRect.right = labelRect.left + width - margin * 2;
            labelRect.bottom = labelRect.top + textHeight - margin * 2;
            labelPaint.setColor(labelBackgroundColor);
            canvas.drawRect(labelRect, labelPaint);
            labelPaint.setColor(labelTextColor);
            canvas.drawText(text, labelRect.left + labelRect.width() / 2, (labelRect.top
                    + labelRect.bottom - fontMetrics.top - fontMetrics.bottom) / 2, labelPaint);
        } else {
            labelRect.set(0, 0, 0, 0);
        }

        // Clip the label rectangle to prevent the price line to be drawn on
        // top of it
        canvas.clipRect(labelRect, Region.Op.XOR);

        // The XOR clip above is outside any save and restore pair, so it applies to both panes
        // below and is still set when onDraw returns; drawCrosshair is its last step.
        canvas.save();
        canvas.clipRect(priceRect);
        // Taking the minimum keeps the vertical line on the last bar when the finger is past it.
        // Lines start at y 0 and x 0 and each pane's clip trims them, so the horizontal line only
        // shows in the pane holding the touch.
        float vertical_x = Math.min(lastBarX, touchPoint[0]);
        canvas.drawLine(vertical_x, 0, vertical_x, priceRect.bottom,
                crosshairPaint);
        canvas.drawLine(0, touchPoint[1], priceRect.right, touchPoint[1],
                crosshairPaint);
        canvas.restore();

        canvas.save();
        canvas.clipRect(volumeRect);
        canvas.drawLine(vertical_x, 0, vertical_x, volumeRect.bottom,
                crosshairPaint);
        canvas.drawLine(0, touchPoint[1], volumeRect.right, touchPoint[1],
                crosshairPaint);
        canvas.restore();
    }

    /**
     * Clamps y into the rect, then interpolates with maxValue at the top and minValue at the
     * bottom. With top 0, bottom 400, max 11 and min 9, y 100 gives 10.5.
     */
    private float valueAtY(float y, RectF rectF, float maxValue, float minValue) {
        final float top = rectF.top;
        final float bottom = rectF.bottom;
        y = Math.min(Math.max(y, top), bottom);
        return -((y - top) / (bottom - top) * (maxValue - minValue) - maxValue);
    }

    /**
     * Requires chartData to be set, which onSizeChanged and setData ensure. invalidate only
     * schedules a redraw, so the listener gets the index resolved by the previous draw, except
     * that an x past lastBarX selects the last item. With no items the highlight stays off and the
     * index becomes -1, so no callback is made.
     */
    void updateHighlight(float x, float y) {
        if (chartData.items.size() > 0) {
            isHighlighting = true;
            touchPoint[0] = x;
            touchPoint[1] = y;
        }

        invalidate();

        if (null != highlightListener) {
            if (x > lastBarX) {
                chartData.highlightIndex = chartData.items.size() - 1;
            }
            final int index = chartData.highlightIndex;
            if (index >= 0 && index < chartData.items.size()) {
                final KLineTime item = chartData.items.get(index);
                highlightListener.onHighlighted(item, index, x, y);
            }

        }
    }

    /**
     * Dropping the flag and setting touchPoint to -1 makes the next draw skip the crosshair and
     * slot matching; the listener is told on every call, even when nothing was highlighted.
     */
    private void clearHighlight() {
        isHighlighting = false;
        touchPoint[0] = -1;
        touchPoint[1] = -1;
        invalidate();

        if (null != highlightListener)
            highlightListener.onHighlightCleared();
    }

    /**
     * Maps a value v to y = top + (threshold + valueRange - v) * height / valueRange, so threshold
     * lands on the bottom edge and threshold + valueRange on the top. The three branches compose
     * different steps but yield this same line: with threshold 10, range 2 and a rect from 0 to
     * 400, v 10 maps to 400, v 11 to 200 and v 12 to 0. valueRange must be non-zero.
     */
    private void buildPriceMatrix(Matrix at, RectF rectF, float threshold, float valueRange) {
        float maxVal = threshold + valueRange;

        at.reset();

        if (maxVal > 0) {
            if (threshold >= 0) {
                // 0-----max
                at.postTranslate(0, -threshold);
                at.postScale(1f, -(rectF.height() / valueRange));
                at.postTranslate(0, rectF.bottom);
            } else {
                // min---0-----max
                at.postScale(1f, -(rectF.height() / valueRange));
                at.postTranslate(0, (maxVal / valueRange) * rectF.height() + rectF.top);
            }
        } else {
            // min-----0
            at.postTranslate(0, -maxVal);
            at.postScale(1f, -(rectF.height() / valueRange));
            at.postTranslate(0, rectF.top);
        }

        at.set(at);
    }

    /**
     * With threshold 0 and a positive range, as the callers here pass for a view of non-zero
     * width, the first branch runs and maps v to x = left + v * width / valueRange.
     */
    private void buildTimeMatrix(Matrix at, RectF rectF, float threshold, float valueRange) {
        float maxVal = threshold + valueRange;

        at.reset();

        if (maxVal > 0) {
            if (threshold >= 0) {
                // 0-----max
                at.postTranslate(-threshold, 0);
                at.postScale(rectF.width() / valueRange, 1f);
                at.postTranslate(rectF.left, 0);
            } else {
                // min---0-----max
                at.postScale(-(rectF.width() / valueRange), 1f);
                at.postTranslate((maxVal / valueRange) * rectF.width() + rectF.left, 0);
            }
        } else {
            // min-----0
            at.postTranslate(-maxVal, 0);
            at.postScale(-(rectF.width() / valueRange), 1f);
            at.postTranslate(rectF.top, 0);
        }

        at.set(at);
    }

    /**
     * Transforms the array in place as x, y pairs; callers read the overwritten values.
     */
    private void mapPoints(Matrix at, float[] pts) {
        at.mapPoints(pts);
    }

    /**
     * A lastPrice of -1 keeps the stored value. load then assigns each item's close to lastPrice
     * in turn, so with a non-empty list the final item's close is what the range and labels use.
     * refreshLayout rebuilds the matrices for the new ranges and redraws.
     */
    public void setData(List<KLineTime> items, float lastPrice) {
        if (null == chartData) chartData = new ChartData();

        if (lastPrice != -1f)
            chartData.lastPrice = lastPrice;

        chartData.load(items);

        refreshLayout();
    }

    /**
     * maxRange and minRange are the price bounds used by the matrices and labels; highlightIndex
     * is written by drawVolumeBars and updateHighlight.
     */
    private final class ChartData {
        private List<KLineTime> items = new ArrayList<KLineTime>();

        private float minPrice, maxPrice, lastPrice, minVolume, maxVolume, maxRange,
                minRange;
        private int highlightIndex;

        /**
         * Keeps the caller's item objects and writes avg and color into them in place. An empty
         * list leaves every extreme and lastPrice from the previous load, or 0 on first use.
         */
        private void load(List<KLineTime> items) {
            this.items.clear();

            float totalPrice = 0;
            float totalVolume = 0;
            for (int i = 0; i < items.size(); i++) {
                KLineTime item = items.get(i);
                if (i == 0) {
                    maxPrice = item.price;
                    minPrice = item.price;
                    maxVolume = item.volume;
                    minVolume = item.volume;
                }
                if (maxPrice < item.price) {
                    maxPrice = item.price;
                }
                if (minPrice > item.price) {
                    minPrice = item.price;
                }
                if (maxVolume < item.volume) maxVolume = item.volume;
                if (minVolume > item.volume) minVolume = item.volume;

                lastPrice = item.close;

                // The average is cumulative volumePrice / 100 / cumulative volume: volumePrice
                // 2000 and 1000 with volumes 2 and 1 give 3000 / 100 / 3 = 10. A cumulative volume
                // of 0 yields a non-finite float, not an exception.
                totalPrice += item.volumePrice;
                totalVolume += item.volume;
                item.avg = totalPrice / 100f / totalVolume;// 均价
                // Codes 0 and 1 become resource colors, and any other value is decided by
                // comparing price with close. The field is overwritten, so loading the same
                // objects again sees the resource color instead of the code.
                if (item.color == 0) { //下跌
                    item.color = getResources().getColor(R.color.stock_down);
                } else if (item.color == 1) {//上涨
                    item.color = getResources().getColor(R.color.stock_up);
                } else {
                    if (item.price > item.close)
                        item.color = getResources().getColor(R.color.stock_up);
                    else
                        item.color = getResources().getColor(R.color.stock_down);
                }
                this.items.add(item);
            }

            // The range is made symmetric around lastPrice using its larger distance to an
            // extreme. lastPrice 10, max 10.8, min 9.6 gives distances 0.8 and 0.4 and a range of
            // 9.2 to 10.8; max 10.3 with min 9.5 gives 9.5 to 10.5. The lower bound is clamped at
            // 0.
            if (Math.abs(lastPrice - maxPrice) > Math.abs(lastPrice - minPrice)) {
                maxRange = maxPrice;
                minRange = lastPrice - Math.abs(lastPrice - maxPrice);
                minRange = Math.max(minRange, 0f);
            } else if (Math.abs(lastPrice - maxPrice) < Math.abs(lastPrice - minPrice)) {
                maxRange = lastPrice + Math.abs(lastPrice - minPrice);
                minRange = minPrice;
            } else if (lastPrice == maxPrice && lastPrice == minPrice) {
                maxRange = lastPrice * 1.1f;
                minRange = lastPrice * 0.9f;
            } else if (maxPrice == minPrice) {
                if (maxPrice > lastPrice) {
                    maxRange = maxPrice;
                    minRange = lastPrice - Math.abs(lastPrice - maxPrice);
                    minRange = Math.max(minRange, 0f);
                } else {
                    maxRange = lastPrice + Math.abs(lastPrice - minPrice);
                    minRange = minPrice;
                }
            } else {
                // Here lastPrice sits exactly midway between distinct extremes, so they are used
                // as they are.
                maxRange = maxPrice;
                minRange = minPrice;
            }

        }
    }

    /**
     * Replaces any earlier listener; null stops the callbacks, since both notify paths check for
     * it.
     */
    public void setOnHighlightListener(HighlightListener highlightListener) {
        this.highlightListener = highlightListener;
    }

    public interface HighlightListener {
        /**
         * Invoked when an entry is highlighted.
         *
         * @param item   The entry that was highlighted.
         * @param index  The index of the entry that was highlighted.
         * @param x      The x position within the chart for the highlighting.
         * @param y      The y position within the chart for the highlighting.
         */
        void onHighlighted(KLineTime item, int index, float x, float y);

        /**
         * Invoked when a highlighting has started.
         */
        void onHighlightStart();

        /**
         * Invoked when a highlighting has been cleared.
         */
        void onHighlightCleared();
    }

}
