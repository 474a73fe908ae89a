/*
 * Opens BigcastDetailsActivity for a course's author when the avatar is tapped, passing the
 * course's userid as the "id" extra and starting it from the adapter's context.
 */
package com.galviro.note.adapter;

import android.content.Intent;
import android.view.View;

import com.galviro.note.activity.BigcastDetailsActivity;
import com.galviro.note.entity.search.Course;

class CourseAuthorClickListener implements View.OnClickListener {
    final MixedCourseAdapter adapter;
    final Course course;

    CourseAuthorClickListener(MixedCourseAdapter adapter, Course course) {
        this.adapter = adapter;
        this.course = course;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.mContext, BigcastDetailsActivity.class);
        intent.putExtra("id", course.userid);
        adapter.mContext.startActivity(intent);
    }
}
