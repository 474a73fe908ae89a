/*
 * Two-button confirm handler. Both buttons dismiss the dialog. Yes then runs the optional
 * OnDialogCallback, for example PaySeriesDialogCallback, and a null callback is skipped.
 */
package com.galviro.note.activity;

import android.app.Dialog;

import com.galviro.note.view.ConfirmDialog;

class DialogConfirmListener implements ConfirmDialog.ConfirmListener {
    final CourseDetailsActivity activity;
    final CourseDetailsActivity.OnDialogCallback callback;
    DialogConfirmListener(CourseDetailsActivity activity,CourseDetailsActivity.OnDialogCallback callback){
        this.activity=activity;
        this.callback=callback;
    }

    @Override
    public void yes(final Dialog dialog) {
        dialog.dismiss();
        if(callback!=null){
            callback.onCallback();
        }
    }

    @Override
    public void no(Dialog dialog) {
        dialog.dismiss();
    }
}
