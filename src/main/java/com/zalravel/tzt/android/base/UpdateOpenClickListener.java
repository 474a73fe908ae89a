/*
 * Confirm-button handler of the update AlertDialog. It opens updateUrl with an ACTION_VIEW intent
 * and prints any failure to parse or start it. It then kills the process when the update is
 * forced.
 */
package com.zalravel.tzt.android.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class UpdateOpenClickListener implements DialogInterface.OnClickListener {
    final UpdateChecker updateChecker;

    UpdateOpenClickListener(final UpdateChecker updateChecker) {
        this.updateChecker = updateChecker;
    }

    public void onClick(final DialogInterface dialog, final int which) {
        try {
            final Uri uri = Uri.parse(this.updateChecker.updateUrl);
            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            this.updateChecker.activity.startActivity(intent);
        } catch (final Exception ex) {
            ex.printStackTrace();
        }

        if (this.updateChecker.forceUpdate)
            android.os.Process.killProcess(android.os.Process.myPid());
    }
}
