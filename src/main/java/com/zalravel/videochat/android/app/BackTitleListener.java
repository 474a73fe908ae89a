/*
 * Title-bar listener for Activity10061 that turns a left-side click into a back-key press on that
 * activity, while right and menu clicks do nothing.
 */
package com.zalravel.videochat.android.app;

import android.view.KeyEvent;
import android.view.View;

import com.zalravel.tzt.android.widget.title.TitleLeftClickListener;

class BackTitleListener implements TitleLeftClickListener
{
    final Activity10061 activity;

    @Override
    public void onLeftClick(View view, int i)
    {
        // The event passed is null, so onKeyDown must not read it.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
    }

    @Override
    public void onRightClick(View view, int i)
    {
    }

    @Override
    public void onMenuClick(View view, int i)
    {
    }

    BackTitleListener(Activity10061 activity)
    {
        this.activity = activity;
    }
}
