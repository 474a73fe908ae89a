/*
 * Cancel handler for TztSingleSelfVideoActivity whose onClick does nothing, so choosing it leaves
 * the recording and the activity's fields untouched.
 */
package com.zalravel.videochat.android.app;

import android.content.DialogInterface;

class SingleExitCancelListener
    implements android.content.DialogInterface.OnClickListener
{
    final TztSingleSelfVideoActivity activity;

    public void onClick(DialogInterface dialog, int which)
    {
    }

    SingleExitCancelListener(TztSingleSelfVideoActivity activity)
    {
        super();
        this.activity = activity;
    }
}
