/*
 * Completion handler for binding an account: success is ignored and a failure is only logged with
 * its error code and message.
 */
package com.galviro.note.push;

import android.util.Log;

import com.alibaba.sdk.android.push.CommonCallback;

final class BindAccountCallback implements CommonCallback {

    @Override
    public void onSuccess(String response) {
    }

    @Override
    public void onFailed(String errorCode, String errorMessage) {
        Log.e("receiver", "bindAccount failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
    }
}
