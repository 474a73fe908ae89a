/*
 * Routes title bar clicks to the activity in the same way as TitleBarClickListener. The only
 * difference is that menu clicks call loadUrlOnMenuClick with true as the last argument.
 */
package com.zalravel.tzt.android.base;

import android.view.View;

import com.zalravel.tzt.android.widget.title.TitleLeftClickListener;

class TitleBarTapListener implements TitleLeftClickListener {
    final BaseActivity activity;

    TitleBarTapListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public void onLeftClick(View v, int interfaceId) {
        activity.onLeftClick(v, interfaceId);
    }

    @Override
    public void onMenuClick(View v, int interfaceId) {
        activity.loadUrlOnMenuClick(v, interfaceId, true);
    }

    @Override
    public void onRightClick(View v, int interfaceId) {
        activity.onRightClick(v, interfaceId);
    }
}
