package com.zalravel.videochat.android.app;

import android.util.Log;

class StartVideoRunnable
    implements Runnable
{
    final TztSingleSelfVideoActivity activity;

    public void run()
    {
        Log.e("1", "-----runStartVideo------------");
        // waitTimer is static and shared across instances. It is cancelled and cleared before
        // connectVideo so no old timer keeps firing.
        if (TztSingleSelfVideoActivity.waitTimer != null)
            TztSingleSelfVideoActivity.waitTimer.cancel();
        TztSingleSelfVideoActivity.waitTimer = null;
        TztSingleSelfVideoActivity.waitTimerTask = null;
        activity.connectVideo();
    }

    StartVideoRunnable(TztSingleSelfVideoActivity activity)
    {
        super();
        this.activity = activity;
    }
}
