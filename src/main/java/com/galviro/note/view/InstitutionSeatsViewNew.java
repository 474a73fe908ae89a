/*
 * setData copies the entries and redraws; onDraw parses each changeSum, finds the largest
 * magnitude, and scales every bar against it from a zero line midway down the area left above the
 * day labels.
 */
package com.galviro.note.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.galviro.note.entity.TransactionDataDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * The institutions' net buying on the dragon-tiger list, one bar per trading day: up and red for a
 * net buy, down and green for a net sell, the day under each bar.
 */
public class InstitutionSeatsViewNew extends View {

	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<TransactionDataDetail.RankListChart> seats = new ArrayList<TransactionDataDetail.RankListChart>();

	public InstitutionSeatsViewNew(Context context, AttributeSet attrs) {
		super(context, attrs);
		textPaint.setColor(Color.GRAY);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setData(List<TransactionDataDetail.RankListChart> data) {
		seats.clear();
		seats.addAll(data);
		invalidate();
	}

	/**
	 * Any changeSum that fails to parse, null included, counts as zero, so that day draws no bar
	 * but keeps its slot and label.
	 */
	private static float value(TransactionDataDetail.RankListChart seat) {
		try {
			return Float.parseFloat(seat.changeSum);
		} catch (Exception e) {
			return 0;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (seats.isEmpty()) {
			return;
		}
		float max = 0;
		for (TransactionDataDetail.RankListChart seat : seats) {
			max = Math.max(max, Math.abs(value(seat)));
		}
		float labelHeight = textPaint.getTextSize() * 1.5f;
		// The zero line sits halfway down the area above the labels, which reserves one and a half
		// text heights; e.g. height 200 and text size 20 give half = 85.
		float half = (getHeight() - labelHeight) / 2;
		float slot = getWidth() / (float) seats.size();
		for (int i = 0; i < seats.size(); i++) {
			TransactionDataDetail.RankListChart seat = seats.get(i);
			float v = value(seat);
			// With values 50 and -100, max is 100, so the -100 bar runs 85 down from the zero line
			// and the 50 bar 42.5 up; an all-zero list keeps max at 0 and draws flat bars instead
			// of dividing by zero.
			float h = max == 0 ? 0 : half * Math.abs(v) / max;
			// Each bar fills the middle half of its slot, leaving a quarter of the slot on either
			// side.
			float left = slot * i + slot / 4;
			barPaint.setColor(v >= 0 ? Color.RED : Color.rgb(0, 153, 0));
			canvas.drawRect(left, v >= 0 ? half - h : half, left + slot / 2, v >= 0 ? half : half + h, barPaint);
			if (seat.tradingDay != null) {
				canvas.drawText(seat.tradingDay, slot * i + slot / 2, getHeight() - textPaint.descent(), textPaint);
			}
		}
	}
}
