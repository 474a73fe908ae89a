/*
 * Narrows a list response of StockNewData to its first element for a wrapped callback, and reports
 * an empty list as a failure with status 1, code -1 and empty strings. Failures pass through to
 * the wrapped callback after the base class has seen them.
 */
package com.galviro.note.account2;

import com.galviro.note.entity.StockNewData;
import com.galviro.note.http.HttpCallback;

import java.util.List;

/**
 * 将列表中的第一条数据回调给外部回调.
 */
final class StockNewCallback extends HttpCallback<StockNewData> {

    final HttpCallback callback;

    StockNewCallback(Class clazz, HttpCallback callback) {
        super(clazz);
        this.callback = callback;
    }

    @Override
    public void onSuccess(List<StockNewData> list) {
        super.onSuccess(list);

        // The callback is called without a null check here and in onFailure, so the constructor
        // must be given a non-null one.
        if (list.size() > 0) {
            StockNewData stockNew = list.get(0);
            callback.onSuccess(stockNew);
        } else {
            callback.onFailure(1, -1, "", "");
        }
    }

    @Override
    public void onFailure(int status, int errCode, String message, String data) {
        super.onFailure(status, errCode, message, data);
        callback.onFailure(status, errCode, message, data);
    }
}
