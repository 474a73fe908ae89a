/*
 * Relays a registration reply to a RegisterCallback. On success it hands back the username and
 * password given at construction, and on failure it passes the server message; the base class
 * handler runs first in both cases.
 */
package com.galviro.note.account2;

import com.galviro.note.http.HttpCallback;

final class RegisterCallback extends HttpCallback {

    RegisterCallback(UserApi.RegisterCallback listener, String username, String password) {
        this.listener = listener;
        this.username = username;
        this.password = password;
    }

    final UserApi.RegisterCallback listener;
    final String username;
    final String password;

    @Override
    public void onSuccess() {
        super.onSuccess();
        listener.onRegisterSuccess(username, password);
    }

    @Override
    public void onFailure(int status, int errCode, String message, String data) {
        super.onFailure(status, errCode, message, data);
        listener.onRegisterFailed(message);
    }
}
