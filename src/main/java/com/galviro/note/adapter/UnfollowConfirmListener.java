/*
 * Handles the unfollow confirm dialog opened by BigcastAdapter. Yes dismisses the dialog, replaces
 * the owner's shared loading view and sends the unfollow request with the owner as its
 * ResultListener. The reply therefore reaches the owner's success or fail, where pendingUnfollow
 * is already true. No only dismisses the dialog.
 */
package com.galviro.note.adapter;

import android.app.Dialog;

import com.galviro.note.account2.NoteApi;
import com.galviro.note.util.LoadingView;
import com.galviro.note.util.LoadingView.LoadingMode;
import com.galviro.note.view.ConfirmDialog;

/**
 * 确认取关后发送请求
 *
 */
class UnfollowConfirmListener implements ConfirmDialog.ConfirmListener {

    final BigcastAdapter owner;
    final String userId;

    UnfollowConfirmListener(BigcastAdapter owner, String id) {
        this.owner = owner;
        this.userId = id;
    }

    @Override
    public void yes(Dialog dialog) {
        dialog.dismiss();
        // Hides the previous loading view before the owner's field is overwritten, as the follow
        // path does.
        if (owner.loadingDialog != null)
            owner.loadingDialog.hide();
        owner.loadingDialog = new LoadingView(owner.activity, null, this, LoadingMode.POP_DIALOG);
        owner.loadingDialog.show("");
        NoteApi.unfollowBigName(owner.activity, userId, owner);
    }

    @Override
    public void no(Dialog dialog) {
        dialog.dismiss();
    }
}
