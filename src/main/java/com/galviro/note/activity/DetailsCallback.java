/*
 * Reloads course details without a loading view. It updates the activity the same way as
 * CourseDetailsCallback and then forwards the outcome to an optional nested callback.
 */
package com.galviro.note.activity;

import android.view.View;

import com.galviro.note.entity.CourseDetails;
import com.galviro.note.http.HttpCallback;

class DetailsCallback extends HttpCallback<CourseDetails> {
    final CourseDetailsActivity activity;
    final HttpCallback callback;
    DetailsCallback(CourseDetailsActivity activity,Class entityClass,HttpCallback callback){
        super(entityClass);
        this.activity=activity;
        this.callback=callback;

    }

    @Override
    public void onSuccess(CourseDetails result) {
        super.onSuccess(result);
        activity.title_layout.setVisibility(View.GONE);
        activity.mDetails = result;
        activity.showViews();
        // The nested callback runs only after mDetails is replaced and the views are redrawn, so
        // it sees the new state. A null callback is allowed and simply skipped.
        if(callback!=null){
            callback.onSuccess(result);
        }
    }

    @Override
    public void onFailure(int status, int errCode, String message, String data) {
        super.onFailure(status, errCode, message, data);
        activity.showCusToast(message);
        if(callback!=null){
            callback.onFailure(status, errCode, message, data);
        }
    }
}
