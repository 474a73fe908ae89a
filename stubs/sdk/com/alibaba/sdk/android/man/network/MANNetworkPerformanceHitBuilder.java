/* Stand-in for com.alibaba.sdk.android.man.network.MANNetworkPerformanceHitBuilder (Aliyun mobile analytics), which no
 * registry serves: times the phases of one request for a network-performance hit. */
package com.alibaba.sdk.android.man.network;

import com.alibaba.sdk.android.man.MANHitBuilders;

public class MANNetworkPerformanceHitBuilder extends MANHitBuilders.MANHitBuilder {

    private long mStart;

    public MANNetworkPerformanceHitBuilder(String host, String method) {
        setProperty("host", host);
        setProperty("method", method);
    }

    public void hitRequestStart() {
        mStart = System.currentTimeMillis();
    }

    public void hitConnectFinished() {
        setProperty("connect", String.valueOf(System.currentTimeMillis() - mStart));
    }

    public void hitRecievedFirstByte() {
        setProperty("first_byte", String.valueOf(System.currentTimeMillis() - mStart));
    }

    public void hitRequestEndWithLoadBytes(long bytes) {
        setProperty("bytes", String.valueOf(bytes));
        setProperty("duration", String.valueOf(System.currentTimeMillis() - mStart));
    }

    public void hitRequestEndWithError(MANNetworkErrorCodeBuilder error) {
        setProperties(error.fields);
    }

    public MANNetworkPerformanceHitBuilder withExtraInfo(String key, String value) {
        setProperty(key, value);
        return this;
    }
}
