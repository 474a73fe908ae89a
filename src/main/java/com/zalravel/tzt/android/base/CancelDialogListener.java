/*
 * Negative-button handler for the call dialog from WebUrlHandler.handleTel. It does nothing, so
 * choosing it places no call.
 */
package com.zalravel.tzt.android.base;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final WebUrlHandler handler;

    CancelDialogListener(final WebUrlHandler webUrlHandler) {
        this.handler = webUrlHandler;
    }

    public void onClick(final DialogInterface dialog, final int which) {
        // Do nothing.
    }
}
