/*
 * This activity works as an engine module: init fetches the engine control interface, and incoming
 * messages are dispatched by their id string. onCallMessage returns JSON strings with error_no and
 * error_info for the config lookup, install check and download requests, and opens the dialer for
 * a call request. For other ids it runs the exit, toast, app-launch or module-switch handler and
 * then passes the message on to onMessage. onMessage shows or dismisses a custom keyboard held in
 * one field, which is replaced rather than stacked. The lifecycle hooks findViews, setListeners,
 * initData and initViews are empty here for subclasses to fill.
 */
package com.jalvirex.android.app_engine.basic;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.jalvirex.adf.core.CoreApplication;
import com.jalvirex.adf.log.Logger;
import com.jalvirex.adf.util.ConfigUtil;
import com.jalvirex.android.app_engine.basic.common.KeyboardServiceImpl;
import com.jalvirex.android.app_engine.beans.AppMsg;
import com.jalvirex.android.app_engine.beans.ModuleBean;
import com.jalvirex.android.app_engine.engine.AppEngine;
import com.jalvirex.android.app_engine.engine.MessageService;
import com.jalvirex.android.app_engine.engine.TKActivity;
import com.jalvirex.android.app_engine.function.ResultMaker;
import com.jalvirex.android.app_engine.function.impl.Function50011;
import com.jalvirex.android.app_engine.interfaces.IAppContext;
import com.jalvirex.android.app_engine.interfaces.IAppControl;
import com.jalvirex.android.app_engine.interfaces.IID;
import com.jalvirex.android.app_engine.interfaces.IModule;
import com.jalvirex.android.base.update.UpdateManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*****************************************************
 * 
 * 功能描述: 最基本的模块实现方案，处理键盘、应用检测、下载、启动、拨号及模块跳转等消息
 *****************************************************/
public class BasicGeneralActivity extends TKActivity implements IModule {

	// 应用引擎控制接口，包括发送消息等调用引擎接口实现
	private IAppControl mAppControl;

	private InputMethodManager mInputMethodManager;
	// 自定义键盘服务
	private KeyboardServiceImpl mKeyboardService;
	private Handler mHandler;
	// 键盘消息
	private AppMsg mLastKeyboardMsg;

