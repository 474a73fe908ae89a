package com.zalravel.tzt.android.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class UpdateOpenClickListener implements DialogInterface.OnClickListener {
    final UpdateChecker updateChecker;

    UpdateOpenClickListener(final UpdateChecker updateCheckerr) {
        this.updateChecker = updateCheckerr;
    }

    public void onClick(final DialogInterface dialog, final int which) {
        try {
            final Uri vUrl = Uri.parse(this.updateChecker.updateUrl);
            final Intent it = new Intent(Intent.ACTION_VIEW, vUrl);
            this.updateChecker.activity.startActivity(it);
        } catch (final Exception ex) {
            ex.printStackTrace();
        }

        if (this.updateChecker.forceUpdate)
            android.os.Process.killProcess(android.os.Process.myPid());
    }
}
