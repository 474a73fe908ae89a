package com.galviro.note.view.swipemenulistview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A row with its swipe menu hidden at the right edge; swiping moves the content left and the
 * menu in after it.
 */
class SwipeMenuLayout extends FrameLayout {

	final View contentView;
	final SwipeMenuView menuView;
	private float offset;

	SwipeMenuLayout(Context context, View contentView, SwipeMenuView menuView) {
		super(context);
		this.contentView = contentView;
		this.menuView = menuView;
		addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
		setOffset(0);
	}

	/** offset from 0 (closed) to -menu width (open). */
	void setOffset(float offset) {
		int menuWidth = menuView.getMenuWidth();
		this.offset = Math.max(-menuWidth, Math.min(0, offset));
		contentView.setTranslationX(this.offset);
		menuView.setTranslationX(menuWidth + this.offset);
	}

	float getOffset() {
		return offset;
	}

	boolean isOpen() {
		return offset != 0;
	}

	/** Ends a swipe: open once past half the menu, else closed. */
	void settle() {
		setOffset(offset < -menuView.getMenuWidth() / 2f ? -menuView.getMenuWidth() : 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		menuView.measure(MeasureSpec.makeMeasureSpec(menuView.getMenuWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
	}
}
