/*
 * Confirm-button handler for the call dialog built by WebUrlHandler.handleTel. It dials the stored
 * number directly with an ACTION_CALL intent started from the handler's context, which on Android
 * needs the CALL_PHONE permission.
 */
package com.zalravel.tzt.android.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class CallDialogClickListener implements DialogInterface.OnClickListener {
    final WebUrlHandler handler;
    private final String phoneNumber;

    CallDialogClickListener(final WebUrlHandler webUrlHandler, final String phoneNumber) {
        this.handler = webUrlHandler;
        this.phoneNumber = phoneNumber;
    }

    public void onClick(final DialogInterface dialog, final int which) {
        final Intent intent = new Intent("android.intent.action.CALL", Uri
                .parse("tel:" + phoneNumber));

        this.handler.getContext().startActivity(intent);
    }
}
