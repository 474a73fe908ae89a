/*
 * Forwards the result of a tag bind to the caller's callback when one was given, so bindTag
 * accepts a null callback and then reports nothing.
 */
package com.galviro.note.push;

import com.alibaba.sdk.android.push.CommonCallback;

final class BindTagCallback implements CommonCallback {

    final CommonCallback callback;

    BindTagCallback(CommonCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        if (callback != null) {
            callback.onSuccess(response);
        }
    }

    @Override
    public void onFailed(String errorCode, String errorMessage) {
        if (callback != null) {
            callback.onFailed(errorCode, errorMessage);
        }
    }
}
