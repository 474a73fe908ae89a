/* Stand-in for com.alibaba.sdk.android.ams.common.securitybox.SecurityBoxService of the Aliyun SDKs (no registry
 * serves it): the app key from the manifest's meta-data com.alibaba.app.appkey, and an id for this device, made once
 * and kept in the app's preferences. */
package com.alibaba.sdk.android.ams.common.securitybox;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.UUID;

public class SecurityBoxService {

    private String mAppKey;
    private String mDeviceId;

    public synchronized void init(Context context) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            mAppKey = metaData == null ? null : metaData.getString("com.alibaba.app.appkey");
        } catch (PackageManager.NameNotFoundException e) {
            mAppKey = null;
        }
        SharedPreferences preferences = context.getSharedPreferences("ams_device", Context.MODE_PRIVATE);
        mDeviceId = preferences.getString("device_id", null);
        if (mDeviceId == null) {
            mDeviceId = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("device_id", mDeviceId).apply();
        }
    }

    public synchronized String getAppKey() {
        return mAppKey;
    }

    public synchronized String getMpsDeviceId() {
        return mDeviceId;
    }
}
