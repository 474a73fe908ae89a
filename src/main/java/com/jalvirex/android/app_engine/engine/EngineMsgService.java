/*
 * Turns engine messages into actions on the AppEngine that created it. onMessage parses the
 * numeric message id and calls one handler for each id from 1000 to 1007. Most handlers read
 * options from the JSON body and ignore a null body. They act on the engine's slide menu,
 * navigation Menu, window or back-key settings, or open a standalone activity.
 * AppEngine.onEngineMsg calls onMessage on the UI thread, which the view and window changes need.
 */
package com.jalvirex.android.app_engine.engine;

import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.jalvirex.adf.core.CoreApplication;
import com.jalvirex.adf.log.Logger;
import com.jalvirex.android.app_engine.beans.AppMsg;
import com.jalvirex.android.app_engine.beans.ModuleBean;
import com.jalvirex.android.app_engine.utils.ScreenUtils;
import com.jalvirex.android.app_engine.utils.StringUtils;

import org.json.JSONObject;

/**
 * 框架消息服务类
 */
public class EngineMsgService {
	private AppEngine mEngine;
	private CoreApplication mApplication;

	/**
	 * Only AppEngine in this package builds it, passing itself.
	 */
	protected EngineMsgService(AppEngine appEngine) {
		this.mEngine = appEngine;
		this.mApplication =  (CoreApplication) appEngine.getApplication();
	}

	/**
	 * 框架消息相应处理
	 * 
	 * @param msg
	 */
	public void onMessage(AppMsg msg) {
		int msgId;
		try {
			// A non-numeric id such as "abc" ends handling silently; a numeric id outside
			// 1000–1007 matches no case and is ignored too.
			msgId = Integer.valueOf(msg.getMsgId());
		} catch (NumberFormatException e) {
			return;
		}
		JSONObject msgBody = msg.getMessage();
		String moduleName = msg.getModuleName();
		switch (msgId) {
		// Only message 1000 uses the message's module name; the other handlers read the JSON body.
		case 1000:
			onMsgOpenModule(moduleName);
			break;
		case 1001:
			onMsgSwitchSlideMenu(msgBody);
			break;
		case 1002:
			onMsgSwitchNavigationMenu(msgBody);
			break;
		case 1003:
			onMsgSetSoftInputMode(msgBody);
			break;
		case 1004:
			onMsgSetBackKeyHandler(msgBody);
			break;
		case 1005:
			onShowToast(msgBody);
			break;
		case 1006:
			((CoreApplication) this.mEngine.getApplication()).exitApp();
			break;
		case 1007:
			onMsgSetNonInterceptArea(msgBody);
			break;
		}
	}

	/**
	 * 设置滑动菜单不拦截区域
	 * 
	 * @param msgBody
	 */
	private void onMsgSetNonInterceptArea(JSONObject msgBody) {
		if (msgBody != null) {
			// optLong drops fractions, so a left of 12.7 dp is read as 12 before being converted
			// to pixels for the current screen density.
			float dipLeft = msgBody.optLong("left", 0);
			float dipTop = msgBody.optLong("top", 0);
			float dipRight = msgBody.optLong("right", 0);
			float dipBottom = msgBody.optLong("bottom", 0);
			float left = ScreenUtils.dpToPx(mEngine, dipLeft);
			float top = ScreenUtils.dpToPx(mEngine, dipTop);
			float right = ScreenUtils.dpToPx(mEngine, dipRight);
			float bottom = ScreenUtils.dpToPx(mEngine, dipBottom);
			// Writes the new bounds into the slide menu's existing area object.
			this.mEngine.getSlideMenu().getNonInterceptArea()
					.set(left, top, right, bottom);
		}
	}

	/**
	 * 显示提示
	 * 
	 * @param msgBody
	 */
	private void onShowToast(JSONObject msgBody) {
		if (msgBody != null) {
			// A type of 0 or no type gives a short toast; any other number gives a long one. An
			// empty or blank content shows nothing.
			int type = msgBody.optInt("type", 0);
			String content = msgBody.optString("content");
			if (!StringUtils.isBlank(content)) {
				Toast.makeText(this.mEngine, content,
						type == 0 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG)
						.show();
			}
		}
	}

