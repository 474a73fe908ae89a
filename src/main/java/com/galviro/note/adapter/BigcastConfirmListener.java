/*
 * Confirm-dialog callback tied to one Bigcast: confirming closes the dialog and asks the owning
 * BigcastAdapter2 to send a focus request for it, declining only closes it.
 */
package com.galviro.note.adapter;

import android.app.Dialog;

import com.galviro.note.entity.Bigcast;
import com.galviro.note.view.ConfirmDialog;

class BigcastConfirmListener implements ConfirmDialog.ConfirmListener {

    final BigcastAdapter2 owner;

    final Bigcast bigcast;

    BigcastConfirmListener(BigcastAdapter2 owner, Bigcast bigcast) {
        this.owner = owner;
        this.bigcast = bigcast;
    }


    @Override
    public void yes(Dialog dialog) {
        dialog.dismiss();
        owner.sendFocusRequest(bigcast);
    }

    @Override
    public void no(Dialog dialog) {
        dialog.dismiss();
    }

}
