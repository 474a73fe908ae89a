/*
 * One-shot layout listener for ShowListFragment; at the next layout pass it removes itself and
 * sets the sticky padding to the header view's measured height.
 */
package com.galviro.note.fragment.market;

import android.view.ViewTreeObserver;

class QuoteLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ShowListFragment fragment;

    QuoteLayoutListener(ShowListFragment showListFragment) {
        this.fragment = showListFragment;
    }

    @Override
    public void onGlobalLayout() {
        fragment.headerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        fragment.setStickyPadding(fragment.headerView.getHeight());
    }
}
