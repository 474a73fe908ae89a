/*
 * Collects and checks a phone number to bind to a third-party login, then hands off to the
 * verification-code screen. initViews takes the third-party profile map and openIdType from the
 * starting intent. The Next button trims and validates the number and runs CheckMobileTask, which
 * asks the server whether the number is registered. Only an unregistered number moves on: the
 * profile and openIdType are repacked into a new intent for FastLoginRegValicodeAct. Every exit
 * goes through finish, which clears login state and cookies and calls PluginPay.finsh unless
 * finishWeb was turned off.
 */
package com.galviro.note.activity.user;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.activity.BaseActivity;
import com.galviro.note.activity.WebAppActivity;
import com.galviro.note.api.NetworkManager;
import com.galviro.note.biz.QuestionApi;
import com.galviro.note.util.StringUtil;
import com.galviro.note.util.ThirdPartyInfo;

import java.util.Map;

import org.apache.cordova.payment.PluginPay;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快速登录注册号码输入
 *
 */
public class FastLoginRegAct extends BaseActivity {

	Map<String, String> fastLoginData;

	EditText etPhoneNumber = null;
	Button btnNext = null;

	FastLoginRegAct context = null;

	String openIdType = null;
	
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		context = this;
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_fastlogin_inputphone);
		
	}

	@Override
	public void initViews() {
		TextView titleView = (TextView) findViewById(R.id.appCommonTitle_tv);

		// Requires the intent to carry extras with a ThirdPartyInfo under "third_register"; if
		// either is missing, this line or the getData call below throws a NullPointerException.
		ThirdPartyInfo thirdPartyInfo = (ThirdPartyInfo)getIntent().getExtras().get("third_register");
		openIdType = getIntent().getStringExtra("openIdType");
		fastLoginData=thirdPartyInfo.getData();
		if(fastLoginData!=null && titleView!=null){
			titleView.setText("绑定手机号");
		}
		etPhoneNumber = (EditText) findViewById(R.id.et_phonenumber);
		btnNext = (Button) findViewById(R.id.btn_register);
	}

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
				Editable editable = etPhoneNumber.getText();

				// Whitespace-only input counts as empty, so "  " gets the enter-number toast
				// rather than the invalid-number one.
				if (editable == null || editable.toString().trim().isEmpty()) {
					showCusToast("请输入手机号！");

				} else {
					String phoneNumber = editable.toString().trim();

					if (!StringUtil.isMobile(phoneNumber)) {
						showCusToast("请输入正确的手机号！");

					} else {
						new CheckMobileTask(phoneNumber).execute();

					}
				}

			}
		});

	}

	@Override
	public void onBackPressed() {
		finish();
	}
	
	
	@Override
	public void finish() {
		
		// Runs on every exit, including the forward to the code screen, so login state and cookies
		// are reset whenever this screen closes.
		NetworkManager.clearLoginState(getApplicationContext());
		new WebAppActivity.WebAppManager(getApplicationContext()).clearCookies();
		if(finishWeb){
			PluginPay.finsh();
		}
		super.finish();
	}
	
	private boolean finishWeb = true;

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

						// The values are compared as objects, so only the JSON string "success"
						// passes. isReg must likewise be the string "0" or "1"; a numeric 0 or 1
						// matches neither branch, and nothing happens.
						if ("success".equals(status)) {
							if ("0".equals(jsonObject.get("isReg"))) {
								Intent registerIntent = new Intent(context, FastLoginRegValicodeAct.class).putExtra("phone", phoneStr);
								ThirdPartyInfo thirdPartyInfo = new ThirdPartyInfo();
								thirdPartyInfo.setData(fastLoginData);
								Bundle bundle = new Bundle();
								bundle.putSerializable("third_register", thirdPartyInfo);
								registerIntent.putExtras(bundle).putExtra("openIdType", openIdType);
								startActivity(registerIntent);
								FastLoginRegAct.this.finishWeb=false;
								finish();

							} else if ("1".equals(jsonObject.get("isReg"))) {// 已经注册过了

								String msg = jsonObject.getString("message");

								if (msg != null) {
									showCusToast(msg);
								}

							}

						} else {

							// getString throws JSONException when "message" is absent; the catch
							// below only logs it, so the user sees no toast.
							String msg = jsonObject.getString("message");

							if (msg != null) {
								showCusToast(msg);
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
			return QuestionApi.checkPhoneRegistered(context, phoneStr, "1");
		}

	}

}
