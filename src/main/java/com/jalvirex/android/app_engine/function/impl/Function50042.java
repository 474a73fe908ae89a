/*
 * Writes a key and value to the disk cache through IDiskCache.addFileItem and replies with the
 * success fields only. Only the key is checked: an empty key gets error_no "-101", while the value
 * is passed on as read.
 */
package com.jalvirex.android.app_engine.function.impl;

import android.content.Context;

import com.jalvirex.adf.core.CoreApplication;
import com.jalvirex.adf.log.Logger;
import com.jalvirex.adf.util.StringHelper;
import com.jalvirex.android.app_engine.function.IFunction;
import com.jalvirex.android.app_engine.interfaces.IDiskCache;
import com.jalvirex.android.app_engine.interfaces.IID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 硬盘存值
 * @Package: com.jalvirex.android.app_engine.function.impl
 */
public class Function50042 implements IFunction {

    @Override
    public String invoke(Context context, CoreApplication coreApp, JSONObject argsObj) {
        Object interFace = coreApp.getAppContext()
                .queryInterface(context, IID.IID_IDiskCache);
        IDiskCache dc = (IDiskCache) interFace;

        JSONObject json = new JSONObject();
        String key = null;
        String value = null;
        // If key is absent, value is never read. If only value is absent, key is set and value
        // stays null, and that null is still handed to addFileItem.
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

        // Function50043 reads entries back from the same service with getFileItem.
        dc.addFileItem(key, value);
        try {
            json.put("error_no", "0");
            json.put("error_info", "调用成功");
        } catch (JSONException e) {
            Logger.log(Function50040.class, "put调用结果异常");
        }
        return json.toString();
    }
}
