/* Stand-in for com.alibaba.sdk.android.man.customperf.MANCustomPerformanceHitBuilder (Aliyun mobile analytics), which
 * no registry serves: times a piece of work for a performance hit. */
package com.alibaba.sdk.android.man.customperf;

import com.alibaba.sdk.android.man.MANHitBuilders;

public class MANCustomPerformanceHitBuilder extends MANHitBuilders.MANHitBuilder {

    private long mStart;

    public MANCustomPerformanceHitBuilder(String eventName) {
        setProperty("event", eventName);
    }

    public void hitStart() {
        mStart = System.currentTimeMillis();
    }

    public void hitEnd() {
        setProperty("duration", String.valueOf(System.currentTimeMillis() - mStart));
    }

    public MANCustomPerformanceHitBuilder withExtraInfo(String key, String value) {
        setProperty(key, value);
        return this;
    }
}
