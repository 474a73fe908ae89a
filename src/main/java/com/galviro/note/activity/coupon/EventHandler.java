/*
 * Callbacks the coupon screen's view layer implements: building the card, ticket and empty views,
 * hooks around a request, creating and selecting indicator dots, and click targets for the history
 * lists.
 */
package com.galviro.note.activity.coupon;

import android.view.View;
import android.widget.TextView;

import com.galviro.note.binding.CouponCardBinding;
import com.galviro.note.binding.CouponTicketBinding;

public interface EventHandler {

    CouponCardBinding makeCardView();

    CouponTicketBinding makeTicketView();

    View makeEmptyView(boolean isCard);

    void afterRequest(boolean isSuccess);

    void beforeRequest();

    void onDotViewChanged(View view);

    TextView getDotView(int padding,int size);
    
//查看月卡购买历史、过期月卡及已用和过期优惠券
    void lookBugCardHistory(View v);
    void lookOutCard(View v);
    void lookUsedAndOutCoupon(View v);

}
