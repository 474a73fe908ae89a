package com.galviro.note.util;

import android.view.View;

/**
 * The download dialog's back button: stops the download loop and closes the dialog.
 */
class CancelClickListener implements View.OnClickListener {

    final DownloadAppUtils owner;

    CancelClickListener(DownloadAppUtils owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.paused = true;
        owner.dialog.dismiss();
    }
}
