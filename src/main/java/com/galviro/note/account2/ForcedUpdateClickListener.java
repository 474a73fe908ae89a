/*
 * OK button of the mandatory update dialog. It starts the download from url with forced passed
 * through.
 */
package com.galviro.note.account2;

import android.content.DialogInterface;

class ForcedUpdateClickListener implements DialogInterface.OnClickListener {
    final AppUpdater owner;
    final boolean forced;
    final String url;

    ForcedUpdateClickListener(AppUpdater owner, boolean forced, String url) {
        this.owner = owner;
        this.forced = forced;
        this.url = url;
    }

    @Override
    public void onClick (DialogInterface dialog, int which) {
        // Cleared before dismiss, so UpdateDismissListener sees false and does not end the app as
        // the download begins.
        owner.promptOnDismiss = false;
        dialog.dismiss();
        owner.downloadUpdate(forced, url);
    }
}
