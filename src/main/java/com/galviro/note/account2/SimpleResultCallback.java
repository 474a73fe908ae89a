package com.galviro.note.account2;

import com.galviro.note.http.HttpCallback;

/**
 * Reports only the outcome and the message, never a payload. It passes no model class, and the
 * callback must be non-null.
 */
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
    public void onFailure(int statusCode, int code, String message, String responseData) {
        super.onFailure(statusCode, code, message, responseData);
        callback.result(false, null, message);
    }
}
