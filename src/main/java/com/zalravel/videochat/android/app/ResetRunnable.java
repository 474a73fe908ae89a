/*
 * Runnable that reports a result through sendResult with savedTitle and clears the timer and title
 * texts. It shows showLayout, hides the bottom bar and message and then hides the loading
 * indicator.
 */
package com.zalravel.videochat.android.app;

import android.view.View;

class ResetRunnable
    implements Runnable
{
    final TztSingleSelfVideoActivity activity;

    public void run()
    {
        // Any exception is swallowed, so the steps after a failing call are skipped.
        try
        {
            activity.sendResult(1, 0, "", activity.savedTitle);
            activity.videoTimerView.setText("");
            activity.readyTitleView.setText("");
            activity.showLayout.setVisibility(View.VISIBLE);
            // GONE removes the bottom bar and message from the layout instead of only hiding them.
            activity.bottomBar.setVisibility(View.GONE);
            activity.messageView.setText("");
            activity.messageView.setVisibility(View.GONE);
            activity.hideLoading();
        }
        catch (Exception e) {}
    }

    ResetRunnable(TztSingleSelfVideoActivity activity)
    {
        super();
        this.activity = activity;
    }
}
