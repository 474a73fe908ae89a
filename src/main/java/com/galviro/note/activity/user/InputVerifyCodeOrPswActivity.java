/*
 * Second step of registration or password reset. It receives the phone from the "phone" extra and
 * requests a verification code right away. A 120-second Handler countdown locks the resend button
 * while a code is pending. After the code and a password are checked locally, registration mode
 * registers and then logs in. It then broadcasts REGISTER_FINISH so CheckMobileActivity closes and
 * opens the post-registration recommendation screen. Reset mode changes the password and returns
 * to LoginTypeActivity. Mode comes from the "forget_pwd" extra: null or empty means registration.
 */
package com.galviro.note.activity.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.account2.UserApi;
import com.galviro.note.activity.BaseActivity;
import com.galviro.note.activity.recommendbigcast.RecommendBigCastAfterRegisterActivity;
import com.galviro.note.util.AnalyticsHelper;
import com.galviro.note.util.CommonUtil;
import com.galviro.note.util.KeyboardUtil;
import com.galviro.note.util.LoadingView;
import com.galviro.note.view.ConfirmDialog;

public class InputVerifyCodeOrPswActivity extends BaseActivity {
	/**
	 * Broadcast action that CheckMobileActivity's receiver listens for to finish itself.
	 */
	public final static String REGISTER_FINISH = "com.galviro.note.activity.user.register_finish";
	EditText mVerifyCodeEditText = null;
	EditText mPasswordEditText = null;
	private TextView btnNext = null;
	TextView btnGetCode = null;

