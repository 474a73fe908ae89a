/*
 * Routes clicks in the video activity: close-wait resets and then restarts the video, start only
 * restarts it, return asks to confirm exit, and other views are ignored.
 */
package com.zalravel.videochat.android.app;

import android.view.View;

class VideoClickListener implements View.OnClickListener {
    final TztAnyChatVideoActivity activity;

    VideoClickListener(TztAnyChatVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (view == activity.closeWaitButton || view == activity.startButton) {
            if (view == activity.closeWaitButton) {
                // Close-wait acts only while countdown is negative; it stops the video and then
                // restarts it.
                if (activity.countdown >= 0) {
                    return;
                }
                activity.resetVideo();
            }
            // Start reaches this restart directly, with no countdown check and no reset.
            activity.restartVideo();
        } else if (view == activity.returnButton) {
            activity.showExitConfirm();
        }
    }
}
