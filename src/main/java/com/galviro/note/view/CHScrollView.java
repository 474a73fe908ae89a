package com.galviro.note.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.galviro.note.fragment.FundFlowFragment;

/**
 * A row of the fund flow table: the row the user touches becomes the fragment's headerScroll,
 * and its horizontal scrolling moves all other rows along.
 */
public class CHScrollView extends HorizontalScrollView {

	private FundFlowFragment fragment;

	public CHScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setFragment(FundFlowFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (fragment != null) {
			fragment.headerScroll = this;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (fragment != null && fragment.headerScroll == this) {
			fragment.scrollAllTo(l, t, oldl, oldt);
		}
	}
}
