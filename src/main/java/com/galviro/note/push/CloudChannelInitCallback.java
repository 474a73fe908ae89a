/*
 * Logs the outcome of push service registration at error level; on success it appends the device
 * ID, read through PushManager once the channel is up.
 */
package com.galviro.note.push;

import android.util.Log;

import com.alibaba.sdk.android.push.CommonCallback;

final class CloudChannelInitCallback implements CommonCallback {

    @Override
    public void onSuccess(String response) {
        Log.e("receiver", "init cloudchannel success" + PushManager.getDeviceId());
    }

    @Override
    public void onFailed(String errorCode, String errorMessage) {
        Log.e("receiver", "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
    }
}
