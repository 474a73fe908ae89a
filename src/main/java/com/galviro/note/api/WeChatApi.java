/*
 * Gathers static helpers for WeChat login and payment through the WeChat open SDK. For login,
 * loginWeChat or loginWithCallback registers the login app id, shows a loading dialog and sends a
 * SendAuth request. The LoginCallback kept in the static callback field receives
 * notifyLoginSuccess and notifyLoginFailure. For payment, requestRechargeOrder fetches order
 * parameters that PayOrderCallback turns into a map, and payWithParams registers, caches and sends
 * them as a PayReq. Saved login info lives in the "wechat" SharedPreferences file.
 */
package com.galviro.note.api;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface.OnCancelListener;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.galviro.note.account.UserManager;
import com.galviro.note.entity.WeChatLoginModel;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.http.RequestManager;
import com.galviro.note.init.InitEntity;
import com.galviro.note.util.CacheUtils;
import com.galviro.note.util.JsonUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.cordova.payment.PluginPay;
import org.json.JSONObject;

public class WeChatApi {
	/**
	 * Broadcast action sent by WeChatLoginCallback on success; receivers must filter on this exact
	 * string.
	 */
	public static final String LOGIN_SUCCESS_ACTION = "wechat_login_success_broadcastreciver";

	public static final String FALLBACK_APP_ID = "YOUR_WECHAT_FALLBACK_APP_ID";
	
	/**
	 * 微信充值order type
	 */
	public static final int ORDER_TYPE = 18;

	private static final String TAG = "WechatAliApi";

	/**
	 * 微信登陆的appid
	 */
	public static String loginAppId = "YOUR_WECHAT_LOGIN_APP_ID";

	/**
	 * 微信登陆appid类型
	 */
	public static int loginAppIdNum = 6;

	/**
	 * 表示本地不存在
	 */
	public static final String EMPTY_LOCAL_TEXT = "不存在本地";
	public static final String EMPTY_LOCAL_TEXT_ALT = "不存在本地";

	/**
	 * 用于登陆完成后的回调
	 */
	public static LoginCallback callback = null;

	/**
	 * Returns a new instance on every call rather than a shared one.
	 */
	public static WeChatApi getInstance() {
		return new WeChatApi();
	}

	/**
	 * WXAPIFactory方式创建IWXAPI
	 */
	public static IWXAPI getWxApi(final Context context) {
		// Always uses the current loginAppId, so calls made after setLoginAppId use the new id.
		return createWxApi(context, loginAppId);
	}

	public static IWXAPI createWxApi(final Context context, final String weChatAppId) {
		// The true flag asks the SDK to check the app signature.
		return WXAPIFactory.createWXAPI(context, weChatAppId, true);
	}

	public static void setLoginAppId(InitEntity.WXAppId wxAppId) {
		//这里用于动态设置登录的appid
		loginAppId = wxAppId.loginAppid;
		// Changes apply to every later getWxApi and registerLoginApp call.
		loginAppIdNum = wxAppId.loginAppidNum;
	}

	/**
	 * 吧当前的appid注册到微信
	 */
	public static void registerLoginApp(final Context context) {
		getWxApi(context).registerApp(loginAppId);
	}

	public static void registerFallbackApp(final Context context) {
		// Registers FALLBACK_APP_ID on an API instance created with loginAppId.
		getWxApi(context).registerApp(FALLBACK_APP_ID);
	}

	/**
	 * Counts auth requests sent. While it is nonzero, loginWithCallback and loginWeChat send
	 * nothing; resetRegisterCount sets it back to 0.
	 */
	private static int registerCount = 0;
	public static boolean registerApp(final Context context, final String weChatAppId) {
		// Returns the SDK's registration result, which payWithParams uses to decide whether to go
		// on.
		return getWxApi(context).registerApp(weChatAppId);
	}

	public static void resetRegisterCount() {
		registerCount = 0;
	}

	public static void loginWithCallback(final Activity activity, final LoginCallback callback) {
		registerLoginApp(activity.getApplicationContext());
		// Only the first request is sent; later calls only re-register until the count is reset.
		// The callback is stored before sending, so a failure inside sendAuthRequest reaches it.
		if (registerCount == 0) {
			WeChatApi.callback = callback;
			if (activity == null) {
				Log.v("WechatAliApi", "Activity can not be null !");
			} else {
				sendAuthRequest(activity);
				registerCount += 1;
			}
		}
	}

