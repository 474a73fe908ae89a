/*
 * Reports the app's version. The IAppInfo service supplies a version name and a version code, and
 * both go into one object in the "results" array beside the success fields. ResultMaker is not
 * used because it takes only one key, so no null-to-empty replacement happens here.
 */
package com.jalvirex.android.app_engine.function.impl;

import android.content.Context;
import android.util.Log;

import com.jalvirex.adf.core.CoreApplication;
import com.jalvirex.adf.log.Logger;
import com.jalvirex.android.app_engine.function.IFunction;
import com.jalvirex.android.app_engine.interfaces.IAppInfo;
import com.jalvirex.android.app_engine.interfaces.IID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 取手机App版本号
 * @Package: com.jalvirex.android.app_engine.function.impl
 */
public class Function50010 implements IFunction {

    /**
     * "version" gets getVersionName() and "versionSn" gets getVersionCode(), which gives the
     * format shown below.
     */
    @Override
    public String invoke(Context context, CoreApplication coreApp, JSONObject argsObj) {
        Object appInfo = coreApp.getAppContext().
                queryInterface(context, IID.IID_IAppInfo);
        IAppInfo appinfo = (IAppInfo) appInfo;

        JSONObject jsonObj = new JSONObject();
        // Both values are read before the try, so an exception from either getter is not caught
        // here and leaves invoke without a reply.
        String versionCode = appinfo.getVersionCode();
        String versionName = appinfo.getVersionName();
        try {
            jsonObj.put("error_no", "0");
            jsonObj.put("error_info", "调用成功");
            //[{"versionSn":"2","version":"1.0.0"}]
            JSONArray results = new JSONArray();
            JSONObject inner = new JSONObject();
            inner.put("version", versionName);//version对应的应该是发布版本(如:1.0.0)
            inner.put("versionSn", versionCode);//versionSn对应的应该是内部版本(如:2)
            results.put(inner);
            jsonObj.put("results",results);
        } catch (JSONException e) {
            Logger.log(Function50010.class, "put调用结果异常");
        }
        // The full reply is written to the Android debug log under the tag "appdebug" before it is
        // returned.
        Log.d("appdebug", "50010 result = " + jsonObj.toString());
        return jsonObj.toString();
    }
}
