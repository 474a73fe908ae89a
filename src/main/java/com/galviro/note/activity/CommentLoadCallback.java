/*
 * Receives a page of comments for the course details screen. Replies that lose to a newer request
 * are dropped. Accepted replies end the refresh, render the comments and report the list size for
 * load-more handling.
 */
package com.galviro.note.activity;

import com.galviro.note.entity.CommentEntity;
import com.galviro.note.http.HttpCallback;

class CommentLoadCallback extends HttpCallback<CommentEntity> {
    final CourseDetailsActivity activity;
    CommentLoadCallback(CourseDetailsActivity activity,Class entityClass){
        super(entityClass);
        this.activity=activity;
    }

    @Override
    public void onSuccess(CommentEntity comments) {
        super.onSuccess(comments);

        // When the tag is a Long it is compared with activity.mReqTimestamp, and a smaller tag is
        // dropped. For example, tag 1000 against 1500 returns early, while equal values pass. A
        // tag of any other type skips the check.
        if (getTag() instanceof Long) {
            Long requestTime = (Long)getTag();
            if (activity.mReqTimestamp > requestTime)
                return;
        }

        activity.refreshComplete();
        activity.showCommentViews(comments);
        // The count passed on is the size of this page's list.
        activity.checkLoadmore(comments.list.size());
    }

    @Override
    public void onFailure(int status, int errCode, String message, String data) {
        super.onFailure(status, errCode, message, data);

        // The same staleness check as on success, so an outdated failure does not replace newer
        // results with a failed state.
        if (getTag() instanceof Long) {
            Long result = (Long) getTag();
            if (activity.mReqTimestamp > result)
                return;
        }

        activity.mRefreshListView.showLoadFailed();
    }


}