	/**
	 * 微信登陆的接口
	 */
	public static void loginWeChat(final Activity activity, final boolean isChat) {
		// Scans the installed packages first. If WeChat is missing, a toast is shown and nothing
		// is registered or sent.
		if (!isWeChatInstalled(activity)) {
			Toast.makeText(activity, "您没有安装微信客户端", Toast.LENGTH_SHORT).show();
		} else {
			registerLoginApp(activity.getApplicationContext());
			if (registerCount == 0) {
				if (activity == null) {
					Log.v("WechatAliApi", "Activity can not be null !");
				} else {
					sendAuthRequest(activity);
					callback = new WeChatLoginCallback(activity);
					registerCount += 1;
				}
			} 
		}
	}

	/**
	 * send auth request to weChat
	 *
	 */
	private static void sendAuthRequest(final Activity activity) {
		// The dialog is shown before the readiness check, and the timeout in showLoadingDialog
		// closes it either way.
		showLoadingDialog(activity, "启动微信中...");
		// Ready means WeChat is installed and reports an API level of at least MIN_SDK_INT.
		if (isWeChatReady(activity)) {
			Log.e("WechatAliApi", "start send weChat auth req");
			SendAuth.Req req = new SendAuth.Req();
			// Asks for the user-info scope. WeChat returns the state string unchanged in its auth
			// response.
			req.scope = "snsapi_userinfo";
			req.state = "wechat_sdk_demo_test";
			final IWXAPI weChat = getWxApi(activity.getApplicationContext());
			weChat.sendReq(req);
		} else {
			PluginPay.finsh();
			// Reports the failure through the stored callback, if one is set.
			notifyLoginFailure("您没有安装微信客户端");
		}
	}

	public static boolean isWeChatInstalled(final Context context) {
		boolean isInstalled = false;
		// Compares each installed package name with com.tencent.mm and stops at the first match. A
		// null list gives false.
		List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
		if (packageInfos != null) {
			for (int i = 0; i < packageInfos.size(); i++) {
				String packageName = packageInfos.get(i).packageName;
				if (packageName.equals("com.tencent.mm")) {
					isInstalled = true;
					break;
				}
			}
		}
		return isInstalled;
	}

	/**等待微信的时候，显示loading，依赖于微信客户端的反应，因此添加超时监听*/
	private static ProgressDialog progressDialog;

	public static void showLoadingDialog(Activity activity, final String tips) {
		// Does nothing for a null or finishing activity. Any earlier dialog is dismissed first, so
		// progressDialog tracks only one.
		if (activity != null) {
			if (activity.isFinishing()) {
				return;
			}
			dismissLoadingDialog();
			progressDialog = new ProgressDialog(activity);
			progressDialog.setMessage(tips);
			OnCancelListener onCancelListener = new DismissOnCancelListener();
			progressDialog.setOnCancelListener(onCancelListener);
			progressDialog.show();

			/**等待微信的回调最多时长*/
			Handler handler = new Handler();
			// After 2000 ms DismissRunnable closes whichever dialog progressDialog references at
			// that moment, which may be a newer one.
			int dissmissTimeout = 2000;
			handler.postDelayed(
					new DismissRunnable(), dissmissTimeout);
		}
	}

	public static void dismissLoadingDialog() {
		// The reference is cleared only after dismiss returns. If dismiss throws, the exception is
		// swallowed and the reference is kept.
		if (progressDialog != null) {
			Log.e("WechatAliApi", "onPause dismiss");
			try {
				progressDialog.dismiss();
				progressDialog = null;
			} catch (Exception ignore) {
			}
		}
	}

