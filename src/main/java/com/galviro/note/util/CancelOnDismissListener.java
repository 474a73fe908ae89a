/*
 * Turns a dialog's dismissal into a PayDialogHelper.CancelCallback cancel, whatever closed the
 * dialog; with a null callback dismissal does nothing.
 */
package com.galviro.note.util;

import android.content.DialogInterface;

final class CancelOnDismissListener implements DialogInterface.OnDismissListener {

    final PayDialogHelper.CancelCallback callback;

    CancelOnDismissListener(PayDialogHelper.CancelCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (callback != null) {
            callback.cancel();
        }
    }
}
