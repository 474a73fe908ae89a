/*
 * Receives the result of a pending-payment check. An error message is toasted. When no order is
 * awaiting confirmation, the given intent is retargeted to PayChooseWindow and started for result
 * with request code 277; otherwise nothing happens.
 */
package com.galviro.note.activity;

import android.content.Intent;

import com.galviro.note.account2.ConfirmingPayHelper;

class ConfirmingPayIntentCallback implements ConfirmingPayHelper.ConfirmingPayCallback {
    final CourseDetailsActivity activity;
    final Intent intent;
    ConfirmingPayIntentCallback(CourseDetailsActivity activity,Intent intent){
        this.activity=activity;
        this.intent=intent;
    }
    @Override
    public void onFailure(String msg) {
        activity.showCusToast(msg);
    }

    @Override
    public void onSuccess(boolean hasConfirmingOrder) {
        if (!hasConfirmingOrder) {
            intent.setClass(activity, PayChooseWindow.class );
            activity.startActivityForResult(intent, 277);
        }
    }
}
