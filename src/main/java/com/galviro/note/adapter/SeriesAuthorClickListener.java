/*
 * Opens BigcastDetailsActivity for a series author when the avatar is tapped, passing the series'
 * authorId as the "id" extra and starting it from the adapter's context.
 */
package com.galviro.note.adapter;

import android.content.Intent;
import android.view.View;

import com.galviro.note.activity.BigcastDetailsActivity;
import com.galviro.note.entity.CourseSeries;

class SeriesAuthorClickListener implements View.OnClickListener {
    final MixedCourseAdapter adapter;
    final CourseSeries series;

    SeriesAuthorClickListener(MixedCourseAdapter adapter, CourseSeries series) {
        this.adapter = adapter;
        this.series = series;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.mContext, BigcastDetailsActivity.class);
        intent.putExtra("id", series.authorId);
        adapter.mContext.startActivity(intent);
    }
}
