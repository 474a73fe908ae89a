/*
 * Touch interceptor for the trade popup. A touch outside the popup dismisses the bar's popup and
 * is consumed; any other touch returns false so the popup handles it as usual.
 */
package com.galviro.note.view;

import android.view.MotionEvent;
import android.view.View;

class PopupTouchListener implements View.OnTouchListener {

    final ProductBottomBar bar;

    PopupTouchListener(ProductBottomBar bar) {
        this.bar = bar;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            if (bar.popupWindow != null) {
                bar.popupWindow.dismiss();
            }
            return true;
        }
        return false;
    }

}
