package com.zalravel.videochat.android.app;

import android.widget.Toast;

class ToastRunnable
    implements Runnable
{
    final TztSingleSelfVideoActivity activity;
    private final String message;

    public void run()
    {
        // One toast is reused. Cancelling before setText makes the new message replace the shown
        // one instead of queueing.
        if (activity.toast == null)
        {
            activity.toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
        } else
        {
            activity.toast.cancel();
            activity.toast.setText(message);
        }
        activity.toast.show();
    }

    ToastRunnable(TztSingleSelfVideoActivity activity, String message)
    {
        super();
        this.activity = activity;
        this.message = message;
    }
}
