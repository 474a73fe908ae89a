/*
 * Routes title bar clicks to the activity. Left and right clicks go to the activity's handlers
 * with the same names, and menu clicks call loadUrlOnMenuClick with false as the last argument.
 */
package com.zalravel.tzt.android.base;

import android.view.View;

import com.zalravel.tzt.android.widget.title.TitleRightClickListener;

class TitleBarClickListener implements TitleRightClickListener {
    final BaseActivity activity;

    TitleBarClickListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public void onLeftClick(View v, int interfaceId) {
        activity.onLeftClick(v, interfaceId);
    }

    @Override
    public void onMenuClick(View v, int interfaceId) {
        activity.loadUrlOnMenuClick(v, interfaceId, false);
    }

    @Override
    public void onRightClick(View v, int interfaceId) {
        activity.onRightClick(v, interfaceId);
    }
}
