package com.zalravel.videochat.android.app;

import android.content.DialogInterface;

class SingleExitConfirmListener
    implements android.content.DialogInterface.OnClickListener
{
    final TztSingleSelfVideoActivity activity;

    public void onClick(DialogInterface dialog, int which)
    {
        // Confirming exit stops the recording and returns to the start page.
        activity.stopRecording();
        activity.finishWithConfigUrl();
    }

    SingleExitConfirmListener(TztSingleSelfVideoActivity activity)
    {
        super();
        this.activity = activity;
    }
}
