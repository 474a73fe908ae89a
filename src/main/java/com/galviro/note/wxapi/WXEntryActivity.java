/*
 * Receives WeChat SDK results and turns them into login or share outcomes. Both onCreate and
 * onNewIntent pass the current intent to the shared WeChat API handle, which calls back onReq or
 * onResp here. Authorization responses either report failure through WeChatApi or start a server
 * login via LoginManager, whose WXLoginListener later finishes the activity; message-send
 * responses broadcast a success intent and close it.
 */
package com.galviro.note.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.galviro.note.account2.LoginManager;
import com.galviro.note.api.WeChatApi;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.apache.cordova.payment.PluginPay;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WeChatApi.getWxApi(getApplicationContext()).handleIntent(getIntent(), this);
	};

	@Override
	protected void onResume() {
		super.onResume();
		Log.e("Wechat", "onResume");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Log.e("Wechat", "onPause");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent first makes getIntent() below return the new result rather
		// than the one that started the activity.
		setIntent(intent);
		WeChatApi.getWxApi(getApplicationContext()).handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
		Log.e("Wechat", "onResp" + (req != null ? req.toString() : ":null"));
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.e("Wechat", "" + resp);

		// The reset runs before the null check, so it happens on every callback, including a null
		// one.
		WeChatApi.resetRegisterCount();
		if (resp == null) {
			return;
		}

		int errorCode = resp.errCode;
		Log.e("Wechat", errorCode + resp.toString());
		if (resp instanceof SendAuth.Resp) {
			switch (errorCode) {
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				WeChatApi.notifyLoginFailure("用户拒绝授权");
				PluginPay.finsh();
				finish();
				Log.e("Wechat", "用户拒绝授权");
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				PluginPay.finsh();
				WeChatApi.notifyLoginFailure("用户取消授权");
				Log.e("Wechat", "用户取消授权");
				finish();
				break;
			case BaseResp.ErrCode.ERR_OK:
				SendAuth.Resp authResp = (SendAuth.Resp) resp;
				String wechatCode = authResp.code;
				Log.e("Wechat", "code====" + wechatCode);
				// With a code the activity stays open until the login listener finishes it;
				// without one it closes with no failure notice.
				if (wechatCode != null) {
					fastLogin(authResp.code);
				} else {
					finish();
				}
				Log.e("Wechat", "Code:" + authResp.code + ",State" + authResp.state);
				break;
			}
		} else if (resp instanceof SendMessageToWX.Resp) {
			switch (errorCode) {
			case BaseResp.ErrCode.ERR_OK:
				sendBroadcast(new Intent("com.galviro.note.ShareSuccess"));
				Toast.makeText(this.getApplicationContext(), "分享成功", Toast.LENGTH_SHORT).show();
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				PluginPay.finsh();
				finish();
				break;
			default:
				break;
			}
			// Runs after every send-message branch, so the activity closes whatever the result.
			finish();
		}
	}

	private void fastLogin(String code) {
		Log.e("Wechat", "FastLogin====");
		LoginManager manager = new LoginManager(this, code);
		manager.setFinishOnSuccess(true);
		manager.setListener(new WXLoginListener(this));
		manager.login();
	}
}
