/*
 * Handles the logout reply: on success it clears the local session through UserApi and reports
 * success with a fixed message; on failure it passes the server message on with false.
 */
package com.galviro.note.account2;

import android.content.Context;

import com.galviro.note.http.HttpCallback;

final class LogoutCallback extends HttpCallback {

    LogoutCallback(Context context, UserApi.LogoutCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    final Context context;
    final UserApi.LogoutCallback callback;

    @Override
    public void onSuccess() {
        super.onSuccess();
        // 清除账号相关和登录状态相关信息
        UserApi.clearLocalSession(context);
        // There is no null check here, so callback must be set.
        callback.onLogoutResult("退出账号成功", true);
    }

    @Override
    public void onFailure(int status, int errCode, String message, String data) {
        super.onFailure(status, errCode, message, data);
        callback.onLogoutResult(message, false);
    }
}
