/*
 * Routes app URLs and prepared intents to activities, and decides whether the app's main screen
 * must be started beneath the target. The constructor fills a list of UrlAction handlers, which
 * canLaunch and buildIntent scan in order; the first handler whose matches accepts the lowercased
 * URL supplies the intent. canLaunch, launch and launchWithOption share one launch rule: when
 * isAppInForeground reports the app is not in front, a base intent and the target are started
 * together, so that going back lands in the app. All handler access and launching happens while
 * holding the handlers list's lock.
 */
package com.galviro.note.action;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.galviro.note.activity.MainActivity;
import com.galviro.note.activity.SplashActivity;
import com.galviro.note.init.InitEntity;
import com.galviro.note.init.Initializer;
import com.galviro.note.util.DebugLog;
import com.galviro.note.view.ConfirmDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ActionGroup implements ActionLauncher {

    static final boolean VERBOSE = true;

    private static final String TAG = "ActionGroup";

    /**
     * Handlers in the order they are tried; canLaunch stops at the first one whose matches returns
     * true, so an earlier entry wins when two accept the same URL.
     */
    private final List<HandlerEntry> handlers = new ArrayList<HandlerEntry>();

    /**
     * ActionHandler is registered first, so it is consulted before TradingUrlAction.
     */
    public ActionGroup() {

        // 业务跳转
        handlers.add(new HandlerEntry(new ActionHandler(), 1));

        handlers.add(new HandlerEntry(new TradingUrlAction(), 1));
    }

    /**
     * With extractMain false, scheme is started as given, with no flag changes. With extractMain
     * true and at least one activity recorded in ActivityStack, MainActivity and scheme are
     * started as a two-entry stack with MainActivity at the bottom. With an empty stack, launch
     * makes the choice.
     */
    @Override
    public void launchWithOption(Context context, Intent scheme,
            boolean extractMain) {
        synchronized (handlers) {
            if (extractMain) {
                if (ActivityStack.getInstance().getStackSize() > 0) {
                    Intent mainIntent = new Intent(context, MainActivity.class);
                    // Starting an activity from a non-Activity context needs
                    // FLAG_ACTIVITY_NEW_TASK; setFlags replaces any flags the caller had already
                    // put on scheme.
                    if (!(context instanceof Activity)) {
                        mainIntent
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        scheme.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    }
                    Intent[] intents = new Intent[2];
                    intents[0] = mainIntent;
                    intents[1] = scheme;
                    // When the base would be the splash screen and the target is MainActivity,
                    // only the target is started, so the splash screen is not placed under it.
                    if (isSplashThenMain(mainIntent, scheme)) {
                        context.startActivity(scheme);
                    } else {
                        context.startActivities(intents);
                    }
                } else {
                    launch(context, scheme);
                }
            } else {
                context.startActivity(scheme);
            }
        }
    }
    
    /**
     * A null scheme does nothing. If the app is not in front, scheme is started on top of a base
     * intent so the user has an app screen to return to; otherwise it is started alone.
     */
    @Override
    public void launch(Context context, Intent scheme) {
        if (scheme != null) {
            synchronized (handlers) {

                if (!isAppInForeground(context)) {
                    DebugLog.logError(TAG, "The stack hasn't other activities.");
                    Activity top = ActivityStack.getInstance()
                            .getTopActivity();
                    Intent mainIntent = null;
                    // The base is the intent of the topmost recorded activity, or, when none is
                    // recorded, the package's launcher intent from PackageManager.
                    if (top != null) {
                        mainIntent = top.getIntent();
                    } else {
                        String packageName = context.getPackageName();
                        mainIntent = context.getPackageManager()
                                .getLaunchIntentForPackage(packageName);
                    }

                    if (!(context instanceof Activity)) {
                        mainIntent
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        scheme.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    }
                    Intent[] intents = new Intent[2];
                    intents[0] = mainIntent;
                    intents[1] = scheme;

                    if (isSplashThenMain(mainIntent, scheme)) {
                        context.startActivity(scheme);
                    } else {
                        context.startActivities(intents);
                    }
                } else {
                    DebugLog.logError(TAG, "The stack has other activities.");
                    if (!(context instanceof Activity)) {
                        scheme.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    }
                    context.startActivity(scheme);
                }

            }
        }
    }

    /**
     * Returns three states: null when url is null or no handler matches, false when the first
     * matching handler yields no intent, and true once an intent was started. Only the null case
     * leads to showUpgradeDialog. Matching uses the lowercased url, but createIntent receives url
     * as passed.
     */
    @Override
    public Boolean canLaunch(Context context, String url) {
        Boolean launch = null;
        synchronized (handlers) {
            for (int i = 0; i < handlers.size(); i++) {
                UrlAction action = handlers.get(i).handler;
                if (url != null && action.matches(url.toLowerCase())) {
                    Intent intent = action.createIntent(context, url);
                    if (intent == null) {
                        launch = false;
                        // Unlike buildIntent, a null intent ends the search here instead of trying
                        // later handlers.
                        break;
                    }

                    launch = true;

                    if (!isAppInForeground(context)) {
                        DebugLog.logError(TAG, "The stack hasn't other activities.");
                        Activity top = ActivityStack.getInstance()
                                .getTopActivity();
                        Intent mainIntent = null;
                        if (top != null) {
                            mainIntent = top.getIntent();
                        } else {
                            String packageName = context.getPackageName();
                            mainIntent = context.getPackageManager()
                                    .getLaunchIntentForPackage(packageName);
                        }

                        if (!(context instanceof Activity)) {
                            mainIntent
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        }
                        Intent[] intents = new Intent[2];
                        intents[0] = mainIntent;
                        intents[1] = intent;
                        if (isSplashThenMain(mainIntent, intent)) {
                            context.startActivity(intent);
                        } else {
                            context.startActivities(intents);
                        }

                    } else {
                        DebugLog.logError(TAG, "The stack has other activities.");
                        if (!(context instanceof Activity)) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        }
                        context.startActivity(intent);
                    }

                    break;
                }
            }
        }
        if (launch == null) {
            showUpgradeDialog(context, url);
        }
        return launch;
    }

    /**
     * Starts nothing. Returns the first non-null intent from a handler whose matches accepts the
     * lowercased url, skipping matching handlers that return null, and returns null when none
     * succeeds.
     */
    @Override
    public Intent buildIntent(Context context, String url) {
        synchronized (handlers) {
            for (int i = 0; i < handlers.size(); i++) {
                UrlAction action = handlers.get(i).handler;
                if (url != null && action.matches(url.toLowerCase())) {

                    Intent intent = action.createIntent(context, url);
                    if (intent == null) {
                        continue;
                    }

                    return intent;
                }
            }
        }
        return null;
    }

    /**
     * From API 21, scans running processes for one with IMPORTANCE_FOREGROUND whose name equals
     * this package name and whose processState field, read by reflection, equals 2. Below API 21,
     * compares the package of the top activity of the most recent task.
     */
    public static boolean isAppInForeground(Context context) {

        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= 21) {
            List<ActivityManager.RunningAppProcessInfo> appProcesses = am
                    .getRunningAppProcesses();

            // If the field lookup fails, field stays null and state is never set, so on API 21 and
            // above the method falls through to false.
            Field field = null;

            try {
                field = ActivityManager.RunningAppProcessInfo.class
                        .getDeclaredField("processState");
            } catch (Exception e) {
                e.printStackTrace();
            }

            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {

                    Integer state = null;

                    if (field != null) {
                        try {
                            state = field.getInt(appProcess);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // processState 2 表示进程位于最上层
                    if (state != null
                            && state.intValue() == 2
                            && context.getPackageName().equals(
                                    appProcess.processName)) {
                        return true;
                    }

                }
            }
        } else {
            // Asks for at most one task; an empty list gives false.
            List<ActivityManager.RunningTaskInfo> runningTaskInfo = am.getRunningTasks(1);
            if (!runningTaskInfo.isEmpty()) {
                ComponentName componentName = runningTaskInfo.get(0).topActivity;
                if (componentName.getPackageName().equals(
                        context.getPackageName())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Pairs a handler with a priority number; ActionGroup walks its list in insertion order.
     */
    public static class HandlerEntry {
        UrlAction handler;

        int priority;

        public HandlerEntry() {

        }

        public HandlerEntry(UrlAction handler, int priority) {
            this.handler = handler;
            this.priority = priority;
        }
    }

    /**
     * Both intents must carry an explicit component, since getComponent() is dereferenced on each.
     */
    private boolean isSplashThenMain(Intent mainIntent, Intent intent) {
        // 前一个是启动页，目标是首页
        return SplashActivity.class.getName().equals(
                mainIntent.getComponent().getClassName())
                && MainActivity.class.getName().equals(
                        intent.getComponent().getClassName());
    }

    /**
     * 展示升级弹出框
     * 
     * @param context
     * @param url 无法处理的链接
     */
    private void showUpgradeDialog(Context context, String url) {
        // Compares the version code in the cached init data with the installed one; nothing is
        // shown when the cache cannot be parsed into an entity.
        int versionCode = Initializer.getVersionCode(context);
        InitEntity initEntity = Initializer.parseEntity(context,
                Initializer.readCache(context));
        if (initEntity == null) {
            return;
        }

        // The dialog appears only when a newer version is known and context is an Activity,
        // because a dialog needs an Activity window. Confirmation goes to ConfirmListenerAdapter,
        // which receives this group and the context.
        if (initEntity.toVersion().version_code > versionCode
                && context instanceof Activity) {
            ConfirmDialog.AlertDialogBuilder builder = new ConfirmDialog.AlertDialogBuilder(
                    context);
            builder.setMessage("您的版本过低，请升级之后再试，确认是否升级？").setConfirmListener(
                    new ConfirmListenerAdapter(this, context)).create().show();
        }

    }

}
