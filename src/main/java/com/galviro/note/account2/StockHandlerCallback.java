/*
 * Sends the first StockNewData of a list response to a Handler as a Message with arg1 set to 1 and
 * the item in obj; failures send no message.
 */
package com.galviro.note.account2;

import android.os.Handler;
import android.os.Message;

import com.galviro.note.entity.Product;
import com.galviro.note.entity.StockNewData;
import com.galviro.note.http.HttpCallback;

import java.util.List;

final class StockHandlerCallback extends HttpCallback<StockNewData> {

    final Handler handler;

    StockHandlerCallback(Class modelClass, Handler handler) {
        super(modelClass);
        this.handler = handler;
    }

    @Override
    public void onSuccess(List<StockNewData> list) {
        super.onSuccess(list);
        // An empty list yields a null obj rather than an exception from get(0).
        Product product = list.size() > 0 ? list.get(0) : null;
        Message msg = handler.obtainMessage();
        msg.obj = product;
        msg.arg1 = 1;
        handler.sendMessage(msg);
    }

    @Override
    public void onFailure(int status, int errCode, String message, String data) {
        super.onFailure(status, errCode, message, data);
    }
}
