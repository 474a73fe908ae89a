/*
 * Wraps the user account endpoints. These cover login by mobile, by stored token or by third-party
 * code, as well as logout, registration and password reset. They also cover verification codes,
 * consumption and income lists, user detail and question submission. Each method builds a
 * parameter map, some after Checks on their arguments, and sends it through RequestManager. The
 * request goes with a callback class that receives the caller's listener, one of the interfaces
 * declared here. Login requests add the device parameters from buildDeviceParams.
 * clearLocalSession wipes the stored session state without building any request.
 */
package com.galviro.note.account2;

import android.content.Context;
import android.text.TextUtils;

import com.galviro.note.account.PushNotificationDao;
import com.galviro.note.account.UserManager;
import com.galviro.note.activity.WebAppActivity;
import com.galviro.note.entity.ConsumeEntity;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.http.RequestManager;
import com.galviro.note.push.PushManager;
import com.galviro.note.util.Checks;
import com.galviro.note.util.CommonUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * <p>用户账号相关逻辑统一处理类</p>
 */

public class UserApi {
	/** 设备类型 */
	public static final String DEVICE_TYPE = "1";
	
	/**
	 * Parameter names for the device type and the push device id. buildDeviceParams uses both, and
	 * logout uses only the token key.
	 */
	private static final String DEVICE_TYPE_KEY = "deviceType";
	private static final String DEVICE_TOKEN_KEY = "deviceToken";

	/** 登陆结果回调接口 */
	public interface LoginCallback {
		/** 登陆成功 */
		void onLoginSuccess();

		/**
		 * 登陆失败
		 * @param message 失败描述
		 */
		void onLoginFailed(String message);
	}

	/** 自动登录结果回调接口 */
	public interface AutoLoginCallback {
	    /**
	     * Carries no result. When no token is stored, loginByAuth never calls it.
	     */
	    void onCallback();
	}

	/** 登出结果回调接口 */
	public interface LogoutCallback {
		/**
		 * 本次登出返回结果
		 * @param result  消息文本
		 * @param success 本次登出是否成功
		 */
		void onLogoutResult(String result, boolean success);
	}
	
	/** 第三方登陆结果回调接口 */
	public interface ThirdLoginCallback {
		/**
		 * 第三方登陆成功
		 * @param userId userId 用户ID
		 */
		void onThirdLoginSuccess(String userId);

		/**
		 * 登陆失败
		 * @param message 失败描述
		 */
		void onThirdLoginFailed(String message);
	}
	
	/** 注册结果回调接口 */
	public interface RegisterCallback {
		/**
		 * 注册成功
		 * @param mobile 手机号
		 * @param pwd    密码
		 */
		void onRegisterSuccess(String mobile, String pwd);

		/**
		 * 注册失败
		 * @param message 失败描述
		 */
		void onRegisterFailed(String message);
	}

	/** 修改密码回调接口 */
	public interface ModifyPwdCallback {
		/**
		 * @param result 执行结果，成功为true
		 * @param message 消息文本
		 */
		void onModifyPwdComplet(boolean result, String message);
	}
	
	/** 验证码发送结果回调接口 */
	public interface SendCodeCallback {
		/** 发送成功 */
		void onSendCodeSuccess();

		/**
		 * 发送失败
		 * @param message 失败描述
		 */
		void onSendCodeFailed(String message);
	}
	
	/** 用户详细信息结果回调 */
	public interface UserDetailCallback {
		/**
		 * 详细信息返回结果
		 * @param result 结果，成功为true，失败为false
		 */
		void onDetailResult(boolean result);
	}
	
	/** 问题提交结果回调接口 */
	public interface QuestionCallback {
		/**
		 * @param result 执行结果，成功为true
		 * @param message 消息文本
		 */
		void onQuestionComplet(boolean result, String message);
	}
	
	/** 消费以及收益列表信息 */
	public interface ConsumeListCallback {
		/**
		 * Shared by queryConsume and queryIncome. The list holds ConsumeEntity items in both
		 * cases.
		 */
		void onConsumeList(List<ConsumeEntity> list);
		void onConsumeError(String message);
	}
	

	private static Map<String, String> buildDeviceParams(Context context) {
		// The LinkedHashMap keeps deviceType before deviceToken. The token is
		// PushManager.getDeviceId().
		Map<String, String> map = new LinkedHashMap<>();
		map.put(DEVICE_TYPE_KEY, DEVICE_TYPE);
		map.put(DEVICE_TOKEN_KEY, PushManager.getDeviceId());
		return map;
	}

	/** 构造通用的用户认证请求参数 */
	public static Map<String, String> buildAuthParams(Context context) {
		// The order is auth, deviceType, deviceToken. Unlike in loginByAuth, the stored to_ken
		// value is not checked for blank here.
		Map<String, String> map = new LinkedHashMap<>();
		map.put("auth", UserManager.getInstance().getValue(context, "to_ken"));
		map.putAll(buildDeviceParams(context));
		return map;
	}

