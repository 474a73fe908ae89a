/*
 * No-button callback for a TztDialog that ignores the click. The activity reference it keeps is
 * not read here.
 */
package com.zalravel.tzt.android.base;

import com.zalravel.tzt.android.widget.TztDialog;

class NoOpActivityCancelListener implements TztDialog.NoCallback {
    final BaseActivity activity;

    NoOpActivityCancelListener(final BaseActivity activity) {
        this.activity = activity;
    }

    public void onClickNo() {
        // Do nothing.
    }
}
