/* Stand-in for com.alibaba.sdk.android.push.register.MiPushRegister of the Aliyun push SDK (no registry serves it).
 * The Xiaomi push channel does not exist here, so registering does nothing. */
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public final class MiPushRegister {

    private MiPushRegister() {
    }

    public static void register(Context context, String appId, String appKey) {
    }
}
