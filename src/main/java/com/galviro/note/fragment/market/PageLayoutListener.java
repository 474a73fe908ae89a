/*
 * On each global layout pass, recomputes the fill height of the owner's list view and applies it
 * as the owner's sticky padding.
 */
package com.galviro.note.fragment.market;

import android.view.ViewTreeObserver;

class PageLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final LoadMoreFragment owner;

    PageLayoutListener(LoadMoreFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        owner.setStickyPadding(owner.computeFillHeight(owner.getListView()));
    }
}
