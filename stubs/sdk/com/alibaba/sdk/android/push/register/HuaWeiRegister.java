/* Stand-in for com.alibaba.sdk.android.push.register.HuaWeiRegister of the Aliyun push SDK (no registry serves it).
 * The Huawei push channel does not exist here, so registering does nothing. */
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public final class HuaWeiRegister {

    private HuaWeiRegister() {
    }

    public static void register(Context context) {
    }
}
