/*
 * Handles the course details load that runs under a loading view. Success hides the loading view,
 * hides title_layout, stores the result as the activity's details and redraws. Failure toasts the
 * message and also shows it in the loading view's failed state.
 */
package com.galviro.note.activity;

import android.view.View;

import com.galviro.note.entity.CourseDetails;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.util.LoadingView;

class CourseDetailsCallback extends HttpCallback<CourseDetails> {
    final CourseDetailsActivity activity;
    final LoadingView loadingView;
    CourseDetailsCallback(CourseDetailsActivity activity,Class entityClass,LoadingView loadingView){
        super(entityClass);
        this.activity=activity;
        this.loadingView=loadingView;
    }

    @Override
    public void onSuccess(CourseDetails result) {
        super.onSuccess(result);
        loadingView.hide();
        activity.title_layout.setVisibility(View.GONE);
        // Every other view update reads activity.mDetails, so it must be assigned before showViews
        // runs.
        activity.mDetails = result;
        activity.showViews();
    }

    @Override
    public void onFailure(int status, int errCode, String message, String data) {
        super.onFailure(status, errCode, message, data);
        activity.showCusToast(message);
        loadingView.showFailed(message);
    }
}
