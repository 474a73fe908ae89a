/*
 * Dismisses the dialog and finishes the ShowPushDialogActivity when the dialog's button is
 * pressed, closing both together.
 */
package com.galviro.note.push;

import android.content.DialogInterface;

class PushDialogOkListener implements DialogInterface.OnClickListener {

    final ShowPushDialogActivity activity;

    PushDialogOkListener(ShowPushDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
