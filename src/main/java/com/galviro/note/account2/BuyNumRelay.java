/*
 * Unwraps the buy-quantity JSON response and forwards buyNum as a Long to another HttpCallback.
 * Failures are forwarded with the same four arguments.
 */
package com.galviro.note.account2;

import com.galviro.note.http.HttpCallback;

import org.json.JSONObject;

final class BuyNumRelay extends HttpCallback {
    final HttpCallback callback;

    BuyNumRelay (Class<?> clazz, HttpCallback callback) {
        super(clazz);
        this.callback = callback;
    }

    @Override
    public void onSuccess (Object result) {
        handleBuyNumResponse((JSONObject) result);
    }

    public void handleBuyNumResponse (JSONObject result) {
        super.onSuccess(result);
        // A missing or non-numeric buyNum becomes 0 through optLong. With a null callback, the
        // result stops after the parent's handling.
        Long buyNum = result.optLong("buyNum");
        if (callback != null) {
            callback.onSuccess(buyNum);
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
