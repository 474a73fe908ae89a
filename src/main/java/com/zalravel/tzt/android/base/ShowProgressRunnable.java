/*
 * Runnable that makes the activity's progress bar visible, skipping a null bar; it touches a view,
 * so it must run on the UI thread.
 */
package com.zalravel.tzt.android.base;

import android.view.View;

class ShowProgressRunnable implements Runnable {
    final BaseActivity activity;

    ShowProgressRunnable(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public void run() {
        if (activity.progressBar != null) {
            activity.progressBar.setVisibility(View.VISIBLE);
        }
    }
}
