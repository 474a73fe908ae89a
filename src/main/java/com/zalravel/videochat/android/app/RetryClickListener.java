package com.zalravel.videochat.android.app;

import android.content.DialogInterface;

class RetryClickListener
    implements android.content.DialogInterface.OnClickListener
{
    final TztSingleSelfVideoActivity activity;

    public void onClick(DialogInterface dialog, int which)
    {
        // Retry only calls resetCountdown; statusCode and savedTitle keep their values.
        activity.resetCountdown();
    }

    RetryClickListener(TztSingleSelfVideoActivity activity)
    {
        super();
        this.activity = activity;
    }
}
