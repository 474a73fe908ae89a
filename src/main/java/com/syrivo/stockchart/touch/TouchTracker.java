/*
 * Turns the successive events of one touch into a press, an optional scroll, an optional long
 * press and a release. handleTouch must be fed every event of the touch: DOWN records the start
 * point and time and clears the flags, and MOVE, UP and CANCEL are judged against that start.
 * Listener calls come in the order start, press, scroll start, release, scroll end, gesture end.
 */
package com.syrivo.stockchart.touch;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.syrivo.stockchart.ChartGestureListener;

/**
 * Follows one touch on a chart: a move wider than the touch slop and more horizontal than
 * vertical is a scroll; holding still for the long press time is a long press. The listener (may
 * be null) hears the gesture's course.
 */
public class TouchTracker {

    private final ChartGestureListener listener;
    /**
     * In pixels, compared with each axis's distance from the down point separately.
     */
    private int touchSlop = 8;
    private float downX;
    private float downY;
    private long downTime;
    private boolean scrolling;
    private boolean longPressed;
    private boolean moved;

    public TouchTracker(ChartGestureListener listener) {
        this.listener = listener;
    }

    public void setTouchSlop(int touchSlop) {
        this.touchSlop = touchSlop;
    }

    public boolean isScrolling() {
        return scrolling;
    }

    /** Returns whether the touch is (now) a long press. */
    public boolean handleTouch(MotionEvent event, float x, float y) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                // The hold time is measured as the difference between event times, not by a timer.
                downTime = event.getEventTime();
                scrolling = false;
                longPressed = false;
                moved = false;
                if (listener != null) {
                    listener.onGestureStart();
                    listener.onPress(event, x, y);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(x - downX);
                float dy = Math.abs(y - downY);
                // The choice is made once, at the first move past the slop. With slop 8, dx 12 and
                // dy 5 start a scroll; dx 5 and dy 12 mark the touch as moved without scrolling.
                if (!moved && (dx > touchSlop || dy > touchSlop)) {
                    moved = true;
                    // After a long press, moving no longer starts a scroll.
                    if (!longPressed && dx > dy) {
                        scrolling = true;
                        if (listener != null) {
                            listener.onScrollStart();
                        }
                    }
                }
                // A long press is only noticed when an event arrives, here or on release.
                checkLongPress(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                checkLongPress(event);
                if (listener != null) {
                    listener.onRelease(event, x, y);
                    if (scrolling) {
                        listener.onScrollEnd();
                    }
                    listener.onGestureEnd();
                }
                break;
            default:
                break;
        }
        // Stays true until the next DOWN.
        return longPressed;
    }

    private void checkLongPress(MotionEvent event) {
        // A touch that has left the slop can never become a long press.
        if (!moved && event.getEventTime() - downTime >= ViewConfiguration.getLongPressTimeout()) {
            longPressed = true;
        }
    }
}
