/*
 * Handles the reply to a favorite request. Both outcomes hide the loading view. Success toggles
 * the cached collected flag and redraws the activity's views; failure toasts the server message.
 */
package com.galviro.note.activity;

import com.galviro.note.R;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.util.LoadingView;

class CollectCallback extends HttpCallback {
    final CourseDetailsActivity activity;
    final LoadingView loadingView;
    CollectCallback(CourseDetailsActivity activity,LoadingView loadingView){
        this.activity=activity;
        this.loadingView=loadingView;
    }

    @Override
    public void onSuccess() {
        super.onSuccess();
        loadingView.hide();
        // One request both adds and removes a favorite, so the new state is the opposite of the
        // cached one. A value of 1 becomes 0 with a plain toast; any other value becomes 1 with an
        // image toast.
        if (activity.mDetails.mycollected == 1) {
            activity.mDetails.mycollected=0;
            activity.showCusToast("取消收藏成功");
        } else {
            activity.mDetails.mycollected=1;
            activity.showImageWithTextToast("收藏成功", "请到个人中心查看", R.drawable.collection_ok);
        }
        activity.showViews();
    }

    @Override
    public void onFailure(int status, int errCode, String message, String data) {
        super.onFailure(status, errCode, message, data);
        loadingView.hide();
        activity.showCusToast(message);
    }
}
