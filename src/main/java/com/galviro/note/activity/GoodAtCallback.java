/*
 * Handles the reply to a satisfaction request. Success hides the loading view, toasts a success
 * string, raises the cached count, sets the flag to "1" and redraws. Failure hides the loading
 * view and toasts the message.
 */
package com.galviro.note.activity;

import com.galviro.note.R;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.util.LoadingView;

class GoodAtCallback extends HttpCallback {
    final CourseDetailsActivity activity;
    final LoadingView loadingView;
    GoodAtCallback(CourseDetailsActivity activity,LoadingView loadingView){
        this.activity=activity;
        this.loadingView=loadingView;
    }

    @Override
    public void onSuccess() {
        super.onSuccess();
        loadingView.hide();
        activity.showCusToast(activity.getString(R.string.good_at_success));
        activity.mDetails.satisfied_nums++;
        activity.mDetails.mysatisfied="1";
        activity.showViews();
    }

    @Override
    public void onFailure(int status, int errCode, String message, String data) {
        super.onFailure(status, errCode, message, data);
        loadingView.hide();
        activity.showCusToast(message);
    }
}
