/*
 * Cancel-button handler of the update AlertDialog from UpdateChecker.showDialog. For a forced
 * update it kills the process. Otherwise, if the activity is a TztInitActivity whose needUpdate
 * flag is false, it resumes start-up by calling initExtras.
 */
package com.zalravel.tzt.android.base;

import android.content.DialogInterface;

import com.zalravel.tzt.android.app.TztInitActivity;

class UpdateCancelClickListener implements DialogInterface.OnClickListener {
    final UpdateChecker updateChecker;

    UpdateCancelClickListener(final UpdateChecker updateChecker) {
        this.updateChecker = updateChecker;
    }

    public void onClick(final DialogInterface dialog, final int which) {
        if (this.updateChecker.forceUpdate)
            android.os.Process.killProcess(android.os.Process.myPid());
        else {
            if (updateChecker.activity instanceof TztInitActivity) {
                TztInitActivity tztInitActivity = (TztInitActivity) updateChecker.activity;
                if (!tztInitActivity.needUpdate) {
                    tztInitActivity.initExtras();
                }
            }
        }
    }
}
