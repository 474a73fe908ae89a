/*
 * On every layout pass, measures SimulateRankFragment's list rows and hands the height to
 * updateStickyOffset; it stays registered while the fragment is visible.
 */
package com.galviro.note.fragment;

import android.view.ViewTreeObserver;

class RankLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final SimulateRankFragment outer;

    RankLayoutListener(SimulateRankFragment fragment) {
        this.outer = fragment;
    }

    @Override
    public void onGlobalLayout() {
        this.outer.updateStickyOffset(this.outer.computeListHeight(this.outer.getListView()));
    }
}
