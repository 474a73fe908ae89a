/*
 * Draws a base line along the bottom edge with eleven evenly spaced ticks across the width, full
 * height at both ends and the middle, half height elsewhere.
 */
package com.galviro.note.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The ruler under the institutions' price range chart: a base line with ten ticks.
 */
public class IpovRuleView extends View {

	private static final int TICKS = 10;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public IpovRuleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0xff999999);
		paint.setStrokeWidth(getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The base line is raised by one stroke width so it stays inside the view.
		float bottom = getHeight() - paint.getStrokeWidth();
		canvas.drawLine(0, bottom, getWidth(), bottom, paint);
		for (int i = 0; i <= TICKS; i++) {
			// The last tick would fall at getWidth(), half off the right edge, so it is pulled in
			// by one stroke width.
			float x = Math.min(getWidth() * i / (float) TICKS, getWidth() - paint.getStrokeWidth());
			canvas.drawLine(x, bottom, x, bottom - getHeight() / (i % 5 == 0 ? 1f : 2f), paint);
		}
	}
}
