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
            activity.sendResult(1, 0, "", activity.errorMessage);
            activity.timeText.setText("");
            activity.tipText.setText("");
            activity.previewLayout.setVisibility(0);
            activity.errorLayout.setVisibility(8);
            activity.errorText.setText("");
            activity.errorText.setVisibility(8);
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
