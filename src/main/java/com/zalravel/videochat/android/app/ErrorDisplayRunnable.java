/*
 * Runnable that clears the recording timer and the ready title on TztSingleSelfVideoActivity.
 * Depending on statusCode, it then either shows the message panel with the stored title or ends
 * the activity through finishWithStatus.
 */
package com.zalravel.videochat.android.app;

import android.view.View;

class ErrorDisplayRunnable
    implements Runnable
{
    final TztSingleSelfVideoActivity activity;

    public void run()
    {
        // An exception from any view call is swallowed, so a failure can leave the screen partly
        // updated and finishWithStatus not called.
        try
        {
            activity.videoTimerView.setText("");
            activity.readyTitleView.setText("");
            // INVISIBLE hides the title but keeps its layout space.
            activity.readyTitleView.setVisibility(View.INVISIBLE);
            // A negative statusCode shows the error panel with savedTitle; otherwise finishWithStatus
            // runs.
            if (activity.statusCode < 0)
                if (activity.savedUrl != null && !activity.savedUrl.isEmpty())
                {
                    activity.showLayout.setVisibility(View.VISIBLE);
                    activity.bottomBar.setVisibility(View.VISIBLE);
                    activity.messageView.setText(activity.savedTitle);
                    activity.messageView.setVisibility(View.VISIBLE);
                } else
                {
                    activity.showLayout.setVisibility(View.VISIBLE);
                    activity.bottomBar.setVisibility(View.VISIBLE);
                    activity.messageView.setText(activity.savedTitle);
                    activity.messageView.setVisibility(View.VISIBLE);
                }
            else
                activity.finishWithStatus();
        }
        catch (Exception e) {}
    }

    ErrorDisplayRunnable(TztSingleSelfVideoActivity activity)
    {
        super();
        this.activity = activity;
    }
}
