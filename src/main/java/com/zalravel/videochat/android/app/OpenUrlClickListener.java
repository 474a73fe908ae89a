/*
 * Dialog button handler that leaves TztSingleSelfVideoActivity through finishWithUrl with the
 * stored savedUrl, then dismisses the dialog.
 */
package com.zalravel.videochat.android.app;

import android.content.DialogInterface;

class OpenUrlClickListener implements android.content.DialogInterface.OnClickListener
{
    final TztSingleSelfVideoActivity activity;

    public void onClick(DialogInterface dialog, int which)
    {
        try
        {
            // With no saved URL, the method returns before the dismiss call, so nothing happens
            // and the dialog stays as it was.
            if (activity.savedUrl == null || activity.savedUrl.isEmpty()) {
                return;
            }
            activity.finishWithUrl(activity.savedUrl);
        } catch (Exception ignored) {}
        // Still reached when finishWithUrl throws.
        dialog.dismiss();
    }

    OpenUrlClickListener(TztSingleSelfVideoActivity activity)
    {
        super();
        this.activity = activity;
    }
}
