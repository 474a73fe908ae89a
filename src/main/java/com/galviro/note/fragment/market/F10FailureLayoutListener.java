/*
 * One-shot layout listener registered after a failed F10 load; at the next layout pass it sets the
 * sticky padding to the content view's measured height.
 */
package com.galviro.note.fragment.market;

import android.view.ViewTreeObserver;

class F10FailureLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final F10ResponseHandler handler;

    F10FailureLayoutListener(F10ResponseHandler f10ResponseHandler) {
        this.handler = f10ResponseHandler;
    }

    @Override
    public void onGlobalLayout() {
        // Removing itself first stops later layout passes from setting the padding again.
        handler.fragment.contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        handler.fragment.setStickyPadding(handler.fragment.contentView.getHeight());
    }
}
