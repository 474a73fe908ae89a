/*
 * Reports the current network type as a numeric code in a string under results[0].network, reading
 * the status from the context through NetWorkUtil. The code is the enum constant's ordinal, except
 * for the unknown state, which is always sent as 9.
 */
package com.jalvirex.android.app_engine.function.impl;

import android.content.Context;
import android.util.Log;

import com.jalvirex.adf.net.status.NetWorkStatus;
import com.jalvirex.adf.core.CoreApplication;
import com.jalvirex.android.app_engine.function.IFunction;
import com.jalvirex.android.app_engine.function.ResultMaker;
import com.jalvirex.android.app_engine.utils.NetWorkUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 获取当前网络类型
 * @Package: com.jalvirex.android.app_engine.function.impl
 */
public class Function50030 implements IFunction {

    @Override
    public String invoke(Context mContext, CoreApplication coreApp
            , JSONObject argsObj) {
        JSONObject json = new JSONObject();

        int netType = 0;//default
        try {
            NetWorkStatus netWorkStatus = NetWorkUtil.getNetWorkStatus(mContext);
            if (netWorkStatus == NetWorkStatus.NET_WORK_UNKNOWN) {
                netType = 9;//unkown
            } else {
                // Codes follow the declaration order of NetWorkStatus, so reordering or inserting
                // constants changes the numbers callers receive.
                netType = netWorkStatus.ordinal();
            }
            json.put("error_no", "0");
            json.put("error_info", "调用成功");
            // The code is turned into text, so the unknown state gives {"network":"9"}.
            ResultMaker.putResults(json, "network", String.valueOf(netType));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("appdebug", "50030 result = " + json.toString());
        return json.toString();
    }
}
