/*
 * Default LoginCallback installed by WeChatApi.loginWeChat. On failure it shows the message as a
 * short toast. On success it broadcasts LOGIN_SUCCESS_ACTION from the given activity for receivers
 * to act on.
 */
package com.galviro.note.api;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

final class WeChatLoginCallback implements WeChatApi.LoginCallback {
    final Activity activity;

    WeChatLoginCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginFailure(String message) {
        Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLoginSuccess() {
        final Intent intent = new Intent(WeChatApi.LOGIN_SUCCESS_ACTION);
        activity.sendBroadcast(intent);
    }
}
