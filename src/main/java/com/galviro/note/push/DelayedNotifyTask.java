package com.galviro.note.push;

import android.content.Context;

import com.alibaba.sdk.android.push.notification.NotificationModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Flushes the notifications batched by AppPushReceiver, two seconds after the first one in the
 * batch.
 */
class DelayedNotifyTask implements Runnable {
    final AppPushReceiver receiver;
    final Context context;

    DelayedNotifyTask(AppPushReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public void run() {
        // Cleared first, so a notification arriving from now on posts a new flush.
        AppPushReceiver.flushScheduled.set(false);
        // A single queued notification is shown unchanged unless PushNotificationFilter rejects
        // it; either way it leaves the queue.
        if (AppPushReceiver.pendingNotifications.size() == 1) {
            NotificationModel model = AppPushReceiver.pendingNotifications.get(0);
            if (!PushNotificationFilter.shouldFilter(context, model.getExtras())) {
                receiver.notificationBuilder.showNotification(context, model);
                receiver.onNotification(context, model.getTitle(), model.getSummary(), model.getExtras());
            }
            AppPushReceiver.pendingNotifications.clear();
        } else {
            // 按推送类型分组，同类型多条合并为一条通知
            Map<String, List<NotificationModel>> group = new HashMap<>();
            for (int i = 0; i < AppPushReceiver.pendingNotifications.size(); i++) {
                NotificationModel model = AppPushReceiver.pendingNotifications.get(i);
                if (PushNotificationFilter.shouldFilter(context, model.getExtras())) {
                    continue;
                }
                String key = model.getExtras().get("push_type");
                List<NotificationModel> subList = group.get(key);
                if (subList == null) {
                    subList = new ArrayList<>();
                }
                subList.add(model);
                group.put(key, subList);
            }
            for (Map.Entry<String, List<NotificationModel>> entry : group.entrySet()) {
                String key = entry.getKey();
                List<NotificationModel> list = entry.getValue();
                if (list.size() == 0) {
                    return;
                }
                NotificationModel model = list.get(0);
                if (list.size() == 1) {
                    receiver.notificationBuilder.showNotification(context, model);
                    receiver.onNotification(context, model.getTitle(), model.getSummary(), model.getExtras());
                    continue;
                }

                if ("3".equals(key)) {
                    // The group's first model is reused, and its title, summary and action are
                    // overwritten.
                    model.setTitle("投顾说");
                    model.setSummary("您有" + list.size() + "条订阅消息");
                    Map<String, String> kv = model.getExtras();
                    kv.put("action", "jingu://subscribe");
                    model.setExtras(kv);
                    receiver.notificationBuilder.showNotification(context, model);
                    receiver.onNotification(context, model.getTitle(), model.getSummary(), model.getExtras());
                } else {
                    model.setTitle("投顾说");
                    model.setSummary("您有" + list.size() + "条推送消息");
                    Map<String, String> kv = model.getExtras();
                    kv.put("action", "jingu://all_message");
                    model.setExtras(kv);
                    receiver.notificationBuilder.showNotification(context, model);
                    receiver.onNotification(context, model.getTitle(), model.getSummary(), model.getExtras());
                }
            }
            // Every group has been shown, so the whole queue is dropped.
            AppPushReceiver.pendingNotifications.clear();
        }
    }
}
