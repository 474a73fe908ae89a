/*
 * Returns the Android SDK version, read as a string from the IAppInfo service, under
 * results[0].systemVersion beside error_no "0"; no argument is read.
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
 * @Description: 取android SDK 版本号
 * @Package: com.jalvirex.android.app_engine.function.impl
 */
public class Function50021 implements IFunction {

    @Override
    public String invoke(Context context, CoreApplication coreApp,
                         JSONObject argsObj) {
        Object appInfo = coreApp.getAppContext().
                queryInterface(context, IID.IID_IAppInfo);
        IAppInfo appinfo = (IAppInfo) appInfo;

        JSONObject json = new JSONObject();
        // The getter returns a String, so the version goes out as text, not as a JSON number.
        String sdkVersion = appinfo.getSDKVersion();
        try {
            json.put("error_no", "0");
            json.put("error_info", "调用成功");
            // A null version becomes "" through ResultMaker, which writes into json directly, so
            // its returned reference is not needed.
            ResultMaker.putResults(json, "systemVersion", sdkVersion);
        } catch (JSONException e) {
            Logger.log(Function50021.class, "put调用结果异常");
        }
        return json.toString();
    }
}
