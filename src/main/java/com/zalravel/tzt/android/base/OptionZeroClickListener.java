/*
 * Click handler for one popup choice: passes its stored position with the value 0 to
 * onProgressChanged, then dismisses the popup and clears the activity's reference to it.
 */
package com.zalravel.tzt.android.base;

import android.view.View;

class OptionZeroClickListener implements View.OnClickListener {
    final BaseActivity activity;
    private final int position;

    OptionZeroClickListener(BaseActivity baseActivity, int position) {
        this.activity = baseActivity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        activity.onProgressChanged(this.position, 0);
        activity.popupWindow.dismiss();
        activity.popupWindow = null;
    }
}
