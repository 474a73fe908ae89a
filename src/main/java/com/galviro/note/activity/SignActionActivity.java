/*
 * Checks login first; a logged-out user is sent to LoginTypeActivity and the screen closes without
 * any request. A logged-in user gets one call to the sign endpoint, and the screen closes in both
 * callbacks after toasting either success or the server message.
 */
package com.galviro.note.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.galviro.note.account.UserManager;
import com.galviro.note.activity.user.LoginTypeActivity;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.http.RequestManager;

/**
 * 签到 (route signin): signs in for today through /api/user/sign.do, shows the result and closes;
 * logged out, it opens the login screen instead.
 */
public class SignActionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The return after finish() keeps any request from starting for a logged-out user.
        if (!UserManager.getInstance().isLogin(this)) {
            startActivity(new Intent(this, LoginTypeActivity.class));
            finish();
            return;
        }
        RequestManager.getInstance().get(this, null, "/api/user/sign.do", new HttpCallback<String>(String.class) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The toast uses the application context rather than this activity, which finish()
                // is about to end.
                Toast.makeText(getApplicationContext(), "签到成功", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onFailure(int status, int errCode, String message, String data) {
                super.onFailure(status, errCode, message, data);
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }
}
