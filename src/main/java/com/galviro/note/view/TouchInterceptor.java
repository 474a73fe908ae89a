package com.galviro.note.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch outside the finance chart's pop-up closes it; other touches go on to the pop-up.
 */
class TouchInterceptor implements View.OnTouchListener {

    final FinanceView view;

    TouchInterceptor(FinanceView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            view.popupWindow.dismiss();
            return true;
        }
        return false;
    }
}
