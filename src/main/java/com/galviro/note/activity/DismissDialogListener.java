/*
 * Dialog button handler that only dismisses the dialog, for any button index.
 */
package com.galviro.note.activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final CourseDetailsActivity activity;
    DismissDialogListener(CourseDetailsActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
