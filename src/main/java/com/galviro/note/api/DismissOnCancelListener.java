/*
 * Dismisses a dialog when it is cancelled; WeChatApi attaches it to its loading dialog.
 */
package com.galviro.note.api;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

final class DismissOnCancelListener implements OnCancelListener {
    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }
}
