/*
 * Recomputes the sticky offset from the list's filled height each time the list lays out;
 * PredictCommentFragment registers it while it is visible.
 */
package com.galviro.note.fragment;

import android.view.ViewTreeObserver;

class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final PredictCommentFragment fragment;
	LayoutListener(PredictCommentFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onGlobalLayout() {
		fragment.updateStickyOffset(fragment.calcListHeight(fragment.getListView()));
	}
}
