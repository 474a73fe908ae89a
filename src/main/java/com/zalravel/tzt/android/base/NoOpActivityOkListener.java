/*
 * OK-style dialog click listener that takes no action on click, leaving dismissal to the dialog.
 * The stored activity is not read here.
 */
package com.zalravel.tzt.android.base;

import android.content.DialogInterface;

class NoOpActivityOkListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;

    NoOpActivityOkListener(final BaseActivity activity) {
        this.activity = activity;
    }

    public void onClick(final DialogInterface dialog, final int which) {
        // Do nothing.
    }
}