	/** 获取自动登录API地址 */
	public static String getLoginByAuthPath(Context context) {
		// Shared by loginByAuth. The same path is returned for every call.
		return "/api/user/loginByAuth.do";
	}

	/**
	 * 手机号登陆
	 * @param context  请求上下文
	 * @param mobile   登陆手机号
	 * @param password 密码
	 * @param callback 登陆状态
	 */
	public static void loginByMobile(Context context, String mobile, String password,
			final LoginCallback callback) {
		Checks.checkNotNullWithMessage(context, "context can not be null");
		Checks.checkNotNullWithMessage(mobile, "mobile can not be null");
		Checks.checkNotNullWithMessage(password, "pwd can not be null");

		// Map order is mobile, password, then deviceType and deviceToken.
		Map<String, String> pararms = new LinkedHashMap<>();
		pararms.put("mobile", mobile);
		pararms.put("password", password);
		pararms.putAll(buildDeviceParams(context));

		RequestManager.getInstance().post(context, pararms, "/api/user/loginByMobile.do",
				new MobileLoginCallback(JSONObject.class, context, callback));
	}

	/**
	 * 通过token自动登陆，本地没有token时不发请求
	 * @param context  请求上下文
	 * @param callback 登陆状态
	 */
	public static void loginByAuth(Context context, final AutoLoginCallback callback) {
		// A blank stored token returns at once. No request is sent and callback is never invoked.
		String token = UserManager.getInstance().getValue(context, "to_ken");
		if (CommonUtil.isBlank(token)) {
			return;
		}

		// Same keys and order as buildAuthParams, reusing the token just checked.
		Map<String, String> params = new LinkedHashMap<>();
		params.put("auth", token);
		params.putAll(buildDeviceParams(context));

		RequestManager.getInstance().post(context, params, getLoginByAuthPath(context),
				new AuthLoginCallback(JSONObject.class, context, callback));
	}

	/**
	 * 退出登陆
	 * @param context  请求上下文
	 * @param callback 本次登出返回结果
	 */
	public static void logout(Context context, final LogoutCallback callback) {
		Map<String, String> params = new HashMap<>();
		// Sends only deviceToken, without deviceType or auth.
		params.put(DEVICE_TOKEN_KEY, PushManager.getDeviceId());
		// Fully qualified because the nested LogoutCallback interface here shadows the package
		// class of the same name. The same holds for RegisterCallback, SendCodeCallback and
		// ConsumeListCallback below.
		RequestManager.getInstance().post(context, params, "/api/user/logout.do",
				new com.galviro.note.account2.LogoutCallback(context, callback));
	}

	/**
	 * 删除本地SESSION数据
	 */
	public static void clearLocalSession(Context context) {
		// Clears local state in this order: user data, confirmed payments, RequestManager login
		// state, web cookies, stored push messages, the request session and the UserManager cache.
		UserManager.getInstance().logout(context);
		ConfirmingPayHelper.clearConfirmed(context);
		RequestManager.getInstance().logout(context);
		new WebAppActivity.WebAppManager(context).clearCookies();
		new PushNotificationDao(context).deleteAllMsgs();
		RequestManager.getInstance().clearSession(context);
		UserManager.getInstance().clearCache();
	}

	/**
	 * 第三方登陆
	 * @param context  请求上下文
	 * @param code     第三方登陆参数
	 * @param callback 登陆结果状态回调
	 */
	public static void loginByThird(Context context, String code, final ThirdLoginCallback callback) {
		// Only context goes through Checks. code is put into the map even when null, which
		// LinkedHashMap allows.
		Checks.checkNotNullWithMessage(context, "context can not be null");

		Map<String, String> pararms = new LinkedHashMap<>();
		pararms.put("code", code);
		pararms.putAll(buildDeviceParams(context));

		RequestManager.getInstance().post(context, pararms, "/api/user/loginByThird.do",
				new com.galviro.note.account2.WechatLoginCallback(JSONObject.class, context, callback));
	}

	/**
	 * 注册
	 * @param context  请求上下文
	 * @param mobile   手机号
	 * @param password 密码
	 * @param callback 注册结果状态回调
	 * @param code     验证码
	 */
	public static void register(Context context, String mobile, String password, String code,
			final RegisterCallback callback) {
		Checks.checkNotNullWithMessage(context, "context can not be null");
		Checks.checkNotNullWithMessage(mobile, "mobile can not be null");
		Checks.checkNotNullWithMessage(password, "pwd can not be null");
		Checks.checkNotNullWithMessage(code, "code can not be null");

		// Registration sends no device parameters. The mobile and password are also handed to the
		// result callback.
		Map<String, String> pararms = new LinkedHashMap<>();
		pararms.put("mobile", mobile);
		pararms.put("password", password);
		pararms.put("code", code);

		RequestManager.getInstance().post(context, pararms, "/api/user/register.do",
				new com.galviro.note.account2.RegisterCallback(callback, mobile, password));
	}

