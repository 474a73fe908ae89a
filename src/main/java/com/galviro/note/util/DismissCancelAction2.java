/*
 * Same forwarding as DismissCancelAction, attached to the second pay tip dialog: each dismissal
 * calls the CancelCallback unless it is null.
 */
package com.galviro.note.util;

import android.content.DialogInterface;

final class DismissCancelAction2 implements DialogInterface.OnDismissListener {
    final PayDialogHelper.CancelCallback callback;
    
    DismissCancelAction2(PayDialogHelper.CancelCallback cancelCallback) {
        this.callback = cancelCallback;
    }
    
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (callback != null) callback.cancel();
    }
}
