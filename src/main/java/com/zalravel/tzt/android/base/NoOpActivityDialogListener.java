/*
 * Dialog click listener whose click has no effect, so any closing is left to the dialog. The
 * stored activity is not read here.
 */
package com.zalravel.tzt.android.base;

import android.content.DialogInterface;

class NoOpActivityDialogListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;

    NoOpActivityDialogListener(final BaseActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Do nothing.
    }
}