	/*****************************************************
	 * 
	 * 【API方法】 调用场景：生命周期的onCreate方法，请不要重写此方法 调用功能：初始化view和相关布局等
	 * 调用参数：savedInstanceState:bundle数据，一般可以获取传进来的变量参数等 此处调用注意事项： 无
	 * 
	 *****************************************************/
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		mHandler = new Handler();
	}

	/*****************************************************
	 * 
	 * 【API方法】 调用场景：onCreate调用之后，onStart调用之前调用,初始化布局页面 调用功能：获取布局View实现类 调用参数：无
	 * 
	 *****************************************************/
	protected void findViews() {

	}

	/*****************************************************
	 * 
	 * 【API方法】 调用场景：onStart之后，onResume调用之前，初始化布局数据 调用功能：调用findViews后的页面设置 调用参数：无
	 * 此处调用注意事项： 无
	 * 
	 *****************************************************/
	protected void setListeners() {

	}

	/*****************************************************
	 * 
	 * 【API方法】 调用场景：onStart之后，onResume调用之前，初始化布局数据 调用功能：调用findViews后的页面设置 调用参数：无
	 * 此处调用注意事项： 无
	 * 
	 *****************************************************/
	protected void initData() {

	}

	/*****************************************************
	 * 
	 * 【API方法】 调用场景：在setListeners之前被调用，加载完和findviews布局，加载数据
	 * 调用功能：业务逻辑在此处初始化 调用参数：无 此处调用注意事项：无
	 * 
	 *****************************************************/
	protected void initViews() {

	}

	@Override
	public boolean init(IAppContext context) {
		// The sendMessage calls below go through this control interface, so init has to run before
		// keyboard messages arrive; init returns false in every case.
		mAppControl = (IAppControl) context.queryInterface(this,
				IID.IID_IAppControl);
		return false;
	}

	/*****************************************************
	 * 
	 * 【API方法】 调用场景：onStart之后，onResume调用之前，初始化布局数据 调用功能：,界面从后台或made_visiable
	 * 调用参数：无 此处调用注意事项： 无
	 * 
	 *****************************************************/
	@Override
	public void onLoad() {
	}

	@Override
	public void onMessage(AppMsg msg) {
		if (msg != null) {
			// 消息处理
			int msgTypeId = 0;
			try {
				// A non-numeric id leaves msgTypeId at 0, which falls to the default branch and is
				// ignored.
				msgTypeId = Integer.valueOf(msg.getMsgId());
			} catch (NumberFormatException e) {
			}
			switch (msgTypeId) {
			case 50210:
				// The message is kept for the keyboard service. keyboardType defaults to 1 when
				// absent and is cast to short before being compared with 9.
				mLastKeyboardMsg = msg;
				// 获取参数
				int keyboardType = mLastKeyboardMsg.getMessage()
						.optInt("keyboardType", 1);
				// 键盘类型为9时不显示自定义键盘
				if (9 != (short) keyboardType) {
					// 1、回调定义的触发键盘的方法
					try {
						// A "10009" message is sent to the module named in the payload's "source".
						// If "source" is missing, getString throws, the exception is printed, and
						// the keyboard is still shown.
						AppMsg tempMsg = new AppMsg(mLastKeyboardMsg
								.getMessage().getString("source"),
								"10009", null);
						mAppControl.sendMessage(tempMsg);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// 2、显示自定义的键盘

					if (mKeyboardService != null) {
						// Any existing keyboard is closed with dismissQuite and dropped before a
						// new one is built, so only one service is referenced at a time.
						mKeyboardService.dismissQuite();
						mKeyboardService = null;
					}

					mKeyboardService = new KeyboardServiceImpl(this,
							mAppControl, mLastKeyboardMsg);
					mKeyboardService.show();
				}

				break;
			case 50211:
				// Nothing happens here if no keyboard is showing.
				if (mKeyboardService != null) {
					mKeyboardService.dismiss();
					mKeyboardService = null;
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public String onCallMessage(AppMsg msg) {
		// This stays null for every id whose handler returns nothing: dial, exit, toast, module
		// launch, the three ignored ids and unknown ids.
		String returnData = null;
		// 读取配置文件
		if ("60203".equals(msg.getMsgId())) {
			String urlName = msg.getMessage().optString("urlname");
			JSONObject resultObj = new JSONObject();
			try {
				resultObj.put("error_info", "");
				resultObj.put("error_no", "0");
				JSONArray results = new JSONArray();
				String url = "";
				// An empty or missing urlname falls back to the "URL_TRADE" key of the "system"
				// section. The reply holds a one-element results array, e.g.
				// {"error_info":"","error_no":"0","results":[url]}.
				if (TextUtils.isEmpty(urlName)) {
					url = ConfigUtil
							.getConfigValue("system", "URL_TRADE");
				} else {
					url = ConfigUtil.getConfigValue("system",
							urlName);
				}
				results.put(0, url);
				resultObj.put("results", results);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Log.d("TKDebug", "60203 result = " + resultObj);
			returnData = resultObj.toString();
		} else if ("50200".equals(msg
				.getMsgId())) {
			// H5检测应用是否安装
			JSONObject jOjb = msg.getMessage();
			returnData = handler50200(jOjb);
		} else if ("50201".equals(msg.getMsgId())) {
			// H5下载应用
			JSONObject jOjb = msg.getMessage();
			returnData = handler50201(jOjb);
		} else if ("50220".equals(msg.getMsgId())) {
			// 电话
			JSONObject jOjb = msg.getMessage();
			handler50220(jOjb);
		} else if ("50260".equals(msg
				.getMsgId())) {
			// 不处理
		} else if ("50261".equals(msg
				.getMsgId())) {
			// 不处理
		} else if ("50262".equals(msg
				.getMsgId())) {
			// 不处理
		} else {
			// Only ids not matched above reach this branch, and each is also forwarded to
			// onMessage, which acts on 50210 and 50211 and ignores the rest.
			if ("50105".equals(msg.getMsgId())) {
				// 安全退出
				handler50105(msg.getMessage());
			} else if ("50106".equals(msg
					.getMsgId())) {
				// 提示信息
				handler50106(msg.getMessage());
			} else if ("50202".equals(msg.getMsgId())) {
				// 启动应用
				returnData = handler50202(msg.getMessage());
			} else if ("50101".equals(msg.getMsgId())) {
				// 启动Module
				handler50101(msg.getModuleName());
			}
			onMessage(msg);
		}
		return returnData;
	}

	/***************************************************************************
	 * 方 法 名：getIp 功 能：从字符串中提取ip地址 参 数：@param domain 域名 返 回 值：ip地址，未找到时为空串
	 ***************************************************************************/
	private String getIp(String domain) {
		// 首先判断原域名是否为ip地址
		String reg = "\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}";
		Pattern p = Pattern.compile(reg);
		Matcher m = p.matcher(domain);
		if (m.find()) {
			return m.group();
		} else {
			return "";
		}
	}

	/**
	 * @Title: handler50200
	 * @Description: 检测应用是否安装
	 */
	private String handler50200(JSONObject pJOjb) {
		// 得到应用标识
		String identif = pJOjb.optString("scheme");
		JSONObject jobj = new JSONObject();
		try {
			// The "scheme" value is used as a package name. The reply carries isInstall "1" or "0"
			// through ResultMaker, while an empty scheme yields only error -5020001.
			if (!TextUtils.isEmpty(identif)) {
				jobj.put("error_no", "0");
				jobj.put("error_info", "调用成功");

				if (checkApkExist(this, identif)) {
					ResultMaker.putResults(jobj, "isInstall", "1");
				} else {
					ResultMaker.putResults(jobj, "isInstall", "0");
				}
			} else {
				jobj.put("error_no", "-5020001");
				jobj.put("error_info", "App标志不能为空");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jobj.toString();
	}

	/**
	 * @Title: handler50201
	 * @Description: 下载应用
	 */
	private String handler50201(JSONObject pObjOjb) {
		UpdateManager updateManager = ((CoreApplication) getApplication())
				.getUpdateManager();
		String result;
		String appAdress = pObjOjb.optString("url");
		String appName = pObjOjb.optString("version");
		String versionSerialNo = pObjOjb.optString("versionSn");
		String downType = pObjOjb.optString("type");
		JSONObject jobj = new JSONObject();
		try {
			// Fields are checked in the order url, version, versionSn, type. The first empty one
			// returns its own error number, and no download starts.
			if (TextUtils.isEmpty(appAdress)) {
				jobj.put("error_no", "-5020101");
				jobj.put("error_info", "APP地址不能为空");
				result = jobj.toString();
				return result;
			} else if (TextUtils.isEmpty(appName)) {
				jobj.put("error_no", "-5020103");
				jobj.put("error_info", "下载版本不能为空");
				result = jobj.toString();
				return result;
			} else if (TextUtils.isEmpty(versionSerialNo)) {
				jobj.put("error_no", "-5020104");
				jobj.put("error_info", "下载内部版本号不能为空");
				result = jobj.toString();
				return result;
			} else if (TextUtils.isEmpty(downType)) {
				jobj.put("error_no", "-5020102");
				jobj.put("error_info", "下载类型不能为空");
				result = jobj.toString();
				return result;
			} else {
				jobj.put("error_no", "0");
				jobj.put("error_info", "调用成功");
			}
			// 调用下载
			updateManager.startUpdateFromH5Info(appAdress,
					Integer.parseInt(downType), versionSerialNo, appName);
		} catch (JSONException e) {
			Logger.error(Function50011.class, "put调用结果异常");
		}

		return jobj.toString();
	}

	/**
	 * @Title: checkApkExist
	 * @Description: 判断应用是否存在
	 */
	public boolean checkApkExist(Context pContext, String packageName) {
		// Null or empty names return false without querying the package manager. Otherwise an
		// unknown package makes getApplicationInfo throw NameNotFoundException. The
		// GET_UNINSTALLED_PACKAGES flag also matches packages uninstalled with their data kept.
		if (packageName == null || "".equals(packageName)) {
			return false;
		}
		try {
			pContext.getPackageManager()
					.getApplicationInfo(packageName,
							PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * @Title: handler50220
	 * @Description: 调用电话
	 */
	private void handler50220(JSONObject pObjOjb) {
		String phNum = pObjOjb.optString("telNo");
		String callType = pObjOjb.optString("callType");

		// Both callType "0" and "1" open the dialer with ACTION_DIAL, which does not place the
		// call itself; any other callType does nothing.
		Uri uri = Uri.parse("tel:" + phNum);

		if ("0".equals(callType)) {
			// 直接进入拨号界面
			Intent intent = new Intent(Intent.ACTION_DIAL, uri);
			startActivity(intent);
		} else if ("1".equals(callType)) {
			// 通话：同样进入拨号界面，由用户确认后拨出
			Intent intent = new Intent(Intent.ACTION_DIAL, uri);
			startActivity(intent);
		}
	}

	/**
	 * @Title: handler50105
	 * @Description: 退出app
	 */
	private void handler50105(JSONObject pObjOjb) {
		((CoreApplication) getApplication()).exitApp();
	}

	/**
	 * @Title: handler50106
	 * @Description: 提示信息
	 */
	private void handler50106(JSONObject pObjOjb) {
		Toast.makeText(this, pObjOjb.optString("content"), Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * @Title: handler50202
	 * @Description: 启动应用
	 */
	private String handler50202(JSONObject pObjOjb) {

		JSONObject jobj = new JSONObject();

		// 得到应用标识
		String identif = pObjOjb.optString("scheme");

		try {
			// Success is reported as soon as scheme is non-empty. startApp returns silently when
			// there is no launch intent, so error_no "0" does not guarantee the app opened.
			if (!TextUtils.isEmpty(identif)) {
				jobj.put("error_no", "0");
				jobj.put("error_info", "调用成功");
				startApp(this, identif);
			} else {
				jobj.put("error_no", "-5020201");
				jobj.put("error_info", "App标志不能为空");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jobj.toString();
	}

	/**
	 * @Title: handler50101
	 * @Description: 远端模块ModuleBean、activity、view加载
	 */
	private void handler50101(String moduleName) {
		AppEngine mEngine = ((CoreApplication) getApplication()).getAppEngine();
		if (null == mEngine) {
			Log.d("TKDebug", "50101 mEngine = null;");
			return;
		}

		// Module names not in the engine's definition map are ignored.
		boolean isEngHaveModuleName = mEngine.getModuleDefineMap().containsKey(
				moduleName);
		if (isEngHaveModuleName) {
			// 判断是否是单独的activity
			ModuleBean moduleBean = mEngine.getModuleDefineMap().get(moduleName);
			// Category 2 starts the module's class as a separate activity from the engine. Any
			// other category closes the slide menu without animation and checks the menu button
			// bound to the module.
			if (moduleBean != null
					&& 2 == moduleBean.getCategory()) {
				// 是单独的 activity
				try {
					// The activity class is resolved by name from the module definition; a missing
					// class is logged and no activity starts.
					Class<?> modulecls = Class.forName(mEngine
							.getModuleDefineMap().get(moduleName).getCls());
					Intent moduleactivity = new Intent(mEngine, modulecls);
					mEngine.startActivity(moduleactivity);
				} catch (ClassNotFoundException e) {
					Logger.error(MessageService.class, "未找到对应的Activity: "
							+ moduleName);
				}
			} else {
				// 关闭slideMenu，并将对应的菜单项设为选中
				mEngine.getSlideMenu().close(false);
				mEngine.getMenu().setButtonCheckedByModule(moduleName);
			}
		}
	}

	/**
	 * @Title: startApp
	 * @Description: 启动应用
	 */
	private void startApp(Context pContext, String packageName) {
		Intent mainintent = new Intent();
		// getLaunchIntentForPackage returns null when the package is absent or has no launcher
		// activity. NEW_TASK starts it in its own task, and CLEAR_TOP with RESET_TASK_IF_NEEDED
		// bring an existing task to its launch state.
		mainintent = pContext.getPackageManager().getLaunchIntentForPackage(
				packageName);
		// 应用未安装或没有启动页面
		if (mainintent == null) {
			return;
		}
		mainintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		pContext.startActivity(mainintent);
	}

	@Override
	public void onUnload() {

	}

}
