/*
 * Click handler for one entry in a course series. Clicking the current course does nothing. An
 * entry with authority 1 switches the screen to that course and reloads it under a loading view.
 * For any other entry, the user must log in or confirm buying the series.
 */
package com.galviro.note.activity;

import android.content.Intent;
import android.view.View;

import com.galviro.note.activity.user.LoginTypeActivity;
import com.galviro.note.account.UserManager;
import com.galviro.note.entity.CourseDetails;
import com.galviro.note.util.LoadingView;

class SeriesClickListener implements View.OnClickListener {
    final CourseDetailsActivity activity;
    final CourseDetails.SeriesList series;
    SeriesClickListener(CourseDetailsActivity activity, CourseDetails.SeriesList series){
        this.activity=activity;
        this.series=series;
    }
    @Override
    public void onClick(View v) {
        if(!activity.mCourseId.equals(series.id)){
            if(series.authority==1){
                // mCourseId is changed before the reload because the request reads it. The old id
                // is handed to SeriesSwitchCallback so it can be restored if the reload fails.
                String oldCourseId=activity.mCourseId;
                activity.mCourseId=series.id;
                LoadingView loadingView = new LoadingView(activity);
                loadingView.show("加载中...");
                activity.rereqHeaderData(new SeriesSwitchCallback(this,loadingView,oldCourseId));
            }else{
                // Login is started without a result code, so the click is not retried after
                // logging in.
                if(UserManager.getInstance().isLogin(activity)!=true){
                    activity.startActivity(new Intent(activity,LoginTypeActivity.class));
                }else{
                    // Confirming this dialog runs PaySeriesDialogCallback, which starts the series
                    // payment.
                    activity.showPayFloatLayoutDialog("购买系列后即可畅观全部课程，是否立即购买？", new PaySeriesDialogCallback(this));//"确定"按钮响应事件
                }
            }

        }
    }

}
