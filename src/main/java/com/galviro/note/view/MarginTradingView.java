/*
 * Draws a chart with three horizontal grid rows and side labels, column ticks with two-line
 * labels, a filled area for the net margin-trading purchase values and a line for closing prices.
 * setData posts a MarginTradingDataLoader onto the view's queue. That loader drives createColumns
 * and addPoint, which fill the shared column points and the two paths that onDraw renders. Row
 * positions come from onMeasure, so measuring must happen before the columns and points are built.
 */
package com.galviro.note.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.galviro.note.R;
import com.galviro.note.entity.TransactionDataDetail;
import com.galviro.note.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class MarginTradingView extends View {

    /**
     * Number of horizontal grid rows; it also fixes how many entries rowYs, leftLabels and
     * rightLabels must have.
     */
    private static final int LINE_COUNT = 3;

    private Context context;
    private Paint linePaint, fillPaint, textPaint, gridPaint;

    private int tickLength;
    /**
     * Y positions of the top, middle and bottom grid rows; index 2 is the baseline for ticks and
     * both paths.
     */
    private int[] rowYs = new int[LINE_COUNT];
    private int viewWidth;

    /**
     * Each entry holds a tick's top and bottom points, at the left edge of one column.
     */
    private List<PointF[]> columnPoints;
    private float columnWidth;

    String[] rightLabels = null;
    String[] leftLabels = null;
    List<String[]> labels;

    private int topMargin;
    private int paddingLeft = 16;
    private int rowLabelHeight = 16;

    public MarginTradingView(Context context) {
        super(context);
        initView(context);
    }

    public MarginTradingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MarginTradingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        int paintWidth = ScreenUtil.dip2px(context, 1);
        tickLength = ScreenUtil.dip2px(context, 8);
        topMargin = ScreenUtil.dip2px(context, 20);
        float textSize = context.getResources().getDimensionPixelSize(R.dimen.font_size_12sp);
        paddingLeft = ScreenUtil.dip2px(context, 26);
        rowLabelHeight = ScreenUtil.dip2px(context, 20);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        linePaint.setColor(Color.parseColor("#e93030"));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setStrokeWidth(paintWidth);
        linePaint.setTextSize(textSize);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        fillPaint.setColor(Color.parseColor("#73a3f1"));
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint.setAlpha(200);
        fillPaint.setTextAlign(Paint.Align.CENTER);
        fillPaint.setTextSize(textSize);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);

        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        gridPaint.setColor(Color.parseColor("#cccccc"));
        gridPaint.setStyle(Paint.Style.FILL);
        gridPaint.setTextAlign(Paint.Align.CENTER);
        gridPaint.setTextSize(textSize);
    }

    /**
     * Rebuilt by addPoint starting from index 0 and drawn as the closing-price line.
     */
    private Path closePath = new Path();
    Path lsiPath = new Path();

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until rightLabels is set; the left labels, column labels and column
        // points must be filled by then too.
        if (rightLabels != null) {
            //画水平线
            for (int i = 0; i < LINE_COUNT; i++) {
                canvas.drawLine(paddingLeft, rowYs[i], viewWidth - paddingLeft, rowYs[i], gridPaint);
                textPaint.setTextAlign(Paint.Align.RIGHT);
                // Left labels are right-aligned to end 8 px left of the grid, and the y offset of
                // rowLabelHeight/6 centres them on the row line.
                canvas.drawText(leftLabels[i], paddingLeft - 8, rowYs[i] + rowLabelHeight / 6, textPaint);
                textPaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(rightLabels[i], (viewWidth - paddingLeft) + 8, rowYs[i] + rowLabelHeight / 6, textPaint);
            }
            //画垂直线
            int columnCount = columnPoints.size();
            for (int i = 0; i < columnCount; i++) {
                PointF[] p = columnPoints.get(i);
                canvas.drawLine(p[0].x, p[0].y, p[1].x, p[1].y, gridPaint);
                textPaint.setTextAlign(Paint.Align.CENTER);
                // The last tick gets no label, so labels needs one entry fewer than there are
                // columns; each entry holds two lines centred in the column below the tick.
                if (i != columnCount - 1) {
                    String[] imeiStrArray = labels.get(i);
                    canvas.drawText(imeiStrArray[0], p[0].x + columnWidth / 2,
                            p[1].y + paddingLeft / 3, textPaint);
                    canvas.drawText(imeiStrArray[1], p[0].x + columnWidth / 2,
                            p[1].y + paddingLeft * 6 / 7, textPaint);
                }
            }
            //画融资融券净买入
            canvas.drawPath(lsiPath, fillPaint);
            //画收盘线
            canvas.drawPath(closePath, linePaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height is fixed at 180 dp whatever the parent allows.
        setMeasuredDimension(widthMeasureSpec, ScreenUtil.dip2px(context, 180));
        viewWidth = getMeasuredWidth();
        int totalHeight = getMeasuredHeight();
        // With a 180-unit height and a 20-unit topMargin, the rows land at 140, (140-20)/2+20 = 80
        // and 20.
        rowYs[2] = totalHeight - topMargin * 2;
        rowYs[1] = (rowYs[2] - topMargin) / 2 + topMargin;
        rowYs[0] = topMargin;
    }

    public void setData(List<TransactionDataDetail.StockLSI> dataList) {
        MarginTradingDataLoader loader = new MarginTradingDataLoader(this, dataList);
        post(loader);
    }

    final void addPoint(int vertIdx, int count, TransactionDataDetail.StockLSI data,
                         int maxClosePrice, int minClosePrice, int maxlsi, int minLsi) {
        // The vertical extent runs from the bottom row to the top row, and values are mapped
        // linearly into it.
        int vertLen = rowYs[2] - rowYs[0];
        //每个天的垂直坐标中间点
        float x = columnPoints.get(vertIdx)[0].x + columnWidth / 2;
        //收盘线坐标
        float vertiCloseY = ((float) (data.closePrice - minClosePrice)) /
                (maxClosePrice - minClosePrice) * vertLen;
        vertiCloseY = rowYs[2] - vertiCloseY;
        // Index 0 clears both paths, so a full rebuild must start from the first point.
        if (vertIdx == 0) {
            closePath.reset();
            lsiPath.reset();
            closePath.moveTo(x, vertiCloseY);
        } else closePath.lineTo(x, vertiCloseY);

        //融资融券净买入坐标
        float vertiLsiHeight = vertLen * ((float) (data.lSI - minLsi) / (maxlsi - minLsi));
        float vertiLsiY = rowYs[2] - vertiLsiHeight;
        // The fill path starts and ends on the baseline at the first and last points, which closes
        // the polygon under the purchase values for the fill paint.
        if (vertIdx == 0) {
            lsiPath.moveTo(x, rowYs[2]);
            lsiPath.lineTo(x, vertiLsiY);
        } else if (vertIdx == count - 1) {
            lsiPath.lineTo(x, vertiLsiY);
            lsiPath.lineTo(x, rowYs[2]);
        } else {
            lsiPath.lineTo(x, vertiLsiY);
        }
    }

    void createColumns(int dataCount) {
        columnPoints = new ArrayList<>();
        // Width is always split into six columns whatever dataCount is; for example viewWidth 1080
        // and paddingLeft 78 give (1080-156)/6 = 154 per column.
        columnWidth = (viewWidth - paddingLeft * 2) / 6.0F;
        for (int i = 0; i < dataCount; i++) {
            PointF tempStart = new PointF();
            PointF tempEnd = new PointF();
            tempStart.set((paddingLeft + i * columnWidth), rowYs[2]);
            tempEnd.set((paddingLeft + i * columnWidth), rowYs[2] + tickLength);
            columnPoints.add(new PointF[]{tempStart, tempEnd});
        }
    }
}
