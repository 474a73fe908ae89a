package com.zalravel.videochat.android.app;

import android.util.Log;

class StartVideoRunnable
    implements Runnable
{
    final TztSingleSelfVideoActivity activity;

    public void run()
    {
        Log.e("1", "-----runStartVideo------------");
        // recordTimer is static and shared across instances. It is cancelled and cleared before
        // startVideo so no old timer keeps firing.
        if (TztSingleSelfVideoActivity.recordTimer != null)
            TztSingleSelfVideoActivity.recordTimer.cancel();
        TztSingleSelfVideoActivity.recordTimer = null;
        TztSingleSelfVideoActivity.recordTask = null;
        activity.startVideo();
    }

    StartVideoRunnable(TztSingleSelfVideoActivity activity)
    {
        super();
        this.activity = activity;
    }
}
