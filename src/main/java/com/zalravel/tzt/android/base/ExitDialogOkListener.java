package com.zalravel.tzt.android.base;

import android.content.DialogInterface;

import com.zalravel.tzt.android.widget.storage.activity.ActivityStack;

class ExitDialogOkListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;

    ExitDialogOkListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    /**
     * Saves the guide count, as ExitConfirmListener does, before finishing every activity on the stack. The process
     * is killed only when isZxsckhPackage() is true.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.appSession.saveMaxCount();
        ActivityStack.getInstance().finishAll();
        if (activity.isZxsckhPackage()) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
