/*
 * Stand-in for the notification helpers of the Aliyun push SDK (unnamed classes of its notification package; no
 * registry serves them): reads a message body (title, summary, content, open_type, activity, url, show_in_foreground;
 * every other field is an extra) and shows a notification whose tap comes back to the app's MessageReceiver.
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

import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class NotificationHelper {

    private static final String CHANNEL = "push";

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

    public static CPushMessage toMessage(Map<String, String> body, String appKey, String messageId) {
        return new CPushMessage(messageId, appKey, body.get("title"), body.get("content"), body.get("task_id"));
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
        int id = (int) System.currentTimeMillis();
        Intent opened = new Intent(MessageReceiver.ACTION_NOTIFICATION_OPENED).setPackage(context.getPackageName())
                .putExtra("title", model.getTitle()).putExtra("summary", model.getSummary())
                .putExtra("extraMap", new JSONObject(model.getExtras()).toString());
        int icon = context.getApplicationInfo().icon;
        builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(model.getTitle()).setContentText(model.getSummary()).setAutoCancel(true)
                .setContentIntent(PendingIntent.getBroadcast(context, id, opened,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        manager.notify(id, builder.build());
    }
}
