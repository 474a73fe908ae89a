/*
 * Handles the change-password reply: on success it logs the user out through UserManager and
 * passes true with the base class's message to the listener; on failure it passes false with the
 * server message.
 */
package com.galviro.note.account2;

import android.content.Context;

import com.galviro.note.account.UserManager;
import com.galviro.note.http.HttpCallback;

final class ModifyPasswordCallback extends HttpCallback {

    ModifyPasswordCallback(Context context, UserApi.ModifyPwdCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    final Context context;
    final UserApi.ModifyPwdCallback listener;

    @Override
    public void onSuccess() {
        super.onSuccess();
        UserManager.getInstance().logout(context);
        // The logout has already happened when the listener is called.
        listener.onModifyPwdComplet(true, getMessage());
    }

    @Override
    public void onFailure(int status, int errCode, String message, String data) {
        super.onFailure(status, errCode, message, data);
        listener.onModifyPwdComplet(false, message);
    }
}
