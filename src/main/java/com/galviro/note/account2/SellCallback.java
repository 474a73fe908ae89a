/*
 * Reports the sell order result to a Handler by filling in the prepared Message. On success, arg1
 * is 6 and obj is the getMessage() text. On failure, arg1 is 3 and obj is the server's strMsg.
 */
package com.galviro.note.account2;

import android.os.Handler;
import android.os.Message;

import com.galviro.note.http.HttpCallback;

final class SellCallback extends HttpCallback {
    final Handler handler;
    final Message message;

    SellCallback (Handler handler, Message msg) {
        super();
        this.handler = handler;
        message = msg;
    }

    @Override
    public void onSuccess () {
        super.onSuccess();
        TradeRequests.postResult(handler, message, 6, getMessage());
    }

    @Override
    public void onFailure (int status,
            int errorNo, String strMsg, String detail) {
        super.onFailure(status, errorNo, strMsg, detail);
        TradeRequests.postResult(handler, message, 3, strMsg);
    }
}
