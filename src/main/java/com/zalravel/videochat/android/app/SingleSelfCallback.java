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
     * A network error stores its text and shows it through errorRunnable on the UI thread.
     */
    public void OnError(Object sender, HS2013 pPkg, String sPkg)
    {
        activity.errorMessage = sPkg;
        activity.runOnUiThread(activity.errorRunnable);
    }

    public void OnAns(Object sender, HS2013 pRequest, HS2013 pAns)
    {
        try
        {
            activity.hideLoading();
            for (Iterator<Map.Entry<String, NameValue>> i = pAns.mHS2013.entrySet().iterator(); i.hasNext();) {
            	Map.Entry<String, NameValue> entry = i.next();
                NameValue value = entry.getValue();
                Log.e("DealData", (new StringBuilder(String.valueOf(value.Name))).append("=").append(new String(value.Value)).toString());
            }
            // errorNo, the message and urlfalse are all set before successRunnable is posted to
            // read them.
            activity.errorNo = pAns.GetInt("errorNo");
            activity.errorMessage = pAns.GetString("ErrorMessage");
            activity.errorUrl = pAns.GetString("urlfalse");  
            activity.runOnUiThread(activity.successRunnable);
        }
        catch (Exception e)
        {
            // On any failure the preview is shown again and successRunnable is not posted.
            activity.previewLayout.setVisibility(0);
        }
    }

    SingleSelfCallback(TztSingleSelfVideoActivity activity)
    {
        this.activity = activity;
    }
}
