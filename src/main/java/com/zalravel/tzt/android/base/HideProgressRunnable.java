/*
 * Runnable that hides the activity's progress bar but keeps its layout space, skipping a null bar;
 * it touches a view, so it must run on the UI thread.
 */
package com.zalravel.tzt.android.base;

import android.view.View;

class HideProgressRunnable implements Runnable {
    final BaseActivity activity;

    HideProgressRunnable(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public void run() {
        if (activity.progressBar != null) {
            activity.progressBar.setVisibility(View.INVISIBLE);
        }
    }
}
