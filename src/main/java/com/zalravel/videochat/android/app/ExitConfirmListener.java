/*
 * Confirm handler for TztAnyChatVideoActivity that calls startStateQuery and then
 * returnWithInitUrl on that activity, in that order, each time it is clicked.
 */
package com.zalravel.videochat.android.app;

import android.content.DialogInterface;

class ExitConfirmListener
    implements android.content.DialogInterface.OnClickListener
{
    final TztAnyChatVideoActivity activity;

    public void onClick(DialogInterface dialog, int which)
    {
        activity.startStateQuery();
        activity.returnWithInitUrl();
    }

    ExitConfirmListener(TztAnyChatVideoActivity activity)
    {
        super();
        this.activity = activity;
    }
}
