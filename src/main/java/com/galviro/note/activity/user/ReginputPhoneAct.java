/*
 * Starts either a new registration or a password reset from a phone number, and also offers WeChat
 * login. The "forget_pwd" extra picks the mode: without it the screen shows the registration title
 * and the WeChat block, and with it the reset title and no WeChat block. CheckMobileTask asks the
 * server whether the number is registered, then by mode routes the result to ReginputValicodeAct,
 * a toast or a dialog. The WeChat button goes through NetworkManager.wxLogin with this activity as
 * callback, and a successful login is handed to ThirdLoginTask.
 */
package com.galviro.note.activity.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galviro.note.R;
import com.galviro.note.activity.BaseActivity;
import com.galviro.note.api.NetworkManager;
import com.galviro.note.biz.QuestionApi;
import com.galviro.note.entity.WeChatLoginModel;
import com.galviro.note.http.ThirdLoginTask;
import com.galviro.note.util.StringUtil;
import com.galviro.note.view.CommonDialog;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册界面输入手机号
 *
 */
public class ReginputPhoneAct extends BaseActivity implements View.OnClickListener, NetworkManager.WXLoginCallback {

	EditText etPhoneNumber = null;
	private Button btnNext = null;
	private View mWXLoginBtn;
	private ReginputPhoneAct context = null;
	private View mFastLoginLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		context = this;

		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_reg_inputphone);
	}

	@Override
	public void initViews() {
		isForgetPwdActivity = getIntent().getStringExtra("forget_pwd");

		TextView viewById = (TextView) findViewById(R.id.appCommonTitle_tv);

		if (viewById != null) {
			viewById.setText(isForgetPwdActivity == null ? "注册"
					: getResources().getString(R.string.str_modify_psd));
		}

		mWXLoginBtn = findViewById(R.id.fast_login_wx);
		mWXLoginBtn.setOnClickListener(this);

		mFastLoginLayout = findViewById(R.id.fast_login_layout);

		if (isForgetPwdActivity == null) {
			mFastLoginLayout.setVisibility(View.VISIBLE);
		} else {
			mFastLoginLayout.setVisibility(View.GONE);
		}

		etPhoneNumber = (EditText) findViewById(R.id.et_phonenumber);
		btnNext = (Button) findViewById(R.id.btn_register);
	}

	/**
	 * Raw "forget_pwd" extra. Only null versus non-null is tested, and a non-null value is
	 * forwarded unchanged to ReginputValicodeAct.
	 */
	private String isForgetPwdActivity = null;

	@Override
	public void initListener() {
		View mgobackView = findViewById(R.id.gobackView);
		if (mgobackView != null) {
			mgobackView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}

		btnNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (etPhoneNumber.getText() == null) {
					showCusToast("请输入手机号！");

				} else {
					String phoneStr = etPhoneNumber.getText().toString().trim();

					if (phoneStr.length() == 0) {
						showCusToast("请输入手机号！");

					} else if (!StringUtil.isMobile(phoneStr)) {
						showCusToast("请输入正确的手机号！");

					} else {
						new CheckMobileTask(phoneStr).execute();

					}
				}

			}
		});

	}

	class CheckMobileTask extends AsyncTask<Void, Void, String> {

		private String phoneStr = null;

		public CheckMobileTask(String phoneStr) {
			this.phoneStr = phoneStr;
		}

		@Override
		protected void onPreExecute() {
			showNetLoadingProgressDialog("请稍候....");
		}

		@Override
		protected void onPostExecute(String result) {
			hideNetLoadingProgressDialog();

			if (result != null) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject != null) {
						Object status = jsonObject.get("status");

						if ("success".equals(status)) {
							// The mode decides the route. Registering with isReg "0", or resetting
							// with isReg "1", moves on to ReginputValicodeAct; the other two
							// combinations stop here with a message. isReg must be a JSON string,
							// since a number matches neither branch.
							if ("0".equals(jsonObject.get("isReg"))) {

								if (isForgetPwdActivity != null) {
									showCusToast("该号码未注册!");

								} else {
									Intent libIntent = new Intent(context, ReginputValicodeAct.class).putExtra("phone", phoneStr);
									startActivity(libIntent);
									finish();
								}

							} else if ("1".equals(jsonObject.get("isReg"))) {// 已经注册过了

								if (isForgetPwdActivity != null) {

									Intent libIntent = new Intent(context, ReginputValicodeAct.class).putExtra("phone", phoneStr);
									libIntent.putExtra("forget_pwd", isForgetPwdActivity);
									startActivity(libIntent);
									finish();

								} else {
									showDialog("该号码已经注册!");

								}

							}

						} else {

							// A missing "message" key throws into the catch, which only logs, so
							// no dialog appears.
							String msg = jsonObject.getString("message");

							if (msg != null) {
								showDialog(msg);
							}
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
			// Passes null as the third argument, where FastLoginRegAct passes "1".
			return QuestionApi.checkPhoneRegistered(context, phoneStr, null);
		}

	}

	private void showDialog(String msg) {
		CommonDialog.Builder dialogBuilder = new CommonDialog.Builder(this);
		CommonDialog alertDialog = dialogBuilder.setTitle("提示").setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).setMessage(msg).create();
		alertDialog.show();
	}

	@Override
	public void onClick(View view) {
		if (view == mWXLoginBtn) {
			// NetworkManager.init is called before wxLogin on every tap; the result comes back
			// through onLoginSuccess or onLoginError.
			NetworkManager.init();
			NetworkManager.wxLogin(this, this);
		}
	}

	@Override
	public void onLoginError(String message) {
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onLoginSuccess(WeChatLoginModel model) {
		Map<String, String> map;
		// Round-trips the model through JSON to get a flat string map. Gson skips null fields by
		// default, so absent model values become missing keys rather than null entries.
		Gson gson = new Gson();
		String jsonStr = gson.toJson(model);
		map = gson.fromJson(jsonStr, new TypeToken<Map<String, String>>() {

		}.getType());
		// The login type "wx" and the unionid are passed separately, alongside the full map.
		new ThirdLoginTask(this, "wx", model.getUnionid(), map).execute();
	}
}
