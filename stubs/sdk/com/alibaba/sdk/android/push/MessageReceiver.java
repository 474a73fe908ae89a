/*
 * Stand-in for com.alibaba.sdk.android.push.MessageReceiver of the Aliyun push SDK (no registry serves it): a
 * receiver that hands an arriving push (broadcast ACTION_RECEIVE, extras id, body, task_id, extData) to onHandleCall,
 * and the tap on a notification shown by NotificationHelper to onNotificationClickedWithNoAction.
 */
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

public abstract class MessageReceiver extends BroadcastReceiver {

    public static final String ACTION_NOTIFICATION_OPENED = "com.alibaba.push2.action.NOTIFICATION_OPENED";
    /** A push that arrived over the push channel. */
    public static final String ACTION_RECEIVE = "com.alibaba.push2.action.RECEIVE";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            onNotificationClickedWithNoAction(context, intent.getStringExtra("title"),
                    intent.getStringExtra("summary"), intent.getStringExtra("extraMap"));
        } else {
            onHandleCall(context, intent);
        }
    }

    public void onHandleCall(Context context, Intent intent) {
    }

    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
    }

    protected void onNotificationReceivedInApp(Context context, String title, String summary,
            Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
    }

    protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
    }

    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
    }

    protected void onNotificationRemoved(Context context, String messageId) {
    }

    protected void onMessage(Context context, CPushMessage message) {
    }
}
