/*
 * Phone-number entry screen shared by registration and password reset. The "forget_pwd" extra
 * picks the mode: null means registration. A valid number is sent to the checkMobile endpoint, and
 * the two modes read the result in opposite ways. Success means the number is free: registration
 * continues, while reset shows a "not registered" dialog. Failure shows the server message in
 * registration mode but continues the reset. Both routes open InputVerifyCodeOrPswActivity and
 * finish this screen. A receiver also closes it when registration finishes or WeChat login
 * succeeds; it is registered in onCreate and unregistered in onDestroy.
 */
package com.galviro.note.activity.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.activity.BaseActivity;
import com.galviro.note.api.WeChatApi;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.http.RequestManager;
import com.galviro.note.util.CommonUtil;
import com.galviro.note.util.LoadingView;
import com.galviro.note.view.ConfirmDialog;

import java.util.LinkedHashMap;
import java.util.Map;

public class CheckMobileActivity extends BaseActivity implements View.OnClickListener{

    EditText mInputPhoneNumberView = null;
    private Button mGetVerifyCodeView = null;
    /**
     * Set from the "forget_pwd" extra in initViews. Null selects registration; any other value
     * selects reset and is passed on unchanged by toForgetPwd.
     */
    String mForgetPwdString = null;
    
    /**来别的界面的跳转进来的，用于在完成之后退栈使用*/
    private FinishReceiver mFinishReceiver;
    
    /**
     * WeChat quick-login entry, handled by this activity's own onClick.
     */
    private View mWXLoginBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_reg_inputphone);
        // Must stay paired with unregisterReceiver in onDestroy; registering without unregistering
        // leaks the receiver.
        mFinishReceiver = new FinishReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(InputVerifyCodeOrPswActivity.REGISTER_FINISH);
        filter.addAction("wechat_login_success_broadcastreciver");
        registerReceiver(mFinishReceiver, filter);
    }

    @Override
    public void initViews() {
        Intent intent = getIntent();
        mForgetPwdString = intent.getStringExtra("forget_pwd");
        
        TextView titleTxt = (TextView) findViewById(R.id.appCommonTitle_tv);
        if (titleTxt != null) {
            titleTxt.setText(mForgetPwdString == null ? "注册" : getResources()
                    .getString(R.string.str_modify_psd));
        }

        mWXLoginBtn = findViewById(R.id.fast_login_wx);
        mWXLoginBtn.setOnClickListener(this);
        View fast_login_layout = findViewById(R.id.fast_login_layout);
        // Quick login is offered only while registering; it is hidden in the password reset flow.
        if (mForgetPwdString == null) {
            fast_login_layout.setVisibility(View.VISIBLE);
        } else {
            fast_login_layout.setVisibility(View.GONE);
        }
        mInputPhoneNumberView = (EditText) findViewById(R.id.et_phonenumber);
        mGetVerifyCodeView = (Button) findViewById(R.id.btn_register);
    }

    @Override
    public void initListener() {
        mGetVerifyCodeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Trimming first means a whitespace-only entry counts as empty and gets the "enter
                // phone" toast rather than the format toast.
                final String phone = mInputPhoneNumberView.getText().toString()
                        .trim();
                if (phone.isEmpty()) {
                    showCusToast("请输入手机号！");
                    return;
                }

                if (!CommonUtil.isMobile(phone)) {
                    showCusToast("请输入正确的手机号！");
                    return;
                }

                CheckMobileHasRegTask(phone);
            }
        });
    }

    /** 检测手机号是否存在 */
    final void CheckMobileHasRegTask(final String mobile) {
        // Shown as a pop-up dialog; both callbacks hide it before branching, so it never outlives
        // the request.
        final LoadingView loadingView = new LoadingView(this, null, this,
                LoadingView.LoadingMode.POP_DIALOG);
        loadingView.show("");

        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("mobile", mobile);
        RequestManager.getInstance().get(this, params,
                "/api/user/checkMobile.do", new HttpCallback() {

                    @Override
                    public void onSuccess() {
                        super.onSuccess();
                        loadingView.hide();
                        // Success means the server found the number unused. Registration proceeds,
                        // but a reset on an unregistered number is refused.
                        if (mForgetPwdString == null) {
                            toRegister(mobile);
                        } else {
                            showDialog("该号码未注册");
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, int code, String strMsg,
                            String extend) {
                        super.onFailure(errorNo, code, strMsg, extend);
                        loadingView.hide();
                        // Failure means the number exists (or the call failed). Registration shows
                        // the server's message, while reset proceeds to the code step.
                        if (mForgetPwdString == null) {
                            showDialog(strMsg);
                        } else {
                            toForgetPwd(mobile);
                        }
                    }
                });
    }

    /**
     * Omits "forget_pwd", so the next screen runs in registration mode. Finishing removes this
     * screen from the stack.
     */
    final void toRegister(String phone) {
        Intent intent = new Intent(getApplicationContext(),
                InputVerifyCodeOrPswActivity.class).putExtra("phone", phone);
        startActivity(intent);
        finish();
    }

    final void toForgetPwd(String phone) {
        Intent intent = new Intent(getApplicationContext(),
                InputVerifyCodeOrPswActivity.class).putExtra("phone", phone);
        // Forwarding the extra keeps the next screen in reset mode, with the modify-password
        // title, "确定" button and ModifyPasswordTask.
        intent.putExtra("forget_pwd",
                mForgetPwdString);
        startActivity(intent);
        finish();
    }

    /**
     * Only dismisses, leaving the user on this screen to correct the number.
     */
    private void showDialog(String msg) {
        new ConfirmDialog.AlertDialogBuilder(this).setTitle("提示")
                .setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).setMessage(msg).create().show();
    }
    
    @Override
    public void onClick(View v) {
        if (v == mWXLoginBtn) {
            WeChatApi.loginWeChat(this, true);
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mFinishReceiver);
    }
    
    private class FinishReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // Both actions mean the flow this screen started is complete. The filter admits only
            // these two, so getAction is non-null here.
            if (intent.getAction().equals(InputVerifyCodeOrPswActivity.REGISTER_FINISH) || intent.getAction().equals("wechat_login_success_broadcastreciver")) {
                //注册流程完成，将当前注册页面退栈
                finish();
            }
            
        }
    }
}
