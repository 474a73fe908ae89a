/*
 * Adapter-backed flipper that shows one page at a time and turns pages on horizontal flings caught
 * by a GestureDetector. Every page change goes through setDisplayedChild, which also pushes the
 * new position and count to the attached indicator.
 */
package com.zalravel.tzt.android.widget.viewflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.AdapterViewFlipper;

/**
 * Guide pages shown one at a time; a swipe turns to the next or previous page and moves the indicator.
 */
public class ViewFlow extends AdapterViewFlipper {
	private CircleFlowIndicator indicator;
	private final GestureDetector gestureDetector;

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Claiming the down event keeps the rest of the gesture coming to the detector;
				// without it onFling would not fire.
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// A leftward fling (negative velocityX) moves forward. On page 2 of 4 it shows
				// page 3; on the last page the target equals the count and is ignored, so pages
				// never wrap around.
				int page = getDisplayedChild() + (velocityX < 0 ? 1 : -1);
				if (getAdapter() != null && page >= 0 && page < getAdapter().getCount())
					setDisplayedChild(page);
				return true;
			}
		});
	}

	public void setAdapter(Adapter adapter, int initialPosition) {
		super.setAdapter(adapter);
		setDisplayedChild(initialPosition);
	}

	public void setFlowIndicator(CircleFlowIndicator indicator) {
		this.indicator = indicator;
		// Syncs at once, so the indicator is right even when attached after the adapter was set.
		indicator.setPosition(getDisplayedChild(), getAdapter() == null ? 0 : getAdapter().getCount());
	}

	@Override
	public void setDisplayedChild(int whichChild) {
		super.setDisplayedChild(whichChild);
		if (indicator != null)
			indicator.setPosition(getDisplayedChild(), getAdapter() == null ? 0 : getAdapter().getCount());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch goes to the detector, and its answer decides whether this view consumes the
		// event.
		return gestureDetector.onTouchEvent(event);
	}
}
