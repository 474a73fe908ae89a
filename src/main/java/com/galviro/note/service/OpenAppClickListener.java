/*
 * Handles the dialog's positive button: it dismisses the dialog and, only when the app is not
 * already in the foreground, passes the service's package name to openApp.
 */
package com.galviro.note.service;

import android.content.DialogInterface;

class OpenAppClickListener implements DialogInterface.OnClickListener {
    final FloatWindowService service;

    OpenAppClickListener(FloatWindowService service) {
        this.service = service;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (!service.isAppForeground(service.getApplicationContext())) {
            service.openApp(service.getPackageName());
        }
    }
}
