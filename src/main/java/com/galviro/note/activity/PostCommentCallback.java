/*
 * Handles the reply to posting a comment. Both outcomes hide the loading view. Success shows a
 * short success toast; failure shows the server message through the activity's own toast.
 */
package com.galviro.note.activity;

import android.widget.Toast;

import com.galviro.note.R;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.util.LoadingView;

class PostCommentCallback extends HttpCallback {
    final CourseDetailsActivity activity;
    final LoadingView loadingView;
    PostCommentCallback(CourseDetailsActivity activity,LoadingView loadingView){
        this.activity=activity;
        this.loadingView=loadingView;
    }

    @Override
    public void onSuccess() {
        super.onSuccess();
        loadingView.hide();

        Toast.makeText(activity, activity.getString(R.string.post_comment_succes),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure(int status, int errCode, String message, String data) {
        super.onFailure(status, errCode, message, data);
        loadingView.hide();
        activity.showCusToast(message);
    }
}
