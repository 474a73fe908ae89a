/*
 * Runs once after the footer view is laid out and passes the footer's measured height to the
 * fragment as sticky padding.
 */
package com.galviro.note.fragment;

import android.view.ViewTreeObserver;

class FooterHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ProductCapitalFragment outer;

    FooterHeightListener(ProductCapitalFragment fragment) {
        this.outer = fragment;
    }

    @Override
    public void onGlobalLayout() {
        // Removing itself first means later layout passes do not set the padding again.
        outer.footerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        this.outer.setStickyPadding(outer.footerView.getHeight());
    }
}