	String phone = null;
	/**
	 * Null or empty selects registration in the button handler, via TextUtils.isEmpty.
	 */
	String mForgetPasswordString = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_reg_inputvalicode);
		phone = getIntent().getStringExtra("phone");
		// 1、跳转进来verify【phone】
		if (phone != null && phone.trim().length() != 0
				&& CommonUtil.isMobile(phone)) {
			// A code is requested on arrival, so the user does not have to tap resend first.
			SendVerifyCodeTask();
		} else {
			// This dialog's OK button finishes the activity, sending the user back to re-enter the
			// number.
			showDialog("请输入正确的手机号！");
		}
	}

	@Override
	public void onDestroy() {
		// Drops any queued tick so the self-rescheduling countdown stops touching views after
		// destruction.
		handler.removeMessages(COUNT_TIME);
		super.onDestroy();
	}

	@Override
	public void initViews() {
		Intent intent = getIntent();
		mForgetPasswordString = intent.getStringExtra("forget_pwd");
		btnNext = (Button) findViewById(R.id.btn_register);
		TextView titleTxt = (TextView) findViewById(R.id.appCommonTitle_tv);
		if (titleTxt != null) {
			titleTxt.setText(mForgetPasswordString == null ? "注册"
					: getResources().getString(R.string.str_modify_psd));
			// The button label is set only inside this title check, so without the title view it
			// keeps its layout text.
			btnNext.setText(mForgetPasswordString == null ? "登录" : "确定");// “确定”“登录”
		}

		mVerifyCodeEditText = (EditText) findViewById(R.id.et_valicode);
		mPasswordEditText = (EditText) findViewById(R.id.et_pwd);
		btnGetCode = (TextView) findViewById(R.id.get_code);

	}

	@Override
	public void initListener() {
		View backView = findViewById(R.id.gobackView);
		if (backView != null) {
			backView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View clickView) {
					finish();
				}
			});
		}

		btnNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View btnNext) {
				// The keyboard is hidden before validation so the result toasts are not covered.
				KeyboardUtil.hideKeyboard(getApplicationContext(), btnNext);
				final String valiCode = mVerifyCodeEditText.getText()
						.toString().trim();
				if (valiCode.isEmpty()) {
					showCusToast("请输入验证码！");
					return;
				}

				final String psw = mPasswordEditText.getText().toString()
						.trim();
				if (psw.isEmpty()) {
					showCusToast("请设置登录密码！");
					return;
				}
				// Format is checked only after emptiness, so an empty password gets the more
				// specific toast.
				if (!CommonUtil.isPassword(psw)) {
					showCusToast("密码格式不正确");
					return;
				}

				if (TextUtils.isEmpty(mForgetPasswordString))
					NewUserRegTask(phone, psw, valiCode);
				else
					ModifyPasswordTask(phone, psw, valiCode);
			}
		});

		btnGetCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SendVerifyCodeTask();
			}
		});
	}

	/**
	 * 倒计时
	 */
	public static final int COUNT_TIME = 10;
	/**
	 * Countdown length in one-second ticks; count is reset to it on each new send.
	 */
	int TIME_DELAY = 120;
	int count = TIME_DELAY;
	/**
	 * Each COUNT_TIME message decrements count, then shows the label and schedules itself 1000 ms
	 * later, or stops at zero. After startTime sets 120, the first message shows "119s后获取" at
	 * once. The count reaches 0 about 119 seconds later, and stopTime re-enables the button.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case COUNT_TIME:
				count--;
				if (count <= 0) {
					stopTime();
				} else {
					btnGetCode.setEnabled(false);
					btnGetCode.setBackgroundResource(R.drawable.gray_bg);
					btnGetCode.setText(count + "s后获取");
					handler.sendEmptyMessageDelayed(COUNT_TIME, 1000);
				}
				break;
			}
		};
	};

	/**
	 * 开始倒计时
	 */
	void startTime() {
		count = TIME_DELAY;
		// The first tick is immediate, so the button is disabled before the network call starts.
		handler.sendEmptyMessage(COUNT_TIME);
	}

	/**
	 * 结束倒计时
	 */
	void stopTime() {
		btnGetCode.setEnabled(true);
		btnGetCode.setText("重新获取");
		btnGetCode.setBackgroundResource(R.drawable.login_bg_btn_ok);
		// Clearing queued ticks ends the chain early, as on a failed send; otherwise the countdown
		// would keep re-disabling the button.
		handler.removeMessages(COUNT_TIME);
	}

	/** 发送验证码 */
	final void SendVerifyCodeTask() {
		// The countdown starts before the request; onSendCodeFailed calls stopTime so the user can
		// retry without waiting.
		startTime();

		final LoadingView loadingView = new LoadingView(this);
		loadingView.show("");

		UserApi.sendRegisterCode(this, phone, new UserApi.SendCodeCallback() {

			@Override
			public void onSendCodeSuccess() {
				loadingView.hide();
				showCusToast("发送验证码成功");

			}

			@Override
			public void onSendCodeFailed(final String errorMsg) {
				loadingView.hide();
				//计时停
				stopTime();
				showCusToast(errorMsg);

			}
		});
	}

	final void NewUserRegTask(final String phone, final String password,
			String verifyCode) {
		final LoadingView loadingView = new LoadingView(this, null, this,
				LoadingView.LoadingMode.POP_DIALOG);
		loadingView.show("");

		UserApi.register(this, phone, password, verifyCode,
				new UserApi.RegisterCallback() {
					@Override
					public void onRegisterSuccess(String phone, String password) {
						// The account is registered but not signed in, so this login completes the
						// registration.
						UserApi.loginByMobile(InputVerifyCodeOrPswActivity.this, phone, password, new UserApi.LoginCallback() {
							
							@Override
							public void onLoginSuccess() {
								loadingView.hide();
								AnalyticsHelper.registerUser(getApplicationContext());
								showCusToast("注册成功");
								// 通知注册流程中的页面退栈
								sendBroadcast(new Intent(REGISTER_FINISH));
								//注册完成，跳转推荐大神页面
								Intent intent = new Intent(InputVerifyCodeOrPswActivity.this, RecommendBigCastAfterRegisterActivity.class);
								startActivity(intent);
								finish();
							}
							
							@Override
							public void onLoginFailed(String errorMsg) {
								// Registration already succeeded here, so only the login error is
								// shown and the user stays on this screen.
								loadingView.hide();
								showCusToast(errorMsg);								
							}
						});
					}

					@Override
					public void onRegisterFailed(String errorMsg) {
						loadingView.hide();
						showCusToast(errorMsg);
					}
				});
	}

	private void showDialog(String msg) {
		new ConfirmDialog.AlertDialogBuilder(this).setTitle("提示")
				.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						// Closes the activity with the dialog; it is used when the incoming phone
						// number is invalid.
						finish();
					}
				}).setMessage(msg).create().show();
	}

	/** 修改密码 */
	final void ModifyPasswordTask(String mobile, String pwd, String verifyCode) {
		final LoadingView loadingView = new LoadingView(this);
		loadingView.show("");

		UserApi.modifyPassword(this, mobile, pwd, verifyCode,
				new UserApi.ModifyPwdCallback() {
					@Override
					public void onModifyPwdComplet(final boolean success,
							String msg) {
						loadingView.hide();
						// The server message is shown in both cases; only success leaves the flow,
						// restarting at LoginTypeActivity.
						if (success) {
							showCusToast(msg);
							startActivity(new Intent(getApplicationContext(),
									LoginTypeActivity.class));
							finish();
						} else {
							showCusToast(msg);
						}
					}
				});
	}
}
