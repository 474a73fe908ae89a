package com.zalravel.tzt.android.base;

import com.zalravel.tzt.android.widget.TztDialog;

class NoOpActivityCancelListener implements TztDialog.NoCallback {
    final BaseActivity activity;

    NoOpActivityCancelListener(final BaseActivity BaseActivity) {
        this.activity = BaseActivity;
    }

    public void onClickNo() {
        // Do nothing.
    }
}
