/*
 * Parses the server's JSON envelope and posts the outcome to the main thread. An errcode of 0 with
 * status 1 sends data to wrap, which converts it to the class given at construction. Other codes
 * may first renew the session, open the login screen or log out, and then post a failure. Nothing
 * is posted once the target can no longer take it. The tag and message fields keep the values from
 * the latest onResult call.
 */
package com.galviro.note.http;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.galviro.note.NoteApplication;
import com.galviro.note.R;
import com.galviro.note.account.PushNotificationDao;
import com.galviro.note.account.UserManager;
import com.galviro.note.account2.ConfirmingPayHelper;
import com.galviro.note.account2.UserApi;
import com.galviro.note.activity.WebAppActivity;
import com.galviro.note.activity.user.LoginTypeActivity;
import com.galviro.note.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class HttpCallback<T> {

	public final static int RESP_STATUS_SUCCESS	= 1;
	public final static int RESP_STATUS_FAILED	= 0;

	/**
	 * 连接超时，网络或服务器繁忙
	 */
	public final static int RESP_CODE_DUE = -2;
	/**
	 * 非法错误，无法解析服务器返回值
	 */
	public final static int RESP_CODE_ILLEGAL = -3;
	/**
	 * 错误，未定义
	 */
	public final static int RESP_CODE_ERROR = -1;
	/**
	 * 成功
	 */
	public final static int RESP_CODE_SUCCESS = 0;
	/**
	 * 非法请求
	 */
	public static final int RESP_CODE_AUTH	= 100;
	/**
	 * 参数错误
	 */
	public static final int RESP_CODE_ILLEGALARGUMENT= 101;
	/**
	 * 用户名或密码错误
	 */
	public static final int RESP_CODE_USERCORRECT= 102;
	/**
	 * authkey 返回的code
	 */
	public static final int RESP_CODE_AUTHINVALID= 103;
	/**
	 * 用户已存在 注册返回
	 */
	public static final int RESP_CODE_USEREXIST 	= 104;
	/**
	 * 用户不存在 登录返回的code值
	 */
	public static final int RESP_CODE_USERNOTEXIST= 105;
	/**
	 * 发送验证码里的code
	 */
	public static final int RESP_CODE_SENDVERIFY = 901;
	/**
	 * 校验验证码里的code
	 */
	public static final int RESP_CODE_VERIFYCODE   = 902;
	/**
	 * 重复以驶入
	 */
	public static final int RESP_CODE_IGINDUE    = 301;
	/**
	 * 已驶入
	 */
	public static final int RESP_CODE_ALREADYINGNIN   = 302;
	/**
	 * v学院-添加驶入
	 */
	public static final int RESP_CODE_MSADD   = 202;

	/**
	 * v学院-已添加
	 */
	public static final int RESP_CODE_MSHASADD   = 201;

	/**
	 * v学院-已序列化
	 */
	public static final int RESP_CODE_MSORDER   = 203;

	/**
	 * v学院-删除序列
	 */
	public static final int RESP_CODE_MSDEL   = 204;

	/**
	 * 余额不足
	 */
	public static final int RESP_CODE_BALANCES_LACK   = 501;
	/**
	 * 用户不是vip
	 */
	public static final int RESP_CODE_NOTVIP   = 502;

	/**
	 * 没有使用优惠券
	 */
	public static final int RESP_CODE_UNCOUPON= 503;

	/**
	 * 提示app工资支付去充值
	 */
	public static final int RESP_CODE_SHOULD_PAY = 1001;

	/**
	 * Bound to the main looper, so onSuccess and onFailure run on the UI thread whichever thread
	 * called onResult.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * Null means a success carries no data and the no-argument onSuccess is called.
	 */
	private Class<T> mClazz;
	private Object tag;
	/**
	 * Keeps the server's errmessage even when onFailure is given a replacement text.
	 */
	private String message = "";

	public HttpCallback() {
	}

	public HttpCallback(Class<T> clazz) {
		this.mClazz = clazz;
	}

	public final Object getTag() {
		return tag;
	}

	public final String getMessage() {
		return message;
	}

	/**
	 * Synchronized because tag and message are shared fields. A missing envelope key, a
	 * non-numeric code or any exception outside wrap ends in the server-error failure.
	 */
	protected synchronized void onResult(Object target, String response, Object tag) {
		// A Fragment target becomes its host Activity here, so isSendCallback checks that
		// Activity.
		Context context = ofContext(target);
		this.tag = tag;
		if (response == null) {
			if (isSendCallback(context)) {
				callFailure(RESP_STATUS_FAILED, RESP_CODE_ERROR,
						context.getString(R.string.request_network_error), null);
			}
			return;
		}
		try {
			JSONObject jobj = new JSONObject(response);
			int code = Integer.parseInt(jobj.getString("errcode"));
			int status = Integer.parseInt(jobj.getString("status"));
			String message = jobj.getString("errmessage");
			this.message = message;
			String data = jobj.getString("data");

			if (code == 0 && status == 1) { // 请求成功
				if (isSendCallback(context)) {
					try {
						// Null or unconvertible data becomes a wrap-error failure that keeps the
						// original status and code.
						wrap(context, data);
					} catch (Exception e) {
						e.printStackTrace();
						message = context.getString(R.string.request_wrap_error);
						callFailure(status, code, message, data);
					}
				}
			} else {
				switch (code) {
				case RESP_CODE_DUE:
					message = context.getString(R.string.request_due_error);
					break;
				// When the user is logged in, the session is renewed and the caller sees a network
				// error; otherwise the login screen opens.
				case RESP_CODE_AUTH:
					if (context != null) {

						if (UserManager.getInstance().isLogin(context)) {
							reauth(context);
							message = context.getString(R.string.request_network_error);
						} else {
							Intent intent = new Intent(context, LoginTypeActivity.class);
							// Starting an activity from a non-Activity context requires
							// FLAG_ACTIVITY_NEW_TASK.
							if (!(context instanceof Activity)) {
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							}
							context.startActivity(intent);
						}

					}
					break;
					// Uses the application instance, so the logout does not depend on the target.
					case RESP_CODE_AUTHINVALID:
						UserManager.getInstance().logout(NoteApplication.getInstance() );
						ConfirmingPayHelper.clearConfirmed(NoteApplication.getInstance());
						RequestManager.getInstance().logout(NoteApplication.getInstance());
						new WebAppActivity.WebAppManager(NoteApplication.getInstance()).clearCookies();
						new PushNotificationDao(NoteApplication.getInstance()).deleteAllMsgs();
					break;
				}
				if (isSendCallback(context)) {
					callFailure(status, code, message, data);
				}
			}
		} catch (Exception e) {
			// 解析非法
			if (isSendCallback(context)) {
				callFailure(RESP_STATUS_FAILED, RESP_CODE_ERROR,
						context.getString(R.string.request_server_error), null);
			}
		}
	}

	public void onSuccess() {// 成功, 不需要wrap响应数据
	}

	public void onSuccess(T result) {
	}

	/**
	 * Used when data is a JSON array and the class is a model type.
	 */
	public void onSuccess(List<T> results) {
	}

	/**
	 * errCode is RESP_CODE_ERROR for a null or unparsable response, and the server's errcode
	 * otherwise.
	 */
	public void onFailure(int status, int errCode, String message, String data) {
	}

	/**
	 * SerialCallback overrides this to record the code instead of posting.
	 */
	void callFailure(int status, int errCode, String message, String data) {
		post(new FailureTask(this, status, errCode, message, data));
	}

	void callSuccess() {
		post(new SuccessTask(this));
	}

	void callSuccess(T result) {
		post(new ObjectSuccessTask(this, result));
	}

	void callSuccess(List<T> results) {
		post(new ListSuccessTask(this, results));
	}

	/**
	 * An Activity qualifies until it is finishing or, from API 17 where isDestroyed exists,
	 * destroyed. Service and Application always qualify, and null or any other type never does.
	 */
	private boolean isSendCallback(Object param) {

		if (param == null) {
			return false;
		} else if (param instanceof Activity) {
			Activity activity = (Activity) param;
			if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())
					|| activity.isFinishing()) {
				return false;
			}
		} else if (param instanceof Service) {

		} else if (param instanceof Application) {

		} else if (param instanceof Fragment) {
			// Qualifies only while added, attached and hosted by a non-finishing Activity.
			Fragment fragment = (Fragment) param;
			Activity activity = fragment.getActivity();
			if (!fragment.isAdded() || fragment.isDetached() || activity == null
					|| activity.isFinishing()) {
				return false;
			}
		} else {
			return false;
		}
		return true;
	}

	/**
	 * A Fragment yields its host Activity, which is null when detached; other non-Context values
	 * yield null.
	 */
	public final Context ofContext(Object param) {
		if (param == null) {
			return null;
		} else if (param instanceof Context) {
			return (Context) param;
		} else if (param instanceof Fragment) {
			Activity activity = ((Fragment) param).getActivity();
			return activity;
		}
		return null;
	}

	/**
	 * Integer with data "42" gives 42 through onSuccess(T). Boolean is true only for "true" in any
	 * letter case. A bad number throws into onResult's wrap error.
	 */
	private void wrap(Context context, String data) throws Exception {
		if (data == null) {
			throw new NullPointerException("data == null");
		} else if (mClazz == null) {
			callSuccess();
		} else if (mClazz == String.class) {
			callSuccess((T) data);
		} else if (mClazz == int.class || mClazz == Integer.class) {
			callSuccess((T) Integer.valueOf(data));
		} else if (mClazz == float.class || mClazz == Float.class) {
			callSuccess((T) Float.valueOf(data));
		} else if (mClazz == long.class || mClazz == Long.class) {
			callSuccess((T) Long.valueOf(data));
		} else if (mClazz == boolean.class || mClazz == Boolean.class) {
			callSuccess((T) Boolean.valueOf(data));
		} else if (mClazz == JSONObject.class) {
			callSuccess((T) new JSONObject(data));
		} else if (mClazz == JSONArray.class) {
			callSuccess((T) new JSONArray(data));
		} else {
			// For model classes, data "[{...},{...}]" gives a two-item list through
			// onSuccess(List), dropping entries Gson cannot read. Non-array data throws here and
			// is read as one object.
			try {
				JSONArray array = new JSONArray(data);
				List<T> results = new ArrayList<T>();
				for (int i = 0; i < array.length(); i++) {
					try {
						T result = JsonUtil.getGson().fromJson(array.getString(i), mClazz);
						results.add(result);
					} catch (Exception e) {
						// ignore
					}
				}
				callSuccess(results);
			} catch (Exception e) {
				T result = JsonUtil.getGson().fromJson(data, mClazz);
				// Gson returns null for empty input, and that is reported as a wrap error.
				if (result == null) {
					throw new NullPointerException("result == null");
				}
				callSuccess(result);
			}
		}
	}

	/**
	 * SerialCallback replaces this with a blocking login request.
	 */
	protected void reauth(Context context) {
		UserApi.loginByAuth(context, null);
	}

	public final void post(Runnable runnable) {
		mHandler.post(runnable);
	}

	public final void postDelayed(Runnable runnable, long delay) {
		mHandler.postDelayed(runnable, delay);
	}
}
