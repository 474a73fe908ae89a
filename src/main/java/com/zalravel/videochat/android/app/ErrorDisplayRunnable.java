package com.zalravel.videochat.android.app;

class ErrorDisplayRunnable
    implements Runnable
{
    final TztSingleSelfVideoActivity activity;

    public void run()
    {
        // Any exception is swallowed; view updates already applied stay as they are.
        try
        {
            activity.videoTimerView.setText("");
            activity.readyTitleView.setText("");
            activity.readyTitleView.setVisibility(4);
            // A negative statusCode shows the error panel with savedTitle; otherwise finishWithStatus
            // runs.
            if (activity.statusCode < 0)
                if (activity.savedUrl != null && !activity.savedUrl.isEmpty())
                {
                    activity.showLayout.setVisibility(0);
                    activity.bottomBar.setVisibility(0);
                    activity.messageView.setText(activity.savedTitle);
                    activity.messageView.setVisibility(0);
                } else
                {
                    activity.showLayout.setVisibility(0);
                    activity.bottomBar.setVisibility(0);
                    activity.messageView.setText(activity.savedTitle);
                    activity.messageView.setVisibility(0);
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
