/*
 * Calls closeCurrWebView on the activity's webView, then loads the activity's pageUrl into it, in
 * that order.
 */
package com.zalravel.tzt.android.base;

class ReloadWebRunnable implements Runnable {
    final BaseActivity activity;

    ReloadWebRunnable(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public void run() {
        activity.webView.closeCurrWebView();
        activity.webView.loadUrl(activity.pageUrl);
    }
}
