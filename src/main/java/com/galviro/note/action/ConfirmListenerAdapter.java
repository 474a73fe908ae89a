/*
 * Dialog listener: confirming dismisses the dialog and hands the owner an "updateversion"
 * custom-scheme url through canLaunch, whose result is ignored; declining only dismisses.
 */
package com.galviro.note.action;

import android.app.Dialog;
import android.content.Context;

import com.galviro.note.view.ConfirmDialog;

class ConfirmListenerAdapter implements ConfirmDialog.ConfirmListener {
    final ActionGroup owner;
    final Context context;

    ConfirmListenerAdapter(ActionGroup owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void yes(Dialog dialog) {
        dialog.dismiss();
        owner.canLaunch(context, UrlUtils.toJinguUrl("updateversion"));
    }

    @Override
    public void no(Dialog dialog) {
        dialog.dismiss();
    }
}
