package com.zalravel.videochat.android.app;

import android.content.DialogInterface;

class SingleExitConfirmListener
    implements android.content.DialogInterface.OnClickListener
{
    final TztSingleSelfVideoActivity activity;

    public void onClick(DialogInterface dialog, int which)
    {
        // Confirming exit stops the recording and then the timers; nothing else is reset here.
        activity.stopRecording();
        activity.stopTimers();
    }

    SingleExitConfirmListener(TztSingleSelfVideoActivity activity)
    {
        super();
        this.activity = activity;
    }
}
