/*
 * Dialog click listener that ignores the click and leaves any dismissal to the dialog itself. The
 * stored activity is not read here.
 */
package com.zalravel.tzt.android.base;

import android.content.DialogInterface;

class NoOpActivityClickListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;

    NoOpActivityClickListener(final BaseActivity activity) {
        this.activity = activity;
    }

    public void onClick(final DialogInterface dialog, final int which) {
        // Do nothing.
    }
}
