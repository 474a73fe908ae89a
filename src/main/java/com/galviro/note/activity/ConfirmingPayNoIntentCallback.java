/*
 * Pending-payment check callback that needs no caller intent. Errors are toasted. When no order
 * awaits confirmation, a fresh empty intent opens AwardActivity for result with request code 31;
 * otherwise nothing happens.
 */
package com.galviro.note.activity;

import android.content.Intent;

import com.galviro.note.account2.ConfirmingPayHelper;

class ConfirmingPayNoIntentCallback implements ConfirmingPayHelper.ConfirmingPayCallback {
    final CourseDetailsActivity activity;
    ConfirmingPayNoIntentCallback(CourseDetailsActivity activity){
        this.activity=activity;
    }
    @Override
    public void onFailure(String msg) {
        activity.showCusToast(msg);
    }

    @Override
    public void onSuccess(boolean hasConfirmingOrder) {
        if (!hasConfirmingOrder) {
            Intent intent = new Intent();
            intent.setClass(activity, AwardActivity.class);
            activity.startActivityForResult(intent, 31);
        }
    }
}
