/*
 * Shows a payment result layout and hands each incoming intent, on creation and on every new
 * intent, to the shared WeChat API handle. For a pay response it maps the error code to a number
 * for the current Cordova payment callback and sends a broadcast; every response, pay or not, then
 * finishes the activity.
 */
package com.galviro.note.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.galviro.note.R;
import com.galviro.note.api.WeChatApi;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.apache.cordova.payment.PluginPay;

public class WXPayEntryActivity extends Activity implements
		IWXAPIEventHandler {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);

		findViewById(R.id.gobackView).setOnClickListener(
				new WXPayBackClickListener(this));

		WeChatApi.getWxApi(getApplicationContext()).handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Must come before handleIntent so the new intent, not the launching one, is parsed.
		setIntent(intent);
		WeChatApi.getWxApi(getApplicationContext()).handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// 5: pay command
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			Log.e("WXPayEntryActivity", "pay result code : " + resp.errCode);
			// Success reports 0, a communication error 1 and a user cancel 2; any other code sends
			// neither a callback nor a broadcast.
			if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
				// The callback is skipped when the plugin instance or its current callback context
				// is null; the broadcast below is still sent.
				if (PluginPay.getInstance() != null && PluginPay.getInstance().getCurrentCallbackContext() != null) {
					PluginPay.getInstance().getCurrentCallbackContext().success(0);
				}
				sendBroadcast(new Intent("com.app.pay.success"));
			} else if (resp.errCode == BaseResp.ErrCode.ERR_COMM) {// pay fail
				if (PluginPay.getInstance() != null && PluginPay.getInstance().getCurrentCallbackContext() != null) {
					PluginPay.getInstance().getCurrentCallbackContext().success(1);
				}
				sendBroadcast(new Intent("com.app.pay.success"));
			} else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {// cancel pay
				if (PluginPay.getInstance() != null && PluginPay.getInstance().getCurrentCallbackContext() != null) {
					PluginPay.getInstance().getCurrentCallbackContext().success(2);
				}
				sendBroadcast(new Intent("com.app.pay.success"));
			}
		}
		finish();
	}
}
