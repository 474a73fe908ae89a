/*
 * Finishes a logout once the account API answers: the loading dialog is hidden, then local account
 * state, the HTTP session, confirmed-pay flags and web cookies are cleared through the application
 * context, and last the view is told the exit succeeded.
 */
package com.galviro.note.mvp.setting;

import com.galviro.note.activity.WebAppActivity;
import com.galviro.note.activity.setting.MyInformationActivity;
import com.galviro.note.account.UserManager;
import com.galviro.note.account2.ConfirmingPayHelper;
import com.galviro.note.account2.UserApi;
import com.galviro.note.http.RequestManager;
import com.galviro.note.util.LoadingView;

/**
 * 登出
 */
class LogoutResultCallback implements UserApi.LogoutCallback {
    final MyInformationPresenterImpl presenter;
    final LoadingView dialog;
    final MyInformationActivity activity;

    LogoutResultCallback(MyInformationPresenterImpl presenter, LoadingView dialog, MyInformationActivity activity) {
        this.presenter = presenter;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onLogoutResult(String errorMessage, boolean logoutSuccess) {
        // logoutSuccess is not read, so local state is cleared and exitSuccess receives true
        // whatever the server answered, with errorMessage passed through unchanged.
        dialog.hide();
        UserManager.getInstance().logout(activity.getApplicationContext());
        RequestManager.getInstance().clearSession(activity.getApplicationContext());
        RequestManager.getInstance().logout(activity.getApplicationContext());
        ConfirmingPayHelper.clearConfirmed(activity.getApplicationContext());
        new WebAppActivity.WebAppManager(activity.getApplicationContext()).clearCookies();
        presenter.view.exitSuccess(errorMessage, true);
    }
}
