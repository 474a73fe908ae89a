/*
 * Same handler as RewardPriceDialogListener, but for the reward request's insufficient-coin
 * dialog. Index 0 saves the price in mReopenAwardPrice.
 */
package com.galviro.note.activity;

import com.galviro.note.util.RechargeDialogs;

class RewardRechargeDialogListener implements RechargeDialogs.DialogClickListener {
    final RewardRequestCallback outer;
    RewardRechargeDialogListener(RewardRequestCallback outer){
        this.outer=outer;
    }
    @Override
    public void onClick(int index) {
        if (0 == index) {
            outer.activity.mReopenAwardPrice = outer.price;
        }
    }
}
