package com.galviro.note.activity;

import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import com.galviro.note.R;
import com.galviro.note.account.UserManager;
import com.galviro.note.activity.note.PostCommentActivity;
import com.galviro.note.activity.user.LoginTypeActivity;
import com.galviro.note.entity.CourseComment;

class CourseDetailsActivity$CourseCommentAdapter$2
    implements View.OnClickListener
{

    final CourseDetailsActivity.CourseCommentAdapter this$1;
    final CourseComment val$courseComment;

    @Override
    public void onClick(View view)
    {
        // Only logged-in users can reply; otherwise the login screen opens and its result returns
        // to the outer activity under request code 17.
        if(!UserManager.getInstance().isLogin(this$1.mContext))
        {
            this$1.this$0.startActivityForResult(new Intent(this$1.mContext, LoginTypeActivity.class), 17);
        } else
        {
            Intent intent = new Intent(this$1.mContext, PostCommentActivity.class);
            // The title tip resource is a format string filled with the commenter's name, then
            // parsed as HTML.
            Spanned spanned = Html.fromHtml(String.format(this$1.this$0.getResources().getString(R.string.course_title_tips), new Object[] {
                val$courseComment.commenterName
            }));
            Spanned spanned1 = Html.fromHtml(this$1.this$0.getResources().getString(R.string.course_content_tips));
            intent.putExtra("title_tips", spanned);
            intent.putExtra("content_hint", spanned1);
            intent.putExtra("comment_extra", val$courseComment.id);
            // The cache key is "coursedetailschild" plus the comment id, so id 42 gives
            // "coursedetailschild42" and each comment replied to gets its own key.
            intent.putExtra("cache", (new StringBuilder()).append("coursedetailschild").append(val$courseComment.id).toString());
            // The reply screen's result returns to the outer activity under request code 18.
            this$1.this$0.startActivityForResult(intent, 18);
        }
    }

    /**
     * Captures the row's adapter and comment so the click acts on the comment bound at that time.
     */
    CourseDetailsActivity$CourseCommentAdapter$2(CourseDetailsActivity.CourseCommentAdapter adapter, CourseComment comment)
    {
        this$1 = adapter;
        val$courseComment = comment;
    }
}
