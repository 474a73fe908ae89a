/*
 * Handles the server reply to a reward request. Both outcomes hide the loading view. Error 501
 * opens a recharge dialog, and other errors are toasted. Success toasts, records the user's reward
 * in the activity, redraws the reward avatars from mDetails.rewardInfo and logs an analytics
 * event.
 */
package com.galviro.note.activity;

import android.widget.Toast;

import com.galviro.note.R;
import com.galviro.note.account.UserManager;
import com.galviro.note.activity.setting.SettingActivity;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.util.AnalyticsHelper;
import com.galviro.note.util.LoadingView;
import com.galviro.note.util.RechargeDialogs;

class RewardRequestCallback extends HttpCallback {
    final CourseDetailsActivity activity;
    final LoadingView loadingView;
    final String price;
    RewardRequestCallback(CourseDetailsActivity activity,LoadingView loadingView,String price){
        this.activity=activity;
        this.loadingView=loadingView;
        this.price=price;
    }

    @Override
    public void onFailure(int status, int errCode, String message, String data) {
        super.onFailure(status, errCode, message, data);
        loadingView.hide();
        //res_code为501时表示账户号币不足
        if(errCode==501){
            // The balance shown in the dialog comes from the locally stored "coin" value, not from
            // the failed reply.
            String coin=UserManager.getInstance().getValue(activity, "coin");
            RechargeDialogs.showRechargeDialog(activity, activity
                            .getString(R.string.spent_recharge_tips, coin
                            ),
                    new RewardRechargeDialogListener(this));
        }else{
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSuccess() {
        super.onSuccess();
        loadingView.hide();
        Toast.makeText(activity, "打赏成功", Toast.LENGTH_SHORT).show();

        //将自己的打赏记录添加到打赏列表中
        activity.sortReward(activity, price);
        // This must run after sortReward so the image strip shows the list that includes the new
        // entry.
        activity.award_person.setImages(activity.mDetails.rewardInfo);
        // The event is tagged with SettingActivity's simple name, and 0L is passed as its value.
        AnalyticsHelper.trackEvent("course_details_reward", 0L,
                SettingActivity.class.getSimpleName(), null);
    }
}
