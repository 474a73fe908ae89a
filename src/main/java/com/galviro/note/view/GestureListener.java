package com.galviro.note.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A tap on the finance chart selects the column under it and redraws.
 */
class GestureListener extends GestureDetector.SimpleOnGestureListener {

    final FinanceView view;

    GestureListener(FinanceView view) {
        this.view = view;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        boolean selected = view.selectAt(e.getX(), e.getY());
        view.invalidate();
        return selected;
    }
}
