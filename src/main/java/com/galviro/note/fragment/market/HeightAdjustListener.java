/*
 * Waits for the notice header's first layout, unregisters itself so it runs once, then passes the
 * measured header height to the fragment as sticky padding.
 */
package com.galviro.note.fragment.market;

import android.view.ViewTreeObserver;

class HeightAdjustListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ShowListFragment owner;

    HeightAdjustListener(ShowListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        this.owner.headerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        this.owner.setStickyPadding(this.owner.headerView.getHeight());
    }
}
