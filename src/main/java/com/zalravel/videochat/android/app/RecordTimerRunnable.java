/*
 * Count-up recording timer on mainHandler that runs only while videoReady is set. The run that
 * sees seconds 0 calls startRecording. Each run then reschedules itself, increments seconds and
 * shows hours, minutes and seconds in videoTimerView. The run that sees 15 calls stopRecording and
 * ends the chain.
 */
package com.zalravel.videochat.android.app;

class RecordTimerRunnable
    implements Runnable
{
    final TztSingleSelfVideoActivity activity;

    public void run()
    {
        if (activity.videoReady)
        {
            if (activity.seconds == 0)
            {
                activity.startRecording();
                activity.mainHandler.postDelayed(this, 1000L);
            } else
            {
                // The check comes before the increment. Starting from 0, the run that sees 14
                // shows 15 seconds, and the next run stops without redrawing.
                if (activity.seconds == 15)
                {
                    activity.stopRecording();
                    return;
                }
                activity.mainHandler.postDelayed(this, 1000L);
            }
            activity.seconds++;
            // Rollover carries 60 seconds into a minute and 60 minutes into an hour; for example,
            // 59 incremented to 60 becomes one more minute and 0 seconds.
            if (activity.seconds >= 60)
            {
                activity.minutes++;
                activity.seconds = activity.seconds % 60;
            }
            if (activity.minutes >= 60)
            {
                activity.hours++;
                activity.minutes = activity.minutes % 60;
            }
            activity.videoTimerView.setText((new StringBuilder(String.valueOf(activity.twoDigits(activity.hours)))).append(":").append(activity.twoDigits(activity.minutes)).append(":").append(activity.twoDigits(activity.seconds)).toString());
        }
    }

    RecordTimerRunnable(TztSingleSelfVideoActivity activity)
    {
        super();
        this.activity = activity;
    }
}
