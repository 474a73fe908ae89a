package com.zalravel.videochat.android.app;

import android.content.DialogInterface;

class OpenUrlClickListener implements android.content.DialogInterface.OnClickListener
{
    final TztSingleSelfVideoActivity activity;

    public void onClick(DialogInterface dialog, int which)
    {
        try
        {
            // With no URL it returns before the explicit dismiss below.
            if (activity.errorUrl == null || activity.errorUrl.isEmpty()) {
                return;
            }
            activity.openUrl(activity.errorUrl);
        } catch (Exception ignored) {}
        // Still reached when openUrl throws.
        dialog.dismiss();
    }

    OpenUrlClickListener(TztSingleSelfVideoActivity activity)
    {
        super();
        this.activity = activity;
    }
}
