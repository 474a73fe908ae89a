/*
 * Yes-button handler for an exit confirmation. It saves the session's max count and finishes every
 * activity in the ActivityStack, and for isZxsckhPackage builds it also kills the current process.
 */
package com.zalravel.tzt.android.base;

import com.zalravel.tzt.android.widget.TztDialog;
import com.zalravel.tzt.android.widget.storage.activity.ActivityStack;

class ExitConfirmListener implements TztDialog.YesCallback {
    final BaseActivity activity;

    ExitConfirmListener(final BaseActivity activity) {
        this.activity = activity;
    }

    public void onClickYes() {
        activity.appSession.saveMaxCount();
        ActivityStack.getInstance().finishAll();

        if (this.activity.isZxsckhPackage()) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }

    }
}
