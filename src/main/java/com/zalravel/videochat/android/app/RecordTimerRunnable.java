package com.zalravel.videochat.android.app;

/**
 * Counts the recording clock up once per second while recording is set.
 */
class RecordTimerRunnable
    implements Runnable
{
    final TztSingleSelfVideoActivity activity;

    public void run()
    {
        if (activity.videoReady)
        {
            // At 0 the countdown is started and this runnable keeps ticking.
            if (activity.countdownLength == 0)
            {
                activity.startRecording();
                activity.mainHandler.postDelayed(this, 1000L);
            } else
            {
                // At 15 it stops and uploads. Returning here skips the increment, so the last time
                // shown is the one set when seconds reached 15.
                if (activity.countdownLength == 15)
                {
                    activity.stopRecording();
                    return;
                }
                activity.mainHandler.postDelayed(this, 1000L);
            }
            activity.countdownLength++;
            if (activity.countdownLength >= 60)
            {
                activity.lastMode++;
                activity.countdownLength = activity.countdownLength % 60;
            }
            if (activity.lastMode >= 60)
            {
                activity.mode++;
                activity.lastMode = activity.lastMode % 60;
            }
            activity.videoTimerView.setText((new StringBuilder(String.valueOf(activity.twoDigits(activity.mode)))).append(":").append(activity.twoDigits(activity.lastMode)).append(":").append(activity.twoDigits(activity.countdownLength)).toString());
        }
    }

    RecordTimerRunnable(TztSingleSelfVideoActivity activity)
    {
        super();
        this.activity = activity;
    }
}