	/**
	 * 修改密码
	 * @param context  请求上下文
	 * @param mobile   手机号
	 * @param password 密码
	 * @param callback 修改密码结果回调
	 * @param code     验证码
	 */
	public static void modifyPassword(Context context, String mobile, String password, String code,
			final ModifyPwdCallback callback) {
		Checks.checkNotNullWithMessage(context, "context can not be null");
		Checks.checkNotNullWithMessage(mobile, "mobile can not be null");
		Checks.checkNotNullWithMessage(password, "pwd can not be null");
		Checks.checkNotNullWithMessage(code, "code can not be null");

		Map<String, String> pararms = new LinkedHashMap<>();
		pararms.put("mobile", mobile);
		pararms.put("password", password);
		pararms.put("code", code);

		// Uses the forgetPassword endpoint with the same three parameters as register.
		RequestManager.getInstance().post(context, pararms, "/api/user/forgetPassword.do",
				new ModifyPasswordCallback(context, callback));
	}

	/**
	 * 发送验证码
	 * @param context  请求上下文
	 * @param mobile   手机号
	 * @param callback 验证码发送结果回调
	 */
	public static void sendRegisterCode(Context context, String mobile, final SendCodeCallback callback) {
		Checks.checkNotNullWithMessage(context, "context can not be null");
		Checks.checkNotNullWithMessage(mobile, "mobile can not be null");

		Map<String, String> pararms = new LinkedHashMap<>();
		pararms.put("mobile", mobile);

		RequestManager.getInstance().post(context, pararms, "/api/phone/sendCode.do",
				new com.galviro.note.account2.SendCodeCallback(callback));
	}

	/**
	 * Same request as sendRegisterCode, but it takes any Object as context and gives the caller's
	 * HttpCallback straight to RequestManager without an adapter.
	 */
	public static void sendCodeRequest (
			Object context, String mobile, HttpCallback<String> callback) {

		Checks.checkNotNullWithMessage(context, "context can not be null");
		Checks.checkNotNullWithMessage(mobile, "mobile can not be null");

		Map<String, String> pararms = new LinkedHashMap<>();
		pararms.put("mobile", mobile);

		RequestManager.getInstance().post(context, pararms, "/api/phone/sendCode.do", callback);
	}

	/**
	 * 获取用户消费纪录
	 * @param context  请求上下文
	 * @param page_no  第几页
	 * @param page_size 每页数量
	 */
	public static void queryConsume(
			Context context, final String page_no, final String page_size,
			final ConsumeListCallback callback) {
		Map<String, String> pararms = new LinkedHashMap<>();

		// Page number and size are sent as the caller's strings, unvalidated. queryIncome sends
		// the same pair to a different endpoint with a different callback class.
		pararms.put("page_no", page_no);
		pararms.put("page_size", page_size);
		RequestManager.getInstance().get(context, pararms, "/api/user/queryConsume.do",
				new com.galviro.note.account2.ConsumeListCallback(
						ConsumeEntity.class, callback));
	}

	/**
	 * 获取用户收益记录
	 * @param context  请求上下文
	 * @param page_no  第几页
	 * @param page_size 每页数量
	 */
	public static void queryIncome(
			Context context, final String page_no, final String page_size,
			final ConsumeListCallback callback) {
		Map<String, String> params = new LinkedHashMap<>();

		params.put("page_no", page_no);
		params.put("page_size", page_size);
		RequestManager.getInstance().get(context, params, "/api/user/queryIncome.do",
				new ConsumeListRefreshCallback(ConsumeEntity.class, callback));
	}

	/**
	 * 获取用户详细信息
	 * @param context  请求上下文
	 * @param callback 用户详细信息结果回调
	 */
	public static void fetchUserDetail(Context context, final UserDetailCallback callback) {
		// Sends no parameters. LoginResultCallback gets String.class as its result type and
		// reports to callback.
		RequestManager.getInstance().post(context, null, "/api/user/detail.do",
				new LoginResultCallback(String.class, context, callback));
	}

	public static String getAccountInfo(Context context, String userId) {
		return null;
	}

	/**
	 * 提交问题以及建议，问题为空时不发请求
	 * @param question 问题
	 * @param callback 问题提交结果回调
	 */
	public static void submitQuestion(Context context, String question, final QuestionCallback callback) {
		Map<String, String> pararms = new LinkedHashMap<>();
		// A null or empty question sends nothing and never calls callback, so the caller gets no
		// reply.
		if (!TextUtils.isEmpty(question)) {
			pararms.put("ask", question);
			RequestManager.getInstance().get(context, pararms, "/API/ask/stock/add",
					new QuestionCompleteCallback(callback));
		}
	}
}
