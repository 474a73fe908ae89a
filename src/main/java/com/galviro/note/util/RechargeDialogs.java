/*
 * Shows a confirm dialog when the balance is short, choosing its form from the cached config value
 * openRecharge. Only the exact string "1" shows the given tips with a button to the recharge
 * screen. Any other value, including the default "0" when nothing is cached, shows the fixed coin
 * tips with a button to a web page.
 */
package com.galviro.note.util;

import android.content.Context;

import com.galviro.note.R;
import com.galviro.note.view.ConfirmDialog;

public class RechargeDialogs {

    /**
     * Codes passed to DialogClickListener.onClick: recharge confirmed, web page confirmed, or
     * declined.
     */
    public static final int CLICK_RECHARGE = 0;
    public static final int CLICK_WEB = 1;
    public static final int CLICK_CANCEL = -1;

    public interface DialogClickListener {
        void onClick(int where);
    }

    /**
     * 显示余额不足的dialog
     *
     * @param context
     */
    public static void showRechargeTips(Context context) {
        showTips(context, context.getString(R.string.balances_lack_tips));
    }

    /**
     * 有提示语的dialog
     *
     * @param context
     * @param tips
     */
    public static void showTips(Context context, String tips) {
        showRechargeDialog(context, tips, null);
    }

    public static void showRechargeDialog(Context context, String tips, RechargeDialogs.DialogClickListener listener) {
        String openRecharge = CacheUtils.getConfigString(context, "openRecharge", "0");
        if ("1".equals(openRecharge)) {
            new ConfirmDialog.AlertDialogBuilder(context)
                    .setMessage(tips)
                    .setConfirmListener(new RechargeDialogListener(context, listener))
                    .create()
                    .show();
        } else {
            // On this branch the tips argument is not shown.
            new ConfirmDialog.AlertDialogBuilder(context)
                    .setMessage(context.getString(R.string.get_coin_tips))
                    .setConfirmListener(new WebDialogListener(context, listener))
                    .create()
                    .show();
        }
    }
}
