/*
 * Runs once like a one-shot listener: it removes itself on the first layout pass, then sets
 * host.outer's sticky padding to its list view's measured height.
 */
package com.galviro.note.fragment;

import android.view.ViewTreeObserver;

class ResizeListenerAlt implements ViewTreeObserver.OnGlobalLayoutListener
{
    final FundFlowCallback host;

    ResizeListenerAlt(FundFlowCallback host)
    {
        this.host = host;
    }

    @Override
    public void onGlobalLayout()
    {
        host.outer.getListView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
        host.outer.setStickyPadding(host.outer.getListView().getHeight());
    }
}
