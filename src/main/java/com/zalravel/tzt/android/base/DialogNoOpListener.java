package com.zalravel.tzt.android.base;

import android.content.DialogInterface;

/**
 * Platform dialog button listener whose onClick ignores both the dialog and the button index and
 * does nothing.
 */
class DialogNoOpListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;

    DialogNoOpListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
