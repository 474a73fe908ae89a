/*
 * Runs the phone-and-password login screen and routes each tap to one of four actions: log in,
 * open the forgot-password flow, open registration, or start WeChat login. A receiver is
 * registered in onCreate and unregistered in onDestroy. Either of its two broadcast actions closes
 * the activity. A successful phone login sets RESULT_OK and then sends the same WeChat-success
 * broadcast, so this screen and any other screen listening for that action close together.
 * initListener uses the views found in initViews, so it must run after initViews.
 */
package com.galviro.note.activity.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.account2.UserApi;
import com.galviro.note.activity.BaseActivity;
import com.galviro.note.api.WeChatApi;
import com.galviro.note.util.AnalyticsHelper;
import com.galviro.note.util.CommonUtil;
import com.galviro.note.util.KeyboardUtil;
import com.galviro.note.util.LoadingView;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private TextView mForgetPasswordView;
    private TextView mRegisterView;
    private Button mLoginButton;
    private ImageView mWeChatLoginButton;
    private EditText mUserNameView;
    private EditText mUserPassWordView;

    /**
     * Lives from onCreate to onDestroy and finishes this activity when a registration-finished or
     * WeChat-login-success broadcast arrives.
     */
    private FinishReceiver mFinishReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Registered in onCreate rather than onResume, so the broadcast still closes this screen
        // while another activity, such as the registration flow, is on top of it.
        mFinishReceiver = new FinishReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.galviro.note.activity.user.register_finish");
        filter.addAction("wechat_login_success_broadcastreciver");
        registerReceiver(mFinishReceiver, filter);
    }

    @Override
    public void initViews() {
	
    	setAppCommonTitle("登录");

        mRegisterView = (TextView)findViewById(R.id.btn_register);
        // Html.fromHtml turns the u tag into an underline span, so the register text appears as an
        // underlined link.
        mRegisterView.setText(Html.fromHtml("<u>没有账号？ 去注册</u>"));

        mLoginButton = (Button)findViewById(R.id.btn_login);
        mUserNameView = (EditText)findViewById(R.id.user_name);
        mUserPassWordView = (EditText)findViewById(R.id.password);
        mForgetPasswordView = (TextView)findViewById(R.id.tv_forget_password);
        mWeChatLoginButton = (ImageView) findViewById(R.id.fast_login_wx);
    }

    @Override
    public void initListener() {
        mLoginButton.setOnClickListener(this);
        mRegisterView.setOnClickListener(this);
        mForgetPasswordView.setOnClickListener(this);
        mWeChatLoginButton.setOnClickListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Whenever the screen loses the foreground, any WeChat loading dialog is closed. The soft
        // keyboard is also hidden, using the user-name field's window.
        WeChatApi.dismissLoadingDialog();
        KeyboardUtil.hideKeyboard(getApplicationContext(), mUserNameView);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_forget_password:
                // Forgot-password and register both open CheckMobileActivity. Only the
                // "forget_pwd" extra tells that screen which flow to run.
                Intent toForgetPassword = new Intent(this,CheckMobileActivity.class);
                toForgetPassword.putExtra("forget_pwd", "forget_pwd");
                startActivity(toForgetPassword);
                break;
            case R.id.btn_register:
                Intent toRegister = new Intent(this,CheckMobileActivity.class);
                startActivity(toRegister);
                break;
            case R.id.fast_login_wx:
                WeChatApi.loginWeChat(LoginActivity.this, true);
                break;
            default:
                break;
        }
    }


    /**
     * Fields are checked in order. If the phone field is blank, its toast is shown and the method
     * returns before the password is read. The request is sent only when both fields pass.
     */
    public void login() {

        String userName  = mUserNameView.getText().toString();
        if(CommonUtil.isBlank(userName)) {
            showCusToast("手机号不能为空");
            return;
        }


        String userPassWord = mUserPassWordView.getText().toString();
        if(CommonUtil.isBlank(userPassWord)) {
            showCusToast("密码不能为空");
            return;
        }
        hideInput(LoginActivity.this, mUserPassWordView);

        // Declared final so both callbacks can reach it. Each outcome hides it first, so the
        // loading view never outlives the request.
        final LoadingView loadingView = new LoadingView(this);
        loadingView.show("正在登录...");

        UserApi.loginByMobile(this, userName, userPassWord, new UserApi.LoginCallback() {

            @Override
            public void onLoginSuccess() {

                loadingView.hide();

                AnalyticsHelper.updateUserAccountFromStore(getApplicationContext());

                // The result is set before the broadcast, so a caller that used
                // startActivityForResult sees RESULT_OK when the broadcast finishes this activity.
                LoginActivity.this.setResult(RESULT_OK);
                // Reuses the WeChat-success action so phone login and WeChat login share one close
                // path. This activity's FinishReceiver and LoginTypeActivity's receiver both react
                // to it.
                LoginActivity.this.sendBroadcast(new Intent("wechat_login_success_broadcastreciver"));
            }

            @Override
            public void onLoginFailed(String msg) {

                loadingView.hide();
                // On failure the screen stays open with its input kept, and the message text from
                // the callback is shown.
                showCusToast(msg);
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate. Without it the receiver would outlive
        // the activity.
        this.unregisterReceiver(mFinishReceiver);
    }

    private class FinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter only lets these two actions through, so this check repeats it. A match on
            // either one closes the screen.
            if(intent.getAction().equals("com.galviro.note.activity.user.register_finish") ||
                    intent.getAction().equals("wechat_login_success_broadcastreciver"))
                LoginActivity.this.finish();
        }
    }
}
