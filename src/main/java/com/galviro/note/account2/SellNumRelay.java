/*
 * Unwraps the sellable-quantity JSON response and forwards sellNum as a Long to another
 * HttpCallback. Failures are forwarded with the same four arguments.
 */
package com.galviro.note.account2;

import com.galviro.note.http.HttpCallback;

import org.json.JSONObject;

final class SellNumRelay extends HttpCallback {
    final HttpCallback callback;

    SellNumRelay (Class<?> clazz, HttpCallback callback) {
        super(clazz);
        this.callback = callback;
    }

    @Override
    public void onSuccess (Object result) {
        handleSellNumResponse((JSONObject) result);
    }

    public void handleSellNumResponse (JSONObject result) {
        super.onSuccess(result);
        // A missing or non-numeric sellNum becomes 0 through optLong. With a null callback,
        // nothing is forwarded after the parent's handling.
        Long sellNum = result.optLong("sellNum");

        if (callback != null) {
            callback.onSuccess(sellNum);
        }
    }

    @Override
    public void onFailure (int status,
            int errorNo, String strMsg, String detail) {
        super.onFailure(status, errorNo, strMsg, detail);

        if (callback != null) {
            callback.onFailure(status, errorNo, strMsg, detail);
        }
    }
}
