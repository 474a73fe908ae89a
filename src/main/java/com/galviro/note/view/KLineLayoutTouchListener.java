/*
 * Relays each chart gesture callback to the layout's optional chartListener, which is checked for
 * null on every call, so gestures still work when no listener is attached. Only onPress adds
 * behaviour of its own: after forwarding, it passes the press coordinates to the layout's
 * updateTouchPosition.
 */
package com.galviro.note.view;

import android.view.MotionEvent;

import com.syrivo.stockchart.ChartGestureListener;
import com.syrivo.stockchart.model.StockEntry;

class KLineLayoutTouchListener implements ChartGestureListener {
	final KLineLayout layout;

	KLineLayoutTouchListener(KLineLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onGestureStart() {
		if (this.layout.chartListener != null) {
			this.layout.chartListener.onGestureStart();
		}
	}

	@Override
	public void onGestureEnd() {
		if (this.layout.chartListener != null) {
			this.layout.chartListener.onGestureEnd();
		}
	}

	@Override
	public void onPress(MotionEvent event, float x, float y) {
		if (this.layout.chartListener != null) {
			this.layout.chartListener.onPress(event, x, y);
		}
		// Runs after the outside listener and whether or not one is set, so the layout's touch
		// position follows every press.
		this.layout.updateTouchPosition(x, y);
	}

	@Override
	public void onRelease(MotionEvent event, float x, float y) {
		if (this.layout.chartListener != null) {
			this.layout.chartListener.onRelease(event, x, y);
		}
	}

	@Override
	public void onEntrySelected(StockEntry stockEntry, int index, float x, float y) {
		if (this.layout.chartListener != null) {
			this.layout.chartListener.onEntrySelected(stockEntry, index, x, y);
		}
	}

	@Override
	public void onScrollStart() {
		if (this.layout.chartListener != null) {
			this.layout.chartListener.onScrollStart();
		}
	}

	@Override
	public void onScrollEnd() {
		if (this.layout.chartListener != null) {
			this.layout.chartListener.onScrollEnd();
		}
	}
}
