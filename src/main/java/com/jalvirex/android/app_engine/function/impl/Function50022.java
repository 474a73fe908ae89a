/*
 * Returns the device identifier from the IDevice service as results[0].deviceToken with the
 * success fields; argsObj is unused.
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
 * @Description: 取android 设备的token
 * @Package: com.jalvirex.android.app_engine.function.impl
 */
public class Function50022 implements IFunction {

    @Override
    public String invoke(Context context, CoreApplication coreApp
            , JSONObject argsObj) {
        // The device service comes from the app context by interface id on every call and is cast
        // to IDevice.
        Object device = coreApp.getAppContext().
                queryInterface(context, IID.IID_IDevice);
        IDevice idevice = (IDevice) device;

        JSONObject json = new JSONObject();

        String deivceId = idevice.getDeviceId();
        try {
            json.put("error_no", "0");
            json.put("error_info", "调用成功");
            // The value from getDeviceId goes out under the key deviceToken; a null id is sent as
            // "".
            ResultMaker.putResults(json, "deviceToken", deivceId);
        } catch (JSONException e) {
            Logger.log(Function50022.class, "put调用结果异常");
        }
        return json.toString();
    }
}
