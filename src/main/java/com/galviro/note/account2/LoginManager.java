/*
 * Holds the state for one third-party login: the activity, an account string, a pop-up loading
 * view, and options that LoginCallback reads. login shows the loading view and starts
 * UserApi.loginByThird, and the outcome returns through LoginCallback.
 */
package com.galviro.note.account2;

import android.app.Activity;

import com.galviro.note.util.LoadingView;

/**
 * 登录管理类
 */
public class LoginManager {
    Activity activity;
    LoadingView loadingDialog;
    private String account;
    /**
     * Defaults to true, so the activity finishes after a successful login unless this is cleared
     * before calling login.
     */
    boolean finishOnSuccess = true;

    public LoginManager(Activity activity, String account) {
        this.activity = activity;
        this.account = account;
        loadingDialog = new LoadingView(activity,null,null, LoadingView.LoadingMode.POP_DIALOG);
    }

    public void setFinishOnSuccess(boolean finishOnSuccess) {
        this.finishOnSuccess = finishOnSuccess;
    }

    /**
     * Optional; LoginCallback checks it for null before each call.
     */
    LoginListener listener;

    public void setListener(LoginListener listener) {
        this.listener = listener;
    }

    public interface LoginListener {
        void onLoginFailed();

        void onLoginSucceeded(String result);
    }

    public void login() {
        loadingDialog.show("正在登录...");

        UserApi.loginByThird(activity, account, new LoginCallback(this));
    }
}
