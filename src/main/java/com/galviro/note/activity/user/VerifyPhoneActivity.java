/*
 * Runs the phone-binding screen in two modes. TYPE_BIND binds a phone number after an SMS code is
 * verified. TYPE_CANCEL_BIND first verifies the current number with a code, then opens a second
 * instance of this activity in TYPE_BIND mode for result. It finishes itself when that instance
 * reports STATUS_OK. On start it fetches bind info, which fills the explanation text and, in
 * cancel mode, locks in the old number. The code button starts a countdown of about 120 seconds,
 * run by a Handler that reposts one message per second. The countdown stops when it expires, when
 * sending fails, or when the activity is destroyed.
 */
package com.galviro.note.activity.user;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.account.UserManager;
import com.galviro.note.account2.UserApi;
import com.galviro.note.activity.BaseActivity;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.http.RequestManager;
import com.galviro.note.util.LoadingView;
import com.galviro.note.view.ConfirmDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class VerifyPhoneActivity extends BaseActivity implements
		View.OnClickListener {

	public static final String TYPE = "type";
	/**
	 * Set in onCreate from the TYPE extra. Every branch below picks its behaviour by comparing
	 * against TYPE_BIND.
	 */
	int mType = TYPE_BIND;
	public static final int TYPE_BIND = 0;
	public static final int TYPE_CANCEL_BIND = 1;
	public static final int STATUS_OK = 1;
	public static final String BIND_STATUS = "bind_status";
	/**
	 * Request code used only when this activity launches its bind-mode copy from nextCheckMobile.
	 */
	public static final int REQ_BIND_STATUS = 203;

	private TextView mToptips;
	TextView mBottomtips;
	private TextView mInput1Tips;
	EditText mInput1;
	private EditText mInput0;
	Button mCodeBtn;
	private Button mRegisterBtn;
	private LinearLayout mainLayout;

	/**
	 * COUNT_TIME is the Handler message id, not a duration. TIME_DELAY is the countdown start
	 * value, counted down by one per second.
	 */
	public static final int COUNT_TIME = 10;
	private static final int TIME_DELAY = 120;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mType = getIntent().getIntExtra(TYPE, TYPE_BIND);
		// An unknown type closes the screen and returns before setContentView, so no layout is
		// inflated.
		if ((mType != TYPE_BIND) && (mType != TYPE_CANCEL_BIND)) {
			finish();
			return;
		}
		setContentView(R.layout.activity_verify_phone);

	}

	@Override
	public void initViews() {

		mainLayout = (LinearLayout) findViewById(R.id.main_layout);
		mToptips = (TextView) findViewById(R.id.top_tips);
		mInput1Tips = (TextView) findViewById(R.id.input1_tips);
		mInput1 = (EditText) findViewById(R.id.input1);
		mInput0 = (EditText) findViewById(R.id.input0);
		mCodeBtn = (Button) findViewById(R.id.get_code);

		mCodeBtn.setOnClickListener(this);
		mRegisterBtn = (Button) findViewById(R.id.btn_register);
		mRegisterBtn.setOnClickListener(this);
		mBottomtips = (TextView) findViewById(R.id.bottom_tips);

		// Sent before the mode-specific setup. Its reply arrives later and fills the input and the
		// bottom tips after the setup below has run.
		reqOldMobile();

		if (mType == TYPE_BIND) {

			setAppCommonTitle("绑定手机号");

			mToptips.setVisibility(View.VISIBLE);
			mToptips.setText("为保障您的账户安全，请绑定手机号");
			mToptips.setVisibility(View.VISIBLE);
			mInput1Tips.setVisibility(View.GONE);
			mInput1.setHint("请输入新的手机号");
			mInput1.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			mInput0.setHint("请输入手机验证码");
			mBottomtips.setVisibility(View.GONE);
			mInput1.setHint("请输入要绑定的手机号");
			mInput0.setHint("请输入手机验证码");
			mRegisterBtn.setText("去绑定");

		} else {
			setAppCommonTitle("绑定手机号");
			mToptips.setVisibility(View.VISIBLE);
			mInput1Tips.setVisibility(View.VISIBLE);
			mToptips.setText("为保障账户安全，请先验证原手机号");
			mInput1Tips.setText("原手机号");
			mInput1.setHint("请输入原手机号");
			mInput1.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			mInput0.setHint("请输入手机验证码");
			mBottomtips.setVisibility(View.GONE);
			mRegisterBtn.setText("下一步");
		}

	}

	@Override
	public void onClick(View v) {

		if (v == mCodeBtn) {

			// In cancel mode reqOldMobile stores the "phone" value in the input's tag and shows
			// the "mobile" value as text. The tag is used first whenever it is non-empty, so the
			// code goes to the stored number.
			String mobile = "";
			if (mInput1.getTag() != null && !"".equals(mInput1.getTag()))
				mobile += mInput1.getTag();
			else
				mobile = mInput1.getText().toString().trim();

			// The text is already trimmed, so an input of only spaces counts as empty here.
			if (mobile.equals("")) {
				showCusToast("请输入手机号码");

				return;
			}

			SendVerifyCodeTask(mobile);

		} else if (v == mRegisterBtn) {
			if (mType == TYPE_BIND) {
				bindPhone();
			} else {
				nextCheckMobile();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The bind-mode copy sets RESULT_OK with STATUS_OK once binding succeeds, and this parent
		// then closes too. If the user backs out of the copy, RESULT_CANCELED comes back and the
		// parent stays open.
		if (resultCode == RESULT_OK && requestCode == REQ_BIND_STATUS) {
			if (data != null) {
				int status = data.getIntExtra(BIND_STATUS, 0);
				if (status == STATUS_OK) {
					finish();
				}
			}
		}
	}

	/**
	 * Shared by startTime, stopTime and the handler. It is decremented before it is shown, so the
	 * first label reads 119.
	 */
	int count = TIME_DELAY;

	@SuppressLint("HandlerLeak")
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case COUNT_TIME:
				--count;
				if (count <= 0) {
					stopTime();
				} else {
					mCodeBtn.setEnabled(false);
					mCodeBtn.setText(count + "s后获取");
					handler.sendEmptyMessageDelayed(COUNT_TIME, 1000);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Pending ticks are cleared before the activity is torn down, so no delayed message
		// touches the button afterward.
		handler.removeMessages(COUNT_TIME);
		super.onDestroy();
	}

	private void startTime() {
		count = TIME_DELAY;
		handler.sendEmptyMessage(COUNT_TIME);
	}

	final void stopTime() {
		mCodeBtn.setEnabled(true);
		mCodeBtn.setText("重新获取");
		// Cancels the queued tick so the countdown does not resume after the button is re-enabled.
		handler.removeMessages(COUNT_TIME);
	}

	/**
	 * The countdown starts before the request, so the button is disabled on the first tick. This
	 * blocks repeat taps while the code is being sent.
	 */
	private void SendVerifyCodeTask(String mobile) {

		// 重新开始倒计时
		startTime();

		final LoadingView loadingView = new LoadingView(this);

		loadingView.show("");
		hideInput(VerifyPhoneActivity.this, mInput1);

		UserApi.sendCodeRequest(this, mobile, new HttpCallback<String>(
				String.class) {

			@Override
			public void onSuccess(String data) {
				super.onSuccess(data);

				loadingView.hide();
				showCusToast("发送验证码成功");

			}

			@Override
			public void onFailure(int errorNo, int httpStatusCode,
					String strMsg, String returnXml) {

				super.onFailure(errorNo, httpStatusCode, strMsg, returnXml);
				loadingView.hide();
				// A failed send ends the countdown at once, so the user can retry without waiting.
				stopTime();

				showCusToast(strMsg);
			}

		});
	}

	/**
	 * Checks the phone before the code, using the same tag-first lookup as the code button.
	 * Success opens the bind-mode step for result instead of finishing.
	 */
	private void nextCheckMobile() {
		String code = mInput0.getText().toString().trim();
		String mobile = "";
		if (mInput1.getTag() != null && !"".equals(mInput1.getTag()))
			mobile += mInput1.getTag();
		else
			mobile = mInput1.getText().toString().trim();

		if (mobile.equals("")) {
			showCusToast("请输入手机号");

			return;
		} else if (code.equals("")) {

			showCusToast("请输入验证码");

			return;
		}
		final LoadingView loadingView = new LoadingView(this);

		loadingView.show("");
		hideInput(VerifyPhoneActivity.this, mInput1);

		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile);
		params.put("code", code);
		RequestManager.getInstance().post(this, params,
				"/api/phone/checkOldMobile.do", new HttpCallback() {

					@Override
					public void onSuccess() {
						super.onSuccess();
						loadingView.hide();

						Intent intent = new Intent(VerifyPhoneActivity.this,
								VerifyPhoneActivity.class);
						// The child runs in bind mode. Its outcome comes back through
						// onActivityResult under REQ_BIND_STATUS.
						intent.putExtra(VerifyPhoneActivity.TYPE, TYPE_BIND);
						startActivityForResult(intent,
								VerifyPhoneActivity.REQ_BIND_STATUS);

					}

					@Override
					public void onFailure(int errorNo, int httpStatusCode,
							String strMsg, String returnXml) {
						super.onFailure(errorNo, httpStatusCode, strMsg,
								returnXml);
						loadingView.hide();

						showDialog(strMsg);
					}
				});

	}

	/**
	 * Requests bind info with no parameters, using a page-mode loading view attached to
	 * mainLayout. On failure that view shows the message instead of being hidden, so the page
	 * keeps its error state.
	 */
	private void reqOldMobile() {
		final LoadingView loadingView = new LoadingView(VerifyPhoneActivity.this, mainLayout,this,
				LoadingView.LoadingMode.PAPGELOAD_DIALOG);

		loadingView.show("");
		RequestManager.getInstance().post(this, null, "/api/phone/bindInfo.do",
				new HttpCallback<JSONObject>(JSONObject.class) {

					@Override
					public void onSuccess(JSONObject data) {
						super.onSuccess();
						loadingView.hide();

						// Only cancel mode fills the old number. A non-empty "phone" is stored in
						// the tag, and the field is disabled so the user cannot change it.
						if (mType == TYPE_CANCEL_BIND) {
							String phone = data.optString("phone");
							if (!"".equals(phone)) {
								mInput1.setText(data.optString("mobile"));
								mInput1.setTag(phone);
								mInput1.setEnabled(false);
							}
						}

						// The explanation is shown in both modes. This reverses the GONE set in
						// initViews once the data arrives.
						mBottomtips.setVisibility(View.VISIBLE);
						mBottomtips.setText(data.optString("explain"));
					}

					@Override
					public void onFailure(int errorNo, int httpStatusCode,
							String strMsg, String returnXml) {
						super.onFailure(errorNo, httpStatusCode, strMsg,
								returnXml);
						loadingView.showDelayedWithMessage(strMsg);

					}
				});
	}

	/**
	 * Unlike the cancel flow, reads the phone number from the input text only, without the tag
	 * lookup.
	 */
	private void bindPhone() {
		String mobile = mInput1.getText().toString().trim();
		String code = mInput0.getText().toString().trim();
		if (mobile.equals("")) {
			showCusToast("请输入手机号");

			return;
		} else if (code.equals("")) {

			showCusToast("请输入验证码");

			return;
		}

		final LoadingView loadingView = new LoadingView(this);

		loadingView.show("");
		hideInput(this, mInput1);
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile);
		params.put("code", code);
		RequestManager.getInstance().post(this, params,
				"/api/phone/bindMobile.do", new HttpCallback() {

					@Override
					public void onSuccess() {
						super.onSuccess();
						loadingView.hide();

						showCusToast(getMessage());
						// Records the binding in the stored user properties before finishing, so
						// other screens reading that property see the number as bound.
						UserManager.getInstance().updateProperty(VerifyPhoneActivity.this,
								"bindMobile", "1");
						Intent backIntent = new Intent();
						// STATUS_OK is what the parent's onActivityResult checks before it
						// finishes as well.
						backIntent.putExtra(BIND_STATUS, STATUS_OK);
						setResult(RESULT_OK, backIntent);
						finish();

					}

					@Override
					public void onFailure(int errorNo, int httpStatusCode,
							String strMsg, String returnXml) {
						super.onFailure(errorNo, httpStatusCode, strMsg,
								returnXml);
						loadingView.hide();

						showDialog(strMsg);
					}
				});

	}

	/**
	 * Server failures from checking or binding open this one-button dialog, which only dismisses.
	 * Input validation uses toasts instead.
	 */
	private void showDialog(String message) {

		ConfirmDialog.AlertDialogBuilder builder = new ConfirmDialog.AlertDialogBuilder(this);
		ConfirmDialog cDialog = builder
				.setTitle("提示")
				.setPositiveButton(getString(R.string.sure),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).setMessage(message).create();

		cDialog.show();
	}
}
