/*
 * Builds a JSON description of the saved WeChat login and passes it to a ReadyListener for use in
 * a web page. loadAuthPage uses saved login info when it is present. Otherwise it starts a WeChat
 * login, and that login's success calls loadAuthPage again with the same listener, so the JSON is
 * built on the second pass. Each JSON is written to the cache log before the listener sees it.
 */
package com.galviro.note.account2;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.galviro.note.api.WeChatApi;
import com.galviro.note.entity.BeerAuthInfo;
import com.galviro.note.util.CacheUtils;
import com.galviro.note.util.JsonUtil;

public class WebAuthHelper {

    private Activity activity;

    private ReadyListener listener;

    public WebAuthHelper(@NonNull Activity activity) {
        this.activity = activity;
    }

    public void loadAuthPage(ReadyListener listener) {
        this.listener = listener;
        // The saved array is read by position: 0 is openid, 1 the image path, 2 the nickname, 3
        // unionid and 4 the mobile, so it must have at least five entries.
        String[] loginInfo = WeChatApi.getSavedLoginInfo(activity);
        if (loginInfo == null) {
            WeChatApi.loginWithCallback(activity, new AuthCallback(activity));
        } else
            prepared(buildAuthJson(loginInfo[0], loginInfo[1],
                    loginInfo[2], loginInfo[3], loginInfo[4]));
    }

    private String buildAuthJson(String openid, String imgpath, String nickname,
                                 String unionid, String mobile) {

        BeerAuthInfo auth = new BeerAuthInfo();
        auth.setOpenid(openid);
        auth.setImgpath(imgpath);
        auth.setNickname(nickname);
        auth.setUnionid(unionid);
        auth.setMobile(mobile);
        return JsonUtil.getGson().toJson(auth);
    }

    private void prepared(String json) {
        CacheUtils.writeLog(activity.getApplicationContext(), json);
        if (listener != null)
            listener.readyToWeb(json);
    }

    public interface ReadyListener {

        void readyToWeb(String json);
    }

    private class AuthCallback implements WeChatApi.LoginCallback {

        private Activity activity;

        AuthCallback(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onLoginFailure(String message) {
            // A null failure message shows no toast.
            if (message != null)
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onLoginSuccess() {
            if (activity != null && listener != null)
                loadAuthPage(listener);
        }
    }
}
