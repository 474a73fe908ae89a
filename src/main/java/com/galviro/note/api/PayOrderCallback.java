/*
 * Adapts the recharge-order response for payment. onSuccess casts the parsed data to a JSONObject
 * and copies eight payment fields into a string map. It then hands that map to the wrapped
 * callback. Failures run the base handling and pass through unchanged. The map's keys are the ones
 * WeChatApi.payWithParams reads back.
 */
package com.galviro.note.api;

import com.galviro.note.http.HttpCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 解析下单接口返回的支付参数
 */
final class PayOrderCallback extends HttpCallback {
    final HttpCallback callback;

    PayOrderCallback(Class clazz, final HttpCallback callback) {
        super(clazz);
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object data) {
        // Depends on being built with JSONObject.class, as requestRechargeOrder does. Any other
        // data type fails this cast.
        parseOrder((JSONObject) data);
    }

    public void parseOrder(JSONObject data) {
        // Runs the base success handling before building the map.
        super.onSuccess(data);
        final Map<String, String> params = new HashMap<String, String>();
        // optString gives an empty string for a missing key, so every map value is non-null.
        final String appId = data.optString("appid");
        final String partnerId = data.optString("partnerid");
        final String prepayid = data.optString("prepayid");
        final String packageStr = data.optString("package");
        final String noncestr = data.optString("noncestr");
        final String timestamp = data.optString("timestamp");
        final String sign = data.optString("sign");
        final String outTradeNo = data.optString("out_trade_no");

        params.put("appid", appId);
        params.put("partnerid", partnerId);
        params.put("prepayid", prepayid);
        // The response's package field is stored under packageStr, the key payWithParams looks up.
        params.put("packageStr", packageStr);
        params.put("noncestr", noncestr);
        params.put("timestamp", timestamp);
        params.put("sign", sign);
        params.put("out_trade_no", outTradeNo);
        if (this.callback != null) {
            this.callback.onSuccess(params);
        }
    }
    @Override
    public void onFailure(int status, int errCode, String message, String data) {
        super.onFailure(status, errCode, message, data);
        if (this.callback != null) {
            this.callback.onFailure(status, errCode, message, data);
        }
    }
}
