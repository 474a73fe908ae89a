package com.zalravel.tzt.android.base;

import android.content.DialogInterface;

import com.zalravel.tzt.android.widget.storage.util.ActivityStack;

class ExitDialogOkListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;

    ExitDialogOkListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    /**
     * Clears the activity's HTTP cache before finishing every activity on the stack. The process
     * is killed only when isZxsckhPackage() is true.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.http.clearCache();
        ActivityStack.getInstance().finishAll();
        if (activity.isZxsckhPackage()) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
