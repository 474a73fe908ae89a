/*
 * Draws a title and a bar chart spaced for five bars, where each bar rises (direction 1, red) or
 * drops (any other direction, green) from a baseline, with an amount label and an MM-dd date under
 * the chart. setBarDataList scales each value against the largest one, then calls layoutChart and
 * asks for a redraw and a relayout. layoutChart puts the baseline mid-chart, or near one edge of a
 * shorter chart when every bar points the same way. onMeasure derives the height from chartBounds,
 * so layoutChart has to run before the view is measured.
 */
package com.galviro.note.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.galviro.note.util.DateUtil;
import com.galviro.note.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近5日主力增减仓view
 */
public class ProductCapitalPie3 extends View {

    private static final String TITLE = "最近5日主力增减仓";

    private Paint paint, dateTextPaint;

    /**
     * Vertical span the bars may occupy; its bottom also places the date row and sets the measured
     * height.
     */
    private RectF chartBounds = new RectF();
    private RectF barRect = new RectF();

    /**
     * Y of the baseline; up bars grow above it and the other bars grow below it.
     */
    private float zeroLineY;
    private float textSizeDp = 18;
    /**
     * While it is null, onDraw draws only the title.
     */
    private List<BarData> barDataList;

    public ProductCapitalPie3(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    public ProductCapitalPie3(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public ProductCapitalPie3(Context context) {
        super(context);
        initPaints();
    }

    private void initPaints() {
        paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        dateTextPaint = new Paint();
        dateTextPaint.setColor(Color.BLACK);
        dateTextPaint.setAntiAlias(true);
        dateTextPaint.setTextSize(ScreenUtil.dpToPx(getContext(), 14));
        dateTextPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * By default the chart is 120 dp tall with the baseline in the middle. When every bar shares
     * one direction, the chart shrinks to 80 dp and the baseline moves to leave 14 dp of text plus
     * 10 dp for the amount labels on the side away from the bars.
     */
    private void layoutChart() {
        chartBounds.left = 0;
        chartBounds.right = getMeasuredWidth();
        chartBounds.top = ScreenUtil.dpToPx(getContext(), textSizeDp + 15);
        chartBounds.bottom = chartBounds.top + ScreenUtil.dpToPx(getContext(), 120);

        zeroLineY = (chartBounds.bottom - chartBounds.top) / 2 + chartBounds.top;
        // With no bars, the 120 dp default is kept.
        if (barDataList == null || barDataList.size() == 0)
            return;
        int direction = barDataList.get(0).direction;
        boolean allSame = true;
        for (BarData b : barDataList) {
            if (b.direction != direction) {
                allSame = false;
            }
        }
        if (allSame) {
            chartBounds.bottom = chartBounds.top + ScreenUtil.dpToPx(getContext(), 80);
            // Set here because getTextSize is read just below.
            paint.setTextSize(ScreenUtil.dpToPx(getContext(), 14));
            if (barDataList.get(0).direction == 1) {
                zeroLineY = chartBounds.bottom - paint.getTextSize() - ScreenUtil.dpToPx(getContext(), 10);
            } else {
                zeroLineY = chartBounds.top + paint.getTextSize() + ScreenUtil.dpToPx(getContext(), 10);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setTextSize(ScreenUtil.dpToPx(getContext(), textSizeDp));
        paint.setColor(Color.BLACK);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        float titleWidth = paint.measureText(TITLE);
        canvas.drawText(TITLE, (getWidth() - titleWidth) / 2,
                ScreenUtil.dpToPx(getContext(), textSizeDp), paint);
        if (barDataList != null) {
            paint.setTextSize(ScreenUtil.dpToPx(getContext(), 14));
            paint.setColor(Color.parseColor("#cccccc"));
            canvas.drawLine(0, zeroLineY, getWidth(), zeroLineY, paint);
            // Five bars at 9.28% of the width use 46.4% of it, and the rest is split into ten
            // equal gaps, one on each side of each bar. For width 1000: bars are 92.8 wide,
            // offsetLeft is 53.6, and bars start at 53.6, 253.6, 453.6 and so on, with the fifth
            // ending 53.6 before the edge.
            float offsetLeft = (getWidth() - getWidth() * 0.0928f * 5) / 10;
            float barLeft = offsetLeft;
            for (BarData barData : barDataList) {
                barRect.left = barLeft;
                barRect.right = barLeft + getWidth() * 0.0928f;

                // Heights scale by ratio: an up bar with ratio 0.5 rises half the distance from
                // the baseline to chartBounds.top, and other bars drop toward chartBounds.bottom
                // in the same way.
                barRect.bottom = barData.direction == 1 ? zeroLineY : (zeroLineY + (chartBounds.bottom - zeroLineY) * barData.ratio);
                barRect.top = barData.direction == 1 ? zeroLineY - (zeroLineY - chartBounds.top) * barData.ratio : zeroLineY;
                paint.setColor(barData.direction == 1 ? Color.parseColor("#e93030") : Color.parseColor("#00aa00"));
                canvas.drawRect(barRect, paint);

                paint.setTypeface(Typeface.DEFAULT);
                paint.setTextSize(ScreenUtil.dpToPx(getContext(), 14));
                // Bars that don't go up get a "-" prefix; the float is printed by string
                // concatenation, so 3 shows as "3.0".
                String amount = (barData.direction == 1 ? "" : "-") + barData.value;
                float width = paint.measureText(amount);
                // Up bars have their amount just below the baseline and other bars just above it,
                // which keeps the text off the bar.
                float top = barData.direction == 1 ? (zeroLineY + ScreenUtil.dpToPx(getContext(), 10) + paint.getTextSize() / 2) : (zeroLineY - ScreenUtil.dpToPx(getContext(), 10));
                // A zero amount is drawn in grey instead of the bar color.
                if (barData.value == 0) {
                    paint.setColor(Color.parseColor("#cccccc"));
                }
                canvas.drawText(amount, barRect.left + (barRect.right - barRect.left) / 2 - width / 2, top, paint);

                String date = DateUtil.formatMillis(barData.timestamp, "MM-dd");
                width = dateTextPaint.measureText(date);
                // Dates sit in a row 20 dp below the chart bottom, centred under each bar.
                canvas.drawText(date, barRect.left + (barRect.right - barRect.left) / 2 - width / 2, chartBounds.bottom + ScreenUtil.dpToPx(getContext(), 20) + 0.5f * dateTextPaint.getTextSize(), dateTextPaint);
                barLeft = barLeft + 2 * offsetLeft + getWidth() * 0.0928f;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(widthMeasureSpec, (int) (chartBounds.bottom + ScreenUtil.dpToPx(getContext(), 20) + dateTextPaint.getTextSize()));
    }

    //更新自定义view的一些数据信息(几月几日主力增减仓)
    public void setBarDataList(List<BarData> newBarDataList) {
        if (barDataList == null) {
            barDataList = new ArrayList<BarData>();
        }
        barDataList.clear();
        // An empty input leaves the chart without bars and returns after relayout.
        if (newBarDataList.size() == 0) {
            layoutChart();
            invalidate();
            requestLayout();
            return;
        }
        float maxValue = findMaxValue(newBarDataList);
        for (BarData newBarData : newBarDataList) {
            newBarData.ratio = newBarData.value / maxValue;
            barDataList.add(newBarData);
        }
        newBarDataList.clear();
        layoutChart();
        invalidate();
        requestLayout();
    }

    /**
     * Expects a non-empty list, which setBarDataList checks before calling; starts from the first
     * value.
     */
    private float findMaxValue(List<BarData> list) {
        float maxValue = list.get(0).value;
        for (int i = 1; i < list.size(); i++) {
            if (list.get(i).value > maxValue) {
                maxValue = list.get(i).value;
            }
        }
        return maxValue;
    }

    /**
     * direction 1 draws a red up bar, and any other value draws a green down bar; ratio is filled
     * in by setBarDataList.
     */
    public static class BarData {
        public float value;
        public float ratio;
        public long timestamp;
        public int direction;

        public BarData(float value, long timestamp, int direction) {
            this.value = value;
            this.timestamp = timestamp;
            this.direction = direction;
        }
    }
}
