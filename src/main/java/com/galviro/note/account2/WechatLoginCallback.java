/*
 * Completes a WeChat login. On a JSONObject reply it syncs cookies for the third-party login path,
 * stores the user JSON, passes selfStockVersion on, calls fetchUserDetail, broadcasts a
 * login-success intent, records the user in analytics and returns the JSON text to the
 * ThirdLoginCallback. Failures are logged and passed on as the server message.
 */
package com.galviro.note.account2;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.galviro.note.account.UserManager;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.http.RequestManager;
import com.galviro.note.util.AnalyticsHelper;

import org.json.JSONObject;

final class WechatLoginCallback extends HttpCallback {

    WechatLoginCallback(Class<?> cls, Context context, UserApi.ThirdLoginCallback callback) {
        super(cls);
        this.context = context;
        this.callback = callback;
    }

    final Context context;
    final UserApi.ThirdLoginCallback callback;

    @Override
    public void onSuccess(Object response) {
        handleWechatLogin((JSONObject) response);
    }

    public void handleWechatLogin(JSONObject json) {
        super.onSuccess(json);
        RequestManager
                .getInstance().syncCookies(context, "/api/user/loginByThird.do");
        Log.e("Wechat", "onLogin ressult====" + json);
        UserManager.getInstance().saveUserJson(context, json.toString());
        SelfStockManager.syncIfChanged(context,
                json.optString("selfStockVersion", "0"));
        UserApi.fetchUserDetail(context.getApplicationContext(), null);// 更新用户信息
        // Receivers registered for this exact action string learn of the login; the broadcast goes
        // out before onThirdLoginSuccess.
        context.sendBroadcast(new Intent("wechat_login_success_broadcastreciver"));
        // A missing isLogin counts as 1 and updates the existing analytics account; any other
        // value, such as 0, registers a new analytics user.
        if (json.optInt("isLogin", 1) == 1)
            AnalyticsHelper.updateUserAccountFromStore(context);
        else
            AnalyticsHelper.registerUser(context);
        callback.onThirdLoginSuccess(json.toString());
    }

    @Override
    public void onFailure(int status, int errCode, String message, String data) {
        super.onFailure(status, errCode, message, data);
        Log.e("Wechat", "onLogin onFailure====");
        callback.onThirdLoginFailed(message);
    }
}
