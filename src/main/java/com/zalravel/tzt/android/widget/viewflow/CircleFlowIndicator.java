/*
 * Draws a centred row of circles, one per page, filling the circle at the current position and
 * outlining the rest. ViewFlow supplies the position and count through setPosition, which also
 * triggers a redraw.
 */
package com.zalravel.tzt.android.widget.viewflow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * One circle per guide page under a ViewFlow; the shown page's circle is filled.
 */
public class CircleFlowIndicator extends View {
	private final float radius;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int position;
	private int count;

	public CircleFlowIndicator(Context context, float density) {
		super(context);
		// A radius of 4 pixels times the density is 4 dp on any screen.
		radius = 4 * density;
		paint.setColor(Color.WHITE);
	}

	void setPosition(int position, int count) {
		this.position = position;
		this.count = count;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float step = radius * 4;
		// Example: density 2 gives radius 8 and step 32; with count 3 on a view 200 px wide, left
		// = (200 − 64) / 2 = 68, so the centres fall at 68, 100 and 132.
		float left = (getWidth() - step * (count - 1)) / 2;
		for (int i = 0; i < count; i++) {
			paint.setStyle(i == position ? Paint.Style.FILL : Paint.Style.STROKE);
			canvas.drawCircle(left + i * step, getHeight() / 2f, radius, paint);
		}
	}
}
