/*
 * Stand-in for com.alibaba.sdk.android.push.CloudPushService of the Aliyun push SDK, which no registry serves. There
 * is no push server here: every call that needs one answers onFailed. The device id is made on this device and kept,
 * and the do-not-disturb window is kept locally, where the app's receiver reads it.
 */
package com.alibaba.sdk.android.push;

import android.content.Context;

import com.alibaba.sdk.android.ams.common.securitybox.SecurityBoxServiceFactory;
import com.alibaba.sdk.android.push.impl.DoNotDisturb;

public final class CloudPushService {

    public static final String ERROR_NO_SERVER = "-1";
    private static final String NO_SERVER = "no push server";

    public void register(Context context, CommonCallback callback) {
        fail(callback);
    }

    public void setLogLevel(int logLevel) {
    }

    public String getDeviceId() {
        return SecurityBoxServiceFactory.getSecurityBoxService().getMpsDeviceId();
    }

    public void bindAccount(String account, CommonCallback callback) {
        fail(callback);
    }

    public void unbindAccount(CommonCallback callback) {
        fail(callback);
    }

    public void addAlias(String alias, CommonCallback callback) {
        fail(callback);
    }

    public void removeAlias(String alias, CommonCallback callback) {
        fail(callback);
    }

    public void listAliases(CommonCallback callback) {
        fail(callback);
    }

    public void bindTag(int target, String[] tags, String alias, CommonCallback callback) {
        fail(callback);
    }

    public void unbindTag(int target, String[] tags, String alias, CommonCallback callback) {
        fail(callback);
    }

    public void listTags(int target, CommonCallback callback) {
        fail(callback);
    }

    public void setDoNotDisturb(int startHour, int startMinute, int endHour, int endMinute, CommonCallback callback) {
        DoNotDisturb.getInstance().setWindow(startHour * 60 + startMinute, endHour * 60 + endMinute);
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    private static void fail(CommonCallback callback) {
        if (callback != null) {
            callback.onFailed(ERROR_NO_SERVER, NO_SERVER);
        }
    }
}
