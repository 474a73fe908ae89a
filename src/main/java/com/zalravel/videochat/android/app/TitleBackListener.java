/*
 * Title-bar handler for the main activity: the left button asks to confirm exit, the menu button
 * steps the web view back and posts an empty result, and the right button does nothing.
 */
package com.zalravel.videochat.android.app;

import android.view.View;

import com.zalravel.tzt.android.widget.title.TitleLeftClickListener;

class TitleBackListener implements TitleLeftClickListener {
    final MainActivity activity;

    TitleBackListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick(View view, int type) {
        activity.showExitConfirm();
    }

    @Override
    public void onMenuClick(View view, int type) {
        // Without history, no step back happens and postEmptyResult is not called.
        if (activity.webView.canGoBack()) {
            activity.postEmptyResult(activity.webView.goBackForTitle());
        }
    }

    @Override
    public void onRightClick(View view, int type) {
    }
}
