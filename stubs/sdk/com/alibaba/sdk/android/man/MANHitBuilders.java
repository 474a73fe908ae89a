/* Stand-in for com.alibaba.sdk.android.man.MANHitBuilders (Aliyun mobile analytics), which no registry serves: builds
 * the fields of one analytics hit. */
package com.alibaba.sdk.android.man;

import java.util.HashMap;
import java.util.Map;

public class MANHitBuilders {

    public static class MANHitBuilder {
        private final Map<String, String> mFields = new HashMap<String, String>();

        public MANHitBuilder setProperty(String key, String value) {
            mFields.put(key, value);
            return this;
        }

        public MANHitBuilder setProperties(Map<String, String> properties) {
            mFields.putAll(properties);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<String, String>(mFields);
        }
    }

    public static class MANCustomHitBuilder extends MANHitBuilder {
        public MANCustomHitBuilder(String eventName) {
            setProperty("event", eventName);
        }

        public void setDurationOnEvent(long duration) {
            setProperty("duration", String.valueOf(duration));
        }

        public void setEventPage(String page) {
            setProperty("page", page);
        }
    }
}
