/*
 * After the device's account is unbound, asks the push service for its aliases and hands the list
 * to AliasClearCallback, which removes each; a failed unbind is only logged.
 */
package com.galviro.note.push;

import android.util.Log;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

final class UnbindAccountCallback implements CommonCallback {

    final CloudPushService service;

    UnbindAccountCallback(CloudPushService service) {
        this.service = service;
    }

    @Override
    public void onSuccess(String response) {
        service.listAliases(new AliasClearCallback(this));
    }

    @Override
    public void onFailed(String errorCode, String errorMessage) {
        Log.e("receiver", "bindAccount failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
    }
}
