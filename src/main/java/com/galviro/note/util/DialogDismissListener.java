package com.galviro.note.util;

import android.content.DialogInterface;

/**
 * When the download dialog closes, network changes no longer resume the download.
 */
class DialogDismissListener implements DialogInterface.OnDismissListener {

    final DownloadAppUtils owner;

    DialogDismissListener(DownloadAppUtils owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        try {
            owner.context.unregisterReceiver(owner.networkReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
