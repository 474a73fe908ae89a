package com.zalravel.videochat.android.app;

import TelneTia.CallBackInterface;
import TelneTia.HS2013;
import TelneTia.NameValue;

import android.util.Log;

import java.util.Iterator;
import java.util.Map;

class SingleSelfCallback implements CallBackInterface
{
    final TztSingleSelfVideoActivity activity;

    /**
     * A network error stores its text and shows it through retryRunnable on the UI thread.
     */
    public void OnError(Object sender, HS2013 request, String error)
    {
        activity.savedTitle = error;
        activity.runOnUiThread(activity.retryRunnable);
    }

    public void OnAns(Object sender, HS2013 request, HS2013 answer)
    {
        try
        {
            activity.hideLoading();
            for (Iterator<Map.Entry<String, NameValue>> i = answer.mHS2013.entrySet().iterator(); i.hasNext();) {
            	Map.Entry<String, NameValue> entry = i.next();
                NameValue value = entry.getValue();
                Log.e("DealData", String.valueOf(value.Name));
            }
            // statusCode, the message and urlfalse are all set before statusRunnable is posted to
            // read them.
            activity.statusCode = answer.GetInt("errorNo");
            activity.savedTitle = answer.GetString("ErrorMessage");
            activity.savedUrl = answer.GetString("urlfalse");  
            activity.runOnUiThread(activity.statusRunnable);
        }
        catch (Exception e)
        {
            // On any failure the error is shown through retryRunnable on the UI thread, which also
            // shows the preview again; statusRunnable is not posted.
            activity.savedTitle = e.toString();
            activity.runOnUiThread(activity.retryRunnable);
        }
    }

    SingleSelfCallback(TztSingleSelfVideoActivity activity)
    {
        this.activity = activity;
    }
}
