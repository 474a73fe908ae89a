/*
 * Launches another installed app by package name, using scheme as that name, but only when os is 1
 * and scheme is non-empty. Any other input returns "{}" with no error fields.
 */
package com.jalvirex.android.app_engine.function.impl;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.jalvirex.adf.core.CoreApplication;
import com.jalvirex.android.app_engine.function.IFunction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 通过包名打开Android App应用程序
 * @Package: com.jalvirex.android.app_engine.function.impl
 */
public class Function50016 implements IFunction {

	@Override
	public String invoke(Context context, CoreApplication coreApp, JSONObject argsObj) {
		coreApp.getAppContext();
		JSONObject json = new JSONObject();
		int os = argsObj.optInt("os");
		String scheme = argsObj.optString("scheme");
		// optInt gives 0 and optString gives "" for missing fields, so absent arguments lead to
		// the empty reply instead of throwing.
		if(os == 1 && !TextUtils.isEmpty(scheme)){
			try {
				json.put("error_no", "0");
				json.put("error_info", "调用成功");
				// The success fields are set first, so the reply reports success even when
				// startApp finds no launch intent and returns without starting anything.
				startApp(context, scheme);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return json.toString();
	}

	private void startApp(Context context, String packageName){
		Intent intent = new Intent();
		PackageManager packageManager = context.getPackageManager();
		intent = packageManager.getLaunchIntentForPackage(packageName);
		// 未安装该应用或无启动入口
		if (intent == null) {
			return;
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		context.startActivity(intent);
	}
}
