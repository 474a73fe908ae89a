/*
 * Dismiss handler of the mandatory update dialog. Closing the dialog calls
 * ActivityStack.finishAll() unless the OK button cleared owner.promptOnDismiss first.
 */
package com.galviro.note.account2;

import android.content.DialogInterface;

import com.galviro.note.action.ActivityStack;

class UpdateDismissListener implements DialogInterface.OnDismissListener {
    final AppUpdater owner;

    UpdateDismissListener(AppUpdater owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss (DialogInterface dialog) {
        if (owner.promptOnDismiss) {
            ActivityStack.getInstance().finishAll();
        }
    }
}
