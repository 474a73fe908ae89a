/*
 * Receives the user-detail reply as a string, stores it as the user profile through UserManager
 * and reports true to the optional UserDetailCallback; a failure reports false instead.
 */
package com.galviro.note.account2;

import android.content.Context;

import com.galviro.note.account.UserManager;
import com.galviro.note.http.HttpCallback;

final class LoginResultCallback extends HttpCallback {

    LoginResultCallback(Class<?> cls, final Context context, UserApi.UserDetailCallback listener) {
        super(cls);
        this.context = context;
        this.listener = listener;
    }

    final Context context;
    final UserApi.UserDetailCallback listener;

    @Override
    public void onSuccess(Object response) {
        // The response must be a String, or this cast throws.
        handleResponse((String) response);
    }

    public void handleResponse(String response) {
        super.onSuccess(response);
        UserManager.getInstance().saveUserProfile(context, response);
        // The profile is saved before the listener hears true, so the listener can read the stored
        // profile at once.
        if (listener != null)
            listener.onDetailResult(true);
    }

    @Override
    public void onFailure(int status, int errCode, String message, String data) {
        super.onFailure(status, errCode, message, data);
        if (listener != null)
            listener.onDetailResult(false);
    }
}
