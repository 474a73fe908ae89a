/*
 * Completes a mobile-number login. On a JSONObject reply it syncs cookies for the mobile login
 * path, stores the user JSON, passes selfStockVersion (default "0") to SelfStockManager and calls
 * fetchUserDetail, all before telling the LoginCallback. Failures go to the base class and then to
 * onLoginFailed.
 */
package com.galviro.note.account2;

import android.content.Context;

import com.galviro.note.account.UserManager;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.http.RequestManager;

import org.json.JSONObject;

final class MobileLoginCallback extends HttpCallback {

    MobileLoginCallback(Class<?> cls, Context context, UserApi.LoginCallback callback) {
        super(cls);
        this.context = context;
        this.callback = callback;
    }

    final Context context; final UserApi.LoginCallback callback;

    @Override
    public void onSuccess(Object response) {
        handleLogin((JSONObject) response);
    }

    public void handleLogin (JSONObject json) {
        RequestManager.
                getInstance().syncCookies(context, "/api/user/loginByMobile.do");
        UserManager.getInstance().saveUserJson(context, json.toString());
        SelfStockManager.syncIfChanged(context.getApplicationContext(),
                json.optString("selfStockVersion", "0"));
        // With a null listener, the detail result is not reported back here.
        UserApi.fetchUserDetail(context.getApplicationContext(), null);// 更新用户信息
        callback.onLoginSuccess();
    }

    @Override
    public void onFailure(int status, int errCode, String message, String data) {
        super.onFailure(status, errCode, message, data);
        callback.onLoginFailed(message);
    }
}
