/*
 * Returns the app's name from the IAppInfo service as results[0].appName together with error_no
 * "0"; argsObj is not read.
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
 * @Description: 取手机应用的名称
 * @Package: com.jalvirex.android.app_engine.function.impl
 */
public class Function50011 implements IFunction {

    @Override
    public String invoke(Context context, CoreApplication coreApp, JSONObject argsObj) {
        // The service is fetched by interface id from the app context on each call and cast
        // directly to IAppInfo.
        Object appInfo = coreApp.getAppContext().
                queryInterface(context, IID.IID_IAppInfo);
        IAppInfo appinfo = (IAppInfo) appInfo;

        JSONObject json = new JSONObject();
        String appname = appinfo.getAppName();
        try {
            json.put("error_no", "0");
            json.put("error_info", "调用成功");
            // ResultMaker writes into json itself, so its return value can be ignored; a null name
            // is sent as "".
            ResultMaker.putResults(json, "appName", appname);
        } catch (JSONException e) {
            Logger.log(Function50011.class, "put调用结果异常");
        }
        return json.toString();
    }
}
