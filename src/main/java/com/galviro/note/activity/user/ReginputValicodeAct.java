/*
 * Screen that takes an SMS verification code and a password for the phone number passed in the
 * intent, then either registers the user or resets the password. The "forget_pwd" extra decides
 * which. A code is requested as soon as the screen opens, and again from the get-code button. Each
 * request restarts a countdown of handler messages that locks that button until the count reaches
 * zero or the request fails. Submitting checks the input on the UI thread and starts one of two
 * AsyncTasks; their onPostExecute shows the result and then either broadcasts that registration is
 * finished or clears stored users and opens the login screen.
 */
package com.galviro.note.activity.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.sdk.android.man.MANServiceProvider;
import com.galviro.note.R;
import com.galviro.note.activity.BaseActivity;
import com.galviro.note.api.QuestionApi;
import com.galviro.note.db.LoginHelper;
import com.galviro.note.entity.UserInfo;
import com.galviro.note.entity.response.LoginResponse;
import com.galviro.note.util.KeyboardUtils;
import com.galviro.note.util.StringUtil;
import com.galviro.note.view.CommonDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class ReginputValicodeAct extends BaseActivity {

	/**
	 * Value of Message.what for one countdown tick, and the only case the handler acts on.
	 */
	public static final int COUNT_TIME = 10;
	/**
	 * Action of the broadcast sent once registration succeeds.
	 */
	public static final String REGISTER_FINISH = "com.galviro.note.activity.user.register_finish";

	EditText et_valicode = null;
	EditText et_pwd = null;
	Button btnNext = null;
	Button btnGetCode = null;

	ReginputValicodeAct context = null;
	String phone = null;
	String isForgetPwdActivity = null;

	String codeKy = null;
	/**
	 * 倒计时（秒）
	 */
	int TIME_DELAY = 120;
	int count = TIME_DELAY;
	/**
	 * Each tick lowers count by one and posts the next tick 1000 ms later. For example,
	 * GetCodeTask sets count to 120 and sends a tick at once, so the button first reads 119s;
	 * about 119 seconds later count hits 0 and stopTime re-enables it.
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
					// Every tick schedules the next one, so the chain only ends when count reaches
					// zero or the messages are removed.
					handler.sendEmptyMessageDelayed(COUNT_TIME, 1000);
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		context = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_reg_inputvalicode);

		phone = getIntent().getStringExtra("phone");
		// An empty or malformed phone number closes the screen without ever requesting a code.
		if (phone == null || phone.trim().length() == 0 || !StringUtil.isPhoneNumber(phone)) {

			showCusToast("请输入正确的手机号！");
			finish();
			return;
		} else {
			new GetCodeTask().execute(phone);
		}

	}

	@Override
	public void onDestroy() {
		// Drops pending ticks so none arrive after the activity is destroyed.
		handler.removeMessages(COUNT_TIME);
		super.onDestroy();
	}

	@Override
	public void initViews() {
		// The title tests for null, but submit tests TextUtils.isEmpty, so an empty extra shows
		// the modify title yet takes the registration path.
		isForgetPwdActivity = getIntent().getStringExtra("forget_pwd");
		TextView tx = (TextView) this.findViewById(R.id.appCommonTitle_tv);
		if (tx != null)
			tx.setText(isForgetPwdActivity == null ? "注册"
					: getResources().getString(R.string.str_modify_psd));
		et_valicode = (EditText) findViewById(R.id.et_valicode);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		btnNext = (Button) findViewById(R.id.btn_register);
		btnGetCode = (Button) findViewById(R.id.get_code);

	}

	@Override
	public void initListener() {
		View back = findViewById(R.id.gobackView);
		if (back != null) {
			back.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		// Checks run in order: code present, password present, password format. Only the first
		// failure is reported. The code is trimmed, but the password is sent as typed.
		btnNext.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				KeyboardUtils.hideKeyboard(ReginputValicodeAct.this.getApplicationContext(),v);
				if (et_valicode.getText() == null) {
					showCusToast("请输入验证码！");
				} else {
					String valicode = et_valicode.getText().toString();
					if (valicode == null || valicode.trim().length() == 0) {
						showCusToast("请输入验证码！");
					} else {
						valicode = valicode.trim();
						final String _valicode = valicode;
						String pwd = et_pwd.getText().toString();
						if (pwd == null || pwd.trim().length() == 0) {
							showCusToast("请设置登录密码！");
						} else {
							if (!StringUtil.isValidPassword(pwd)) {
								showDialog("密码格式不正确");
							} else {
								// 注册
								if (TextUtils.isEmpty(isForgetPwdActivity)) {
									UserRegTask task = new UserRegTask(_valicode,
											pwd);
									task.execute();
								} else {
									UserForgetPwdTask task = new UserForgetPwdTask(
											_valicode, pwd);
									task.execute();
								}
							}
						}
					}
				}
			}

		});

		btnGetCode.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// During a countdown the button is disabled, so this only fires after stopTime has
				// re-enabled it.
				new GetCodeTask().execute(phone);
			}
		});

	}

	/**
	 * Also called when a request fails, so it removes pending ticks to end the countdown early.
	 */
	void stopTime() {
		btnGetCode.setEnabled(true);
		btnGetCode.setText("重新获取");
		btnGetCode.setBackgroundResource(R.drawable.login_bg_btn_ok);
		handler.removeMessages(COUNT_TIME);
	}

	private void showDialog(String msg) {
		new CommonDialog.Builder(ReginputValicodeAct.this)
				.setTitle("提示")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).setMessage(msg).create().show();
	}

	/**
	 * Raised on each code request, starting from -1, so it reads 0 after the first request.
	 */
	int retry = -1;

	/**
	 * 获取验证码
	 * 
	 */
	class GetCodeTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The countdown starts before the server replies; only a failed reply in onPostExecute
			// ends it early.
			count = TIME_DELAY;
			handler.sendEmptyMessage(COUNT_TIME);
			retry++;
		}

		@Override
		protected String doInBackground(String... params) {
			String result = QuestionApi.requestSmsCode(context, params[0]);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null) {
				JSONObject jsonObj = null;
				try {
					jsonObj = new JSONObject(result);
					if (jsonObj == null) {
						return;
					}

					// Any status other than "success" shows the server message and frees the
					// button. On success the countdown keeps running. A JSON parse error is only
					// logged and leaves the countdown running.
					if (!"success".equals(jsonObj.get("status"))) {
						String msg = jsonObj.getString("message");
						if (msg != null) {
							showDialog(msg);
						}
						stopTime();
					} 
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				// A null result means the request itself failed.
				showCusToast("获取验证码失败");
				stopTime();
			}

		}

	}

	/**
	 * Registration sends only the code and the password with the context; the phone field is not
	 * passed in here.
	 */
	class UserRegTask extends AsyncTask<Void, Void, LoginResponse<UserInfo>> {

		private String smsCode;
		private String pwd;

		public UserRegTask(String smsCode, String pwd) {
			super();
			this.smsCode = smsCode;
			this.pwd = pwd;
		}

		@Override
		protected void onPreExecute() {
			showNetLoadingProgressDialog("请稍后...");
		}

		@Override
		protected void onPostExecute(LoginResponse<UserInfo> result) {
			hideNetLoadingProgressDialog();
			if (result != null) {
				try {
					// On success the app gets the post-registration call, the finish broadcast
					// goes out and the screen closes before the analytics event is recorded.
					if ("success".equals(result.getStatus())) {
						showCusToast("注册成功");
						QuestionApi.afterRegister(ReginputValicodeAct.this);
						sendBroadcast(new Intent(REGISTER_FINISH));
						finish();
						// Analytics errors are caught here, so a missing user or nick cannot undo
						// the steps already taken.
						try {
							MANServiceProvider.getService().getMANAnalytics().userRegister(result.getUser().getNick());
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						String msg = result.getMessage();
						if (!StringUtil.isEmpty(msg)) {
							showDialog(msg);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				showCusToast("请检查网络");
			}
		}

		@Override
		protected LoginResponse<UserInfo> doInBackground(Void... params) {
			return QuestionApi.register(context, smsCode,
					pwd);
		}

	}

	/**
	 * Resets the password with the code. The server reply is a raw JSON string, parsed the same
	 * way as in GetCodeTask.
	 */
	class UserForgetPwdTask extends AsyncTask<Void, Void, String> {

		private String smsCode;
		private String pwd;

		public UserForgetPwdTask(String smsCode, String pwd) {
			super();
			this.smsCode = smsCode;
			this.pwd = pwd;
		}

		@Override
		protected void onPreExecute() {
			showNetLoadingProgressDialog("请稍后...");
		}

		@Override
		protected void onPostExecute(String result) {
			hideNetLoadingProgressDialog();
			if (result != null) {
				JSONObject jsonObj = null;
				try {
					jsonObj = new JSONObject(result);
					if (jsonObj == null) {
						return;
					}

					if ("success".equals(jsonObj.get("status"))) {
						LoginHelper loginHelper = new LoginHelper(
								getApplicationContext());
						// The current user's md5_mobile is read before every stored user is
						// deleted, so that user's data can still be cleared afterwards.
						String md5 = null;
						UserInfo user = loginHelper.getCurrentUser();
						if (user != null) {
							md5 = user.getMd5_mobile() + "";
						}
						for (UserInfo ui : loginHelper.getAllUsers()) {
							loginHelper.deleteUser(ui);
						}
						if (md5 != null)
							QuestionApi.clearUserData(context, md5);
						showCusToast("密码修改成功");
						// After a reset the user must log in again with the new password.
						startActivity(new Intent(context, LoginActivity.class));
						finish();
					} else {
						// Failure messages appear here as a toast, unlike the dialog used by the
						// other tasks.
						String msg = jsonObj.getString("message");
						if (msg != null) {
							showCusToast(msg);
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else {
				showCusToast("请检查网络");
			}

		}

		@Override
		protected String doInBackground(Void... params) {
			return QuestionApi.resetPassword(context, smsCode, pwd);
		}

	}
}
