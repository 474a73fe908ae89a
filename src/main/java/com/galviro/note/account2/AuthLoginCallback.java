/*
 * Handles the reply to an auth-based login request: on success it syncs cookies for the login
 * path, stores the returned user JSON, refreshes user detail, analytics and self-stock data, and
 * then notifies the optional AutoLoginCallback. Failures go only to the base class, and the
 * AutoLoginCallback is not told of them.
 */
package com.galviro.note.account2;

import android.content.Context;

import com.galviro.note.account.UserManager;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.http.RequestManager;
import com.galviro.note.util.AnalyticsHelper;

import org.json.JSONObject;

final class AuthLoginCallback extends HttpCallback {

    AuthLoginCallback(Class<?> cls, Context context, UserApi.AutoLoginCallback callback) {
        super(cls);
        this.context = context;
        this.callback = callback;
    }

    final Context context;
    final UserApi.AutoLoginCallback callback;

    @Override
    public void onSuccess(Object response) {
        // The response must be a JSONObject, or this cast throws.
        handleAuthLogin((JSONObject) response);
    }

    public void handleAuthLogin(JSONObject json) {
        super.onSuccess(json);
        RequestManager
                .getInstance().syncCookies(context, "/api/user/loginByAuth.do");
        UserManager.getInstance().saveUserJson(context, json.toString());
        UserApi.fetchUserDetail(context.getApplicationContext(), null);
        AnalyticsHelper.updateUserAccountFromStore(context);
        // A reply without selfStockVersion is passed on as "0".
        SelfStockManager.syncIfChanged(context,
                json.optString("selfStockVersion", "0"));

        if (callback != null)
            callback.onCallback();
    }

    @Override
    public void onFailure(int status, int errCode, String message, String data) {
        super.onFailure(status, errCode, message, data);
    }
}
