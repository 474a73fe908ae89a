/*
 * Decides whether an incoming push notification should be hidden by resolving its action URI to an
 * activity. It suppresses only when that activity is one of the blocked live-room screens, is
 * already on top of the activity stack, and the app is in the foreground. Each lookup that fails
 * or returns null answers false, so the notification is shown by default.
 */
package com.galviro.note.push;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.galviro.note.action.ActionGroup;
import com.galviro.note.action.ActionManager;
import com.galviro.note.action.ActivityStack;
import com.galviro.note.util.DebugLog;

import java.util.List;
import java.util.Map;

/**
 * App推送通知过滤器
 */
public class PushNotificationFilter {

    private static final String TAG = "AppPushReceiverFilter";

    /**
     * Built once when the class loads; membership is by exact class name.
     */
    private static final List<String> blockedClassNames = new BlockedActivityNames();

    /**
     * 是否需要过滤这个通知
     */
    public static boolean shouldFilter(Context context, Map<String, String> extras) {
        if (extras == null || extras.isEmpty()) {
            return false;
        }
        String push_type = extras.get("push_type");
        String actionUri = extras.get("action");
        String nid = extras.get("ALIYUN_NOTIFICATION_ID_");
        if (actionUri == null) {
            return false;
        }
        ActionManager actionManager = ActionManager.getInstance();
        // The URI is mapped to the Intent it would launch; only its explicit component is
        // compared, so an intent without a component is never filtered.
        Intent intent = actionManager.resolveIntent(context, actionUri);
        if (intent == null) {
            return false;
        }
        ComponentName cn = intent.getComponent();
        if (cn == null) {
            return false;
        }
        String className = cn.getClassName();
        DebugLog.logDebug(TAG, "className: " + className);
        if (!blockedClassNames.contains(className)) {
            DebugLog.logDebug(TAG, "it's not the target class !");
            return false;
        }

        DebugLog.logDebug(TAG, "will filter this notification");

        ActivityStack stack = ActivityStack.getInstance();
        Activity activity = stack.getTopActivity();

        if (activity == null) {
            return false;
        }

        String currentClassName = activity.getClass().getName();
        DebugLog.logDebug(TAG, "get the top activity: " + currentClassName);

        // 判断当前的Activity跟消息推送的Activity是否一致
        boolean isClassSame = className != null && className.equals(currentClassName);
        if (!isClassSame) {
            return false;
        }

        DebugLog.logDebug(TAG, "current class'name same as push class name");

        if (!ActionGroup.isAppInForeground(context)) {
            DebugLog.logDebug(TAG, "current app not at top");
            return false;
        }

        DebugLog.logDebug(TAG, "current app at top and class check ok, let it not show");

        return true;
    }
}
