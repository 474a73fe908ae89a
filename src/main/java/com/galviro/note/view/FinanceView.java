/*
 * Draws a two-series chart with one column per DataPoint: five labelled gridlines, the left series
 * as a line with circle markers, the right series as a line with square markers, and a centred
 * legend. setDataSource derives the gridline values and stores the points. onMeasure and
 * onSizeChanged size the plot rectangle through updateRect, and onDraw maps values to y with
 * valueToY and rebuilds the touch areas. Taps reach selectAt through the gesture detector, which
 * highlights the touched column and opens a popup with both values.
 */
package com.galviro.note.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.util.ScreenUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FinanceView extends View {
    /**
     * Touch area of one column paired with its DataPoint; onDraw rebuilds the list of these and
     * selectAt tests taps against it.
     */
    private static class HitRect {
        RectF bounds;
        Object data;

        public HitRect(RectF bounds, Object data) {
            this.bounds = bounds;
            this.data = data;
        }
    }

    /**
     * One column: the x-axis label, the value, legend label and colour of each series, and a
     * highlight flag that selectAt sets. A NaN value means that series has no point in this
     * column.
     */
    public static class DataPoint {
        String label;
        int leftColor;
        int rightColor;
        String leftLabel;
        String rightLabel;
        float leftValue;
        float rightValue;
        boolean highlighted;


        public DataPoint(String label, String leftLabel, String rightLabel, float leftValue, float rightValue, int leftColor, int rightColor) {
            super();
            this.label = label;
            this.leftLabel = leftLabel;
            this.rightLabel = rightLabel;
            this.leftValue = leftValue;
            this.rightValue = rightValue;
            this.leftColor = leftColor;
            this.rightColor = rightColor;
        }
    }

    /**
     * Gridline values from top to bottom, filled by setDataSource. While this is null, no
     * gridlines are drawn and valueToY maps every value to 0.
     */
    private float[] axisValues;
    private Paint textPaint;
    private Paint linePaint;
    /**
     * Gap between each gridline label and the plot's left edge; it is also part of the plot's left
     * inset.
     */
    private float labelWidth;
    private float tickLength;
    /**
     * Height of the legend band below the x-axis labels, added to the measured height.
     */
    private float chartHeight;
    private float pointRadius;
    private final Paint.FontMetrics textMetrics = new Paint.FontMetrics();
    private final Paint.FontMetrics linePaintMetrics = new Paint.FontMetrics();
    private final Matrix matrix = new Matrix();
    private List<DataPoint> dataList = new ArrayList<>();
    private RectF plotRect = new RectF();
    private List<HitRect> hitRects = new ArrayList<>();

    public FinanceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public FinanceView(Context context) {
        this(context, null);
    }

    public FinanceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        this.linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStrokeWidth(ScreenUtil.dpToPx(context, 2));
        linePaint.setTextSize(ScreenUtil.dpToPx(context, 12.5f));

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(ScreenUtil.dpToPx(context, 10.5f));
        textPaint.setStrokeWidth(ScreenUtil.dpToPx(context, 0.8f));
        textPaint.setColor(Color.parseColor("#999999"));

        labelWidth = ScreenUtil.dpToPx(context, 8.5f);
        tickLength = ScreenUtil.dpToPx(context, 8);
        pointRadius = ScreenUtil.dpToPx(context, 5.0f);
        chartHeight = ScreenUtil.dpToPx(context, 45.0f);

        // Metrics are fetched after the text sizes are set because they depend on them; onDraw
        // uses them to centre text vertically.
        textPaint.getFontMetrics(textMetrics);
        linePaint.getFontMetrics(linePaintMetrics);
    }

    public void updateRect(boolean refresh) {
        float left = ScreenUtil.dpToPx(getContext(), 28) + labelWidth;// 减去刻度所占空间
        float top = ScreenUtil.dpToPx(getContext(), 10);
        float right = getMeasuredWidth();
        float width = (right - left);
        // The plot is 0.618 of its width tall. Example at 3 px per dp on a 1080 px view: left is
        // 84 + 25.5 = 109.5, width is 970.5 and height is about 600.
        float height = width * 0.618f;
        float bottom = top + height;
        plotRect = new RectF(left, top, right, bottom);
        // onMeasure passes false and onSizeChanged passes true, so only a size change schedules a
        // redraw.
        if (refresh) {
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (axisValues != null) {

            {
                // Five values give four equal gaps, so the first line sits on the plot top and the
                // last on its bottom.
                float labelHeight = plotRect.height() / (axisValues.length - 1);
                for (int i = 0; i < axisValues.length; i++) {
                    float dotY = plotRect.top + labelHeight * i;
                    canvas.drawLine(plotRect.left, dotY, plotRect.right, dotY, textPaint);

                    String dText = String.valueOf((int) axisValues[i]);
                    float dWidth = textPaint.measureText(dText);
                    // Halving dy gives dotY minus the midpoint of the font's top and bottom, which
                    // centres the label on its gridline.
                    float dy = dotY + (dotY - textMetrics.bottom) - textMetrics.top;
                    // The label's right edge ends labelWidth short of the plot's left edge.
                    canvas.drawText(dText, plotRect.left - dWidth - labelWidth, dy / 2, textPaint);
                }
            }
        }

        // Every DataPoint gets an equal column; its tick is at the column's left edge and its
        // points are at the column centre.
        float columnWidth = plotRect.width() / dataList.size();// 每列宽度
        // These hold interleaved x,y pairs: entry 2i is column i's centre x and entry 2i+1 is its
        // y, which is NaN when the value is NaN.
        float[] selectedDataLeftX = new float[dataList.size() * 2];
        float[] selectedDataRightX = new float[dataList.size() * 2];
        hitRects.clear();
        for (int i = 0, l = dataList.size(); i < l; i++) {
            DataPoint dp = dataList.get(i);
            float left = i * columnWidth + plotRect.left;
            canvas.drawLine(left, plotRect.bottom, left, plotRect.bottom + tickLength, textPaint);

            // Only columns with both values get a touch area, so a column missing either value
            // cannot be selected.
            if (!Float.isNaN(dp.leftValue) && !Float.isNaN(dp.rightValue)) {// 记录可点击区域
                RectF touchRect = new RectF(left, plotRect.top, left + columnWidth, plotRect.bottom);
                HitRect hit = new HitRect(touchRect, dp);
                hitRects.add(hit);
            }
            left = left + columnWidth / 2;// 标签定位

            String label = dp.label;
            float textWidth = textPaint.measureText(label);
            canvas.drawText(label, left - textWidth / 2, plotRect.bottom + tickLength + textMetrics.bottom - textMetrics.top, textPaint);
            float tickY = valueToY(dp.leftValue);
            selectedDataLeftX[i * 2] = left;
            selectedDataLeftX[i * 2 + 1] = tickY;
            tickY = valueToY(dp.rightValue);
            selectedDataRightX[i * 2] = left;
            selectedDataRightX[i * 2 + 1] = tickY;
        }
        {
            // The closing tick is pulled in by half the stroke width so that it is not clipped at
            // the view's right edge.
            float right = plotRect.right - textPaint.getStrokeWidth() / 2;
            canvas.drawLine(right, plotRect.bottom, right, plotRect.bottom + tickLength, textPaint);
        }

        if (dataList.size() > 1) {
            DataPoint zeroDp = dataList.get(0);
            // Segment buffers hold four floats per segment, x0,y0,x1,y1 as drawLines expects.
            // Segment i joins point i to point i+1, and the slots past the last segment stay zero.
            float[] leftX = new float[selectedDataRightX.length * 2];
            float[] rightX = new float[selectedDataRightX.length * 2];
            for (int i = 0, l = selectedDataLeftX.length / 2; i < l; i++) {
                if (i < selectedDataLeftX.length / 2 - 1) {
                    leftX[i * 4] = selectedDataLeftX[i * 2];
                    leftX[i * 4 + 1] = selectedDataLeftX[i * 2 + 1];
                    leftX[i * 4 + 2] = selectedDataLeftX[(i + 1) * 2];
                    leftX[i * 4 + 3] = selectedDataLeftX[(i + 1) * 2 + 1];
                    rightX[i * 4] = selectedDataRightX[i * 2];
                    rightX[i * 4 + 1] = selectedDataRightX[i * 2 + 1];
                    rightX[i * 4 + 2] = selectedDataRightX[(i + 1) * 2];
                    rightX[i * 4 + 3] = selectedDataRightX[(i + 1) * 2 + 1];
                }
            }
            // points is a reused scratch list that turns the kept segments into a float array.
            points.clear();
            for (int i = 0, l = leftX.length / 4; i < l; i++) {
                // A segment with any NaN coordinate is skipped, so a missing value leaves a gap on
                // both sides of its column.
                if (Float.isNaN(leftX[i * 4]) || Float.isNaN(leftX[i * 4 + 1]) || Float.isNaN(leftX[i * 4 + 2]) || Float.isNaN(leftX[i * 4 + 3])) {
                    continue;
                } else {
                    points.add(leftX[i * 4]);
                    points.add(leftX[i * 4 + 1]);
                    points.add(leftX[i * 4 + 2]);
                    points.add(leftX[i * 4 + 3]);
                }
            }
            float[] ptsLeft = new float[points.size()];
            for (int i = 0; i < points.size(); i++) {
                ptsLeft[i] = points.get(i);
            }
            points.clear();
            for (int i = 0, l = rightX.length / 4; i < l; i++) {
                if (Float.isNaN(rightX[i * 4]) || Float.isNaN(rightX[i * 4 + 1]) || Float.isNaN(rightX[i * 4 + 2]) || Float.isNaN(rightX[i * 4 + 3])) {
                    continue;
                } else {
                    points.add(rightX[i * 4]);
                    points.add(rightX[i * 4 + 1]);
                    points.add(rightX[i * 4 + 2]);
                    points.add(rightX[i * 4 + 3]);
                }
            }
            float[] ptsRight = new float[points.size()];
            for (int i = 0; i < points.size(); i++) {
                ptsRight[i] = points.get(i);
            }
            // Both line colours come from the first DataPoint only; marker colours come from each
            // point.
            linePaint.setColor(zeroDp.leftColor);
            canvas.drawLines(ptsLeft, linePaint);
            float[] hsv = new float[3];
            for (int i = 0; i < dataList.size(); i++) {
                DataPoint dp = dataList.get(i);
                // A point whose left value is NaN gets no marker; later points still get theirs.
                if (Float.isNaN(dp.leftValue)) {
                    continue;
                }

                if (dp.highlighted) {
                    // A highlighted marker gets a translucent halo 3.8 dp wider than the marker
                    // and a white ring 0.8 dp wider, both drawn under the marker that follows.
                    float w = pointRadius + ScreenUtil.dpToPx(getContext(), 0.8f);// 圆点宽度
                    float rLarge = pointRadius + ScreenUtil.dpToPx(getContext(), 3.8f);// 圆点宽度
                    Color.colorToHSV(dp.leftColor, hsv);
                    linePaint.setColor(Color.HSVToColor(77, hsv));
                    canvas.drawCircle(selectedDataLeftX[i * 2], selectedDataLeftX[i * 2 + 1], rLarge, linePaint);
                    linePaint.setColor(Color.parseColor("#ffffff"));
                    canvas.drawCircle(selectedDataLeftX[i * 2], selectedDataLeftX[i * 2 + 1], w, linePaint);
                }
                linePaint.setColor(dp.leftColor);
                canvas.drawCircle(selectedDataLeftX[i * 2], selectedDataLeftX[i * 2 + 1], pointRadius, linePaint);
            }
            linePaint.setColor(zeroDp.rightColor);
            canvas.drawLines(ptsRight, linePaint);

            for (int i = 0; i < dataList.size(); i++) {
                DataPoint dp = dataList.get(i);
                if (Float.isNaN(dp.rightValue)) {
                    continue;
                }

                if (dp.highlighted) {
                    // The square's half side is r divided by the square root of two, so its
                    // corners touch a circle of radius r. Example: r = 15 px gives a half side of
                    // about 10.6. The white backing is 0.8 dp larger on each side.
                    float w = (float) Math.pow((Math.pow(pointRadius, 2) / 2), 0.5) + ScreenUtil.dpToPx(getContext(), 0.8f);// 圆点宽度
                    float rLarge = pointRadius + ScreenUtil.dpToPx(getContext(), 3.8f);// 圆点宽度
                    Color.colorToHSV(dp.rightColor, hsv);
                    linePaint.setColor(Color.HSVToColor(77, hsv));
                    canvas.drawCircle(selectedDataRightX[i * 2], selectedDataRightX[i * 2 + 1], rLarge, linePaint);
                    linePaint.setColor(Color.parseColor("#ffffff"));
                    canvas.drawRect(selectedDataRightX[i * 2] - w, selectedDataRightX[i * 2 + 1] - w,
                            selectedDataRightX[i * 2] + w, selectedDataRightX[i * 2 + 1] + w, linePaint);
                }
                linePaint.setColor(dp.rightColor);
                float w = (float) Math.pow((Math.pow(pointRadius, 2) / 2), 0.5);// 圆点宽度
                canvas.drawRect(selectedDataRightX[i * 2] - w, selectedDataRightX[i * 2 + 1] - w,
                        selectedDataRightX[i * 2] + w, selectedDataRightX[i * 2 + 1] + w, linePaint);
            }

            // 绘制注标
            if (dataList.size() > 0) {
                DataPoint dp = dataList.get(0);
                // The legend's centre line sits halfway down the band that starts below the x-axis
                // labels.
                float top = plotRect.bottom + tickLength + textMetrics.bottom - textMetrics.top;
                top += chartHeight / 2;
                float left = 0f;
                float dLw = linePaint.measureText(dp.leftLabel);
                float dRw = linePaint.measureText(dp.rightLabel);
                float tempPx = ScreenUtil.dpToPx(getContext(), 8);
                float tempTextPadding = ScreenUtil.dpToPx(getContext(), 2);
                float legendWidth = dLw + dRw + tempPx + tempTextPadding * 2 + pointRadius * (2 + 2 + 2 + 2);
                left = (getMeasuredWidth() - legendWidth) / 2;
                linePaint.setColor(dp.leftColor);
                canvas.drawLine(left, top, left + pointRadius * 4, top, linePaint);
                canvas.drawCircle(left + pointRadius * 2, top, pointRadius, linePaint);

                // Subtracting the midpoint of the font's top and bottom from the line's y centres
                // the legend text on its sample line.
                float textY = (top - linePaintMetrics.bottom + top - linePaintMetrics.top) / 2;
                linePaint.setColor(Color.parseColor("#666666"));
                canvas.drawText(dp.leftLabel, left + pointRadius * 4 + tempTextPadding, textY, linePaint);
                // Moves past the first sample, its padding, its label and the gap to where the
                // second sample starts.
                left = left + pointRadius * 4 + tempTextPadding + dLw + tempPx;

                linePaint.setColor(dp.rightColor);
                canvas.drawLine(left, top, left + pointRadius * 4, top, linePaint);
                float w = (float) Math.pow((Math.pow(pointRadius, 2) / 2), 0.5);// 圆点宽度
                canvas.drawRect(left + pointRadius * 2 - w, top - w, left + pointRadius * 2 + w, top + w, linePaint);
                linePaint.setColor(Color.parseColor("#666666"));
                canvas.drawText(dp.rightLabel, left + pointRadius * 4 + tempTextPadding, textY, linePaint);
            }
        }
    }

    private final List<Float> points = new ArrayList<>();
    /**
     * Field initialisers run after the View constructor, so getContext already returns the context
     * here.
     */
    private final GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureListener(this));

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Always consuming the event keeps the rest of the gesture coming to this view, which the
        // detector needs in order to recognise taps.
        return true;
    }

    /**
     * Walks every touch area, clears each point's highlight, sets it only where the area contains
     * the tap, and opens the popup for that point. Returns whether any area was hit; it does not
     * redraw.
     */
    public boolean selectAt(float x, float y) {
        boolean result = false;
        Iterator<HitRect> iterator = hitRects.iterator();
        while (iterator.hasNext()) {
            HitRect hit = iterator.next();
            final DataPoint data = (DataPoint) hit.data;
            data.highlighted = false;
            if (hit.bounds.contains(x, y)) {
                data.highlighted = true;
                showPopup(x / 2, y / 2, data);
                result = true;
            }
        }
        return result;
    }

    PopupWindow popupWindow;

    /**
     * Only one popup exists at a time: a popup that is already showing is dismissed before a new
     * one is built for this point.
     */
    private void showPopup(float x, float y, final DataPoint data) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.popview_finance, null);
        TextView text1 = (TextView) contentView.findViewById(R.id.text1);
        TextView text2 = (TextView) contentView.findViewById(R.id.text2);
        // The text is the legend label, a semicolon, the float value and a percent sign, for
        // example Income;12.5% for the label Income and the value 12.5.
        text1.setText(data.leftLabel + ";" + data.leftValue + "%");
        text1.setTextColor(data.leftColor);
        text2.setText(data.rightLabel + ";" + data.rightValue + "%");
        text2.setTextColor(data.rightColor);
        popupWindow = new PopupWindow();
        popupWindow.setContentView(contentView);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // With a background set, being outside-touchable and focusable lets a touch outside the
        // popup dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOnDismissListener(new DismissListener(FinanceView.this));
        {
            popupWindow.setTouchInterceptor(new TouchInterceptor(FinanceView.this));
        }
        popupWindow.showAtLocation(this, Gravity.LEFT, (int) x, (int) y);
    }

    final void clearSelection() {
        for (DataPoint data : dataList) {
            data.highlighted = false;
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        updateRect(false);
        // The height is the plot bottom plus the tick, one line of axis labels and the legend
        // band.
        int height = (int) (plotRect.bottom + tickLength + textMetrics.bottom - textMetrics.top + chartHeight);
        setMeasuredDimension(widthMeasureSpec, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateRect(true);
    }

    /**
     * Maps linearly from axisValues[0] at the plot top to the last value at the plot bottom.
     * Example with axis 15..-5, top 10 and height 200: value 10 gives 10 + 200 * 5 / 20 = 60.
     * Equal end values, as when all data are equal, map to the vertical centre.
     */
    private float valueToY(float value) {
        float valueToY;
        if (Float.isNaN(value)) {
            valueToY = Float.NaN;
        } else if (axisValues == null || axisValues.length < 2) {
            valueToY = 0;
        } else if (axisValues[0] == axisValues[axisValues.length - 1]) {
            valueToY = plotRect.centerY();
        } else {
            float highestY = axisValues[0];
            float lowestY = axisValues[axisValues.length - 1];
            valueToY = plotRect.top + (plotRect.height() * (highestY - value)) / (highestY - lowestY);
        }
        return valueToY;
    }

    public void setDataSource(List<DataPoint> source) {
        // NaN values fail every comparison, so they never become max or min.
        float max = -Float.MAX_VALUE;
        float min = Float.MAX_VALUE;
        for (int i = 0; i < source.size(); i++) {
            DataPoint dp = source.get(i);
            if (dp.leftValue > max) {
                max = dp.leftValue;
            }
            if (dp.rightValue > max) {
                max = dp.rightValue;
            }
            if (dp.leftValue < min) {
                min = dp.leftValue;
            }
            if (dp.rightValue < min) {
                min = dp.rightValue;
            }
        }
        this.axisValues = new float[5];
        float v = (max - min);
        // Each step is avg / 2, which is 0.625 of the data range, and the top value is one step
        // above max. Example: min 2 and max 10 give v 8, avg 10 and axis values 15, 10, 5, 0, -5.
        float avg = v / 4 + v;
        {
            this.axisValues[0] = max + avg / 2;
            this.axisValues[1] = this.axisValues[0] - avg / 2;
            this.axisValues[2] = this.axisValues[1] - avg / 2;
            this.axisValues[3] = this.axisValues[2] - avg / 2;
            this.axisValues[4] = this.axisValues[3] - avg / 2;
        }
        // The list is copied, but the DataPoint objects are shared, so highlight changes are
        // visible to the caller.
        dataList.clear();
        dataList.addAll(source);
        invalidate();
    }
}
