/*
 * Self-rescheduling countdown on mainHandler that runs only while videoReady is set. Each second
 * it decrements the activity's seconds counter and redraws redayTimerView as hours, minutes and
 * seconds. On the run that sees 0, it switches the ready title to large bold red text and zeroes
 * the recording timer text. It then posts updateRunnable instead of itself. It uses the same
 * seconds, minutes and hours fields that RecordTimerRunnable counts up from 0.
 */
package com.zalravel.videochat.android.app;

import android.graphics.Color;
import android.view.View;

class RecordCountdownRunnable
    implements Runnable
{
    final TztSingleSelfVideoActivity activity;

    public void run()
    {
        // When videoReady is false, nothing is posted, so the chain stops and the counters keep
        // their values.
        if (activity.videoReady)
            if (activity.seconds == 0)
            {
                activity.readyTitleView.setVisibility(View.INVISIBLE);
                activity.redayTimerView.setVisibility(View.INVISIBLE);
                // The countdown label is put back to its starting text while hidden.
                activity.redayTimerView.setText("00:00:05");
                activity.readyTitleView.setVisibility(View.VISIBLE);
                activity.readyTitleView.setTextSize(18F);
                activity.readyTitleView.setTextColor(0xffff0000);
                activity.readyTitleView.getPaint().setFakeBoldText(true);
                activity.readyTitleView.setText("\u8BF7\u7528\u666E\u901A\u8BDD\u6717\u8BFB\u4EE5\u4E0B\u5185\u5BB9\uFF1A\r\n\u672C\u4EBA\u81EA\u613F\u7533\u8BF7\u5728\u793A\u4F8B\u516C\u53F8\u5F00\u7ACB\u8D26\u6237\u3002");
                activity.videoTimerView.setVisibility(View.VISIBLE);
                // The recording timer shows zero to match seconds being 0 when updateRunnable
                // takes over.
                activity.videoTimerView.setText("00:00:00");
                // Hands over to updateRunnable without decrementing, so seconds stays 0.
                activity.mainHandler.postDelayed(activity.updateRunnable, 1000L);
            } else
            {
                // At 5 the tip first appears. For example, 5 is decremented to 4 and the clock
                // shows hours, minutes and 4 through twoDigits.
                if (activity.seconds == 5)
                {
                    activity.readyTitleView.setVisibility(View.VISIBLE);
                    activity.redayTimerView.setVisibility(View.VISIBLE);
                    activity.readyTitleView.setTextSize(14F);
                    activity.readyTitleView.setTextColor(Color.WHITE);
                    activity.readyTitleView.getPaint().setFakeBoldText(false);
                    activity.readyTitleView.setText("\u6E29\u99A8\u63D0\u793A\uFF1A\u7CFB\u7EDF\u5728\u5012\u8BA1\u65F6\u7ED3\u675F\u540E\u5F00\u59CB\u5F55\u5236\u4E00\u6BB5\u957F\u5EA6\u4E3A15\u79D2\u949F\u7684\u89C6\u9891\uFF0C\u8BF7\u4FDD\u6301\u8138\u90E8\u5728\u6307\u5B9A\u533A\u57DF\u5185\u3002");
                    activity.redayTimerView.setText("00:00:05");
                    // Rescheduling comes before the decrement, but the posted run executes a
                    // second later, so it sees the decremented value.
                    activity.mainHandler.postDelayed(this, 1000L);
                } else
                {
                    activity.mainHandler.postDelayed(this, 1000L);
                }
                activity.seconds--;
                // After a decrement, seconds can only be 60 or more if it started above 60. For
                // example, 75 becomes 74, which is at least 60, so minutes rises by 1 and seconds
                // becomes 14.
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
                // The display joins the three counters with colons after passing each one through
                // twoDigits.
                activity.redayTimerView.setText((new StringBuilder(String.valueOf(activity.twoDigits(activity.hours)))).append(":").append(activity.twoDigits(activity.minutes)).append(":").append(activity.twoDigits(activity.seconds)).toString());
            }
    }

    RecordCountdownRunnable(TztSingleSelfVideoActivity activity)
    {
        super();
        this.activity = activity;
    }
}
