/*
 * Handles a TztDialog Yes press with an empty body and keeps a reference to its activity.
 */
package com.zalravel.tzt.android.base;

import com.zalravel.tzt.android.widget.TztDialog;

class ConfirmYesListener implements TztDialog.YesCallback {
    final BaseActivity activity;

    ConfirmYesListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public void onClickYes() {
    }
}
