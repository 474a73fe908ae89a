package com.galviro.note.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A long press on the minute chart starts the highlight, which then follows the finger.
 */
class TimeKLineGestureListener extends GestureDetector.SimpleOnGestureListener {

    final TimeKLineView view;

    TimeKLineGestureListener(TimeKLineView view) {
        this.view = view;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        view.isLongPressed = true;
        view.updateHighlight(e.getX(), e.getY());
    }
}
