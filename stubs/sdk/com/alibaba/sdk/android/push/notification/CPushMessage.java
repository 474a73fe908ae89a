/* Stand-in for com.alibaba.sdk.android.push.notification.CPushMessage of the Aliyun push SDK (no registry serves it):
 * a push message meant for the app rather than the notification bar. */
package com.alibaba.sdk.android.push.notification;

public class CPushMessage {

    private final String mMessageId;
    private final String mAppId;
    private final String mTitle;
    private final String mContent;
    private final String mTraceInfo;

    public CPushMessage(String messageId, String appId, String title, String content, String traceInfo) {
        mMessageId = messageId;
        mAppId = appId;
        mTitle = title;
        mContent = content;
        mTraceInfo = traceInfo;
    }

    public String getMessageId() {
        return mMessageId;
    }

    public String getAppId() {
        return mAppId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getContent() {
        return mContent;
    }

    public String getTraceInfo() {
        return mTraceInfo;
    }
}
