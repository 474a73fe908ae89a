/*
 * Recharge-dialog handler for the balance check. Button index 0 stores the pending price in
 * mReopenAwardPrice, which ShowAwardRunnable later passes as the "price" extra. Other indexes do
 * nothing.
 */
package com.galviro.note.activity;

import com.galviro.note.util.RechargeDialogs;

class RewardPriceDialogListener implements RechargeDialogs.DialogClickListener {
    final RewardCheckCallback outer;
    RewardPriceDialogListener(RewardCheckCallback outer){
        this.outer=outer;
    }

    @Override
    public void onClick(int index) {
        if (0 == index) {
            outer.activity.mReopenAwardPrice = outer.price;
        }
    }
}
