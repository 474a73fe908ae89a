/*
 * Forwards the result of an alias removal to the caller's callback when one was given;
 * AliasClearCallback passes null, so its removals report to no one.
 */
package com.galviro.note.push;

import com.alibaba.sdk.android.push.CommonCallback;

final class RemoveAliasCallback implements CommonCallback {

    final CommonCallback callback;

    RemoveAliasCallback(CommonCallback callback) {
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
