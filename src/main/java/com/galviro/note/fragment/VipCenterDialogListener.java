/*
 * Confirm-dialog listener for VipNoteZoneFragment: both buttons dismiss the dialog, and the
 * confirm button then opens the VIP center scheme through ActionManager with the fragment's
 * context.
 */
package com.galviro.note.fragment;

import android.app.Dialog;

import com.galviro.note.action.ActionManager;
import com.galviro.note.view.ConfirmDialog;

class VipCenterDialogListener implements ConfirmDialog.ConfirmListener {

    final VipNoteZoneFragment fragment;

    VipCenterDialogListener(VipNoteZoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void yes(Dialog dialog) {
        dialog.dismiss();
        ActionManager.getInstance().openScheme(fragment.getContext(), "jingu://vipCenter");
    }

    @Override
    public void no(Dialog dialog) {
        dialog.dismiss();
    }
}
