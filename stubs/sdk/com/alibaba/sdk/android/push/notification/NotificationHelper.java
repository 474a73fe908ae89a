/*
 * Stand-in for the notification helpers of the Aliyun push SDK (unnamed classes of its notification package; no
 * registry serves them): reads a message body (title, summary, content, open_type, activity, url, show_in_foreground;
 * every other field is an extra) and shows a notification whose tap comes back to the app's MessageReceiver, or opens
 * the message's activity (an AndroidPopupActivity) when it names one.
 */
package com.alibaba.sdk.android.push.notification;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.alibaba.sdk.android.push.MessageReceiver;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class NotificationHelper {

    private static final String CHANNEL = "push";
    private static int sLastId;

    public static NotificationModel toNotification(Context context, Map<String, String> body, String appKey,
            String messageId) {
        Map<String, String> extras = new HashMap<String, String>(body);
        extras.keySet().removeAll(Arrays.asList("title", "summary", "type", "open_type", "activity", "url",
                "show_in_foreground"));
        String openType = body.get("open_type");
        return new NotificationModel(body.get("title"), body.get("summary"), extras,
                openType == null ? 0 : Integer.parseInt(openType), body.get("activity"), body.get("url"),
                "1".equals(body.get("show_in_foreground")));
    }

    /** The trace info names the message's push task: {"biz": "{\"taskId\": task_id}"}. */
    public static CPushMessage toMessage(Map<String, String> body, String appKey, String messageId) {
        String trace;
        try {
            trace = new JSONObject().put("biz", new JSONObject().put("taskId", body.get("task_id")).toString()).toString();
        } catch (JSONException e) {
            trace = null;
        }
        return new CPushMessage(messageId, appKey, body.get("title"), body.get("content"), trace);
    }

    /** True while one of the app's processes is in front. */
    public static boolean isAppInForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager.getRunningAppProcesses() == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.processName.equals(context.getPackageName())
                    && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    public void showNotification(Context context, NotificationModel model) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL,
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        int id = ++sLastId;
        Intent opened = new Intent(MessageReceiver.ACTION_NOTIFICATION_OPENED).setPackage(context.getPackageName())
                .putExtra("title", model.getTitle()).putExtra("summary", model.getSummary())
                .putExtra("extraMap", new JSONObject(model.getExtras()).toString());
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        int icon = context.getApplicationInfo().icon;
        builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(model.getTitle()).setContentText(model.getSummary()).setAutoCancel(true)
                .setContentIntent(model.getOpenActivity() == null ? PendingIntent.getBroadcast(context, id, opened, flags)
                        : PendingIntent.getActivity(context, id, opened.setAction(null).setClassName(context,
                                model.getOpenActivity()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), flags));
        manager.notify(id, builder.build());
    }
}
