/*
 * Draws a filled speech-bubble shape behind its children. onDraw shrinks a rounded box by
 * bulgeSize on the chosen side and merges into it a triangle that reaches the view's edge. Each
 * setter only stores its value and invalidates, so they can be called in any order.
 */
package com.galviro.note.view.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A speech bubble: a rounded box in the background colour with a pointed bulge on one side
 * (site mode 0 left, 1 top, 2 right, 3 bottom; -1 none), the bulge's middle offset pixels along
 * that side.
 */
public class PopLayout extends FrameLayout {

	public static final int SITE_LEFT = 0;
	public static final int SITE_TOP = 1;
	public static final int SITE_RIGHT = 2;
	public static final int SITE_BOTTOM = 3;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();
	private final RectF box = new RectF();
	/**
	 * Any value other than the four SITE_ constants draws the box over the whole view with no
	 * bulge.
	 */
	private int siteMode = SITE_BOTTOM;
	private int offset;
	private int bulgeSize;
	private int radiusSize;

	public PopLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// FrameLayout skips onDraw by default; without this the bubble would never be drawn.
		setWillNotDraw(false);
		paint.setColor(Color.DKGRAY);
		// Six dp in pixels, also used as the starting corner radius.
		bulgeSize = (int) (6 * getResources().getDisplayMetrics().density);
		radiusSize = bulgeSize;
	}

	public void setSiteMode(int siteMode) {
		this.siteMode = siteMode;
		invalidate();
	}

	public void setOffset(int offset) {
		this.offset = offset;
		invalidate();
	}

	public void setBulgeSize(int bulgeSize) {
		this.bulgeSize = bulgeSize;
		invalidate();
	}

	public void setRadiusSize(int radiusSize) {
		this.radiusSize = radiusSize;
		invalidate();
	}

	/** The bubble's colour; the view itself keeps no background. */
	@Override
	public void setBackgroundColor(int color) {
		// Only the paint changes; super is not called, so no background drawable is set and the
		// bubble is the only fill.
		paint.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		box.set(siteMode == SITE_LEFT ? bulgeSize : 0, siteMode == SITE_TOP ? bulgeSize : 0,
				w - (siteMode == SITE_RIGHT ? bulgeSize : 0), h - (siteMode == SITE_BOTTOM ? bulgeSize : 0));
		path.reset();
		path.addRoundRect(box, radiusSize, radiusSize, Path.Direction.CW);
		if (bulgeSize > 0) {
			// An offset of 0 or less centres the bulge on its side. Trace: a 200 by 80 view with
			// bulgeSize 12 and SITE_BOTTOM gives a box from 0,0 to 200,68, at 100, and a triangle
			// 88,68, 100,80, 112,68.
			int at = offset > 0 ? offset : (siteMode == SITE_LEFT || siteMode == SITE_RIGHT ? h / 2 : w / 2);
			switch (siteMode) {
				case SITE_LEFT:
					triangle(box.left, at - bulgeSize, 0, at, box.left, at + bulgeSize);
					break;
				case SITE_TOP:
					triangle(at - bulgeSize, box.top, at, 0, at + bulgeSize, box.top);
					break;
				case SITE_RIGHT:
					triangle(box.right, at - bulgeSize, w, at, box.right, at + bulgeSize);
					break;
				case SITE_BOTTOM:
					triangle(at - bulgeSize, box.bottom, at, h, at + bulgeSize, box.bottom);
					break;
				default:
					break;
			}
		}
		canvas.drawPath(path, paint);
		super.onDraw(canvas);
	}

	private void triangle(float x1, float y1, float x2, float y2, float x3, float y3) {
		Path bulge = new Path();
		bulge.moveTo(x1, y1);
		bulge.lineTo(x2, y2);
		bulge.lineTo(x3, y3);
		bulge.close();
		// The union makes box and bulge one outline, filled once by the paint.
		path.op(bulge, Path.Op.UNION);
	}
}
