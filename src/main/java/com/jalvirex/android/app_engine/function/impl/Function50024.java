/*
 * Returns the device MAC address from the IDevice service as results[0].mac with the standard
 * success fields; argsObj is not read.
 */
package com.jalvirex.android.app_engine.function.impl;

import android.content.Context;

import com.jalvirex.adf.core.CoreApplication;
import com.jalvirex.adf.log.Logger;
import com.jalvirex.android.app_engine.function.IFunction;
import com.jalvirex.android.app_engine.function.ResultMaker;
import com.jalvirex.android.app_engine.interfaces.IDevice;
import com.jalvirex.android.app_engine.interfaces.IID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 取android 设备的Mac地址
 * @Package: com.jalvirex.android.app_engine.function.impl
 */
public class Function50024 implements IFunction {

	@Override
	public String invoke(Context context, CoreApplication coreApp, JSONObject argsObj) {
		Object device = coreApp.getAppContext().queryInterface(context, IID.IID_IDevice);
		IDevice idevice = (IDevice) device;
		JSONObject json = new JSONObject();
		// getMAC is called outside the try, so only JSON errors are caught below and an exception
		// from the getter goes up to the caller.
		String mac = idevice.getMAC();
		try {
			json.put("error_no", "0");
			json.put("error_info", "调用成功");
			// A null or "null" MAC becomes "" in the reply.
			ResultMaker.putResults(json, "mac", mac);
		} catch (JSONException e) {
			Logger.log(Function50024.class, "put调用结果异常");
		}
		return json.toString();
	}
}
