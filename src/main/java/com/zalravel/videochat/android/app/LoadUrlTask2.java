/*
 * Loads the activity's redirectUrl, read at run time, into its web view, with no further check.
 */
package com.zalravel.videochat.android.app;

class LoadUrlTask2 implements Runnable {
    final MainActivity activity;

    LoadUrlTask2(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.webView.loadUrl(activity.redirectUrl);
    }
}
