package com.zalravel.videochat.android.app;

import TelneTia.CallBackInterface;
import TelneTia.HS2013;
import TelneTia.NameValue;

import android.util.Log;

import com.bairuitech.anychat.AnyChatCoreSDK;
import com.zalravel.tzt.android.widget.common.util.ResourceUtil;

import java.util.Iterator;
import java.util.Map;

/**
 * Handles the queue reply. A negative ErrorNo goes to the queue status on the UI thread, and a
 * present homeid starts the video session.
 */
class VideoAnswerCallback implements CallBackInterface
{
    final TztAnyChatVideoActivity activity;

    public void OnError(Object sender, HS2013 pPkg, String sPkg)
    {
        Log.e("DealData", "ErrorMessage=" + sPkg);
    }

    public void OnAns(Object sender, HS2013 pRequest, HS2013 pAns)
    {
        // The name of every field of the reply is logged before any check, including error replies.
        for (Iterator<Map.Entry<String, NameValue>> iterator = pAns.mHS2013.entrySet().iterator(); iterator.hasNext();)
        {
            java.util.Map.Entry<String, NameValue> entry = iterator.next();
            final NameValue value = entry.getValue();
            Log.e("DealData", String.valueOf(value.Name));
        }

        String s = pAns.GetString("yys");
        // yys is stored before the ErrorNo check, so it is kept even when the reply is an error.
        activity.yys = s;
        String s1 = pAns.GetString("iCount");
        final int k = pAns.GetInt("ErrorNo");
        final String f = pAns.GetString("ErrorMessage");
        if (k < 0)
        {
            activity.runOnUiThread(new QueueStatusUpdater(this,
                                                          f, pAns, k, s1));
            return;
        }
        s = pAns.GetString("homeid");
        if (s != null)
        {
            activity.runOnUiThread(new WaitingHintRunnable(this, f));
            // apply the server's p2p setting, never below 0
            int i = ResourceUtil.toInt(pAns.GetString("p2p"));
            if (i < 0)
                i = 0;
            try
            {
                // A failing SDK call is ignored, so the host, port and home id below are still
                // set.
                AnyChatCoreSDK.SetSDKOptionInt(40, i);
            }
            catch (Exception exception1)
            {
            }
            activity.videoHost = pAns.GetString("videoIp");
            // Port falls back to 8906 when the reply lacks it.
            activity.videoPort = pAns.GetInt("Port", 8906);
            activity.homeId = s;
            activity.videoStatus = ResourceUtil.toInt(s);
            activity.postErrorResult("", 2);
            return;
        } else
        {
            // When the reply is not an error and has no homeid, nothing beyond yys changes.
            return;
        }
    }

    VideoAnswerCallback(TztAnyChatVideoActivity activity)
    {
        this.activity = activity;
    }
}
