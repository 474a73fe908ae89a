/*
 * Checks a reward against the user's coin balance. If the balance cannot cover the price, a
 * recharge dialog is shown whose listener can remember the price. Otherwise the reward goes ahead
 * through reawardGive.
 */
package com.galviro.note.activity;

import com.galviro.note.R;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.util.RechargeDialogs;

/**
 * The answer is the current coin balance, checked against price before rewarding.
 */
class RewardCheckCallback extends HttpCallback<String> {
    final CourseDetailsActivity activity;
    final String price;

    RewardCheckCallback(CourseDetailsActivity activity,String price){
        this.activity=activity;
        this.price=price;
    }
    @Override
    public void onSuccess(String balance) {
        super.onSuccess(balance);
        // Both strings go through CoinFloat before comparing. For example, balance "5" against
        // price "10" opens the dialog. An equal balance, such as "10" against "10", passes and
        // gives the reward.
        if (activity.CoinFloat(balance) < activity.CoinFloat(price)) {
            // 号币不足，弹框提示充值
            RechargeDialogs.showRechargeDialog(activity, activity
                            .getString(R.string.spent_recharge_tips,
                                    balance),
                    new RewardPriceDialogListener(this));
        } else {
            activity.reawardGive(price);
        }
    }

    @Override
    public void onFailure(int status, int errCode, String message, String data) {
        super.onFailure(status, errCode, message, data);
        activity.showCusToast(message);
    }
}
