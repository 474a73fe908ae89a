/*
 * Reopens AwardActivity with the price saved in mReopenAwardPrice, using request code 31. It is a
 * Runnable so that it can be posted for later.
 */
package com.galviro.note.activity;

import android.content.Intent;

class ShowAwardRunnable implements Runnable {
    final CourseDetailsActivity activity;
    ShowAwardRunnable(CourseDetailsActivity activity){
        this.activity=activity;
    }

    @Override
    public void run() {
        // Skipping a finishing activity avoids starting a new screen from one that is being
        // closed.
        if (!activity.isFinishing()) {
            Intent intent = new Intent();
            intent.setClass(activity, AwardActivity.class);

            //add for reopen reward activity
            intent.putExtra("price", activity.mReopenAwardPrice);
            activity.startActivityForResult(intent, 31);
        }
    }
}
