/* Stand-in for com.alibaba.sdk.android.man.network.MANNetworkErrorCodeBuilder (Aliyun mobile analytics), which no
 * registry serves: the error of a failed request, for a network-performance hit. */
package com.alibaba.sdk.android.man.network;

import java.util.HashMap;
import java.util.Map;

public class MANNetworkErrorCodeBuilder {

    final Map<String, String> fields = new HashMap<String, String>();

    private MANNetworkErrorCodeBuilder(String error) {
        fields.put("error", error);
    }

    public static MANNetworkErrorCodeBuilder buildIOException() {
        return new MANNetworkErrorCodeBuilder("IOException");
    }

    public MANNetworkErrorCodeBuilder withExtraInfo(String key, String value) {
        fields.put(key, value);
        return this;
    }
}
