/*
 * UI-thread runnable from VideoAnswerCallback that posts a fixed escaped message with code 0. The
 * server message is only checked for null and never shown, so a null message posts nothing.
 */
package com.zalravel.videochat.android.app;

class WaitingHintRunnable
    implements Runnable
{
    final VideoAnswerCallback callback;
    private final String message;

    public void run()
    {
        if (message != null)
            callback.activity.postErrorResult("\u6B63\u5728\u7B49\u5F85\u89C6\u9891\u89C1\u8BC1\u4EBA\u89C1\u8BC1\uFF0C\u8BF7\u7A0D\u5019......", 0);
    }

    WaitingHintRunnable(VideoAnswerCallback callback, String message)
    {
        super();
        this.callback = callback;
        this.message = message;
    }
}
