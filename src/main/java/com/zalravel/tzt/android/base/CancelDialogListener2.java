/*
 * Handles a TztDialog No press with an empty body and keeps a reference to its activity.
 */
package com.zalravel.tzt.android.base;

import com.zalravel.tzt.android.widget.TztDialog;

class CancelDialogListener2 implements TztDialog.NoCallback {
    final BaseActivity activity;

    CancelDialogListener2(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public void onClickNo() {
    }
}
