package com.galviro.note.activity;

import com.galviro.note.R;
import com.galviro.note.entity.CourseComment;
import com.galviro.note.http.HttpCallback;

class CourseDetailsActivity$CourseCommentAdapter$3 extends HttpCallback
{

    final CourseDetailsActivity.CourseCommentAdapter this$1;
    final CourseComment val$courseComment;

    /**
     * A failure only shows the server message; the comment and the list are left as they were.
     */
    @Override
    public void onFailure(int errorCode, int errorCodeSub, String message, String response)
    {
        super.onFailure(errorCode, errorCodeSub, message, response);
        this$1.this$0.showCusToast(message);
    }

    /**
     * The row is updated locally: bestNum goes up by one (4 becomes 5) and iBest becomes 1, then
     * the list redraws.
     */
    @Override
    public void onSuccess()
    {
        super.onSuccess();
        this$1.this$0.showCusToast(this$1.this$0.getString(R.string.good_at_success));
        CourseComment coursecomment = val$courseComment;
        coursecomment.bestNum = 1 + coursecomment.bestNum;
        val$courseComment.iBest = 1;
        this$1.notifyDataSetChanged();
    }

    CourseDetailsActivity$CourseCommentAdapter$3(CourseDetailsActivity.CourseCommentAdapter adapter, CourseComment comment)
    {
        this$1 = adapter;
        val$courseComment = comment;
    }
}
