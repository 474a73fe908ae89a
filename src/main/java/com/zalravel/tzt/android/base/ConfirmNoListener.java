/*
 * Handles a TztDialog No press with an empty body and keeps a reference to its activity.
 */
package com.zalravel.tzt.android.base;

import com.zalravel.tzt.android.widget.TztDialog;

class ConfirmNoListener implements TztDialog.NoCallback {
    final BaseActivity activity;

    ConfirmNoListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public void onClickNo() {
    }
}
