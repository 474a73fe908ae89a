/*
 * Draws a small profit line chart: three grid lines labelled with the rounded maximum, midpoint
 * and minimum, one column per data point with its label underneath, a solid polyline through the
 * points, a dashed segment into the last point, and a square marker with the value printed beside
 * each point. setSource computes the y-axis labels from the data and copies the points. onMeasure
 * runs computeLayout to size the label and chart rectangles from the width. onDraw then maps each
 * value through valueToY into those rectangles, so the view's height depends only on its width.
 */
package com.galviro.note.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.galviro.note.util.ScreenUtil;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ProfitPredictView extends View {
	
	/**
	 * Length of the ticks hung below the chart's bottom edge; computeLayout reserves this much
	 * height under the chart for them.
	 */
	private float tickLength;
	private Paint linePaint, axisTextPaint, gridPaint;
	private float pointRadius;

	private Paint dashedPaint;
	
	private Paint valuePaint;
	
	/**
	 * Y-axis values from top to bottom (maximum rounded up, midpoint, minimum rounded down),
	 * written only by setSource; valueToY reads the first and last as the chart's top and bottom.
	 */
	private float[] yLabels = new float[3];
	
	private RectF chartRect = new RectF(), yLabelRect = new RectF(),
			xLabelRect = new RectF();
	/**
	 * Filled once from axisTextPaint and used both to centre text on a line and to size the
	 * x-label row.
	 */
	private Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
	
	private List<DataPoint> entries = new ArrayList<>();
	
	private DecimalFormat df;
	
	private Path path = new Path();

	public ProfitPredictView(Context context) {
		this(context, null);
	}

	public ProfitPredictView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ProfitPredictView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints(context);
	}

	private void initPaints(Context mContext) {
		//main
		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setStrokeWidth(ScreenUtil.dpToPx(mContext, 2));
		linePaint.setColor(Color.parseColor("#508cee"));
		
		dashedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		dashedPaint.setStrokeWidth(ScreenUtil.dpToPx(mContext, 2));
		dashedPaint.setPathEffect(new DashPathEffect(new float[]{12, 12, 12, 12}, 1));
		dashedPaint.setColor(Color.parseColor("#e93030"));

		//text与坐标轴
		axisTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		axisTextPaint.setColor(Color.parseColor("#333333"));
		axisTextPaint.setTextSize(ScreenUtil.dpToPx(mContext, 10.5f));
		
		//网格
		gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		gridPaint.setColor(Color.parseColor("#999999"));
		
		//点
		valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		valuePaint.setColor(Color.parseColor("#000000"));
		valuePaint.setTextSize(ScreenUtil.dpToPx(mContext, 10.5f));
		
		df = new DecimalFormat("0.00");
        df.setRoundingMode(RoundingMode.HALF_UP);
		
		// Must run after the text size is set above, or the metrics would describe the default
		// size.
		axisTextPaint.getFontMetrics(fontMetrics);
		tickLength = ScreenUtil.dpToPx(mContext, 8);
		pointRadius = ScreenUtil.dpToPx(mContext, 5); 
	}

	/**
	 * Sizes three rectangles from the measured width only: a 30dp y-label column, the chart to its
	 * right, and the x-label row beneath. The chart's height is 52.8% of the width left after the
	 * label column and a 10dp gap; e.g. a 400px width at density 1 gives (400 - 30 - 10) * 0.528 ≈
	 * 190px.
	 */
	private void computeLayout() {
		float top = ScreenUtil.dpToPx(getContext(), 10);
		float right = ScreenUtil.dpToPx(getContext(), 10);
		float textLeft = ScreenUtil.dpToPx(getContext(), 30);

		float height = (getMeasuredWidth() - textLeft - right) * 0.528f;
		float xLabelHeight = fontMetrics.bottom - fontMetrics.top + ScreenUtil.dpToPx(getContext(), 3);
		yLabelRect.set(0, 0, textLeft,
				height + tickLength + top);

		// The chart runs to the full width and stops tickLength above the label column's bottom,
		// so the ticks fill that gap.
		chartRect.set(
				yLabelRect.right + right,
				top,
				getMeasuredWidth(),
				yLabelRect.bottom - tickLength);
		
		xLabelRect.set(0, yLabelRect.bottom, getMeasuredWidth(), yLabelRect.bottom + xLabelHeight);
	}


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Three labels give two intervals, so grid lines fall at the top, middle and bottom of the
		// chart.
		float yUnit = chartRect.height() / (yLabels.length - 1);
		for (int i = 0, len = yLabels.length; i < len; i++) {
			float y = chartRect.top + i * yUnit;
			canvas.drawLine(chartRect.left, y, chartRect.right, y, gridPaint);

			final float yLabel = yLabels[i];

			String yStr;
			// Zero and whole numbers print without decimals; others get two places, e.g. 2.5
			// prints as 2.50.
			if (yLabel == 0) {
				yStr = "0";
			} else {
				//整型
				if (yLabel % 1 == 0) {
					yStr = String.valueOf((int) yLabel);
				} else {
					yStr = df.format(yLabel);
				}
			}

			float labelWidth = axisTextPaint.measureText(yStr);

			// Subtracting the average of the top and bottom font metrics from y puts the text's
			// vertical centre on the grid line.
			float labelHeight = (y + (y - fontMetrics.top) - fontMetrics.bottom) / 2;
			canvas.drawText(yStr,
					yLabelRect.right - labelWidth,
					labelHeight,
					axisTextPaint);
		}
		
		int count = entries.size();

		float[] pts = new float[count * 2];
		// Each point gets an equal column and sits in its centre; e.g. a 300px chart with 3 points
		// gives 100px columns and x offsets of 50, 150 and 250.
		float xUnit = chartRect.width() / count;
		float tickBottom = chartRect.bottom + tickLength;

		canvas.drawLine(chartRect.left, chartRect.bottom, chartRect.left, tickBottom, gridPaint);
		// chartRect.right is the view's full width, so the end tick is pulled in by twice the
		// stroke width to keep it inside the view.
		canvas.drawLine(chartRect.right - gridPaint.getStrokeWidth() * 2, chartRect.bottom, chartRect.right - gridPaint.getStrokeWidth() * 2, tickBottom, gridPaint);
		
		for (int i = 0; i < count; i++) {
			DataPoint entrie = entries.get(i);
			if (i > 0) {
				float x1 = i * xUnit + chartRect.left;
				canvas.drawLine(x1, chartRect.bottom, x1, tickBottom, gridPaint);
			}
			
			//收益值位置
			pts[i * 2] = chartRect.left + xUnit / 2 + i * xUnit;
			pts[i * 2 + 1] = valueToY(entrie.value);
			
			//收益值时间
			float labelWidth = axisTextPaint.measureText(entrie.label);
			// Same centring as the y labels, but on the middle of the x-label row.
			float labelHeight = (xLabelRect.top - fontMetrics.bottom + xLabelRect.bottom - fontMetrics.top) / 2;
			
			canvas.drawText(entrie.label,
					pts[i * 2] - labelWidth / 2,
					labelHeight,
					axisTextPaint);
		}
		
		//画连接线 直接的折线
		if (pts.length >= 6) {
			// Room for count - 1 segments of four coordinates each; the loop fills the segments
			// between consecutive points up to the second-to-last point, leaving the final one to
			// the dashed path below.
			float[] tempPt = new float[pts.length * 2 - 4];
			for (int i = 0; i < pts.length / 2 - 1; i++) {
				if (i < pts.length / 2 - 2) {
					tempPt[i * 4] = pts[i * 2];
					tempPt[i * 4 + 1] = pts[i * 2 + 1];
					tempPt[i * 4 + 2] = pts[(i + 1) * 2];
					tempPt[i * 4 + 3] = pts[(i + 1) * 2 + 1];
				}
			}
			canvas.drawLines(tempPt, linePaint);
		}
		
		//画同种虚线 最后两个点间的虚线
		if (pts.length >= 4 && !Float.isNaN(entries.get(entries.size() - 1).value)) {
			// Reached only with at least two points and a last value that is a number.
			float[] tempPt = new float[4];
			tempPt[0] = pts[pts.length - 4];
			tempPt[1] = pts[pts.length - 3];
			tempPt[2] = pts[pts.length - 2];
			tempPt[3] = pts[pts.length - 1];
			path.reset();
			path.moveTo(tempPt[0], tempPt[1]);
			path.lineTo(tempPt[2], tempPt[3]);
			// dashedPaint is shared with the last marker, which leaves it in FILL, so the style is
			// set again before each use.
			dashedPaint.setStyle(Paint.Style.STROKE);
			canvas.drawPath(path, dashedPaint);
		}
		
		//点 最后一个点用虚线的颜色
		for (int i = 0; i < count; i++) {
			DataPoint entrie = entries.get(i);
			// Half-side of a square inscribed in a circle of radius pointRadius, i.e. r divided by
			// the square root of 2; 5dp gives about 3.54dp.
			float radius = (float) Math.pow(Math.pow(pointRadius, 2) / 2, 0.5);
			// Every marker uses the line colour except the last, which takes the dashed colour.
			if (i < count - 1) {
				//实心
				canvas.drawRect(pts[i * 2] - radius, pts[i * 2 + 1] - radius, pts[i * 2] + radius, pts[i * 2 + 1] + radius, linePaint);
			} else {
				//实心, 虚线颜色
				dashedPaint.setStyle(Paint.Style.FILL);
				canvas.drawRect(pts[i * 2] - radius, pts[i * 2 + 1] - radius, pts[i * 2] + radius, pts[i * 2 + 1] + radius, dashedPaint);
			}

			//点靠近收益边框，处理Y坐标以免剩余文字未显示完全
			float y;
			//上半区域
			if (pts[i * 2 + 1] >= chartRect.top && pts[i * 2 + 1] < chartRect.top + chartRect.height() / 2) {
				// Points in the chart's upper half get their value 16dp below them, the rest 6dp
				// above, so the text stays inside the chart near its edges.
				y = pts[i * 2 + 1] + ScreenUtil.dpToPx(getContext(), 16);
			} else {
				y = pts[i * 2 + 1] - ScreenUtil.dpToPx(getContext(), 6);
			}

			//点文字
			String value =  df.format(entrie.value);
			float labelWidth = axisTextPaint.measureText(value);
		
			canvas.drawText(value,
					pts[i * 2] - labelWidth / 2,
					y,
					valuePaint);
		}
		
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Layout runs first because the height is the sum of the y-label column and x-label row
		// heights.
		computeLayout();
		setMeasuredDimension(widthMeasureSpec, (int) (xLabelRect.height() +  yLabelRect.height()));
	}

	public void setSource(List<DataPoint> items) {
		// Starting from the extremes lets the first non-NaN value set both bounds; NaN points do
		// not affect the axis.
		float top = -Float.MAX_VALUE;
		float bottom = Float.MAX_VALUE;
		for (int i = 0; i < items.size(); i++) {
			DataPoint entrie = items.get(i);
			if (!Float.isNaN(entrie.value)) {
				if (entrie.value > top) {
					top = entrie.value;
				}
				if (entrie.value < bottom) {
					bottom = entrie.value;
				}
			}
		}

		// Rounding outward keeps the end labels whole; e.g. values 1.2 and 3.7 give labels 4, 2.50
		// and 1.
		top = (float) Math.ceil(top);
		bottom = (float) Math.floor(bottom);
		float middle = (top + bottom) / 2;

		this.yLabels[0] = top;
		this.yLabels[1] = middle;
		this.yLabels[2] = bottom;

		// The items are copied, so later changes to the caller's list do not reach the view until
		// setSource runs again.
		this.entries.clear();
		this.entries.addAll(items);
		invalidate();
	}
	
	/**
	 * Linear map with the top label on the chart's top and the bottom label on its bottom; e.g.
	 * labels 4 and 1 on a 190px chart starting at 10px put 2.5 at 10 + 190 * 1.5 / 3 = 105. Equal
	 * labels centre the point vertically, and a NaN value yields NaN.
	 */
	private float valueToY(float value) {
		float ptsCoord = 0;
		if (yLabels != null && yLabels.length >= 2) {
			float top = yLabels[0];
			float bottom = yLabels[yLabels.length - 1];
			ptsCoord = top == bottom ? chartRect.centerY()
					: chartRect.height() * (top - value) / (top - bottom) + chartRect.top;
		}
		return ptsCoord;
	}
	
	/**
	 * Label(时间), Value(收益);
	 */
	public static class DataPoint {
		/**
		 * Value in the chart's units; NaN is left out of the axis range by setSource.
		 */
		float value;
		String label;
		
		public DataPoint(float value, String label) {
			this.value = value;
			this.label = label;
		}
	}
}
