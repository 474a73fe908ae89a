/*
 * Relays the send-code reply to a non-null SendCodeCallback: onSendCodeSuccess when it succeeds,
 * and onSendCodeFailed with the server message when it fails, each after the base class handler.
 */
package com.galviro.note.account2;

import com.galviro.note.http.HttpCallback;

final class SendCodeCallback extends HttpCallback {

    SendCodeCallback(UserApi.SendCodeCallback listener) {
        this.listener = listener;
    }

    final UserApi.SendCodeCallback listener;

    @Override
    public void onSuccess() {
        super.onSuccess();
        listener.onSendCodeSuccess();
    }

    @Override
    public void onFailure(int status, int errCode, String message, String data) {
        super.onFailure(status, errCode, message, data);
        listener.onSendCodeFailed(message);
    }
}
