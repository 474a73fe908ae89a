/*
 * Reads a value from the disk cache by key through IDiskCache.getFileItem and returns it as
 * results[0].value. An empty or missing key gets error_no "-101" and the cache is not read.
 */
package com.jalvirex.android.app_engine.function.impl;

import android.content.Context;

import com.jalvirex.adf.core.CoreApplication;
import com.jalvirex.adf.log.Logger;
import com.jalvirex.adf.util.StringHelper;
import com.jalvirex.android.app_engine.function.IFunction;
import com.jalvirex.android.app_engine.function.ResultMaker;
import com.jalvirex.android.app_engine.interfaces.IDiskCache;
import com.jalvirex.android.app_engine.interfaces.IID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 硬盘取值
 * @Package: com.jalvirex.android.app_engine.function.impl
 */
public class Function50043 implements IFunction {

    @Override
    public String invoke(Context context, CoreApplication coreApp, JSONObject argsObj) {
        Object interFace = coreApp.getAppContext()
                .queryInterface(context, IID.IID_IDiskCache);
        IDiskCache dc = (IDiskCache) interFace;

        JSONObject json = new JSONObject();

        String key = null;

        try {
            // A missing key is only logged, which leaves key null for the check below.
            key = argsObj.getString("key");
        } catch (JSONException e) {
            Logger.log(Function50043.class, "解析参数异常");
        }

        if (StringHelper.isEmpty(key)) {
            try {
                json.put("error_no", "-101");
                json.put("error_info", "key不能为空");
                return json.toString();
            } catch (JSONException e) {
            }
        }

        // The text "null" is passed as the second argument and the result is cast to String.
        // ResultMaker turns both null and "null" into "", so either reaches the caller as
        // {"value":""}.
        String result = (String) dc.getFileItem(key, "null");
        try {
            json.put("error_no", "0");
            json.put("error_info", "调用成功");
            ResultMaker.putResults(json, "value", result);
        } catch (JSONException e) {
            Logger.log(Function50043.class, "put调用结果异常");
        }

        return json.toString();
    }
}
