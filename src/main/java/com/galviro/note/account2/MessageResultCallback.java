package com.galviro.note.account2;

import com.galviro.note.http.HttpCallback;

final class MessageResultCallback extends HttpCallback {

    final BookApi.BookResultCallback callback;

    MessageResultCallback(Class<?> modelClass, BookApi.BookResultCallback callback) {
        super(modelClass);
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object strBody) {
        handleMessage((String) strBody);
    }

    /**
     * Success forwards getMessage(), read after the base class has handled the body. A null
     * callback is skipped here and in onFailure.
     */
    public void handleMessage(String responseData) {
        super.onSuccess(responseData);
        if (callback != null) {
            callback.result(true, null, getMessage());
        }
    }

    @Override
    public void onFailure(int status, int errCode, String message, String data) {
        super.onFailure(status, errCode, message, data);
        if (callback != null) {
            callback.result(false, null, message);
        }
    }
}
