/*
 * Delivers the buy-quantity response to a Handler through one prepared Message. On success, arg1
 * is 7 and obj is buyNum as a Long. On failure, arg1 is 8 and obj is strMsg.
 */
package com.galviro.note.account2;

import android.os.Handler;
import android.os.Message;

import com.galviro.note.http.HttpCallback;

import org.json.JSONObject;

final class BuyNumCallback extends HttpCallback {
    final Message message;
    final Handler handler;

    BuyNumCallback (Class<?> clazz, Message msg, Handler handler) {
        super(clazz);
        message = msg;
        this.handler = handler;
    }

    @Override
    public void onSuccess (Object result) {
        handleBuyNum((JSONObject) result);
    }

    /**
     * Only adds synchronization on this callback around the parent's onResult.
     */
    @Override
    protected synchronized void onResult (Object tag, String api, Object result) {
        super.onResult(tag, api, result);
    }

    public void handleBuyNum (JSONObject result) {
        super.onSuccess(result);
        // optLong gives 0 when buyNum is absent or not numeric. A success without that field still
        // sends arg1 7 with 0L.
        Long buyNum = result.optLong("buyNum");
        message.arg1 = 7;
        message.obj = buyNum;
        handler.sendMessage(message);
    }

    @Override
    public void onFailure (int status,
            int errorNo, String strMsg, String detail) {
        super.onFailure(status, errorNo, strMsg, detail);
        TradeRequests.postResult(handler, message, 8, strMsg);
    }
}
