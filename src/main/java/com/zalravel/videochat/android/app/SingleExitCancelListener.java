package com.zalravel.videochat.android.app;

import android.content.DialogInterface;

class SingleExitCancelListener
    implements android.content.DialogInterface.OnClickListener
{
    final TztSingleSelfVideoActivity activity;

    /**
     * Does nothing; cancelling the exit dialog leaves recording and timers untouched.
     */
    public void onClick(DialogInterface dialoginterface, int i)
    {
    }

    SingleExitCancelListener(TztSingleSelfVideoActivity activity)
    {
        super();
        this.activity = activity;
    }
}
