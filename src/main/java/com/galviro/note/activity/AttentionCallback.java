/*
 * Handles the reply to a follow request from the course details screen. Success hides the loading
 * view, shows an image toast and updates the activity's cached details before redrawing. Failure
 * hides the loading view and toasts the server message.
 */
package com.galviro.note.activity;

import com.galviro.note.R;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.util.LoadingView;

class AttentionCallback extends HttpCallback {
    final CourseDetailsActivity activity;
    final LoadingView loadingView;
    AttentionCallback(CourseDetailsActivity activity,LoadingView loadingView){
        this.activity=activity;
        this.loadingView=loadingView;
    }

    @Override
    public void onSuccess() {
        super.onSuccess();
        loadingView.hide();
        activity.showImageWithTextToast("关注成功", "请到个人中心查看", R.drawable.attention_ok);
        // The flag is a String here and is set to "1". The follower count is bumped locally rather
        // than reloaded, so the redraw reflects the change at once.
        activity.mDetails.mynoticed="1";
        activity.mDetails.noticer_nums++;
        activity.showViews();
    }

    @Override
    public void onFailure(int status, int errCode, String message, String data) {
        super.onFailure(status, errCode, message, data);
        loadingView.hide();
        activity.showCusToast(message);
    }
}
