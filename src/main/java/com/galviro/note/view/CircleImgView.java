/*
 * Draws RoundImageView's image first and then, when a border width is set, strokes a ring over it.
 * Both setters invalidate, so the ring updates at once. The note action is only stored for
 * callers.
 */
package com.galviro.note.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * A round image (RoundImageView's circle) with an optional ring around it, and the scheme that a
 * tap on the avatar opens.
 */
public class CircleImgView extends RoundImageView {

	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int borderWidth;
	private String noteAction;

	public CircleImgView(Context context, AttributeSet attrs) {
		super(context, attrs);
		borderPaint.setStyle(Paint.Style.STROKE);
	}

	public void setBorderWidth(int borderWidth) {
		this.borderWidth = borderWidth;
		borderPaint.setStrokeWidth(borderWidth);
		invalidate();
	}

	public void setBorderColor(int borderColor) {
		borderPaint.setColor(borderColor);
		invalidate();
	}

	public void setNoteAction(String noteAction) {
		this.noteAction = noteAction;
	}

	public String getNoteAction() {
		return noteAction;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (borderWidth > 0) {
			float size = Math.min(getWidth(), getHeight());
			// The stroke is centred on the radius, so (size - width) / 2 keeps it inside the view.
			// Size 100 and width 4 give radius 48, painted from 46 to 50.
			canvas.drawCircle(size / 2, size / 2, (size - borderWidth) / 2, borderPaint);
		}
	}
}
