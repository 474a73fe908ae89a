/*
 * Dismiss handler of the optional update dialog. It does nothing, so closing that dialog leaves
 * the app running.
 */
package com.galviro.note.account2;

import android.content.DialogInterface;

class OptionalDismissListener implements DialogInterface.OnDismissListener {
    final AppUpdater owner;

    OptionalDismissListener(AppUpdater owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss (DialogInterface dialog) {
    }
}
