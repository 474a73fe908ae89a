/*
 * setSource copies the slices and redraws; onDraw sums their values and sweeps one filled wedge
 * per slice, in list order, around a circle centred in the padded area.
 */
package com.galviro.note.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A pie of coloured slices, each as large as its share of the values' sum.
 */
public class PieChartView extends View {

	public static class PieSlice {
		final int color;
		final float value;

		public PieSlice(int color, float value) {
			this.color = color;
			this.value = value;
		}
	}

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private final List<PieSlice> slices = new ArrayList<PieSlice>();

	public PieChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSource(List<PieSlice> source) {
		slices.clear();
		slices.addAll(source);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float total = 0;
		for (PieSlice slice : slices) {
			total += slice.value;
		}
		// An empty list or a sum of zero or less draws nothing, which also keeps the division
		// below away from zero.
		if (total <= 0) {
			return;
		}
		// The diameter is the smaller content side, so the pie stays round in a non-square view.
		float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
		float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
		oval.set(left, top, left + size, top + size);
		// Angle -90 is twelve o'clock; values 1 and 3 give sweeps of 90 and 270, so the first
		// wedge ends at three o'clock.
		float start = -90;
		for (PieSlice slice : slices) {
			float sweep = 360 * slice.value / total;
			paint.setColor(slice.color);
			canvas.drawArc(oval, start, sweep, true, paint);
			start += sweep;
		}
	}
}
