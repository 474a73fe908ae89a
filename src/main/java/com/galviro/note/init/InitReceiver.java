/*
 * Listens for the app's activity stop, pause and resume broadcasts and triggers a remote init
 * refetch on a resume that follows the app leaving the foreground. refetchOnResume starts true, so
 * the first resume after registration also fetches. A stop while no process of this package is in
 * the foreground sets the flag, and each resume clears it. The refetch result goes to
 * ReceiverCallback, which ignores it.
 */
package com.galviro.note.init;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import java.lang.reflect.Field;
import java.util.List;

public class InitReceiver extends BroadcastReceiver {

    private final static String TAG = "InitReceiver";

    private Context context = null;
    private boolean refetchOnResume = true;

    /**
     * This context is used only for registerReceiver; onReceive works with the context it is
     * handed.
     */
    public InitReceiver(Context context) {
        this.context = context;
    }

    /**
     * actions: "com.galviro.note.APP_ACTIVITY_STOP", "com.galviro.note.APP_ACTIVITY_PAUSE", "com.galviro.note.APP_ACTIVITY_RESUME"
     */
    public void registerActions(String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        context.registerReceiver(this, filter);
    }

    /**
     * registerActions("com.galviro.note.APP_ACTIVITY_STOP", "com.galviro.note.APP_ACTIVITY_PAUSE", "com.galviro.note.APP_ACTIVITY_RESUME")
     */
    public void registerDefaultActions() {
        registerActions("com.galviro.note.APP_ACTIVITY_STOP", "com.galviro.note.APP_ACTIVITY_PAUSE", "com.galviro.note.APP_ACTIVITY_RESUME");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.galviro.note.APP_ACTIVITY_STOP".equals(action)) {
            // A stop from one activity can come while another activity of the app takes over, so
            // only a stop with no foreground process of this package marks a refetch.
            if (!isAppInForeground(context)) {
                refetchOnResume = true;
            }
        } else if ("com.galviro.note.APP_ACTIVITY_PAUSE".equals(action)) {
            // nothing to do on pause
        } else if ("com.galviro.note.APP_ACTIVITY_RESUME".equals(action)) {
            if(refetchOnResume){
                // Uses the application context because InitManager rejects any other context.
                InitManager.getInstance().fetchRemote(context.getApplicationContext(), new ReceiverCallback(this));
            }
            // Cleared on every resume, whether or not a fetch ran, so later resumes skip fetching
            // until the next stop in the background.
            refetchOnResume = false;
        }
    }

    /**
     * On API 21 and above, a process counts only if its importance is IMPORTANCE_FOREGROUND, its
     * reflected processState is 2 and its name equals the package name. Below 21, the package of
     * the top task's top activity decides.
     */
    private boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 5.0+
            Field processStateField = null;
            try {
                // If this lookup fails the field stays null; getInt then throws inside the try
                // below, value stays null and no process matches.
                processStateField = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
            } catch (Exception e) {
                e.printStackTrace();
            }
            List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
            // A null process list counts as background.
            if (processes == null) {
                return false;
            }
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    Integer value = null;
                    try {
                        value = processStateField.getInt(process);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (value != null && value == 2 && context.getPackageName().equals(process.processName)) {
                        return true;
                    }
                }
            }

        } else {
            // below 5.0
            List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
            // Only the topmost task is requested; an empty list counts as background.
            if (!tasks.isEmpty()) {
                ActivityManager.RunningTaskInfo topTask = tasks.get(0);
                if (topTask == null) {
                    return false;
                }
                if (topTask.topActivity.getPackageName().equals(context.getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
