/*
 * Reports only success or failure to a BookApi.BookResultCallback: a no-argument success gives
 * result(true, null, "") and a failure gives result(false, null, message). No model class is given
 * to the base class.
 */
package com.galviro.note.account2;

import com.galviro.note.http.HttpCallback;

final class SimpleResultCallback extends HttpCallback {

    final BookApi.BookResultCallback callback;

    SimpleResultCallback(BookApi.BookResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        super.onSuccess();
        callback.result(true, null, "");
    }

    @Override
    public void onFailure(int status, int errCode, String message, String data) {
        super.onFailure(status, errCode, message, data);
        callback.result(false, null, message);
    }
}
