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

    /**
     * Only the first element reaches the wrapped callback. An empty list is reported as failure
     * (1, -1, "", ""). The callback must be non-null.
     */
    @Override
    public void onSuccess(List<StockNewData> list) {
        super.onSuccess(list);

        if (list.size() > 0) {
            StockNewData stockNew = list.get(0);
            callback.onSuccess(stockNew);
        } else {
            callback.onFailure(1, -1, "", "");
        }
    }

    @Override
    public void onFailure(int status, int errorNo, String strMsg, String errorBody) {
        super.onFailure(status, errorNo, strMsg, errorBody);
        callback.onFailure(status, errorNo, strMsg, errorBody);
    }
}
