/*
 * Drives an Anticlockwise countdown: each chronometer tick lowers remainingTime by one and redraws
 * its text. When the value reaches zero, the countdown stops and the completion listener, if set,
 * is told.
 */
package com.galviro.note.view;

import android.widget.Chronometer;

class CountdownTickListener implements Chronometer.OnChronometerTickListener {

    final Anticlockwise countdown;

    CountdownTickListener(Anticlockwise countdown) {
        this.countdown = countdown;
    }

    @Override
    public void onChronometerTick(Chronometer chronometer) {
        if (countdown.remainingTime <= 0L) {
            // Only an exact zero stops and notifies; a negative value such as -3 is reset to 0 and
            // shown without notification.
            if (countdown.remainingTime == 0L) {
                countdown.stop();
                if (null != countdown.onTimeCompleteListener) {
                    countdown.onTimeCompleteListener.onTimeComplete();
                }
            }
            countdown.remainingTime = 0L;
            countdown.updateTimeText();
        } else {
            countdown.remainingTime--;
            countdown.updateTimeText();
        }
    }

}
