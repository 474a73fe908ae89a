/* Stand-in for com.alibaba.sdk.android.man.MANService (Aliyun mobile analytics), which no registry serves. Every call
 * of its analytics records nothing and sends nothing. */
package com.alibaba.sdk.android.man;

import android.app.Application;
import android.content.Context;

import java.util.Map;

public class MANService {

    private final MANAnalytics mAnalytics = new MANAnalytics();

    public MANAnalytics getMANAnalytics() {
        return mAnalytics;
    }

    public static class MANAnalytics {

        public void turnOnDebug() {
        }

        public void init(Application application, Context context) {
        }

        public void setAppVersion(String version) {
        }

        public void userRegister(String userNick) {
        }

        public void updateUserAccount(String userNick, String userId) {
        }

        public MANAnalytics getDefaultTracker() {
            return this;
        }

        public void send(Map<String, String> hit) {
        }

        public void sendCustomPerformance(Map<String, String> hit) {
        }
    }
}
