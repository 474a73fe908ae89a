/* Stand-in for com.alibaba.sdk.android.man.MANServiceProvider (Aliyun mobile analytics), which no registry serves:
 * gives the one MANService. An analytics service is not rebuilt here: nothing is recorded or sent. */
package com.alibaba.sdk.android.man;

public final class MANServiceProvider {

    private static final MANService SERVICE = new MANService();

    private MANServiceProvider() {
    }

    public static MANService getService() {
        return SERVICE;
    }
}
