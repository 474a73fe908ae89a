package com.galviro.note.push;

import android.content.Context;

import com.galviro.note.account.PushNotificationDao;

/**
 * Background task storing a received push as unread. pushType must parse as an integer, or run
 * throws.
 */
class PushActionRecordTask implements Runnable {
    final AppPushReceiver receiver;
    final Context context;
    final String action;
    final String pushType;

    PushActionRecordTask(AppPushReceiver receiver, Context context, String action, String pushType) {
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
        receiver.pushStore.addUnreadMsg(action, Integer.parseInt(pushType));
    }
}
