package com.galviro.note.push;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.galviro.note.activity.GuideActivity;
import com.galviro.note.activity.SplashActivity;
import com.galviro.note.entity.PushDialog;
import com.galviro.note.http.RequestManager;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 接收推送对话框消息的接收器
 */
public class PushDialogReceiver extends BroadcastReceiver {
    private static final String TAG = "PushDialogReceiver";

    static final boolean DEBUG = false;
    public static final String EXTRA_ENTITY_KEY = "entity_key";
    /**
     * Sent by AppPushReceiver.showPushDialog. The entity extra holds a parcelable PushDialog.
     */
    public static final String ACTION_DIALOG_MESSAGE = "com.galviro.note.push.DIALOG_MESSAGE";

    /**
     * 消息处理
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_DIALOG_MESSAGE.equals(action) && intent.hasExtra(EXTRA_ENTITY_KEY)) {
            PushDialog notification = intent.getParcelableExtra(EXTRA_ENTITY_KEY);
            String topActivity = getTopActivityName(context);
            // Over the splash or guide screen, or with the app in background, the message goes
            // through the expiry check instead of being shown right away.
            if (isAppInForeground(context)) {
                if (SplashActivity.class.getName().equals(topActivity) || GuideActivity.class.getName().equals(topActivity)) {
                    // 检查消息是否过期
                    checkMessageExpiry(context, notification);
                } else {
                    showDialog(context, notification);
                }

            } else {
                //缓存notification
                checkMessageExpiry(context, notification);
            }
        } else if (action.equals("com.galviro.note.APP_ACTIVITY_RESUME")) {
            // flush pending dialog
            flushPendingDialogs(context);
        }
    }


    /**
     * Asks the server whether the message has expired, using taskId from the JSON string stored
     * under "biz" in traceInfo. On any failure, including missing fields, the deadline is set to
     * now plus 180 * 60 * 1000 = 10,800,000 ms and the message is dispatched.
     */
    private void checkMessageExpiry(final Context context, final PushDialog notification) {
        try {
            JSONObject traceInfo = new JSONObject(notification.traceInfo);
            String bizStr = traceInfo.getString("biz");
            JSONObject biz = new JSONObject(bizStr);
            final Map<String, String> params = new HashMap<String, String>();
            params.put("messageId", biz.getString("taskId"));

            Context appContext = context.getApplicationContext();
            RequestManager.getInstance().post(appContext, params, "/api/push/getMessageIsExpire.do", new PushDialogDelayCallback(this, Long.class, notification, context));
        } catch (Exception e) {
            notification.delayed = System.currentTimeMillis() + 180 * 60 * 1000L;
            dispatchDialog(context, notification);
        }
    }

    /**
     * 将所有缓存显示
     */
    private void flushPendingDialogs(Context context) {
        // The pool is cleared before re-dispatching because dispatchDialog may save entries back
        // into it. Clearing afterwards would drop those entries.
        synchronized (this) {
            SharedPreferences pool = context.getSharedPreferences("push_dialog_pool", Context.MODE_PRIVATE);
            Map<String, ?> all_cache = pool.getAll();
            pool.edit().clear().apply();
            for (String key : all_cache.keySet()) {
                // Values were stored as JSON strings by savePendingDialog.
                dispatchDialog(context, PushDialog.toPushDialog((String) all_cache.get(key)));
            }
        }
    }

    /**
     * 缓存此消息，不显示
     */
    private void savePendingDialog(Context context, PushDialog pushDialog) {
        if (pushDialog != null) {
            SharedPreferences pool = context.getSharedPreferences("push_dialog_pool", Context.MODE_PRIVATE);
            // Keyed by messageId, so a repeated message replaces the cached one.
            pool.edit().putString(pushDialog.messageId, pushDialog.toJson()).apply();
        }
    }

    /**
     * 显示此消息
     */
    final void dispatchDialog(final Context context, PushDialog pushDialog) {
        if (pushDialog != null) {
            if (isAppInForeground(context)) {
                String topActivity = getTopActivityName(context);
                if (SplashActivity.class.getName().equals(topActivity) || GuideActivity.class.getName().equals(topActivity)) {
                    savePendingDialog(context, pushDialog);
                } else {
                    // A delayed value of -1 means no deadline. Otherwise the dialog shows only
                    // before the deadline passes. A late dialog is dropped, not cached.
                    if (pushDialog.delayed == -1) {
                        showDialog(context, pushDialog);
                    } else {
                        long current = System.currentTimeMillis();
                        if (pushDialog.delayed >= current) {
                            showDialog(context, pushDialog);
                        }
                    }
                }

            } else {
                //缓存notification
                savePendingDialog(context, pushDialog);
            }
        }
    }

    /*创建对话框显示消息*/
    private void showDialog(final Context context, PushDialog notification) {
        final Intent intent = new Intent();
        intent.setAction(ShowPushDialogActivity.ACTION_PUSH_MESSAGE);
        intent.putExtra(ShowPushDialogActivity.EXTRA_TITLE, notification.title);
        intent.putExtra(ShowPushDialogActivity.EXTRA_CONTENT, notification.content);
        intent.setClass(context, ShowPushDialogActivity.class);
        // Required to start an activity from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /* 判断应用是否处于前台
     */
    private boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // From Lollipop on, processState is read by reflection. If the field is not found, getInt
        // fails, state stays null, and the app counts as background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Field processStateField = null;
            try {
                processStateField = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
            } catch (Exception e) {
                e.printStackTrace();
            }
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo app : runningAppProcesses) {
                if (app.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    Integer state = null;
                    try {
                        state = processStateField.getInt(app);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // 2 为进程处于最顶层的状态
                    if (state != null && state == 2 &&
                            context.getPackageName().equals(app.processName)) {
                        return true;
                    }
                }
            }
        } else {
            // Before Lollipop, the app is foreground when its package owns the top task.
            List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
            if (!tasks.isEmpty()) {
                ComponentName topActivity = tasks.get(0).topActivity;
                if (topActivity.getPackageName().equals(context.getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /*获取顶层界面的类名*/
    private String getTopActivityName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        // An empty string when there is no task, which matches neither splash nor guide.
        String top = tasks.isEmpty() ? "" : tasks.get(0).topActivity.getClassName();
        return top;
    }
}
