/*
 * Handles an HTTP reply carrying a delay in milliseconds for a push dialog, stamps the dialog with
 * an absolute show time and hands it back to the receiver's dispatchDialog. A failed request still
 * dispatches the dialog.
 */
package com.galviro.note.push;

import android.content.Context;

import com.galviro.note.entity.PushDialog;
import com.galviro.note.http.HttpCallback;

class PushDialogDelayCallback extends HttpCallback {

    final PushDialogReceiver receiver;
    final PushDialog dialog;
    final Context context;

    PushDialogDelayCallback(PushDialogReceiver receiver, Class clazz, PushDialog dialog, Context context) {
        super(clazz);
        this.receiver = receiver;
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onSuccess(Object object) {
        // The response object must be a Long; any other type throws ClassCastException here.
        Long delayMillis = (Long) object;
        applyDelay(delayMillis);
    }

    public void applyDelay(Long delayMillis) {
        super.onSuccess(delayMillis);
        dialog.delayed = System.currentTimeMillis() + delayMillis;
        receiver.dispatchDialog(context, dialog);
    }

    @Override
    public void onFailure(int status, int errCode, String message, String data) {
        super.onFailure(status, errCode, message, data);
        // 1000 * 60 * 60 * 3 = 10,800,000 ms, a three-hour default delay.
        Long delayMillis = 1000 * 60 * 60 * 3L;
        dialog.delayed = System.currentTimeMillis() + delayMillis;
        receiver.dispatchDialog(context, dialog);
    }
}
