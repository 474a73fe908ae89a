/*
 * Ends the WeChat login started by WXEntryActivity: on success it stores the server result through
 * WeChatApi and reports success; on failure it reports a fixed failure message and calls
 * PluginPay.finsh(); both paths finish the entry activity.
 */
package com.galviro.note.wxapi;

import android.util.Log;

import com.galviro.note.account2.LoginManager;
import com.galviro.note.api.WeChatApi;

import org.apache.cordova.payment.PluginPay;

class WXLoginListener implements LoginManager.LoginListener {
	final WXEntryActivity entryActivity;

	WXLoginListener(WXEntryActivity entryActivity) {
		this.entryActivity = entryActivity;
	}

	@Override
    public void onLoginSucceeded(final String result) {
		Log.e("Wechat", "onLogin res====" + result);
		WeChatApi.saveWeChatInfo(entryActivity.getApplicationContext(), result);
		WeChatApi.notifyLoginSuccess();
		entryActivity.finish();
    }
    
	@Override
    public void onLoginFailed() {
		Log.e("Wechat", "onLogin failed====");
		WeChatApi.notifyLoginFailure("用户授权失败");
		PluginPay.finsh();
		entryActivity.finish();
    }
}
