/*
 * Passes the content view's height from the first layout pass to setStickyPadding. It removes
 * itself first, so it runs only once.
 */
package com.galviro.note.fragment.market;

import android.view.ViewTreeObserver;

class HeightLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{

    final F10ContentFragment fragment;

    HeightLayoutListener(F10ContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        fragment.contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        fragment.setStickyPadding(fragment.contentView.getHeight());
    }
}