	/**
	 * 修改返回键的处理方式
	 * 
	 * @param msgBody
	 */
	private void onMsgSetBackKeyHandler(JSONObject msgBody) {
		if (msgBody != null) {
			String backKeyHandler = msgBody.optString("backKeyHandler", "");
			String text = msgBody.optString("text", "");
			// Only "engine", "none" and "module" are accepted; any other value leaves the mode
			// unchanged. The hint text applies only in engine mode, and blank text keeps the old
			// hint.
			if ("engine".equals(backKeyHandler)) {
				this.mEngine.setBackKeyHandler(backKeyHandler);
				if (!StringUtils.isBlank(text)) {
					this.mEngine.setExitAppHint(text);
				}
			} else if ("none".equals(backKeyHandler)
					|| "module".equals(backKeyHandler)) {
				this.mEngine.setBackKeyHandler(backKeyHandler);
			}
		}
	}

	/**
	 * 打开模块
	 * 
	 * @param moduleName
	 */
	private void onMsgOpenModule(String moduleName) {
		// Unknown module names are ignored.
		if (!this.mEngine.getModuleDefineMap().containsKey(moduleName)) {
			return;
		}
		ModuleBean bean = this.mEngine.getModuleDefineMap().get(moduleName);
		// Category 2 modules open as separate activities over the engine.
		if (bean != null && 2 == bean.getCategory()) {
			try {
				Class<?> cls = Class.forName(this.mEngine.getModuleDefineMap().get(moduleName).getCls());
				Intent tabIntent = new Intent(this.mEngine, cls);
				mEngine.startActivity(tabIntent);
			} catch (ClassNotFoundException e) {
				Logger.d(MessageService.class, "未找到对应的Activity: " + moduleName);
			}
		} else {
			//打开普通模块时，关闭滑动菜单
			this.mEngine.getSlideMenu().close(false);
			this.mEngine.getMenu().setButtonCheckedByModule(moduleName);
		}
	}

	/**
	 * 切换侧滑菜单（左右菜单）
	 * 
	 * @param msgBody
	 */
	private void onMsgSwitchSlideMenu(JSONObject msgBody) {
		if (msgBody != null) {
			try {
				String operate = msgBody.optString("type", ""); // 操作类型
				// The menu defaults to "left", so {"type":"open"} opens the left menu. Other
				// combinations, such as an unknown type, do nothing.
				String slideMenu = msgBody.optString("menu", "left");
																// 滑动菜单
				/* 打开左菜单 */
				if (operate.equals("open") && slideMenu.equals("left")) {
					this.mEngine.getSlideMenu().open(false, true);
					return;
				} 
				/* 打开右菜单 */
				else if (operate.equals("open") && slideMenu.equals("right")) {
					this.mEngine.getSlideMenu().open(true, true);
					return;
				}
				/* 关闭滑动菜单 */ 
				else if (operate.equals("close")) {
					this.mEngine.getSlideMenu().close(true);
					return;
				}

			} catch (Exception e) {
				Logger.d(MessageService.class, "消息1001处理异常: " + e.getMessage());
			}
		}
	}

	/**
	 * 切换导航菜单
	 * 
	 * @param msgBody
	 */
	private void onMsgSwitchNavigationMenu(JSONObject msgBody) {
		if (msgBody != null) {
			try {
				String operate = msgBody.optString("type", ""); // 操作类型
				/* 打开导航菜单 */
				if (operate.equals("open")) {
					// "open" shows the navigation bar and "close" removes it from layout; any
					// other type leaves it unchanged.
					this.mEngine.getMenu().getMenuBar().setVisibility(View.VISIBLE);
					return;
				} 
				/* 关闭导航菜单 */ 
				else if (operate.equals("close")) {
					this.mEngine.getMenu().getMenuBar().setVisibility(View.GONE);
					return;
				}
			} catch (Exception e) {
				Logger.d(MessageService.class, "消息1002处理异常: " + e.getMessage());
			}
		}
	}

	/**
	 * 设置软键盘弹出方式
	 * 
	 * @param msgBody
	 */
	private void onMsgSetSoftInputMode(JSONObject msgBody) {
		if (msgBody != null) {
			try {
				// A named type is first mapped to its WindowManager constant.
				String type = msgBody.optString("type", "");
				Window window = this.mEngine.getWindow();
				if (type.equals("adjustResize")) {
					window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				} else if (type.equals("adjustPan")) {
					window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
				} else if (type.equals("adjustUnspecified")) {
					window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED);
				} else if (type.equals("stateAlwaysHidden")) {
					window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				} else if (type.equals("stateHidden")) {
					window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
				} else if (type.equals("stateVisible")) {
					window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
				}

				try {
					// The type is then also parsed as a number, so a numeric string is applied as
					// raw mode flags. For a named type the parse fails and only the stack trace is
					// printed, so the named mode set above stays in effect.
					window.setSoftInputMode(Integer.valueOf(type));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				Logger.d(MessageService.class,"消息1003处理异常: " + e.getMessage());
			}
		}
	}
}
