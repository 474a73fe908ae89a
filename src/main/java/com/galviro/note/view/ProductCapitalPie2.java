/*
 * Draws a title, a pie chart in the left half and a legend on the right half, where each row has a
 * colored dot, a label and a percentage, with a white disc and a caption over the pie's center.
 * setPieDataList turns the items' raw weights into fractions rounded to two decimals, with the
 * last item taking the remainder so the slices close the circle, then repaints. On every pass,
 * onDraw recomputes the pie and legend bounds from the current width. The view's height is derived
 * from its width: half of it plus the title band.
 */
package com.galviro.note.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.galviro.note.util.ScreenUtil;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class ProductCapitalPie2 extends View {

    private static final String TITLE = "今日资金流向";

    private static final int START_ANGLE = -90;
    private Paint paint, centerPaint, textPaint;

    private RectF pieBounds = new RectF();
    private RectF legendBounds = new RectF();
    /**
     * A quarter of the view width, set by layoutBounds.
     */
    private float radius;

    /**
     * Holds the normalised items; while it is null, onDraw paints only the title and skips the
     * center label.
     */
    private List<PieData> pieDataList;

    public ProductCapitalPie2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    public ProductCapitalPie2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public ProductCapitalPie2(Context context) {
        super(context);
        initPaints();
    }

    /**
     * Title size in dp; the chart starts at this plus 15 dp from the top.
     */
    private float textSizeDp = 18;

    /**
     * Horizontal gap in pixels, 23 dp, between the pie half and the legend.
     */
    private int legendOffset = 0;

    /**
     * Percent format applied to fractions, so 0.25f prints as 25% in the default locale's style.
     */
    private NumberFormat percentFormat;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        layoutBounds();
        textPaint.setTextSize(ScreenUtil.dpToPx(getContext(), textSizeDp));
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        float titleWidth = textPaint.measureText(TITLE);
        canvas.drawText(TITLE, (getWidth() - titleWidth) / 2,
                ScreenUtil.dpToPx(getContext(), textSizeDp), textPaint);
        //饼图开始绘制的起始角度
        float startAngle = -90f;

        if (pieDataList != null) {
            float legendHeight = ScreenUtil.dpToPx(getContext(), 7.5f);
            int dy = ScreenUtil.dpToPx(getContext(), 25f);
            int lineGap = ScreenUtil.dpToPx(getContext(), 16f);
            int legendPadding = ScreenUtil.dpToPx(getContext(), 15f);

            // Each legend row is a dot of diameter 2 × legendHeight, with dy between rows; with 4
            // items at 1 px per dp this is 7.5 × 2 × 4 + 3 × 25 = 135.
            float totalHeight = legendHeight * 2 * pieDataList.size() + (pieDataList.size() - 1) * (dy);
            //每两个为一组，每组之间多加一些距离
            float totalHeight2 = totalHeight + lineGap * ((pieDataList.size() / 2) - 1);
            // left holds the y of the current legend row's top; it starts where the whole block
            // sits vertically centred inside legendBounds.
            float left = legendBounds.top + (legendBounds.bottom - legendBounds.top - totalHeight2) / 2.0f;
            for (int i = 0; i < pieDataList.size(); i++) {
                PieData pieData = pieDataList.get(i);
                paint.setColor(pieData.getColor());
                // Percent is a fraction, so 0.25 sweeps 90 degrees; slices follow one another
                // clockwise from the top.
                float pieAngle = 360 * pieData.getPercent();
                canvas.drawArc(pieBounds, startAngle, pieAngle, true, paint);
                startAngle += pieAngle;

                textPaint.setTextSize(ScreenUtil.dpToPx(getContext(), 15f));
                textPaint.setColor(pieData.getColor());
                canvas.drawCircle(legendBounds.left + legendHeight, left + legendHeight, legendHeight, textPaint);

                textPaint.setColor(Color.BLACK);
                textPaint.setTextSize(ScreenUtil.dpToPx(getContext(), 14f));
                textPaint.setTypeface(Typeface.DEFAULT);
                // Baselines are shifted down by half the text's measured height, so the label
                // lines up with the dot's centre.
                canvas.drawText(pieData.getLabel(), legendBounds.left + 2 * legendHeight + legendPadding, left + legendHeight + measureTextHeight(textPaint, pieData.getLabel()) / 2, textPaint);

                String percent = percentFormat.format(pieData.getPercent());
                // The percentage is right-aligned to the view's right edge.
                canvas.drawText(percent, getWidth() - textPaint.measureText(percent), left + legendHeight + measureTextHeight(textPaint, percent) / 2, textPaint);

                // The next row starts one dot diameter plus dy lower.
                left = left + dy + 2 * legendHeight;
                // After every second row, an extra lineGap separates the pairs.
                if ((i + 1) % 2 == 0) {
                    left = left + lineGap;
                }
            }
            // Drawn after all the slices, so the white disc covers their middle and the pie
            // becomes a ring.
            drawCenterLabel(canvas);
        }
    }

    /**
     * Height of the glyphs' tight bounding box, not the font's line height.
     */
    public int measureTextHeight(Paint paint, String text) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.height();
    }

    //绘制中心的的文字
    protected void drawCenterLabel(Canvas canvas) {
        // When the percents sum to zero, a grey full disc stands in for the empty pie; the white
        // inner disc and the caption are drawn in every case.
        if (pieDataList != null) {
            float totalPercent = 0.0f;
            for (PieData pd : pieDataList) {
                totalPercent += pd.getPercent();
            }
            if (totalPercent == 0.0f) {
                centerPaint.setColor(Color.parseColor("#cccccc"));
                canvas.drawCircle((pieBounds.left + pieBounds.right) / 2, (pieBounds.bottom + pieBounds.top) / 2,
                        radius, centerPaint);
            }
        }
        centerPaint.setColor(Color.WHITE);
        canvas.drawCircle((pieBounds.left + pieBounds.right) / 2,
                (pieBounds.bottom + pieBounds.top) / 2,
                radius * 0.65f, centerPaint);
        textPaint.setTypeface(Typeface.DEFAULT);
        // Starts at 50 dp; shrinkCenterText then lowers the size in 10-pixel steps until the
        // caption fits.
        textPaint.setTextSize(ScreenUtil.dpToPx(getContext(), 50f));

        shrinkCenterText("今日资金");

        float textWidth = textPaint.measureText("今日资金");
        textPaint.setColor(Color.BLACK);
        canvas.drawText("今日资金", (pieBounds.left + pieBounds.right - textWidth) / 2,
                (pieBounds.bottom + pieBounds.top) / 2 + textPaint.getTextSize() / 2, textPaint);
    }

    // 缩减要绘制的文字
    private void shrinkCenterText(String text) {
        // The size drops before measuring, so it always shrinks at least once. The fit width is
        // 1.3r − 0.5r = 0.8r; for example, radius 270 allows 216 px.
        textPaint.setTextSize(textPaint.getTextSize() - 10);
        float textWidth = textPaint.measureText(text);
        float maxWidth = radius * 0.65f * 2 - (radius / 2);
        if (textWidth > maxWidth) {
            shrinkCenterText(text);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is half the measured width plus the title band, which fits the square pie of side
        // width / 2 below the title.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(widthMeasureSpec, getMeasuredWidth() / 2 + ScreenUtil.dpToPx(getContext(), textSizeDp + 15));
    }

    /**
     * paint fills the slices, centerPaint the grey and white discs, and textPaint the title, the
     * legend dots and all text.
     */
    private void initPaints() {
        percentFormat = NumberFormat.getPercentInstance();
        paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        centerPaint = new Paint();
        centerPaint.setColor(Color.WHITE);
        centerPaint.setStyle(Paint.Style.FILL);
        centerPaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setColor(Color.BLACK);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);

        legendOffset = ScreenUtil.dpToPx(getContext(), 23f);
    }

    private void layoutBounds() {
        // Example with width 1080 and a title band of T pixels: radius is 270 (integer division),
        // the pie spans (0, T) to (540, 540 + T), and the legend spans from x 540 + legendOffset
        // to 1080 over the same rows.
        radius = getWidth() / 4;

        pieBounds.left = 0;
        pieBounds.top = ScreenUtil.dpToPx(getContext(), textSizeDp + 15);
        pieBounds.right = getWidth() / 2;
        pieBounds.bottom = radius * 2 + ScreenUtil.dpToPx(getContext(), textSizeDp + 15);

        legendBounds.left = getWidth() / 2 + legendOffset;
        legendBounds.top = ScreenUtil.dpToPx(getContext(), textSizeDp + 15);
        legendBounds.right = getWidth();
        legendBounds.bottom = radius * 2 + ScreenUtil.dpToPx(getContext(), textSizeDp + 15);
    }

    /**
     * Each item except the last is divided by the total and rounded to two decimals, and acc keeps
     * their rounded sum; the last item gets 1 − acc. Example: weights 1, 1, 1 become 0.33, 0.33,
     * then 1 − 0.66 = 0.34. A zero total leaves the values unchanged. The PieData objects are
     * changed in place and kept, and the caller's list is emptied.
     */
    public void setPieDataList(List<PieData> newPieDataList) {
        if (pieDataList == null) {
            pieDataList = new ArrayList<PieData>();
        }
        float total = 0;
        for (PieData pd : newPieDataList) {
            total += pd.getPercent();
        }
        float acc = 0;
        pieDataList.clear();
        for (int i = 0; i < newPieDataList.size(); i++) {
            PieData pd = newPieDataList.get(i);
            if (total != 0) {
                if (i == newPieDataList.size() - 1) {
                    pd.setPercent(roundToTwoDecimals(1.0f - acc));
                } else {
                    pd.setPercent(roundToTwoDecimals(pd.getPercent() / total));
                    acc = roundToTwoDecimals(acc + pd.getPercent());
                }
            }
            pieDataList.add(pd);
        }
        newPieDataList.clear();
        invalidate();
    }

    // 保留两位小数(四舍五入)
    private static float roundToTwoDecimals(float n) {
        // new BigDecimal(float) takes the exact binary value, so rounding is done on that value;
        // 0.125f is exact and rounds half up to 0.13.
        BigDecimal temp = new BigDecimal(n);
        return temp.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * percent holds a raw weight until setPieDataList rewrites it as a fraction of the total.
     */
    public static class PieData {
        private String label;
        private float percent;
        private int color;

        public PieData(String label, float percent, int color) {
            this.label = label;
            this.percent = percent;
            this.color = color;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public float getPercent() {
            return percent;
        }

        public void setPercent(float percent) {
            this.percent = percent;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }
    }

    //测试四舍五入
    public static void main(String[] args) {
        // The cast truncates: 0.53f widens to about 0.52999997, so 52% is printed.
        float ratio = 0.53f;
        String ps1 = (int) (ratio * 100.0) + "%";
        System.out.println("dsadas" + ps1);
    }
}
