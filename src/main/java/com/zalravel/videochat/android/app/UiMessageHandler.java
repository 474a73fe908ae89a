/*
 * Handler bound to TztSingleSelfVideoActivity whose switch has only a default case. Every message,
 * whatever its code, goes to the base Handler and is otherwise ignored.
 */
package com.zalravel.videochat.android.app;

import android.os.Handler;
import android.os.Message;

class UiMessageHandler extends Handler
{
    final TztSingleSelfVideoActivity activity;

    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        switch (message.what)
        {
        default:
            break;
        }
    }

    UiMessageHandler(TztSingleSelfVideoActivity activity)
    {
        super();
        this.activity = activity;
    }
}
