/*
 * Finishes the ShowPushDialogActivity when its dialog is cancelled, so the activity closes
 * together with the dialog.
 */
package com.galviro.note.push;

import android.content.DialogInterface;

class PushDialogCancelListener implements DialogInterface.OnCancelListener {

    final ShowPushDialogActivity activity;

    PushDialogCancelListener(ShowPushDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        //用户单击了对话框以外的部分或者按下返回按钮关闭对话框
        activity.finish();
    }
}
