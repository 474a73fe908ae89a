package com.zalravel.videochat.android.app;

import android.content.DialogInterface;

class RetryClickListener
    implements android.content.DialogInterface.OnClickListener
{
    final TztSingleSelfVideoActivity activity;

    public void onClick(DialogInterface dialog, int which)
    {
        // Retry only calls resetView; errorNo and errorMessage keep their values.
        activity.resetView();
    }

    RetryClickListener(TztSingleSelfVideoActivity activity)
    {
        super();
        this.activity = activity;
    }
}
