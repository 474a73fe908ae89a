/*
 * Single-button confirm handler that only dismisses the dialog; the held activity is not used by
 * the click.
 */
package com.galviro.note.activity;

import android.app.Dialog;

import com.galviro.note.view.ConfirmDialog;

class ConfirmYesListener implements ConfirmDialog.ConfirmDialogYesListener {
    final CourseDetailsActivity activity;
    ConfirmYesListener(CourseDetailsActivity activity){
        this.activity=activity;
    }
    @Override
    public void yes(Dialog dialog) {
        dialog.dismiss();
    }
}
