/*
 * Click handler for a course series row. It opens BigcastDetailsActivity with the series' authorId
 * as the "id" extra.
 */
package com.galviro.note.adapter;

import android.content.Intent;
import android.view.View;

import com.galviro.note.activity.BigcastDetailsActivity;
import com.galviro.note.entity.CourseSeries;

class BigcastClickListener implements View.OnClickListener {
    final ContentListAdapter parent;
    final CourseSeries series;

    BigcastClickListener(ContentListAdapter parent, CourseSeries series) {
        this.parent = parent;
        this.series = series;
    }

    @Override
    public void onClick(View v) {
        // The activity is started from the owning ContentListAdapter's context, read at click
        // time.
        Intent intent = new Intent(parent.context, BigcastDetailsActivity.class);
        intent.putExtra("id", series.authorId);
        parent.context.startActivity(intent);
    }
}
