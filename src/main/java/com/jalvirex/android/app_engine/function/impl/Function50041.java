/*
 * Reads a value from the in-memory cache by key through IMemCache and returns it under
 * results[0].value. An empty or missing key gets error_no "-101" without touching the cache.
 */
package com.jalvirex.android.app_engine.function.impl;

import android.content.Context;

import com.jalvirex.adf.core.CoreApplication;
import com.jalvirex.adf.log.Logger;
import com.jalvirex.adf.util.StringHelper;
import com.jalvirex.android.app_engine.function.IFunction;
import com.jalvirex.android.app_engine.function.ResultMaker;
import com.jalvirex.android.app_engine.interfaces.IID;
import com.jalvirex.android.app_engine.interfaces.IMemCache;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 内存取值
 * @Package: com.jalvirex.android.app_engine.function.impl
 */
public class Function50041 implements IFunction {

    @Override
    public String invoke(Context context, CoreApplication coreApp, JSONObject argsObj) {
        Object interFace = coreApp.getAppContext()
                .queryInterface(context, IID.IID_IMemCache);
        IMemCache mc = (IMemCache) interFace;

        JSONObject json = new JSONObject();

        String key = null;

        try {
            // getString fails on an absent key; the failure is only logged and key stays null for
            // the check below.
            key = argsObj.getString("key");
        } catch (JSONException e) {
            Logger.log(Function50041.class, "解析参数异常");
        }

        if (StringHelper.isEmpty(key)) {
            try {
                json.put("error_no", "-101");
                json.put("error_info", "key不能为空");
                return json.toString();
            } catch (JSONException e) {
            }
        }

       // loadData returns an Object, which is passed to ResultMaker as it is. Both null and a
       // stored "null" are sent as "", so the caller cannot tell them apart.
       Object result = mc.loadData(key);

        try {
            json.put("error_no", "0");
            json.put("error_info", "调用成功");
            ResultMaker.putResults(json, "value", result);
        } catch (JSONException e) {
            Logger.log(Function50041.class, "put调用结果异常");
        }
        return json.toString();
    }
}
