package com.zalravel.videochat.android.app;

class ResetRunnable
    implements Runnable
{
    final TztSingleSelfVideoActivity activity;

    public void run()
    {
        try
        {
            // The result is sent before the views are reset. An exception anywhere skips the
            // remaining steps.
            activity.sendResult(1, 0, "", activity.savedTitle);
            activity.videoTimerView.setText("");
            activity.readyTitleView.setText("");
            activity.showLayout.setVisibility(0);
            activity.bottomBar.setVisibility(8);
            activity.messageView.setText("");
            activity.messageView.setVisibility(8);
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
