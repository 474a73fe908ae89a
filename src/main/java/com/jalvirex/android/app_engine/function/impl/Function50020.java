/*
 * Returns the device model from the IAppInfo service as results[0].deviceType with the standard
 * success fields; the arguments are ignored.
 */
package com.jalvirex.android.app_engine.function.impl;

import android.content.Context;

import com.jalvirex.adf.core.CoreApplication;
import com.jalvirex.adf.log.Logger;
import com.jalvirex.android.app_engine.function.IFunction;
import com.jalvirex.android.app_engine.function.ResultMaker;
import com.jalvirex.android.app_engine.interfaces.IAppInfo;
import com.jalvirex.android.app_engine.interfaces.IID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 取手机的型号信息
 * @Package: com.jalvirex.android.app_engine.function.impl
 */
public class Function50020 implements IFunction {

    @Override
    public String invoke(Context context, CoreApplication coreApp
            , JSONObject argsObj) {
        // Looked up by interface id on each call; the cast relies on the registry returning an
        // IAppInfo for IID_IAppInfo.
        Object appInfo = coreApp.getAppContext().
                queryInterface(context, IID.IID_IAppInfo);
        IAppInfo appinfo = (IAppInfo) appInfo;

        JSONObject json = new JSONObject();
        String model = appinfo.getModel();
        try {
            json.put("error_no", "0");
            json.put("error_info", "调用成功");
            // ResultMaker fills json in place and sends a null model as "", giving for example
            // {"error_no":"0",...,"results":[{"deviceType":""}]}.
            ResultMaker.putResults(json, "deviceType", model);
        } catch (JSONException e) {
            Logger.log(Function50020.class, "put调用结果异常");
        }
        return json.toString();
    }
}
