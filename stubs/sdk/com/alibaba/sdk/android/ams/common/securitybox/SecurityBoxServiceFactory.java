/* Stand-in for com.alibaba.sdk.android.ams.common.securitybox.SecurityBoxServiceFactory of the Aliyun SDKs (no
 * registry serves it): gives the one SecurityBoxService. */
package com.alibaba.sdk.android.ams.common.securitybox;

public final class SecurityBoxServiceFactory {

    private static final SecurityBoxService SERVICE = new SecurityBoxService();

    private SecurityBoxServiceFactory() {
    }

    public static SecurityBoxService getSecurityBoxService() {
        return SERVICE;
    }
}
