/*
 * OK button of the optional update dialog. It dismisses the dialog and downloads from url. The
 * forced value it passes is false on this path, so completion does not end the app.
 */
package com.galviro.note.account2;

import android.content.DialogInterface;

class OptionalUpdateClickListener implements DialogInterface.OnClickListener {
    final AppUpdater owner;
    final boolean forced;
    final String url;

    OptionalUpdateClickListener(AppUpdater owner, boolean forced, String url) {
        this.owner = owner;
        this.forced = forced;
        this.url = url;
    }

    @Override
    public void onClick (DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.downloadUpdate(forced, url);
    }
}
