/*
 * Draws one dashed vertical line down the middle of the view, one density-scaled pixel wide, on a
 * software layer.
 */
package com.galviro.note.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The dashed cursor line of the institutions' price range chart.
 */
public class IpovDashView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public IpovDashView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0xff999999);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(getResources().getDisplayMetrics().density);
		// The dash lengths 8 and 6 are raw pixels, not scaled by density like the stroke width.
		paint.setPathEffect(new DashPathEffect(new float[]{8, 6}, 0));
		setLayerType(LAYER_TYPE_SOFTWARE, null);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float x = getWidth() / 2f;
		canvas.drawLine(x, 0, x, getHeight(), paint);
	}
}
