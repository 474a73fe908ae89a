/*
 * Background job that waits one second, reads the config key tztiniturlhtsc into the activity's
 * pageUrl, then runs the activity's pendingTask on the UI thread.
 */
package com.zalravel.tzt.android.base;

class InitUrlRunnable implements Runnable {
    final BaseActivity activity;

    InitUrlRunnable(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public void run() {
        try {
            // Any exception, including an interrupt during the sleep, is swallowed, and
            // pendingTask is then not run.
            Thread.sleep(1000);
            activity.pageUrl = activity.appSession.getConfigString("tztiniturlhtsc", 1);
            activity.runOnUiThread(activity.pendingTask);
        } catch (Exception e) {
        }
    }
}
