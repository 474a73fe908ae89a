package com.galviro.note.push;

import android.content.Context;

import com.galviro.note.account.PushNotificationDao;

/**
 * Background task marking pushes with this action and type as read. pushType must parse as an
 * integer, or run throws.
 */
class PushTypeRecordTask implements Runnable {
    final AppPushReceiver receiver;
    final Context context;
    final String action;
    final String pushType;

    PushTypeRecordTask(AppPushReceiver receiver, Context context, String action, String pushType) {
        this.receiver = receiver;
        this.context = context;
        this.action = action;
        this.pushType = pushType;
    }

    @Override
    public void run() {
        if (receiver.pushStore == null) {
            receiver.pushStore = new PushNotificationDao(context);
        }
        receiver.pushStore.markReadByAction(action, Integer.parseInt(pushType));
    }
}
