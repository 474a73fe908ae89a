/* Stand-in for the notification model of the Aliyun push SDK (an unnamed class of its notification package; no
 * registry serves it): what one notification shows and carries. The extras are the message body's other fields. */
package com.alibaba.sdk.android.push.notification;

import java.util.Map;

public class NotificationModel {

    private String mTitle;
    private String mSummary;
    private Map<String, String> mExtras;
    private final int mOpenType;
    private final String mOpenActivity;
    private final String mOpenUrl;
    private final boolean mShowInForeground;

    public NotificationModel(String title, String summary, Map<String, String> extras, int openType,
            String openActivity, String openUrl, boolean showInForeground) {
        mTitle = title;
        mSummary = summary;
        mExtras = extras;
        mOpenType = openType;
        mOpenActivity = openActivity;
        mOpenUrl = openUrl;
        mShowInForeground = showInForeground;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getSummary() {
        return mSummary;
    }

    public void setSummary(String summary) {
        mSummary = summary;
    }

    public Map<String, String> getExtras() {
        return mExtras;
    }

    public void setExtras(Map<String, String> extras) {
        mExtras = extras;
    }

    public int getOpenType() {
        return mOpenType;
    }

    public String getOpenActivity() {
        return mOpenActivity;
    }

    public String getOpenUrl() {
        return mOpenUrl;
    }

    /** Whether the notification is shown even while the app is in front. */
    public boolean isShowInForeground() {
        return mShowInForeground;
    }
}
