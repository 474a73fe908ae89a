/* Stand-in for com.alibaba.sdk.android.man.MANPageHitBuilder (Aliyun mobile analytics), which no registry serves:
 * builds the fields of a page-view hit. */
package com.alibaba.sdk.android.man;

public class MANPageHitBuilder extends MANHitBuilders.MANHitBuilder {

    public MANPageHitBuilder(String pageName) {
        setProperty("page", pageName);
    }

    public void setReferPage(String referPage) {
        setProperty("refer", referPage);
    }

    public void setDurationOnPage(long duration) {
        setProperty("duration", String.valueOf(duration));
    }
}
