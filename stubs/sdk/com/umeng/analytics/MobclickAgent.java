/* Stand-in for com.umeng.analytics.MobclickAgent (Umeng analytics). The served 6.x/7.x jars lack five of the calls
 * the app makes, and an analytics service is not rebuilt here: every call records nothing and sends nothing. */
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {

    private MobclickAgent() {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }

    public static void onResume(Context context) {
    }

    public static void onResume(Context context, String pageName, String parameter) {
    }

    public static void onPause(Context context) {
    }

    public static void reportError(Context context, String error) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onEventBegin(Context context, String eventId) {
    }

    public static void onEventBegin(Context context, String eventId, String label) {
    }

    public static void onEventEnd(Context context, String eventId) {
    }

    public static void onEventEnd(Context context, String eventId, String label) {
    }
}
