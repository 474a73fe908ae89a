/*
 * Base activity for the video witness flow. It builds identity-check (26818) and status (26816)
 * requests on the session link and sends them with fillRequestHeaders. Status polling runs on a
 * static daemon timer every 5 seconds. Status codes map to user-facing text. finishPassed and
 * finishFailed return the outcome to the caller. notifyOnUi moves results onto the UI thread.
 */
package com.zalravel.tzt.android.base;

import TelneTia.CallBackInterface;
import TelneTia.Request;

import android.content.Intent;
import android.os.Bundle;

import java.util.Timer;
import java.util.TimerTask;

public class TztVideoBaseActivity extends BaseActivity {
	protected static String mobileCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mobileCode is static, so only the first instance reads the MobileCode extra; later
		// instances reuse that value, and a missing extra becomes "".
		if (mobileCode == null) {
			Intent intent = getIntent();
			mobileCode = intent.getStringExtra("MobileCode");
			if (mobileCode == null) {
				mobileCode = "";
			}
		}
	}

	public int videoStatus = -1;
	public String statusText = "";
	public String statusMessage = "";
	public int countdown = -1;

	protected void requestIdentityCheck(String idNumber,
			String extra, CallBackInterface callBack) {
		Request request = new Request(appSession.getJyLink(), 26818, callBack);
		// The activity's hashCode serves as the per-instance key in the request.
		request.SetString("iPhoneKey", String.valueOf(hashCode()));
		request.SetString("Spjz_type", "1");
		request.SetString("clientType", "2");
		request.SetString("witness_type", "1");
		request.SetString("Idno", idNumber);
		request.SetString("MobileCode", mobileCode);
		request.SetString("calltype", "itdep");
		fillRequestHeaders(request);
		request.SendReq();
	}

	static String idNo = "";

	protected void requestVideoStatus(CallBackInterface callBack) {
		Request request = new Request(appSession.getJyLink(), 26816, callBack);
		request.SetString("MobileCode", mobileCode);
		request.SetString("IphoneKey", String.valueOf(hashCode()));
		request.SetString("Idno", idNo);
		request.SetString("Operate_state", "01");
		request.SetString("ClientType", "2");
		request.SetString("calltype", "itdep");
		fillRequestHeaders(request);
		request.SendReq();
	}

	/**
	 * This timer is shared by every instance and created as a daemon, so it does not keep the JVM
	 * alive.
	 */
	static Timer witnessTimer = new Timer(true);

	private static TimerTask witnessTask;

	/**
	 * Polling starts only when a handler exists and no task is scheduled, so repeated calls don't
	 * stack tasks. The timer is rebuilt after stopPolling, because a cancelled Timer can't
	 * schedule again.
	 */
	protected void startPolling(String idNumber) {
		if (this.handler != null) {
			if (witnessTask == null) {
				if (witnessTimer == null) {
					witnessTimer = new Timer(true);
				}
				witnessTask = new WitnessTimerTask(this, idNumber);
				witnessTimer.schedule(witnessTask, 0L, 5000L);
			}
		}
	}

	protected String getStatusText(int videoStatus, String infoMsg,
			int witness_signal) {

		// Codes outside 1 to 10 return "". For integers, the two witness_signal tests (<= 0 and <
		// 1) pick the same branch.
		switch (videoStatus) {
		case 1:
			if (witness_signal <= 0) {
				return "当前没有见证人在线，您的见证申请我们已经收到，见证人员在线时会通过短信通知您！";
			} else {
				return "等待见证中！";
			}
		case 2:
			return "视频见证中！";
		case 3:
			return "见证通过！";
		case 4:
			return String.format("视频见证不通过！ %s", infoMsg);
		case 5:
			if (witness_signal < 1) {
				return "见证人离线中！";
			} else {
				return "待联系.....！";
			}

		case 6:
			return "您的视频见证已通过，正在复核。我们将以短信方式通知您复核结果！";
		case 7:
			return "视频复核成功！";
		case 8:
			return "视频复核失败，请重新进行视频见证！";
		case 9:
			return "对不起，您已经掉线或者被放弃，请重新申请视频见证！";
		case 10:
			return "您的视频见证已通过，正在复核。我们将以短信方式通知您复核结果！";
		default:
			break;
		}
		return "";
	}

	/**
	 * Clearing both fields lets the next startPolling create a fresh timer and task.
	 */
	protected void stopPolling() {
		if (witnessTimer != null) {
			witnessTimer.cancel();
		}
		witnessTimer = null;
		witnessTask = null;
		idNo = null;
	}

	/**
	 * Callbacks may arrive on another thread; this posts onResult to the UI thread.
	 */
	final void notifyOnUi(int code, String message) {
		runOnUiThread(new UiCallbackRunnable(this, code, message));
	}

	protected void onResult(int code, String message) {
	}

	public void OnGetJianZhengStatus(String idNo) {
	}

	/**
	 * Both outcomes return RESULT_OK and differ only in CHECKSTATUS, "1" or "0".
	 */
	protected void finishPassed() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("CHECKSTATUS", "1");
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}

	protected void finishFailed() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("CHECKSTATUS", "0");
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Each call creates its own daemon timer that ticks every second, starting at once, and that
	 * timer is cancelled only through CountdownTask.
	 */
	public void startCountdown() {
		countdown = 5;
		Timer timer = new Timer(true);
		timer.schedule(new CountdownTask(this, timer), 0L, 1000L);
	}

}
