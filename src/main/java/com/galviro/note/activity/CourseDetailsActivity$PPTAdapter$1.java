package com.galviro.note.activity;

import android.content.Intent;
import android.view.View;

class CourseDetailsActivity$PPTAdapter$1
    implements View.OnClickListener
{

    final CourseDetailsActivity.PPTAdapter this$0;
    final int val$position;

    /**
     * Opens the image viewer at the tapped index, so position must index into the mBannersBean
     * sent with it.
     */
    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(this$0.mContext, ImageShowActivity.class);
        intent.putExtra("position", val$position);
        intent.putExtra("URL", this$0.mBannersBean);
        this$0.mContext.startActivity(intent);
    }

    CourseDetailsActivity$PPTAdapter$1(CourseDetailsActivity.PPTAdapter adapter, int position)
    {
        this$0 = adapter;
        val$position = position;
    }
}
