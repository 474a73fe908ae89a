/*
 * Replaces its span of text with the same characters drawn in textColor over a rounded rectangle
 * of backgroundColor, widened by padding on each side.
 */
package com.galviro.note.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * Draws its text on a rounded background (a badge such as 试看).
 */
public class RoundBackgroundSpan extends ReplacementSpan {

	private final int textColor;
	private final int padding;
	private final int backgroundColor;

	public RoundBackgroundSpan(int textColor, int padding, int backgroundColor) {
		this.textColor = textColor;
		this.padding = padding;
		this.backgroundColor = backgroundColor;
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
		// Only the width grows, by twice padding; fm is left untouched, so the line height is
		// unchanged.
		return (int) (paint.measureText(text, start, end) + 2 * padding);
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
		// The paint is shared with the surrounding text, so its colour is saved here and restored
		// at the end.
		int color = paint.getColor();
		RectF rect = new RectF(x, y + paint.ascent(), x + getSize(paint, text, start, end, null), y + paint.descent());
		paint.setColor(backgroundColor);
		// padding also serves as the corner radius.
		canvas.drawRoundRect(rect, padding, padding, paint);
		paint.setColor(textColor);
		canvas.drawText(text, start, end, x + padding, y, paint);
		paint.setColor(color);
	}
}
