/*
 * Handles the buttons of the recharge confirm dialog. Confirming dismisses it, starts the recharge
 * screen with action_paramer 0 through PayDialogHelper.checkPayAndStart, and reports
 * CLICK_RECHARGE. Declining dismisses it and reports CLICK_CANCEL.
 */
package com.galviro.note.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.galviro.note.activity.setting.RechargeActivity;
import com.galviro.note.view.ConfirmDialog;

final class RechargeDialogListener implements ConfirmDialog.ConfirmListener {

    final Context context;
    final RechargeDialogs.DialogClickListener listener;

    RechargeDialogListener(Context context, RechargeDialogs.DialogClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void yes(Dialog dialog) {
        dialog.dismiss();
        // get coins
        Intent rechargeActivityIntent = new Intent(context, RechargeActivity.class);
        rechargeActivityIntent.putExtra("action_paramer", 0);
        PayDialogHelper.checkPayAndStart(context, rechargeActivityIntent);
        // The listener may be null, as showTips passes none, so both buttons guard it.
        if (listener != null) {
            listener.onClick(RechargeDialogs.CLICK_RECHARGE);
        }
    }

    @Override
    public void no(Dialog dialog) {
        dialog.dismiss();
        if (listener != null) {
            listener.onClick(RechargeDialogs.CLICK_CANCEL);
        }
    }
}
