/*
 * Handles the account balance returned before paying to ask a question. The balance string is
 * compared with the Bigcast's answer price, and a recharge tip is shown when the balance is lower.
 * Otherwise an order confirmation starts with an Intent that carries the Bigcast's user id, price
 * and name. A failure only toasts the server message, and a BigcastFollowCallback built from this
 * callback handles the rest of the order flow.
 */
package com.galviro.note.fragment;

import android.content.Intent;
import android.widget.Toast;

import com.galviro.note.R;
import com.galviro.note.account2.ConfirmingPayHelper;
import com.galviro.note.entity.Bigcast;
import com.galviro.note.entity.Recommend;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.util.RechargeDialogs;

class AnswerPayCallback extends HttpCallback {
    final QuestionFragment fragment;
    final Recommend recommend;

    AnswerPayCallback(QuestionFragment fragment, Recommend recommend) {
        this.fragment = fragment;
        this.recommend = recommend;
    }

    @Override
    public void onSuccess(Object result) {
        handleBalance((String) result);
    }

    public void handleBalance(String balance) {
        super.onSuccess(balance);
        // recommend.contents must hold a Bigcast, or every cast here throws. For example, a
        // balance of "3.5" against a price of "5" gives 3.5 < 5, so the tip shows both values and
        // no order is made. An equal amount goes on to pay.
        if (fragment.parseFloat(balance) < fragment.parseFloat(
                ((Bigcast) recommend.contents).answer_price)) {
            RechargeDialogs.showTips(fragment.getActivity(), String.format(
                    fragment.getString(R.string.spent_recharge_tips2),
                    balance, ((Bigcast) recommend.contents).answer_price));
            return;
        }
        Intent aIntent = new Intent();
        aIntent.putExtra("hot_userid", ((Bigcast) recommend.contents).userid);
        aIntent.putExtra("hot_answer_price", ((Bigcast) recommend.contents).answer_price);
        aIntent.putExtra("hot_username", ((Bigcast) recommend.contents).user_name);
        // The Intent and request code 112 go to ConfirmingPayHelper together with the Bigcast's
        // cert code.
        ConfirmingPayHelper.confirmOrderFromFragment(fragment, ((Bigcast) recommend.contents).userid,
                ((Bigcast) recommend.contents).cert_code,
                aIntent, 112,
                new BigcastFollowCallback(this));
    }

    @Override
    public void onFailure(int status, int errCode, String message, String data) {
        super.onFailure(status, errCode, message, data);
        Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_SHORT).show();
    }
}
