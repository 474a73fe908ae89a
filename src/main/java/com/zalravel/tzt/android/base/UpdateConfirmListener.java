/*
 * Yes-button callback for the TztDialog variant of the update prompt. It takes no action.
 */
package com.zalravel.tzt.android.base;

import com.zalravel.tzt.android.widget.TztDialog;

class UpdateConfirmListener implements TztDialog.YesCallback {
    final UpdateChecker updateChecker;

    UpdateConfirmListener(final UpdateChecker updateChecker) {
        this.updateChecker = updateChecker;
    }

    public void onClickYes() {
    }
}
