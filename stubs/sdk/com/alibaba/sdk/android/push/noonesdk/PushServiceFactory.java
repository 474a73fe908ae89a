/* Stand-in for com.alibaba.sdk.android.push.noonesdk.PushServiceFactory of the Aliyun push SDK (no registry serves
 * it): init keeps the app key and device id of this device; getCloudPushService gives the one push service. */
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.ams.common.securitybox.SecurityBoxServiceFactory;
import com.alibaba.sdk.android.push.CloudPushService;

public final class PushServiceFactory {

    private static final CloudPushService SERVICE = new CloudPushService();

    private PushServiceFactory() {
    }

    public static void init(Context context) {
        SecurityBoxServiceFactory.getSecurityBoxService().init(context);
    }

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }
}
