/*
 * Click handler on a course comment row. Users who are not logged in are sent to LoginTypeActivity
 * for result with request code 17. Logged-in users trigger the adapter's praise request.
 */
package com.galviro.note.activity;

import android.content.Intent;
import android.view.View;

import com.galviro.note.activity.user.LoginTypeActivity;
import com.galviro.note.account.UserManager;
import com.galviro.note.entity.CourseComment;

class CourseCommentLoginListener implements View.OnClickListener {
    final CourseDetailsActivity.CourseCommentAdapter adapter;
    final CourseComment courseComment;
    CourseCommentLoginListener(CourseDetailsActivity.CourseCommentAdapter adapter, CourseComment courseComment){
        this.adapter=adapter;
        this.courseComment=courseComment;
    }

    @Override
    public void onClick(View v) {
        if(UserManager.getInstance().isLogin(adapter.mContext)!=true){
            adapter.activity.startActivityForResult(new Intent(adapter.mContext,LoginTypeActivity.class),17);
        }else if(courseComment.iBest!=1){
            adapter.reqPraise(courseComment);
        }
    }

}
