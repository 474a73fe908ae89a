/*
 * Static pass-through to MobclickAgent for page, session, error and event reporting. Every page
 * name, parameter, event and label string is trimmed before forwarding, and null is forwarded
 * unchanged because each trim is guarded. Contexts and the error message are not altered.
 */
package com.galviro.note.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class UmengAnalytics {

    /**
     * Trimming means " Home " and "Home" are reported as the same page name, so pageStart and
     * pageEnd receive identical strings for both spellings.
     */
    public static void pageStart(String pageName) {
        if (pageName != null) {
            pageName = pageName.trim();
        }
        MobclickAgent.onPageStart(pageName);
    }

    public static void pageEnd(String pageName) {
        if (pageName != null) {
            pageName = pageName.trim();
        }
        MobclickAgent.onPageEnd(pageName);
    }

    /**
     * No trimming or checks; the context goes straight to the SDK, as in onResume.
     */
    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    /**
     * 往友盟的错误日志中添加错误信息
     *
     * @param context  上下文对象
     * @param errorMsg 错误信息字符串
     */
    public static void reportError(Context context, String errorMsg) {
        // Unlike the other methods, errorMsg is passed on without trimming.
        MobclickAgent.reportError(context, errorMsg);
    }

    /**
     * The page name and the parameter are trimmed independently, and either may be null.
     */
    public static void onResumeWithPage(Context context, String pageName, String parameter) {
        if (pageName != null) {
            pageName = pageName.trim();
        }
        if (parameter != null) {
            parameter = parameter.trim();
        }
        MobclickAgent.onResume(context, pageName, parameter);
    }

    public static void trackEvent(Context context, String label) {
        if (label != null) {
            label = label.trim();
        }
        MobclickAgent.onEvent(context, label);
    }

    public static void eventBegin(Context context, String label) {
        if (label != null) {
            label = label.trim();
        }
        MobclickAgent.onEventBegin(context, label);
    }

    public static void eventEnd(Context context, String label) {
        if (label != null) {
            label = label.trim();
        }
        MobclickAgent.onEventEnd(context, label);
    }

    /**
     * Event and label are trimmed separately, so eventEndWithLabel receives the same strings
     * whenever it is given the same values before trimming.
     */
    public static void eventBeginWithLabel(Context context, String event, String label) {
        if (event != null) {
            event = event.trim();
        }
        if (label != null) {
            label = label.trim();
        }
        MobclickAgent.onEventBegin(context, event, label);
    }

    public static void eventEndWithLabel(Context context, String event, String label) {
        if (event != null) {
            event = event.trim();
        }
        if (label != null) {
            label = label.trim();
        }
        MobclickAgent.onEventEnd(context, event, label);
    }

    public static void trackEventWithLabel(Context context, String event, String label) {
        if (event != null) {
            event = event.trim();
        }
        if (label != null) {
            label = label.trim();
        }
        MobclickAgent.onEvent(context, event, label);
    }
}
