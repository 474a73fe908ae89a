/*
 * Places a KLineView filling the layout and exposes its lower indicator pane: each show method
 * selects a sub indicator on the chart's render and redraws, and each is...Selected method
 * compares against the render's current one. Chart gestures go to the handler given to
 * setKLineHandler, while dispatchTouchEvent watches every event after the chart has seen it and
 * reports a short, still tap inside the render's sub rect to the listener from
 * setOnIndexTabClickListener. The press point it tests is whatever updateTouchPosition last
 * recorded.
 */
package com.galviro.note.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.syrivo.stockchart.ChartGestureListener;
import com.syrivo.stockchart.KLineGestureListener;
import com.syrivo.stockchart.KLineView;
import com.syrivo.stockchart.render.KLineRender;

/**
 * Holds the K-line chart and picks the indicator of its lower pane (show... / is...Selected). A tap
 * on the lower pane goes to the index tab listener, which moves to the next indicator.
 */
public class KLineLayout extends FrameLayout {

	/** The chart's host: chart gestures and taps on the indicator pane. */
	public interface KLineHandler extends KLineGestureListener {
		void onIndexTabClick(float x, float y);
	}

	private final KLineView kLineView;
	ChartGestureListener chartListener;
	private KLineHandler indexTabClickListener;
	private float touchX;
	private float touchY;
	/**
	 * Distance in pixels a finger may drift between press and release and still count as a tap.
	 */
	private final int touchSlop;

	public KLineLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		kLineView = new KLineView(context);
		kLineView.setChartGestureListener(new KLineLayoutTouchListener(this));
		addView(kLineView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public KLineView getKLineView() {
		return kLineView;
	}

	public void setKLineHandler(KLineHandler handler) {
		kLineView.setKLineGestureListener(handler);
	}

	public void setOnIndexTabClickListener(KLineHandler listener) {
		this.indexTabClickListener = listener;
	}

	/** Where the current touch pressed. */
	void updateTouchPosition(float x, float y) {
		touchX = x;
		touchY = y;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The chart gets every event first and its result is returned unchanged; the tap test
		// below only observes.
		boolean handled = super.dispatchTouchEvent(ev);
		// A tap needs a listener, a release within touchSlop of the recorded press on both axes, a
		// release before the long-press timeout, and a press inside the sub pane; with a 10 px
		// slop a release 9 px away counts but 10 px does not. If updateTouchPosition was not
		// called for this press, the previous press point is tested.
		if (ev.getActionMasked() == MotionEvent.ACTION_UP && indexTabClickListener != null
				&& Math.abs(ev.getX() - touchX) < touchSlop && Math.abs(ev.getY() - touchY) < touchSlop
				&& ev.getEventTime() - ev.getDownTime() < ViewConfiguration.getLongPressTimeout()
				&& kLineView.getRender().getSubRect().contains(touchX, touchY)) {
			indexTabClickListener.onIndexTabClick(touchX, touchY);
		}
		return handled;
	}

	private void show(int indicator) {
		kLineView.getRender().selectSubIndicator(indicator);
		// invalidateChart follows so the chart redraws with the newly selected indicator.
		kLineView.invalidateChart();
	}

	private boolean isSelected(int indicator) {
		return kLineView.getRender().getSubIndicator() == indicator;
	}

	public void showVol() {
		show(KLineRender.SUB_VOL);
	}

	public void showMacd() {
		show(KLineRender.SUB_MACD);
	}

	public void showRsi() {
		show(KLineRender.SUB_RSI);
	}

	public void showKdj() {
		show(KLineRender.SUB_KDJ);
	}

	public void showBoll() {
		show(KLineRender.SUB_BOLL);
	}

	public void showWr() {
		show(KLineRender.SUB_WR);
	}

	public void showBias() {
		show(KLineRender.SUB_BIAS);
	}

	public void showDmi() {
		show(KLineRender.SUB_DMI);
	}

	public boolean isVolSelected() {
		return isSelected(KLineRender.SUB_VOL);
	}

	public boolean isMacdSelected() {
		return isSelected(KLineRender.SUB_MACD);
	}

	public boolean isRsiSelected() {
		return isSelected(KLineRender.SUB_RSI);
	}

	public boolean isKdjSelected() {
		return isSelected(KLineRender.SUB_KDJ);
	}

	public boolean isBollSelected() {
		return isSelected(KLineRender.SUB_BOLL);
	}

	public boolean isWrSelected() {
		return isSelected(KLineRender.SUB_WR);
	}

	public boolean isBiasSelected() {
		return isSelected(KLineRender.SUB_BIAS);
	}

	public boolean isDmiSelected() {
		return isSelected(KLineRender.SUB_DMI);
	}
}
