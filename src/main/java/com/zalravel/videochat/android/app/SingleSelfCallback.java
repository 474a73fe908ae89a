package com.zalravel.videochat.android.app;

import TelneTia.CallBackInterface;
import TelneTia.HS2013;
import TelneTia.NameValue;

import android.util.Log;
import android.view.View;

import java.util.Iterator;
import java.util.Map;

class SingleSelfCallback implements CallBackInterface
{
    final TztSingleSelfVideoActivity activity;

    /**
     * A network error stores its text and shows it through retryRunnable on the UI thread.
     */
    public void OnError(Object sender, HS2013 pPkg, String sPkg)
    {
        activity.savedTitle = sPkg;
        activity.runOnUiThread(activity.retryRunnable);
    }

    public void OnAns(Object sender, HS2013 pRequest, HS2013 pAns)
    {
        try
        {
            activity.hideLoading();
            for (Iterator<Map.Entry<String, NameValue>> i = pAns.mHS2013.entrySet().iterator(); i.hasNext();) {
            	Map.Entry<String, NameValue> entry = i.next();
                NameValue value = entry.getValue();
                Log.e("DealData", String.valueOf(value.Name));
            }
            // statusCode, the message and urlfalse are all set before statusRunnable is posted to
            // read them.
            activity.statusCode = pAns.GetInt("errorNo");
            activity.savedTitle = pAns.GetString("ErrorMessage");
            activity.savedUrl = pAns.GetString("urlfalse");  
            activity.runOnUiThread(activity.statusRunnable);
        }
        catch (Exception e)
        {
            // On any failure the preview is shown again and statusRunnable is not posted.
            activity.showLayout.setVisibility(View.VISIBLE);
        }
    }

    SingleSelfCallback(TztSingleSelfVideoActivity activity)
    {
        this.activity = activity;
    }
}
