/*
 * Closes the current web view page and loads redirectUrl as read at run time; certificate handlers
 * post it on the UI thread.
 */
package com.zalravel.videochat.android.app;

class ReloadUrlTask implements Runnable {
    final MainActivity activity;

    ReloadUrlTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A negative lastRequestCode suppresses the reload entirely.
        if (activity.lastRequestCode >= 0) {
            activity.webView.closeCurrWebView();
            activity.webView.loadUrl(activity.redirectUrl);
        }
    }
}
