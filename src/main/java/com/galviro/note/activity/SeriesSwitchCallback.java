package com.galviro.note.activity;

import android.view.View;

import com.galviro.note.entity.CourseDetails;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.util.LoadingView;
import com.galviro.note.view.PlayerView;

/**
 * After mCourseId was switched to another series entry, replaces the old player with a fresh
 * hidden one and reloads comments. On failure the old course stays shown, so its id is put back.
 */
class SeriesSwitchCallback extends HttpCallback<CourseDetails> {
    final SeriesClickListener outer;
    final LoadingView loadingView;
    final String oldCourseId;
    SeriesSwitchCallback(SeriesClickListener outer,LoadingView loadingView,String oldCourseId){
        this.outer=outer;
        this.loadingView=loadingView;
        this.oldCourseId=oldCourseId;
    }
    @Override
    public void onSuccess(CourseDetails details) {
        loadingView.hide();

        // The old player is released and its listener cleared so it stops reporting to the
        // activity.
        outer.activity.mPlayer.releasePlayer();
        outer.activity.mPlayer.stop();
        outer.activity.mVideo.setVisibility(View.VISIBLE);
        outer.activity.mPlayer.setVisibility(View.GONE);
        outer.activity.mPlayer.setOnPlayerStateChangeListener(null);

        outer.activity.mPlayerContainer.removeAllViews();
        PlayerView pv = new PlayerView(outer.activity);
        pv.setVisibility(View.GONE);
        pv.setOnPlayerStateChangeListener(outer.activity);
        outer.activity.mPlayer = pv;
        outer.activity.mPlayerContainer.addView(pv);

        // Comment paging restarts at page 1 for the new course.
        outer.activity.mPager=1;
        outer.activity.reqCommentData();
    }

    @Override
    public void onFailure(int status, int errCode, String message, String data) {
        loadingView.hide();
        outer.activity.mCourseId=oldCourseId;
    }
}
