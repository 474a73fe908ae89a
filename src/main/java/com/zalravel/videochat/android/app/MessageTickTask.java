/*
 * Timer task that, on each firing on the Timer thread, sends an empty message with code 1 to the
 * activity's uiHandler.
 */
package com.zalravel.videochat.android.app;

import java.util.TimerTask;

class MessageTickTask extends TimerTask
{
    final TztSingleSelfVideoActivity activity;

    public void run()
    {
        activity.uiHandler.sendEmptyMessage(1);
    }

    MessageTickTask(TztSingleSelfVideoActivity activity)
    {
        super();
        this.activity = activity;
    }
}
