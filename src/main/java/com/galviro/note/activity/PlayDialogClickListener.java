/*
 * Dialog button handler that allows playback over mobile data and then resumes or starts the
 * video.
 */
package com.galviro.note.activity;

import android.content.DialogInterface;

class PlayDialogClickListener implements DialogInterface.OnClickListener {
    final CourseDetailsActivity activity;
    PlayDialogClickListener(CourseDetailsActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.mPlayer.setCanPlayerByMobileNetWork(true);
        // On a first play nothing is loaded yet, so playVideo starts it; otherwise togglePlayback
        // resumes the existing session.
        if(!activity.isFirstPlay){
            activity.mPlayer.togglePlayback();
        }else{
            activity.playVideo();
        }

    }

}
