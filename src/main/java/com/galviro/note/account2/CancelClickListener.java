/*
 * Cancel button of the optional update dialog. It only dismisses the dialog, so no download
 * starts.
 */
package com.galviro.note.account2;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final AppUpdater owner;

    CancelClickListener(AppUpdater owner) {
        this.owner = owner;
    }

    @Override
    public void onClick (DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
