/*
 * Handles the answer to the polling request sent by WitnessTimerTask and forwards the result to
 * the activity. A send error passes the message with state 0. An answer with a negative ErrorNo
 * forwards state -1 and the server's ErrorMessage; otherwise the state, reason and number are
 * turned into text by getStatusText.
 */
package com.zalravel.tzt.android.base;

import TelneTia.CallBackInterface;
import TelneTia.HS2013;
import TelneTia.NameValue;

import android.util.Log;

import java.util.Map;

/**
 *  视频见证数据回调类
 */
class WitnessCallback implements CallBackInterface {
	final WitnessTimerTask task;

	WitnessCallback(WitnessTimerTask task) {
		this.task = task;
	}

	//请求发送失败,调用此方法
	@Override
	public void OnError(Object sender, HS2013 req, String err) {
		task.activity.postTextResult(err, 0);
	}

	//请求发送成功,调用此方法
	@Override
	public void OnAns(Object sender, HS2013 req, HS2013 res) {

		// Logs only the names of the sent fields.
		for (Map.Entry<String, NameValue> entry : req.mHS2013.entrySet()) {
			NameValue value = entry.getValue();
			Log.e("DealData", "SendData:" + value.Name);
		}

		int nWitnessState = -1;
		// 返回错误码
		int errorNo = res.GetInt("ErrorNo");
		// 返回错误信息
		String errorMessage = res.GetString("ErrorMessage");
		// 获取状态值
		if (errorNo >= 0) {
			nWitnessState = res.GetInt("WitnessState");
			// 见证序号
			int witnessNumber = res.GetInt("witnessNumber");
			// 错误原因
			String strWitnessReason = res.GetString("WITNESSREASON", "");
			task.activity.statusText = res.GetString("ProvinceName", "");
			task.activity.statusMessage = res.GetString("EmpId", "");

			errorMessage = task.activity.getStatusText(nWitnessState, strWitnessReason, witnessNumber);
			Log.e("WitnessState", "Action;nWitnessState=" + nWitnessState);
		}
		task.activity.notifyOnUi(nWitnessState, errorMessage);
	}

}
