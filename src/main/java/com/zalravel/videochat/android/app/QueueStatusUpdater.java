/*
 * UI-thread runnable that VideoAnswerCallback builds for a reply with a negative ErrorNo. It
 * stores the reply's waitcount field in pendingText, then sends the reply to the activity
 * according to the error number.
 */
package com.zalravel.videochat.android.app;

import TelneTia.HS2013;

class QueueStatusUpdater
    implements Runnable
{
    final VideoAnswerCallback callback;
    private final String message;
    private final HS2013 response;
    private final int errorNo;
    private final String count;

    public void run()
    {
        // A null message skips everything, including the pendingText update.
        if (message != null)
        {
            callback.activity.pendingText = response.GetString("waitcount");
            // For -100 and -103, code 4 is posted. When iCount is non-empty, the text is two fixed
            // escaped strings around the count: for example, count "3" gives the prefix, then "3",
            // then the suffix. Otherwise the server message is used. -102 ends through
            // finishFailed, and any other negative number posts the message with code 0.
            if (errorNo == -100 || errorNo == -103)
            {
                if (count != null && count.length() > 0)
                    callback.activity.postErrorResult((new StringBuilder("\u6392\u961f\u4E2D...\r\n")).append(count).append("\u4F4D\u5BA2\u6237\u6B63\u5728\u7B49\u5F85").toString(), 4);
                else
                    callback.activity.postErrorResult(message, 4);
            } else
            if (errorNo == -102)
                callback.activity.finishFailed();
            else
                callback.activity.postErrorResult(message, 0);
        }
    }

    QueueStatusUpdater(VideoAnswerCallback callback, String message, HS2013 response, int errorNo, String count)
    {
        super();
        this.callback = callback;
        this.message = message;
        this.response = response;
        this.errorNo = errorNo;
        this.count = count;
    }
}
