/*
 * Timer job that polls the witness state: each run sends one request on the jy link with a
 * WitnessCallback that reports back to the activity. idNo and witnessTimer are static on
 * TztVideoBaseActivity, so tasks share them; once the activity's handler is null, the next run
 * cancels the timer instead of sending.
 */
package com.zalravel.tzt.android.base;

import TelneTia.Request;

import com.zalravel.tzt.android.widget.common.util.ResourceUtil;

import java.util.TimerTask;

/**
 *  视频见证定时任务类
 */
class WitnessTimerTask extends TimerTask {
	final TztVideoBaseActivity activity;
	private final String idNumber;

	WitnessTimerTask(TztVideoBaseActivity activity, String idNumber) {
		this.activity = activity;
		this.idNumber = idNumber;
	}

	@Override
	public void run() {
		// 如果handler为null,不再执行发送请求操作
		if (null == activity.handler) {
			// 结束Timer任务
			if (null != TztVideoBaseActivity.witnessTimer) {
				TztVideoBaseActivity.witnessTimer.cancel();
			}
		} else {
			// The constructor's idNumber fills idNo only while idNo is empty.
			if (null == TztVideoBaseActivity.idNo || TztVideoBaseActivity.idNo.length() <= 0) {
				TztVideoBaseActivity.idNo = idNumber;
			}
			Request req = new Request(activity.appSession.getJyLink(), 0x68C1, new WitnessCallback(this));
			// videoStatus takes the last nine characters of idNo, e.g. an 18-character idNo uses
			// indexes 9 to 17.
			if (null != TztVideoBaseActivity.idNo && TztVideoBaseActivity.idNo.length() >= 9) {
				activity.videoStatus = ResourceUtil
						.toInt(TztVideoBaseActivity.idNo.substring(TztVideoBaseActivity.idNo.length() - 9));
			}
			req.SetString("MobileCode", TztVideoBaseActivity.mobileCode);
			// The task's hashCode gives each task its own key value.
			req.SetString("IphoneKey", hashCode() + "");
			req.SetString("Idno", TztVideoBaseActivity.idNo);
			req.SetString("ClientType", "2");
			req.SetString("If_wait", "0");
			req.SetString("calltype", "itdep");
			activity.fillRequestHeaders(req);
			req.SendReq();
		}
	}
}
