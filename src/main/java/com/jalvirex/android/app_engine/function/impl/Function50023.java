/*
 * Returns the device IP address from the IDevice service as results[0].ip, with error_no "0" and
 * the success text; the arguments are ignored.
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
 * @Description: 取android 设备的IP地址
 * @Package: com.jalvirex.android.app_engine.function.impl
 */
public class Function50023 implements IFunction {

    @Override
    public String invoke(Context context, CoreApplication coreApp
            , JSONObject argsObj) {
        Object device = coreApp.getAppContext().
                queryInterface(context, IID.IID_IDevice);
        IDevice idevice = (IDevice) device;

        JSONObject json = new JSONObject();

        // getIP is called before the try, so an exception from it is not caught here and leaves
        // invoke without a reply.
        String ip = idevice.getIP();
        try {
            json.put("error_no", "0");
            json.put("error_info", "调用成功");
            // A null address is sent as an empty string, because ResultMaker replaces null and
            // "null" with "".
            ResultMaker.putResults(json, "ip", ip);
        } catch (JSONException e) {
            Logger.log(Function50023.class, "put调用结果异常");
        }
        return json.toString();
    }
}
