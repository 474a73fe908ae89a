package com.zalravel.videochat.android.app;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs on the Timer thread. It posts code 10 each tick while countdownSeconds is non-negative, then
 * cancels its own timer.
 */
class RetryTimerTask extends TimerTask
{
    final TztSingleSelfVideoActivity activity;
    private final Timer timer;

    public void run()
    {
        if (activity.countdownSeconds >= 0)
        {
            activity.postErrorResult("", 10);
            return;
        } else
        {
            // cancel stops later runs; this run simply returns.
            timer.cancel();
            return;
        }
    }

    RetryTimerTask(TztSingleSelfVideoActivity activity, Timer timer)
    {
        super();
        this.activity = activity;
        this.timer = timer;
    }
}
