/*
 * Same flow as ConfirmingPayIntentCallback: errors are toasted, and when no order awaits
 * confirmation the supplied intent opens PayChooseWindow for result. The only difference is
 * request code 275, so the activity can tell the two results apart.
 */
package com.galviro.note.activity;

import android.content.Intent;

import com.galviro.note.account2.ConfirmingPayHelper;

class ConfirmingPayIntentCallbackAlt implements ConfirmingPayHelper.ConfirmingPayCallback {
    final CourseDetailsActivity activity;
    final Intent intent;
    ConfirmingPayIntentCallbackAlt(CourseDetailsActivity activity,Intent intent){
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
            activity.startActivityForResult(intent, 275);
        }
    }
}
