/*
 * Runnable that puts TztAnyChatVideoActivity into wait mode. When videoVisible is set, it first
 * resets the video, then posts a fixed message with code 0 and starts a card status query with 2.
 */
package com.zalravel.videochat.android.app;

class VideoEndRunnable
    implements Runnable
{
    final TztAnyChatVideoActivity activity;

    public void run()
    {
        if (activity.videoVisible)
        {
            activity.resetVideo();
            activity.setWaitMode(true);
            activity.postErrorResult("\u60A8\u7684\u89C6\u9891\u89C1\u8BC1\u5DF2\u7ECF\u7EC8\u6B62\uFF0C\u6B63\u5728\u67E5\u8BE2\u89C6\u9891\u89C1\u8BC1\u72B6\u6001\uFF0C\u8BF7\u7A0D\u5019......", 0);
            activity.queryCardStatus(2);
        } else
        {
            activity.setWaitMode(true);
        }
    }

    VideoEndRunnable(TztAnyChatVideoActivity activity)
    {
        super();
        this.activity = activity;
    }
}
