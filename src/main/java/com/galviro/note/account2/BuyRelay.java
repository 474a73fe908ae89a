/*
 * Forwards a result-less success, or a failure, unchanged to a wrapped HttpCallback after the
 * parent's own handling. TradeRequests uses it for both the buy and the sell callback forms. A
 * null wrapped callback is skipped.
 */
package com.galviro.note.account2;

import com.galviro.note.http.HttpCallback;

final class BuyRelay extends HttpCallback {
    final HttpCallback callback;

    BuyRelay (HttpCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void onSuccess () {
        super.onSuccess();
        if (callback != null) {
            callback.onSuccess();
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
