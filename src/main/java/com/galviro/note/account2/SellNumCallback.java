/*
 * Delivers the sellable-quantity response to a Handler through one prepared Message. On success,
 * arg1 is 4 and obj is sellNum as a Long. On failure, arg1 is 5 and obj is strMsg.
 */
package com.galviro.note.account2;

import android.os.Handler;
import android.os.Message;

import com.galviro.note.http.HttpCallback;

import org.json.JSONObject;

final class SellNumCallback extends HttpCallback {
    final Message message;
    final Handler handler;

    SellNumCallback (Class<?> clazz, Message msg, Handler handler) {
        super(clazz);
        message = msg;
        this.handler = handler;
    }

    @Override
    public void onSuccess (Object result) {
        handleSellNum((JSONObject) result);
    }

    public void handleSellNum (JSONObject result) {
        super.onSuccess(result);
        // optLong gives 0 when sellNum is absent or not numeric. Such a response still reports
        // success with 0L.
        Long sellNum = result.optLong("sellNum");
        message.arg1 = 4;
        message.obj = sellNum;
        handler.sendMessage(message);
    }

    @Override
    public void onFailure (int status,
            int errorNo, String strMsg, String detail) {
        super.onFailure(status, errorNo, strMsg, detail);
        TradeRequests.postResult(handler, message, 5, strMsg);
    }
}
