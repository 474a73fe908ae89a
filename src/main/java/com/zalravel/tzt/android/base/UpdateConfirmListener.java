package com.zalravel.tzt.android.base;

import com.zalravel.tzt.android.widget.TztDialog;

class UpdateConfirmListener implements TztDialog.YesCallback {
    final UpdateChecker updateChecker;

    UpdateConfirmListener(final UpdateChecker updateCheckerr) {
        this.updateChecker = updateCheckerr;
    }

    public void onClickYes() {
    }
}
