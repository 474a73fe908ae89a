/*
 * No-button callback for the TztDialog variant of the update prompt. It takes no action.
 */
package com.zalravel.tzt.android.base;

import com.zalravel.tzt.android.widget.TztDialog;

class UpdateDismissListener implements TztDialog.NoCallback {
    final UpdateChecker updateChecker;

    UpdateDismissListener(final UpdateChecker updateChecker) {
        this.updateChecker = updateChecker;
    }

    public void onClickNo() {
    }
}
