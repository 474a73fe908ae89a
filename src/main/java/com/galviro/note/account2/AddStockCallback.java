/*
 * Turns the add-stock HTTP response into a StockCallback call: the String body goes to the base
 * class first, then success(getMessage()) is called, and failures pass only message to fail.
 */
package com.galviro.note.account2;

import com.galviro.note.http.HttpCallback;

final class AddStockCallback extends HttpCallback {

    /**
     * Used without a null check, so the constructor must receive a non-null callback.
     */
    final SelfStockManager.StockCallback callback;

    AddStockCallback(Class<?> modelClass, SelfStockManager.StockCallback callback) {
        super(modelClass);
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object responseData) {
        handleResponse((String) responseData);
    }

    public void handleResponse(String response) {
        super.onSuccess(response);
        callback.success(getMessage());
    }

    @Override
    public void onFailure(int status, int errCode, String message, String data) {
        super.onFailure(status, errCode, message, data);
        callback.fail(message);
    }
}
