/*
 * Network reply handler for TztAnyChatVideoActivity. A negative ErrorNo goes to QueueStatusUpdater
 * on the UI thread. Otherwise, a reply with homeid posts WaitingHintRunnable, applies the p2p
 * option to AnyChatCoreSDK, stores the video host, port and home id, and posts result code 2. A
 * reply with neither only updates yys, and request errors are only logged.
 */
package com.zalravel.videochat.android.app;

import TelneTia.CallBackInterface;
import TelneTia.HS2013;
import TelneTia.NameValue;

import android.util.Log;

import com.bairuitech.anychat.AnyChatCoreSDK;
import com.zalravel.tzt.android.widget.common.util.ResourceUtil;

import java.util.Iterator;
import java.util.Map;

class VideoAnswerCallback implements CallBackInterface
{
    final TztAnyChatVideoActivity activity;

    public void OnError(Object sender, HS2013 request, String error)
    {
        Log.e("DealData", "ErrorMessage=" + error);
    }

    public void OnAns(Object sender, HS2013 request, HS2013 answer)
    {
        // The name of every field of the reply is logged before any check, including error replies.
        for (Iterator<Map.Entry<String, NameValue>> iterator = answer.mHS2013.entrySet().iterator(); iterator.hasNext();)
        {
            java.util.Map.Entry<String, NameValue> entry = iterator.next();
            final NameValue value = entry.getValue();
            Log.e("DealData", String.valueOf(value.Name));
        }

        // yys is stored before the error check, so error replies set it too.
        activity.yys = answer.GetString("yys");
        String count = answer.GetString("iCount");
        final int errorNo = answer.GetInt("ErrorNo");
        final String message = answer.GetString("ErrorMessage");
        // ErrorNo 0 counts as success and continues to the homeid check.
        if (errorNo < 0)
        {
            activity.runOnUiThread(new QueueStatusUpdater(this,
                                                          message, answer, errorNo, count));
            return;
        }
        String homeId = answer.GetString("homeid");
        if (homeId != null)
        {
            activity.runOnUiThread(new WaitingHintRunnable(this, message));
            // apply the server's p2p setting, never below 0
            int p2p = ResourceUtil.toInt(answer.GetString("p2p"));
            if (p2p < 0)
                p2p = 0;
            try
            {
                // An exception from the SDK call is swallowed, so the host, port and home id are
                // still stored.
                AnyChatCoreSDK.SetSDKOptionInt(40, p2p);
            }
            catch (Exception exception1)
            {
            }
            activity.videoHost = answer.GetString("videoIp");
            // 8906 is passed to GetInt as the default value for Port.
            activity.videoPort = answer.GetInt("Port", 8906);
            activity.homeId = homeId;
            // homeId keeps the raw string, while videoStatus holds it as converted by
            // ResourceUtil.toInt.
            activity.videoStatus = ResourceUtil.toInt(homeId);
            // Posted only after every field above is stored.
            activity.postErrorResult("", 2);
            return;
        } else
        {
            return;
        }
    }

    VideoAnswerCallback(TztAnyChatVideoActivity activity)
    {
        this.activity = activity;
    }
}
