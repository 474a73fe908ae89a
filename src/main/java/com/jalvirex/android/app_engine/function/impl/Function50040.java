/*
 * Stores a string in the in-memory cache under a key. key and value are read from the arguments,
 * and if either is empty the reply is error_no "-101" naming that field. Only then is saveData
 * called on IMemCache, and the success reply has no results part. Function50041 reads the same
 * IMemCache by key.
 */
package com.jalvirex.android.app_engine.function.impl;

import android.content.Context;

import com.jalvirex.adf.core.CoreApplication;
import com.jalvirex.adf.log.Logger;
import com.jalvirex.adf.util.StringHelper;
import com.jalvirex.android.app_engine.function.IFunction;
import com.jalvirex.android.app_engine.interfaces.IID;
import com.jalvirex.android.app_engine.interfaces.IMemCache;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 内存存值
 * @Package: com.jalvirex.android.app_engine.function.impl
 */
public class Function50040 implements IFunction {

    @Override
    public String invoke(Context context, CoreApplication coreApp, JSONObject argsObj) {
        Object interFace = coreApp.getAppContext()
                .queryInterface(context, IID.IID_IMemCache);
        IMemCache mc = (IMemCache) interFace;

        JSONObject json = new JSONObject();
        String key = null;
        String value = null;
        // A missing key also skips the value read, since both share one try; both stay null and
        // the checks below decide the reply.
        try {
            key = argsObj.getString("key");
            value = argsObj.getString("value");
        } catch (JSONException e) {
            Logger.log(Function50040.class, "解析参数异常");
        }

        if (StringHelper.isEmpty(key)) {
            try {
                json.put("error_no", "-101");
                json.put("error_info", "key不能为空");
                return json.toString();
            } catch (JSONException e) {
            }
        }

        // Unlike the disk store, an empty value is refused here instead of being saved.
        if (StringHelper.isEmpty(value)) {
            try {
                json.put("error_no", "-101");
                json.put("error_info", "value不能为空");
                return json.toString();
            } catch (JSONException e) {
            }
        }

        mc.saveData(key, value);
        try {
            json.put("error_no", "0");
            json.put("error_info", "调用成功");
        } catch (JSONException e) {
            Logger.log(Function50040.class, "put调用结果异常");
        }
        return json.toString();
    }
}
