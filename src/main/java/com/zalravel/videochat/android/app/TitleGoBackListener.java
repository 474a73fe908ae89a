/*
 * Title-bar handler whose only action is on the menu button, which moves the web view back one
 * page; left and right clicks are ignored.
 */
package com.zalravel.videochat.android.app;

import android.view.View;

import com.zalravel.tzt.android.widget.title.TitleRightClickListener;

class TitleGoBackListener implements TitleRightClickListener {
    final MainActivity activity;

    TitleGoBackListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick(View view, int type) {
    }

    @Override
    public void onMenuClick(View view, int type) {
        // The null check covers a web view not yet assigned, and canGoBack stops a click on the
        // first page.
        if (activity.webView != null && activity.webView.canGoBack()) {
            activity.webView.goBack();
        }
    }

    @Override
    public void onRightClick(View view, int type) {
    }
}
