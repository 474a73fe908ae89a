package com.galviro.note.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * The voice answer badge: its picture shows the listening state, with an optional tip (such as
 * the price to listen) written across it.
 */
public class Wgfft extends ImageView {

	private final Paint tipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String tips;

	public Wgfft(Context context, AttributeSet attrs) {
		super(context, attrs);
		tipPaint.setColor(Color.WHITE);
		tipPaint.setTextAlign(Paint.Align.CENTER);
		tipPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
	}

	public void setTips(String tips) {
		this.tips = tips;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!TextUtils.isEmpty(tips)) {
			float baseline = (getHeight() - tipPaint.descent() - tipPaint.ascent()) / 2;
			canvas.drawText(tips, getWidth() / 2f, baseline, tipPaint);
		}
	}
}