	/**
	 * Returns openid, head image URL, nickname, unionid and mobile in that order. It returns null when
	 * nothing is saved, when parsing gives no model, or when the user is logged out; in that last
	 * case it also clears the saved info.
	 */
	public static String[] getSavedLoginInfo(final Activity activity) {
		final String wechatContent = getSavedWeChatInfo(activity.getApplicationContext());
		if (wechatContent == null) {
			return null;
		} else {
			final WeChatLoginModel model = JsonUtil.getGson().fromJson(
					wechatContent, WeChatLoginModel.class);
			if (model == null) {
				return null;
			} else {
				if (!UserManager.getInstance().isLogin(activity)) {
					clearWeChatInfo(activity.getApplicationContext());
					return null;
				}
				// Unlike the other four values, the mobile number comes from UserManager, not from
				// the saved JSON.
				return new String[] {model.getOpenid(), model.getHeadimgurl(), model.getNickname(), model.getUnionid(),
						UserManager.getInstance().getValue(activity, UserManager.UserKeys.MOBILE)};
			}
		}
	}

	public static void notifyLoginSuccess() {
		// Both notifiers do nothing when no callback is stored.
		if (callback != null) {
			callback.onLoginSuccess();
		}
	}

	public static void notifyLoginFailure(String message) {
		if (callback != null) {
			callback.onLoginFailure(message);
		}
	}

	public static boolean isWeChatReady(final Activity activity) {
		// Builds a fresh API instance for loginAppId on each check.
		final IWXAPI weChatAPI = WXAPIFactory.createWXAPI(activity, loginAppId, true);
		boolean isWXAppInstalled = weChatAPI.isWXAppInstalled();
		boolean isWXAppSupportAPI = weChatAPI.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.MIN_SDK_INT;
		return isWXAppInstalled && isWXAppSupportAPI;
	}

	/**
	 * 充值下单，请求prepay_app接口
	 * @param fee 充值的金额
	 * @param callback 充值返回接口
	 */
	private void requestPrepay(final String fee, final HttpCallback<Map<String, String>> callback) {
		// Sends the order type as the string "18", a fixed body text and the fee. PrepayCallback
		// turns the String reply into a map.
		final Map<String, String> params = new HashMap<String, String>();
		params.put("wx_order", String.valueOf(ORDER_TYPE));
		params.put("body", "投顾说");
		params.put("total_fee", fee);
		RequestManager.getInstance().get(
				this, params, "http://open.notes.example/wxPay/prepay_app.do",
				new PrepayCallback(this, String.class, callback));
	}

	/**
	 * 充值下单，请求rechargev2/order.do
	 * @param productId 产品的id
	 * @param callback 充值返回接口
	 */
	public static void requestRechargeOrder(final Context context, final String productId,
									   final HttpCallback<Map<String, String>> callback) {
		// Uses a path relative to RequestManager's base, unlike requestPrepay's full URL.
		// PayOrderCallback parses the JSONObject reply into the map that payWithParams expects.
		final Map<String, String> params = new HashMap<String, String>();
		params.put("wx_order", String.valueOf(ORDER_TYPE));
		params.put("body", "投顾说");
		params.put("productId", productId);
		RequestManager.getInstance().get(
				context, params, "/api/rechargev2/order.do",
				new PayOrderCallback(JSONObject.class, callback));
	}

	/**
	 * 微信充值，利用微信提供的接口来进行支付，微信支付接口参数
	 * appid 应用的appid
	 * partnerid 商家Id
	 * packageValue 扩展字段
	 * noncestr 随机串
	 * timestamp 时间戳
	 * sign 签名
	 * prepayId 预支付交易会话id
	 */
	public static boolean payWithWeChat(final Activity activity, final String appId, final String partnerId,
			final String packageValue, final String nonceStr, final String timeStamp, final String sign,
			final String prepayId, final String outTradeNo) {
		boolean isSuccessful = false;
		// Checks the payment appId's API instance in order: is WeChat installed, then does it meet
		// PAY_SUPPORTED_SDK_INT. A failed check shows its own toast and the method returns false.
		final IWXAPI weixin = WXAPIFactory.createWXAPI(activity, appId, true);
		if (!weixin.isWXAppInstalled()) {
			Toast.makeText(activity.getApplicationContext(), "您没有安装微信客户端", Toast.LENGTH_SHORT).show();
		} else if (weixin.getWXAppSupportAPI() < com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT) {
			Toast.makeText(activity.getApplicationContext(), "您的微信版本过低,建议更新", Toast.LENGTH_SHORT).show();
		} else {
			final PayReq req = new PayReq();
			req.appId = appId;
			req.partnerId = partnerId;
			req.prepayId = prepayId;
			req.packageValue = packageValue;
			req.nonceStr = nonceStr;
			req.timeStamp = timeStamp;
			req.sign = sign;

			// Sends through another new instance for the same appId. The result says whether the
			// SDK accepted the request, not whether payment completed.
			isSuccessful = createWxApi(activity, appId).sendReq(req);
			if (!isSuccessful) {
				Toast.makeText(activity.getApplicationContext(), "打开微信失败，请打开微信后再试", Toast.LENGTH_SHORT).show();
			}
		}
		return isSuccessful;
	}

