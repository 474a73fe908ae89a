/*
 * Recomputes, on each global layout pass, the question list's visible height, header included, and
 * passes it to updateStickyOffset.
 */
package com.galviro.note.fragment;

import android.view.ViewTreeObserver;

class BalloonLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final QuestionContentFragment fragment;

	BalloonLayoutListener(QuestionContentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onGlobalLayout() {
		int dh = 0;
		// Header height counts only while the header is attached to the list.
		if (fragment.isHeaderOrFooter(fragment.getListView(), fragment.headerView))
			dh = fragment.headerView.getHeight();
		int visibleHeight = dh + fragment.measureVisibleHeight(fragment.getListView());
		fragment.updateStickyOffset(visibleHeight);
	}
}
