/*
 * Receives the result of UserApi.loginByThird for a LoginManager, reading the manager's activity,
 * loading view, finish flag and listener. On success it broadcasts com.app.loginSuccess, may open
 * the post-register recommendation page, may finish the activity, and then notifies the listener.
 * On failure it shows the message as a toast, clears saved WeChat info and notifies the listener.
 */
package com.galviro.note.account2;

import android.content.Intent;
import android.widget.Toast;

import com.galviro.note.activity.recommendbigcast.RecommendBigCastAfterRegisterActivity;
import com.galviro.note.api.WeChatApi;

import org.json.JSONException;
import org.json.JSONObject;

class LoginCallback implements UserApi.ThirdLoginCallback {
    final LoginManager owner;

    LoginCallback(LoginManager owner) {
        this.owner = owner;
    }

    @Override
    public void onThirdLoginSuccess(String result) {
        owner.loadingDialog.hide();

        Intent loginBroadcast = new Intent("com.app.loginSuccess");
        owner.activity.sendBroadcast(loginBroadcast);

        try {
            // isLogin defaults to 1, so only an explicit {"isLogin":0} opens the recommendation
            // page; bad JSON skips it.
            int isLogin = new JSONObject(result).optInt("isLogin", 1);
            if (isLogin == 0 && owner.activity != null) {
                Intent intent = new Intent(owner.activity, RecommendBigCastAfterRegisterActivity.class);
                owner.activity.startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The activity is asked to finish before the listener is called.
        if (owner.finishOnSuccess) {
            owner.activity.finish();
        }

        if (owner.listener != null) {
            owner.listener.onLoginSucceeded(result);
        }
    }

    @Override
    public void onThirdLoginFailed(String message) {
        owner.loadingDialog.hide();
        Toast.makeText(owner.activity, message, Toast.LENGTH_SHORT).show();
        WeChatApi.clearWeChatInfo(owner.activity.getApplicationContext());

        if (owner.listener != null) {
            owner.listener.onLoginFailed();
        }
    }
}
