/*
 * No-op click handler for TztAnyChatVideoActivity: it keeps a reference to the activity, but its
 * onClick leaves every field unchanged.
 */
package com.zalravel.videochat.android.app;

import android.content.DialogInterface;

class ExitCancelListener
    implements android.content.DialogInterface.OnClickListener
{
    final TztAnyChatVideoActivity activity;

    public void onClick(DialogInterface dialog, int which)
    {
    }

    ExitCancelListener(TztAnyChatVideoActivity activity)
    {
        super();
        this.activity = activity;
    }
}
