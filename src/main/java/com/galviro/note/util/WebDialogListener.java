/*
 * Handles the buttons of the coin tips dialog. Confirming dismisses it, opens the web page
 * activity with a relative url extra through PayDialogHelper.checkPayAndStart, and reports
 * CLICK_WEB. Declining dismisses it and reports CLICK_CANCEL.
 */
package com.galviro.note.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.galviro.note.activity.WebAppActivity;
import com.galviro.note.view.ConfirmDialog;

final class WebDialogListener implements ConfirmDialog.ConfirmListener {
    final Context context;
    final RechargeDialogs.DialogClickListener listener;

    WebDialogListener(Context context, RechargeDialogs.DialogClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void yes(Dialog dialog) {
        dialog.dismiss();
        Intent webAppActivityIntent = new Intent(context, WebAppActivity.class);
        webAppActivityIntent.putExtra("url", "/api/stock/info/pagehtm.htm?name=nxng");
        PayDialogHelper.checkPayAndStart(context, webAppActivityIntent);
        // A null listener is allowed, since showTips passes none.
        if (listener != null) {
            listener.onClick(RechargeDialogs.CLICK_WEB);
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
