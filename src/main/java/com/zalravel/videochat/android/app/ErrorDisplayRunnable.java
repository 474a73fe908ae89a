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
            activity.timeText.setText("");
            activity.tipText.setText("");
            activity.tipText.setVisibility(4);
            // A negative errorNo shows the error panel with errorMessage; otherwise showSuccess
            // runs.
            if (activity.errorNo < 0)
                if (activity.errorUrl != null && !activity.errorUrl.isEmpty())
                {
                    activity.previewLayout.setVisibility(0);
                    activity.errorLayout.setVisibility(0);
                    activity.errorText.setText(activity.errorMessage);
                    activity.errorText.setVisibility(0);
                } else
                {
                    activity.previewLayout.setVisibility(0);
                    activity.errorLayout.setVisibility(0);
                    activity.errorText.setText(activity.errorMessage);
                    activity.errorText.setVisibility(0);
                }
            else
                activity.showSuccess();
        }
        catch (Exception e) {}
    }

    ErrorDisplayRunnable(TztSingleSelfVideoActivity activity)
    {
        super();
        this.activity = activity;
    }
}