	/**
	 * 打开微信
	 */
	public static void openWeChat(final Context context) {
		getWxApi(context).openWXApp();
	}

	/**
	 * 注册支付的appid，保存支付参数并调起微信支付
	 * @param payParams 支付的服务端参数集合
	 */
	public static boolean payWithParams(final Activity activity, final Map<String, String> payParams) {
		boolean isSuccessful = false;
		// A null map shows a toast and returns false.
		if (payParams == null) {
			Toast.makeText(activity.getApplicationContext(), "参数异常", Toast.LENGTH_SHORT).show();
		} else {
			final String appId = payParams.get("appid");
			final String partnerId = payParams.get("partnerid");
			final String packageValue = payParams.get("packageStr");
			final String nonceStr = payParams.get("noncestr");
			final String timeStamp = payParams.get("timestamp");
			final String sign = payParams.get("sign");
			final String prepayId = payParams.get("prepayid");
			final String outTradeNo = payParams.get("out_trade_no");
			
			// The payment appId must be registered before the request is sent; a failed
			// registration stops here with a toast.
			isSuccessful = registerApp(activity.getApplicationContext(), appId);
			if (!isSuccessful) {
				Toast.makeText(activity.getApplicationContext(), "微信appid注册失败，建议重新打开app再试", Toast.LENGTH_SHORT).show();
			} else {
				// Every payment parameter is cached in config storage before the pay request is
				// sent.
				CacheUtils.putConfigString(activity.getApplicationContext(), "pay_app_id_key", appId);
				CacheUtils.putConfigString(activity.getApplicationContext(), "pay_partner_id_key", partnerId);
				CacheUtils.putConfigString(activity.getApplicationContext(), "pay_package_string_key", packageValue);
				CacheUtils.putConfigString(activity.getApplicationContext(), "pay_noncestr_key", nonceStr);
				CacheUtils.putConfigString(activity.getApplicationContext(), "pay_timestamp_key", timeStamp);
				CacheUtils.putConfigString(activity.getApplicationContext(), "pay_sign_key", sign);
				CacheUtils.putConfigString(activity.getApplicationContext(), "pay_prepayid_key", prepayId);
				CacheUtils.putConfigString(activity.getApplicationContext(), "pay_trade_no_key", outTradeNo);

				// Returns false if WeChat is missing or too old, or if it refuses the request.
				isSuccessful = payWithWeChat(activity, appId, partnerId, packageValue, nonceStr, timeStamp, sign, prepayId, null);
			}
		}
		return isSuccessful;
	}

	public static void saveWeChatInfo(Context context, String info) {
		// commit writes synchronously and replaces any earlier saved info.
		context.getSharedPreferences("wechat", Context.MODE_PRIVATE).edit()
				.putString("wechat", info).commit();
	}

	public static String getSavedWeChatInfo(Context context) {
		return context.getSharedPreferences("wechat", Context.MODE_PRIVATE)
				.getString("wechat", null);
	}

	public static void clearWeChatInfo(Context context) {
		Log.v("WechatAliApi", "clearWechatContent");
		// clear removes every key in the wechat file, not only the wechat entry.
		context.getSharedPreferences("wechat", Context.MODE_PRIVATE)
				.edit().clear().commit();
	}

	/********************************** 微信登陆回调 *********************************/
	public interface LoginCallback {
		/**
		 * 执行成功的回调函数
		 */
		void onLoginSuccess();

		/**
		 * 执行失败的回调函数
		 * @param message 附带的错误信息
		 */
		void onLoginFailure(final String message);
	}
	/********************************** 微信登陆回调 *********************************/
}
