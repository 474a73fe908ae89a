/*
 * Reads one string from the app's property configuration. storeKey picks the property store and
 * innerKey the entry inside it. If either is empty, the reply is error_no "-101" naming that
 * field; otherwise IAppConfig supplies the value under results[0].result, where ResultMaker sends
 * null or "null" as "".
 */
package com.jalvirex.android.app_engine.function.impl;

import android.content.Context;

import com.jalvirex.adf.core.CoreApplication;
import com.jalvirex.adf.log.Logger;
import com.jalvirex.adf.util.StringHelper;
import com.jalvirex.android.app_engine.function.IFunction;
import com.jalvirex.android.app_engine.function.ResultMaker;
import com.jalvirex.android.app_engine.interfaces.IAppConfig;
import com.jalvirex.android.app_engine.interfaces.IID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 存取属性配置
 * @Package: com.jalvirex.android.app_engine.function.impl
 */
public class Function50000 implements IFunction {

    @Override
    public String invoke(Context mContext, CoreApplication coreApp, JSONObject argsObj) {

        // The config service is looked up by interface id on every call and cast; nothing is kept
        // on the instance.
        Object appConfig = coreApp.getAppContext()
                .queryInterface(mContext, IID.IID_IAppConfig);
        IAppConfig config = (IAppConfig) appConfig;

        JSONObject json = new JSONObject();
        //storeKey  用于定义存取属性文件的名称
        //innerKey  对应存取属性值的key值
        String storeKey = null;
        String innerKey = null;
        // Both reads share one try, so if storeKey is missing, innerKey is never read and stays
        // null. The failure is only logged, and the checks below decide the reply.
        try {
            storeKey = argsObj.getString("storeKey");
            innerKey = argsObj.getString("innerKey");
        } catch (JSONException e) {
            Logger.log(Function50000.class, "解析参数异常");
        }

        // storeKey is checked first, so when both are empty the reply names storeKey.
        if(StringHelper.isEmpty(storeKey)){
            try {
                json.put("error_no", "-101");
                json.put("error_info", "storeKey不能为空");
                return json.toString();
            } catch (JSONException e) {
            }
        }
        if(StringHelper.isEmpty(innerKey)){
            try {
                json.put("error_no", "-101");
                json.put("error_info", "innerKey不能为空");
                return json.toString();
            } catch (JSONException e) {
            }
        }

        String result = config.getStrValue(storeKey, innerKey);

        try {
            json.put("error_no", "0");
            json.put("error_info", "调用成功");
            ResultMaker.putResults(json, "result", result);
        } catch (JSONException e) {
            Logger.log(Function50000.class, "put调用结果异常");
        }
        return json.toString();
    }
}
