/*
 * Registered after a successful F10 load, it works like F10FailureLayoutListener: it removes
 * itself at the next layout pass and sets the sticky padding from the content view's height, which
 * is zero before layout.
 */
package com.galviro.note.fragment.market;

import android.view.ViewTreeObserver;

class F10SuccessLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final F10ResponseHandler handler;

    F10SuccessLayoutListener(F10ResponseHandler f10ResponseHandler) {
        this.handler = f10ResponseHandler;
    }

    @Override
    public void onGlobalLayout() {
        handler.fragment.contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        handler.fragment.setStickyPadding(handler.fragment.contentView.getHeight());
    }
}
