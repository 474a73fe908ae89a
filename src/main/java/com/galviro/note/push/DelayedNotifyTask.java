package com.galviro.note.push;

import android.content.Context;

import com.alibaba.sdk.android.push.notification.c_2;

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
        // it. The queue is cleared only when it is shown.
        if (AppPushReceiver.pendingNotifications.size() == 1) {
            c_2 model = AppPushReceiver.pendingNotifications.get(0);
            if (!PushNotificationFilter.shouldFilter(context, model.f())) {
                receiver.notificationBuilder.a(context, model);
                receiver.onNotification(context, model.b(), model.c(), model.f());
                AppPushReceiver.pendingNotifications.clear();
            }
        } else {
            // 按推送类型分组，同类型多条合并为一条通知
            Map<String, List<c_2>> group = new HashMap<>();
            for (int i = 0; i < AppPushReceiver.pendingNotifications.size(); i++) {
                c_2 model = AppPushReceiver.pendingNotifications.get(i);
                String key = model.f().get("push_type");
                List<c_2> subList = group.get(key);
                if (subList == null) {
                    subList = new ArrayList<>();
                }
                subList.add(model);
                group.put(key, subList);
            }
            for (Map.Entry<String, List<c_2>> entry : group.entrySet()) {
                String key = entry.getKey();
                List<c_2> list = entry.getValue();
                if (list.size() == 0) {
                    return;
                }
                c_2 model = list.get(0);
                if (list.size() == 1) {
                    receiver.notificationBuilder.a(context, model);
                    receiver.onNotification(context, model.b(), model.c(), model.f());
                    continue;
                }

                if ("3".equals(key)) {
                    // The group's first model is reused, and its title, summary and action are
                    // overwritten.
                    model.b("投顾说");
                    model.c("您有" + list.size() + "条订阅消息");
                    Map<String, String> kv = model.f();
                    kv.put("action", "jingu://subscribe");
                    model.a(kv);
                    receiver.notificationBuilder.a(context, model);
                    receiver.onNotification(context, model.b(), model.c(), model.f());
                } else {
                    model.b("投顾说");
                    model.c("您有" + list.size() + "条推送消息");
                    Map<String, String> kv = model.f();
                    kv.put("action", "jingu://all_message");
                    model.a(kv);
                    receiver.notificationBuilder.a(context, model);
                    receiver.onNotification(context, model.b(), model.c(), model.f());
                }
            }
            // Every group has been shown, so the whole queue is dropped.
            AppPushReceiver.pendingNotifications.clear();
        }
    }
}
