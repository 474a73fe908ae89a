/*
 * Sends an SMS code to the phone passed in, runs a resend countdown, and registers the third-party
 * account with the code the user types. onCreate rejects a bad "phone" extra and otherwise fires
 * GetCodeTask at once. GetCodeTask restarts the countdown before its request, and the handler
 * ticks it once a second until stopTime re-enables the resend button. UserRegTask submits the code
 * with the nickname, openid, unionid and headimgurl from the third-party map. On success it
 * broadcasts a login event, calls PluginPay.auth and closes.
 */
package com.galviro.note.activity.user;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.activity.BaseActivity;
import com.galviro.note.activity.WebAppActivity;
import com.galviro.note.api.NetworkManager;
import com.galviro.note.biz.QuestionApi;
import com.galviro.note.entity.UserInfo;
import com.galviro.note.entity.response.LoginResponse;
import com.galviro.note.util.StringUtil;
import com.galviro.note.util.ThirdPartyInfo;

import java.util.Map;

import org.apache.cordova.payment.PluginPay;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册界面2-验证码
 * 
 * 
 */
public class FastLoginRegValicodeAct extends BaseActivity {
	
	/**
	 * Message code for countdown ticks, not a duration; onDestroy and stopTime remove pending
	 * ticks by this code.
	 */
	public static final int COUNT_TIME = 10;

	Map<String, String> fastLoginData;

	EditText et_valicode = null;
	Button btnNext = null;
	Button btnGetCode = null;

	FastLoginRegValicodeAct context = null;

	String phone = null;
	String openIdType = null;
	/**
	 * 获取验证码倒计时时间（秒）
	 */
	int TIME_DELAY = 120;
	/**
	 * Seconds left on the resend button; GetCodeTask resets it to TIME_DELAY before each request.
	 */
	int count = TIME_DELAY;
	/**
	 * handler处理倒计时和界面控件状态切换
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
				case COUNT_TIME:
					// The decrement comes before the display. After a reset to 120, the first,
					// immediate tick shows "119s后获取", and the 120th tick reaches 0 and calls
					// stopTime, so the button stays disabled for about 119 seconds.
					count--;
					if (count <= 0) {
						stopTime();
						return;
					}
					btnGetCode.setEnabled(false);
					btnGetCode.setBackgroundResource(R.drawable.gray_bg);
					btnGetCode.setText(count + "s后获取");
					// Each tick schedules the next, so the countdown ends only through the return
					// above or through removeMessages.
					handler.sendEmptyMessageDelayed(COUNT_TIME, 1000);
					break;
			}
		}
	};

	int retry = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		context = this;

		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_fast_login_reg_valicode);
		phone = getIntent().getStringExtra("phone");

		// An invalid number closes the screen at once, and finish then also clears login state and
		// cookies.
		if (phone == null || phone.trim().length() == 0
				|| !StringUtil.isMobile(phone)) {
			showCusToast("请输入正确的手机号！");
			finish();
		} else {
			new GetCodeTask().execute(phone);
		}
	}

	@Override
	public void onDestroy() {
		// Drops queued ticks so the handler no longer touches btnGetCode after the screen is
		// destroyed.
		handler.removeMessages(COUNT_TIME);
		super.onDestroy();
	}

	@Override
	public void initViews() {
		ThirdPartyInfo thirdPartyInfo = (ThirdPartyInfo)getIntent().getExtras().get("third_register");
		openIdType = getIntent().getStringExtra("openIdType");
		fastLoginData=thirdPartyInfo.getData();
		TextView titleView = (TextView) findViewById(R.id.appCommonTitle_tv);
		if (titleView != null) {
			titleView.setText("完善注册信息");
		}
		et_valicode = (EditText) findViewById(R.id.et_valicode);
		btnNext = (Button) findViewById(R.id.btn_register);
		btnGetCode = (Button) findViewById(R.id.get_code);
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
				if (et_valicode.getText() == null) {
					showCusToast("请输入验证码！");
					return;
				}

				String valicodeStr = et_valicode.getText().toString();

				if (valicodeStr.trim().length() == 0) {
					showCusToast("请输入验证码！");
					return;

				} else {
					valicodeStr = valicodeStr.trim();
					new UserRegTask(valicodeStr).execute();
				}

			}
		});

		btnGetCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new GetCodeTask().execute(phone);
			}
		});

	}

	void stopTime() {
		btnGetCode.setEnabled(true);
		btnGetCode.setBackgroundResource(R.drawable.login_bg_btn_ok);
		btnGetCode.setText("重新获取");
		// Removing the pending tick matters when a send fails: otherwise the tick already queued
		// would disable the button again a second after it was re-enabled.
		handler.removeMessages(COUNT_TIME);
	}

	@Override
	public void onBackPressed() {
		finish();
	}
	
	@Override
	public void finish() {
		NetworkManager
		.clearLoginState(getApplicationContext());
WebAppActivity.WebAppManager webAppManager = new WebAppActivity.WebAppManager(getApplicationContext());
webAppManager.clearCookies();
if(finishWeb){
	PluginPay.finsh();
}
		super.finish();
	}
	
	private boolean finishWeb = true;

	/**
	 * 用户注册
	 */
	class UserRegTask extends AsyncTask<Void, Void, LoginResponse<UserInfo>> {

		private String smsCode;

		public UserRegTask(String smsCode) {
			this.smsCode = smsCode;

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
					String status = result.getStatus();

					if ("success".equals(status)) {
						sendBroadcast(new Intent("wechat_login_success_broadcastreciver"));
						PluginPay.auth();
						// Clearing finishWeb before finish means this path runs only
						// PluginPay.auth, not PluginPay.finsh.
						finishWeb = false;
						finish();

					} else {
						String msg = result.getMessage();

						if (!StringUtil.isEmpty(msg)) {
							showCusToast(msg);
						}

					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {

				showCusToast("注册失败，请检查网络");
			}
		}

		@Override
		protected LoginResponse<UserInfo> doInBackground(Void... params) {
			// Only an openIdType equal to "wx", ignoring case, reaches the server. Any other
			// value, "qq" included, returns null, which onPostExecute reports as a registration or
			// network failure. openIdType must not be null here.
			if (!openIdType.toUpperCase().equals("qq".toUpperCase()) && openIdType.toUpperCase().equals("wx".toUpperCase())) {
				return QuestionApi.thirdPartyRegister(context, smsCode, openIdType, fastLoginData.get("nickname"), fastLoginData.get("openid"), fastLoginData.get("unionid"), fastLoginData.get("headimgurl"));
			}else {
				return null;
			}
		}
	}

	/**
	 * 获取验证码
	 */
	class GetCodeTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The countdown starts before the request returns; onPostExecute calls stopTime to end
			// it if the send fails.
			count = TIME_DELAY;
			handler.sendEmptyMessage(COUNT_TIME);
			retry++;
		}

		@Override
		protected String doInBackground(String... params) {
			
			return QuestionApi.sendValidateCode(context, params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			if(result!=null){
				try {
					JSONObject jsonObject = new JSONObject(result);
					if(jsonObject!=null){
						Object status = jsonObject.get("status");
						
						// A success reply leaves the countdown running. A JSONException from
						// parsing or from a missing "status" also leaves it running, since the
						// catch only logs.
						if(!"success".equals(status)){
							String msg = jsonObject.getString("message");
							
							if(msg!=null){
								showCusToast(msg);
							}
							stopTime();
						}
						
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			
			}else{
				
				showCusToast("获取验证码失败");
				stopTime();
			}
		}
	}

}
